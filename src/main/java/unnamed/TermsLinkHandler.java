/*
 * Reacts only to the one command it was built with. It first stores the terms address as the home
 * form's pending title, then asks the home form for its close warning.
 */
package unnamed;

/**
 * The "Terms & Privacy" link on the welcome screen. Opening it leaves the application, so the
 * close warning is shown first.
 */
class TermsLinkHandler implements CommandListener2 {
	static final String TERMS_URL = "http://www.chatservice.example/terms";

	private final HomeForm home;
	private final AppCommand command;

	TermsLinkHandler(HomeForm home, AppCommand command) {
		this.home = home;
		this.command = command;
	}

	public void handleCommand(AppCommand cmd, Displayable2 owner) {
		if (cmd == command) {
			HomeForm.setPendingTitle(home, TERMS_URL);
			HomeForm.triggerCloseWarning(home);
		}
	}
}
