/*
 * Text entry screen: a platform TextBox that takes AppCommands and a CommandListener3 handler, and
 * ignores size changes.
 */
package unnamed;

import javax.microedition.lcdui.TextBox;

public class TextInputScreen extends TextBox implements SizeChangeListener {
    public TextInputScreen(String title, String text, int maxSize, int constraints) {
        super(title, text, maxSize, constraints);
    }

    public void attachCommand(AppCommand command) {
        super.addCommand(command);
    }

    public void setCommandHandler(CommandListener3 handler) {
        // The handler is not registered directly; a CommandForwarder built from it and this screen
        // becomes the command listener.
        super.setCommandListener(new CommandForwarder(handler, this));
    }

    public void sizeChanged(int width, int height) {
    }
}
