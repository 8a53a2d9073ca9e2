/*
 * On any command, calls GridScreen.logout with the settings screen this listener was built with.
 */
package unnamed;

class LogoutListener implements CommandListener2 {
    private final GridScreen settings;

    LogoutListener(GridScreen settings) {
        this.settings = settings;
    }

    public void handleCommand(AppCommand command, Displayable2 displayable) {
        GridScreen.logout(this.settings);
    }
}
