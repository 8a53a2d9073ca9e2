/*
 * Responds to an exit prompt: the exit command shuts the application down through the static
 * midlet reference, and any other command navigates to screen 5.
 */
package unnamed;

import com.bsb.hike.Hike;

class ExitConfirmListener implements CommandListener3 {
    private final AppCommand exitScreen;
    private final HomeScreen owner;

    ExitConfirmListener(HomeScreen owner, AppCommand exitScreen) {
        this.owner = owner;
        this.exitScreen = exitScreen;
    }
    public void onCommand(AppCommand command, SizeChangeListener caller) {
        if (command == exitScreen) {
            Hike.sMidlet.closeHike(true);
        } else {
            ScreenManager.getScreen(5).navigateTo();
        }
    }
}
