/*
 * On any command, shows a "Confirm" alert asking whether to reset the account, with Reset and
 * Cancel commands, over the current screen. The alert's listener is a DelayedCommandListener given
 * this object and the Reset command, which is how that listener can tell the choices apart.
 */
package unnamed;

import com.bsb.hike.Hike;

class ResetAccountListener implements CommandListener2 {
    private final GridScreen settings;

    ResetAccountListener(GridScreen settings) {
        this.settings = settings;
    }

    public void handleCommand(AppCommand command, Displayable2 displayable) {
        (new DisplayHandler(this)).onStart();
        Alert2 alert = new Alert2("Confirm", "Are you sure you want to reset your account?", null, ConnectionState.CLOSED);
        AppCommand resetCommand = new AppCommand("Reset", 4, 1);
        AppCommand cancelCommand = new AppCommand("Cancel", 3, 1);
        alert.addCommand(resetCommand);
        alert.addCommand(cancelCommand);
        alert.setListener(new DelayedCommandListener(this, resetCommand));
        DisplayCanvas canvas = DisplayCanvas.getInstance(Hike.sMidlet);
        SizeChangeListener current = DisplayCanvas.getInstance(Hike.sMidlet).getCurrentScreen();
        canvas.showScreenWithOwner(alert, current);
    }
}
