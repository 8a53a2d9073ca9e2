/*
 * Starts account deletion: it sets a "Deleting Account..." status on screen 10, navigates there,
 * and then starts a NetworkCheckThread that is given this task. The two static accessors both
 * return the same errorScreen.
 */
package unnamed;

class DeleteAccountTask extends ManagedListener {
	private final RetryListener account;
	
	DeleteAccountTask(RetryListener account) {
		this.account = account;
	}
	
	@Override
	public void onStart() {
		// display message
		HeaderScreen tracker = ((HeaderScreen) ScreenManager.getScreen(10));
        tracker.setStatus("Deleting Account...");
        ScreenManager.getScreen(10).navigateTo();
        
        // The thread is started only after the status screen is on display.
        new NetworkCheckThread(this).start();
	}
	
	static ErrorScreen getScreen() {
	    return errorScreen;
	}
	
	static ErrorScreen getDefaultScreen() {
	    return errorScreen;
	}
}
