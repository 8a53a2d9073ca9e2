/*
 * Shows status screen 10 with a calling message, then runs a NetworkTask on a new thread so that
 * onStart returns without waiting for the network.
 */
package unnamed;

class CallStarter extends ManagedListener {

    private final Controller context;

    CallStarter(Controller context) {
        this.context = context;
    }

    public void onStart() {

        HeaderScreen targetScreen = (HeaderScreen) ScreenManager.getScreen(10);
        targetScreen.setStatus("Calling you now...");
        ScreenManager.getScreen(10).show();

        new Thread(new NetworkTask(this)).start();

    }

    /**
     * Both getters return the same errorScreen, so a message set through one appears on the screen
     * shown through the other.
     */
    static ErrorScreen getPrimaryHandler() {
        return errorScreen;
    }

    static ErrorScreen getFallbackHandler() {
        return errorScreen;
    }
}
