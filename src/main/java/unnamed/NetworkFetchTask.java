/*
 * Background job that validates the number held by a VerifyNumberTask through ApiClient. A
 * non-null result is stored as the phone number and screen 2 is shown; a null result shows screen
 * -1.
 */
package unnamed;

import java.io.IOException;

/**
 * Background operation that validates the phone number.
 * 
 */
class NetworkFetchTask implements Runnable {

    private final VerifyNumberTask task;

    NetworkFetchTask(VerifyNumberTask task) {
        this.task = task;
    }

    public void run() {
        String returnedPin = null;
        try {
            returnedPin = ApiClient.validatePhone(VerifyNumberTask.getNumber(task));
            if (returnedPin != null) {
                AppConfig.setPhoneNumber(returnedPin);
                ScreenManager.getScreen(2).show();
            } else {
            	ScreenManager.getScreen(-1).show();
            }
        } catch (Exception e) {
            // Only network failures are reported to the user
        	if (e instanceof IOException || e instanceof NetworkException) {
                // Only IOException and NetworkException reach the user: screen -1 is cast to
                // ErrorScreen and gets its message before it is shown. Any other exception is
                // dropped and no screen is shown.
                ErrorScreen errorScreen = (ErrorScreen) ScreenManager.getScreen(-1);
        		errorScreen.setErrorMessage("No network");
        		ScreenManager.getScreen(-1).show();
        	}
        }
    }
}
