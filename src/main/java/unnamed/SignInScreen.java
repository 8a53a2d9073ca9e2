/*
 * submit puts the status text on screen 10, shows that screen, and runs a ConnectTask for this
 * object on a new thread so the UI thread does not wait for the save. onStart starts the same
 * flow.
 */
package unnamed;

/**
 * Saves the name from the name screen, then uploads the address book and opens the chat list; the
 * error screen's Retry saves it again.
 */
class SignInScreen extends ManagedListener {
	private final NameScreen nameScreen;

	SignInScreen(NameScreen nameScreen) {
		this.nameScreen = nameScreen;
	}

	void submit() {
		((HeaderScreen) ScreenManager.getScreen(10)).setStatus("Saving your name...");
		ScreenManager.getScreen(10).navigateTo();
		new Thread(new ConnectTask(this)).start();
	}

	public void onStart() {
		submit();
	}

	static NameScreen getNameScreen(SignInScreen signIn) {
		return signIn.nameScreen;
	}

	static ErrorScreen getAlert() {
		return errorScreen;
	}

	static ErrorScreen getCurrentScreen() {
		return errorScreen;
	}
}
