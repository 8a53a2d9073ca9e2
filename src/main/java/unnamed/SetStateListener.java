package unnamed;

/**
 * On any command, sets the shared AppConfig state to 6, then goes to screen 16.
 */
class SetStateListener implements CommandListener2 {
    private final ProfileScreen screen;

    SetStateListener(ProfileScreen screen) {
        this.screen = screen;
    }

    @Override
    public void handleCommand(AppCommand param0, Displayable2 param1) {
        AppConfig.currentState=6;
        ScreenManager.getScreen(16).navigateTo();
        
    }
}
