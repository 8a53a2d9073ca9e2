/*
 * Shows the status screen with a starting message, then asks the server for an account on a new
 * thread so the network call does not block the caller. A known number is saved before the next
 * screen is shown.
 */
package unnamed;

import java.io.IOException;

/**
 * Next on the welcome screen. The server is asked for an account first: when it knows the number
 * the account is made at once and the name screen follows, otherwise the number is asked for.
 */
class HomeStartListener extends ManagedListener implements Runnable {
	private final HomeForm home;

	HomeStartListener(HomeForm home) {
		this.home = home;
	}

	public void onStart() {
		((HeaderScreen) ScreenManager.getScreen(10)).setStatus("Getting started...");
		ScreenManager.getScreen(10).navigateTo();
		new Thread(this).start();
	}

	public void run() {
		try {
			String msisdn = ApiClient.requestAccount();
			if (msisdn != null) {
				AppConfig.setPhoneNumber(msisdn);
				ScreenManager.getScreen(3).show();
			} else {
				ScreenManager.getScreen(1).show();
			}
		} catch (Exception e) {
			// Only I/O and network failures replace the error text; any other exception shows the
			// error screen with the message it already holds.
			if (e instanceof IOException || e instanceof NetworkException) {
				errorScreen.setErrorMessage("No network");
			}
			errorScreen.show();
		}
	}
}
