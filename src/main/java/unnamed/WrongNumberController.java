/*
 * Reacts only to the command it was created with, by navigating to the screen ScreenManager holds
 * at index 1; every other command is ignored.
 */
package unnamed;

/**
 * "Entered a wrong number? Tap here" on the PIN screen: back to the number screen.
 */
class WrongNumberController implements CommandListener2 {
	private final PinVerificationScreen screen;
	private final AppCommand command;

	WrongNumberController(PinVerificationScreen screen, AppCommand command) {
		this.screen = screen;
		this.command = command;
	}

	public void handleCommand(AppCommand cmd, Displayable2 owner) {
		if (cmd == command) {
			ScreenManager.getScreen(1).navigateTo();
		}
	}
}
