/*
 * Builds a platform Alert from an Alert2 spec. The constructor copies the title, text, image,
 * timeout, alert type and commands from the spec, then registers itself as command listener.
 * Pressed AppCommand commands are passed on to the spec's handler together with the spec.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Alert implementation for showing messages.
 */

public class MessageAlert extends Alert implements SizeChangeListener, CommandListener {

    private final Alert2 spec;

    /**
     * Creates an alert from its specification.
     */
    public MessageAlert(Alert2 spec) {
        super(spec.getTitle());

        String title = spec.getTitle();
        String text = spec.getText();
        // Body text is set only when it differs from the title, so the same string is not shown
        // twice; with both null nothing is set.
        if ((title == null && text != null) || (title != null && !title.equals(text))) {
            setString(text);
        }
        if (spec.getImage() != null) {
            setImage(spec.getImage());
        }
        setTimeout(spec.getTimeout());
        this.spec = spec;
        ConnectionState alertType = spec.getAlertType();
        AlertType type = AlertType.INFO;
        // Null and RECONNECTING keep the INFO default; each other state maps to its own platform
        // alert type.
        if (alertType == null || alertType == ConnectionState.RECONNECTING) {
        } else if (alertType == ConnectionState.OPEN) {
            type = AlertType.ALARM;
        } else if (alertType == ConnectionState.CLOSED) {
            type = AlertType.CONFIRMATION;
        } else if (alertType == ConnectionState.CONNECTING) {
            type = AlertType.ERROR;
        } else if (alertType == ConnectionState.FAILED) {
            type = AlertType.WARNING;
        }
        setType(type);

        // The spec must also be a HandlingCommandSource, or this cast throws ClassCastException.
        Object[] commands = ((HandlingCommandSource) spec).getCommands();
        if (commands != null) {
            for (int i = 0; i < commands.length; i++) {
                AppCommand cmd = (AppCommand) commands[i];
                // A null entry ends the list, so any commands after it are not added.
                if (cmd == null) {
                    break;
                } else {
                    addAction(cmd);
                }
            }
        }
        setCommandListener(this);
    }

    public void addAction(AppCommand cmd) {
        super.addCommand(cmd);
    }

    public void sizeChanged(int w, int h) {
    }

    public void commandAction(Command command, Displayable displayable) {
        // Commands that are not AppCommand instances are ignored.
        if (command instanceof AppCommand) {
            spec.getHandler().onCommand((AppCommand) command, spec);
        }
    }
}
