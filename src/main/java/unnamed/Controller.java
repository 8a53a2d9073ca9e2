/*
 * Handles the PIN screen's call-back command, using PinVerificationScreen's static auto-submit
 * flag as the gate.
 */
package unnamed;

/**
 * "Call me back with PIN" on the PIN screen. It works once until ResetTask enables it again a
 * minute after the call was asked for.
 */
class Controller implements CommandListener2 {
	private final PinVerificationScreen screen;
	private final AppCommand command;

	Controller(PinVerificationScreen screen, AppCommand command) {
		this.screen = screen;
		this.command = command;
	}

	public void handleCommand(AppCommand cmd, Displayable2 owner) {
		// Clearing the flag before the call starts makes further presses do nothing until the flag
		// is set again.
		if (cmd == command && PinVerificationScreen.isAutoSubmit()) {
			PinVerificationScreen.setAutoSubmit(false);
			new CallStarter(this).onStart();
		}
	}
}
