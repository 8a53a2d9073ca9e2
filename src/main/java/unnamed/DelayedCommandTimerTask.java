/*
 * Clears the session and the registry, drops the cached screens, and navigates to the start
 * screen.
 */
package unnamed;

import java.util.TimerTask;

/**
 * The second half of "Reset account", run once after the status screen is drawn: the account and
 * every store, with the chats held in memory, are dropped and the welcome screen is shown.
 */
class DelayedCommandTimerTask extends TimerTask {
	private final DelayedCommandListener owner;

	DelayedCommandTimerTask(DelayedCommandListener owner) {
		this.owner = owner;
	}

	public void run() {
		// Cancelling first stops a repeating schedule from running the reset again.
		cancel();
		AppConfig.clearSession();
		ItemRegistry2.getInstance().removeAllElements();
		ScreenManager.clearScreens();
		ScreenManager.getScreen(AppConfig.getStartScreenId()).navigateTo();
	}
}
