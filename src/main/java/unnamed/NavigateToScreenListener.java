package unnamed;

/**
 * Command listener that goes to screen 7 whenever it handles a command, whatever the command or
 * displayable.
 */
class NavigateToScreenListener implements CommandListener2 {
    private final ProfileScreen screen;

    NavigateToScreenListener(ProfileScreen screen) {
        this.screen = screen;
    }

    @Override
    public void handleCommand(AppCommand param0, Displayable2 param1) {
        ScreenManager.getScreen(7).navigateTo();
    }
}
