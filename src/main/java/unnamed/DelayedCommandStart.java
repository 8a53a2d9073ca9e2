/*
 * Puts the reset status text on screen 10, shows that screen, then starts a Job. The text is set
 * before show, so the screen appears with it already in place.
 */
package unnamed;

/**
 * The first half of "Reset account": the status screen is shown and the account is unlinked on
 * the server. DelayedCommandTimerTask finishes the reset.
 */
class DelayedCommandStart {
	private final DelayedCommandListener owner;

	DelayedCommandStart(DelayedCommandListener owner) {
		this.owner = owner;
	}

	void execute() {
		((HeaderScreen) ScreenManager.getScreen(10)).setStatus("Resetting account...");
		ScreenManager.getScreen(10).show();
		new Job().onStart();
	}
}
