/*
 * Each new instance registers itself as callback of the shared error screen, screen -1.
 */
package unnamed;

public class ManagedListener implements Callback2 {

    protected static final ErrorScreen errorScreen = (ErrorScreen) ScreenManager.getScreen(-1);

    public ManagedListener() {
        errorScreen.setCallback(this);
    }

    public void onStart() {
    }
}
