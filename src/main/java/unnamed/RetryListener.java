/*
 * Handles a retry prompt's buttons, matched by reference: retry starts a DeleteAccountTask built
 * around this listener, close navigates to screen 7, and any other command is ignored.
 */
package unnamed;

class RetryListener implements CommandListener3 {
    private final AppCommand retryButton;
    private final AppCommand closeButton;
    private final GridScreen context;

    RetryListener(GridScreen actionContext, AppCommand cmdYes, AppCommand cmdNo2) {
        this.context = actionContext;
        this.retryButton = cmdYes;
        this.closeButton = cmdNo2;
    }

    public void onCommand(AppCommand cmd, SizeChangeListener displayable) {
        if (cmd == this.retryButton) {
            new DeleteAccountTask(this).onStart();
        } else if (cmd == this.closeButton) {
            ScreenManager.getScreen(7).navigateTo();
        }
    }
}
