/*
 * onEnter builds three rows, each a Form2 whose default command goes to its own listener object,
 * plus a blank soft-key command the screen handles itself. The static helpers serve those
 * listeners: enable and disable show two-button alerts over the current screen. logout runs the
 * unlink job on a new thread and then ends the session.
 */
package unnamed;

/**
 * Screen 7, Privacy: unlink, reset or delete the account. Each row hands its command to the
 * listener that runs the job: LogoutListener unlinks, ResetAccountListener asks and resets,
 * CommandToggleListener asks before deleting (RetryListener then starts DeleteAccountTask).
 */
public class GridScreen extends NavigableScreen implements CommandListener3 {

    /**
     * The three commands share the same type and priority values and differ only in label; which
     * listener receives a command tells the rows apart.
     */
    private final AppCommand unlinkCommand = new AppCommand("Unlink account", 8, 0);
    private final AppCommand resetCommand = new AppCommand("Reset account", 8, 0);
    private final AppCommand deleteCommand = new AppCommand("Delete account", 8, 0);

    public GridScreen(Style style) {
        super((String) null, style);
    }

    public void onEnter() {
        setTitle("Privacy");
        addCommand(MenuCommands.blankCommand);
        setCommandListener((CommandListener3) this);
        // A Retry on the error screen must not repeat a job started here before.
        new ActionAdapter(this);
        addRow(this.unlinkCommand, new LogoutListener(this));
        addRow(this.resetCommand, new ResetAccountListener(this));
        addRow(this.deleteCommand, new CommandToggleListener(this, this.deleteCommand));
    }

    /**
     * Selecting the row sends its default command to the given listener rather than to onCommand.
     */
    private void addRow(AppCommand command, CommandListener2 listener) {
        Form2 row = new Form2(UiTheme.rowStyle);
        row.addItem(new TextItem(null, command.getLabel(), UiTheme.titleStyle));
        row.setDefaultCommand(command);
        row.setListener(listener);
        addItem(row);
    }

    public void onLeave() {
        releaseResources();
    }

    /** Back returns to the profile. */
    public void onCommand(AppCommand command, SizeChangeListener source) {
        // Any other soft-key command is ignored.
        if (command == MenuCommands.blankCommand) {
            ScreenManager.getScreen(6).navigateTo();
        }
    }

    /** The account screen. */
    static GridScreen getSettings() {
        return (GridScreen) ScreenManager.getScreen(7);
    }

    /** True while an account is signed in, so there is one to delete. */
    boolean isEnabled() {
        return AppConfig.getUser() != null;
    }

    /** Asks before the account is deleted. */
    static void enable(GridScreen screen) {
        // Both commands are handed to RetryListener so it can tell which one was chosen. The alert
        // is shown with the current screen as its owner.
        AppCommand delete = new AppCommand("Delete", 4, 1);
        AppCommand cancel = new AppCommand("Cancel", 3, 1);
        Alert2 alert = new Alert2("Confirm", "Are you sure you want to delete your account?", null,
                ConnectionState.CLOSED);
        alert.addCommand(delete);
        alert.addCommand(cancel);
        alert.setListener(new RetryListener(screen, delete, cancel));
        DisplayCanvas canvas = DisplayCanvas.peekInstance();
        canvas.showScreenWithOwner(alert, canvas.getCurrentScreen());
    }

    /** Without an account there is nothing to delete: the screen says so. */
    static void disable(GridScreen screen) {
        AppCommand ok = new AppCommand("OK", 4, 1);
        AppCommand cancel = new AppCommand("Cancel", 3, 1);
        Alert2 alert = new Alert2("Privacy", "No account is signed in.", null, ConnectionState.RECONNECTING);
        alert.addCommand(ok);
        alert.addCommand(cancel);
        // DialogListener likewise gets the ok and cancel commands to compare against.
        alert.setListener(new DialogListener(screen, ok, cancel));
        DisplayCanvas canvas = DisplayCanvas.peekInstance();
        canvas.showScreenWithOwner(alert, canvas.getCurrentScreen());
    }

    /**
     * Unlinks the account: while the status screen shows, the server is told (the error
     * screen's Retry repeats that), then the session ends and the start screen is shown.
     */
    static void logout(GridScreen screen) {
        ((HeaderScreen) ScreenManager.getScreen(10)).setStatus("Unlinking account...");
        // The status text is set before navigating so the screen shows it from the start.
        ScreenManager.getScreen(10).navigateTo();
        final Job job = new Job();
        // The job runs on its own thread so the UI stays live. JobThread.run is called directly,
        // so the steps after it wait until the job returns.
        new Thread() {
            public void run() {
                new JobThread(job).run();
                AppConfig.clearSession();
                ScreenManager.clearScreens();
                // The start screen id is read only after the session and the screens have been
                // cleared.
                ScreenManager.getScreen(AppConfig.getStartScreenId()).navigateTo();
            }
        }.start();
    }
}
