package unnamed;

/**
 * Logs out the given settings on any command.
 */
class LogoutListener implements CommandListener2 {
    private final AccountSettings settings;

    LogoutListener(AccountSettings settings) {
        this.settings = settings;
    }

    public void handleCommand(AppCommand command, Displayable2 displayable) {
        AccountSettings.logout(this.settings);
    }
}
