/*
 * On its own thread, requests a call to the stored phone number, schedules a ResetTask to run
 * after 60 seconds, then shows screen 2; with no stored number it only shows screen 2.
 */
package unnamed;

import java.io.IOException;
import java.util.Timer;

class NetworkTask implements Runnable {

    private final CallStarter task;

    NetworkTask(CallStarter task) {
        this.task = task;
    }

    public void run() {

        try {

            String number = AppConfig.getPhoneNumber();
            if (number != null) {

                ApiClient.pinCall(number);
                Timer timer = new Timer();
                timer.schedule(new ResetTask(this, timer), 60000);
                ScreenManager.getScreen(2).show();

            } else {
                //we don't have the number for user
                ScreenManager.getScreen(2).show();
            }

        } catch (Exception e) {
            // Every exception ends on the error screen; only IOException and NetworkException
            // first set the "No network" message.
            if (e instanceof IOException || e instanceof NetworkException) {
                CallStarter.getPrimaryHandler().setErrorMessage("No network");
            }
            CallStarter.getFallbackHandler().show();
        }

    }
}
