/*
 * Handles the two buttons of a dialog, matched by reference: both navigate to screen 7, and the
 * connect button also runs a DelayedRefresh on a new thread.
 */
package unnamed;

class DialogListener implements CommandListener3 {
    private final AppCommand connectButton;
    private final AppCommand cancelButton;
    private final GridScreen context;

    DialogListener(GridScreen actionContext, AppCommand cmdYes, AppCommand cmdNo) {
        this.context = actionContext;
        this.connectButton = cmdYes;
        this.cancelButton = cmdNo;
    }

    public void onCommand(AppCommand cmd, SizeChangeListener displayable) {
        if (cmd == this.connectButton) {
            ScreenManager.getScreen(7).navigateTo();
            DelayedRefresh task = new DelayedRefresh(this);
            // Running the task on its own thread keeps this command handler from blocking.
            new Thread(task).start();
        } else {
            if (cmd == this.cancelButton) {
                ScreenManager.getScreen(7).navigateTo();
            } else {
                return;
            }
        }
    }

    static GridScreen getContext(DialogListener thisAction) {
        return thisAction.context;
    }
}
