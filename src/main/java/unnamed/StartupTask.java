/*
 * On start, uploads the contacts found on the device; if that throws, it clears
 * ApiClient.pendingContacts and prints the trace. Either way, it then marks the connection as
 * connected, starts reading, starts a NetworkClient and opens screen 5.
 */
package unnamed;

import java.io.IOException;

class StartupTask extends ManagedListener {
    final private ConnectTask session;

    public void onStart() {

		try {
			boolean hashChanged = ApiClient.uploadAddressBook(
					ContactFinder.findContacts(true), false);
			if (!hashChanged) {

			}
		} catch (Exception e) {
			if (ApiClient.pendingContacts != null) {
				ApiClient.pendingContacts = null;
			}
			e.printStackTrace();
			if (e instanceof IOException) {

			} else if (e instanceof NetworkException) {

			} else {

			}
		}
		ConnectionManager2.getInstance().setConnected(true);
        ConnectionManager2.getInstance().startReading();
        new NetworkClient().start();

		ScreenManager.getScreen(5).navigateTo();
    }

    StartupTask(ConnectTask session) {
        this.session = session;
    }
}
