/*
 * Reacts only to the command given at construction: it logs a startHiking click event, sets
 * AppConfig.mode to 5 and navigates to screen 11. Any other command is ignored.
 */
package unnamed;

class HikeStartHandler implements CommandListener2 {
    private final AppCommand command;
    private final FreeSmsScreen screen;

    HikeStartHandler(FreeSmsScreen screen, AppCommand command) {
        this.screen = screen;
        this.command = command;
    }

    public void handleCommand(AppCommand cmd, Displayable2 displayable) {

        if (cmd == command) {
            // Mode 8 is kept in pendingState before mode is overwritten with 5.
            if (AppConfig.mode == 8) {
                AppConfig.pendingState = 8;
            }
            MessageRequests.sendClickEvent("startHiking");
            AppConfig.mode = 5;
            ScreenManager.getScreen(11).navigateTo();
        }
    }
}
