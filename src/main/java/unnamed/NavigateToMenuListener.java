package unnamed;

/**
 * Command listener that goes to screen 4 whenever it handles a command, whatever the command or
 * displayable.
 */
class NavigateToMenuListener implements CommandListener2 {
    private final ProfileScreen screen;

    NavigateToMenuListener(ProfileScreen screen) {
        this.screen = screen;
    }

    @Override
    public void handleCommand(AppCommand param0, Displayable2 param1) {
        ScreenManager.getScreen(4).navigateTo();
    }
}
