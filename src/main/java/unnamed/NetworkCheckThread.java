/*
 * Deletes the account on its own thread. It starts writing, calls the API, and on success clears
 * the session and shows the start screen; otherwise it shows screen -1. If an exception is thrown,
 * an IOException or NetworkException first sets a "No network" message; any exception then returns
 * to the default screen.
 */
package unnamed;

import java.io.IOException;

class NetworkCheckThread extends Thread {
    private final DeleteAccountTask callback;

    NetworkCheckThread(DeleteAccountTask callback) {
        this.callback = callback;
    }

    public void run() {
        try {
            ConnectionManager2.getInstance().startWriting();
            boolean deleted = ApiClient.deleteAccount();
            if(deleted){
                AppConfig.clearSession();
                ScreenManager.getScreen(AppConfig.getStartScreenId()).navigateTo();
            }else{
                ScreenManager.getScreen(-1).navigateTo();
            }
        } catch (Exception e) {
            if (e instanceof IOException || e instanceof NetworkException) {
                DeleteAccountTask.getScreen().setErrorMessage("No network");
            }
            DeleteAccountTask.getDefaultScreen().navigateTo();
        }
    }
}
