/*
 * Starts PIN verification from the PIN screen or a Retry. It puts a status line on screen 10,
 * shows that screen, and then runs the request on a new thread that is handed this form.
 */
package unnamed;

/**
 * Sends the PIN on the PIN screen; the error screen's Retry sends it again.
 */
class LoginForm extends ManagedListener {
	private final PinVerificationScreen pinScreen;

	LoginForm(PinVerificationScreen pinScreen) {
		this.pinScreen = pinScreen;
	}

	/**
	 * The request runs on its own thread, so submit returns at once. The status screen is already
	 * showing while the request is in flight.
	 */
	void submit() {
		((HeaderScreen) ScreenManager.getScreen(10)).setStatus("Verifying your PIN...");
		ScreenManager.getScreen(10).navigateTo();
		new Thread(new NetworkLoadTask(this)).start();
	}

	public void onStart() {
		submit();
	}

	/**
	 * Gives the form's PIN screen to code that only holds the form.
	 */
	static PinVerificationScreen getPinScreen(LoginForm form) {
		return form.pinScreen;
	}
}
