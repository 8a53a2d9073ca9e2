/*
 * Handles any command by navigating to screen 9; neither the command nor its owner changes which
 * screen opens.
 */
package unnamed;

/**
 * The header of the profile screen opens the profile edit screen.
 */
class PanelOpenListener implements CommandListener2 {
	private final ProfileScreen screen;

	PanelOpenListener(ProfileScreen screen) {
		this.screen = screen;
	}

	public void handleCommand(AppCommand cmd, Displayable2 owner) {
		ScreenManager.getScreen(9).navigateTo();
	}
}
