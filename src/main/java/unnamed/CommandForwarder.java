package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Adapts LCDUI command callbacks to a CommandListener3. Only AppCommand instances are passed on,
 * paired with the SizeChangeListener given at construction rather than with the Displayable that
 * fired them. Any other command is ignored.
 */
public class CommandForwarder implements CommandListener {

    CommandListener3 target;
    SizeChangeListener context;

    public CommandForwarder(CommandListener3 enclosingListener, SizeChangeListener screen) {
        this.target = enclosingListener;
        this.context = screen;
    }

    public void commandAction(Command c, Displayable displayable) {
        if (c instanceof AppCommand) {
            target.onCommand((AppCommand)c,context);
        }
    }
}
