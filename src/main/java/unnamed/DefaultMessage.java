/*
 * A navigable screen with a logo header that goes back when its blank command fires.
 */
package unnamed;

/**
 * Screen 17: a plain message screen with a Back soft key.
 */
public class DefaultMessage extends NavigableScreen implements CommandListener3 {

    public DefaultMessage(Style style) {
        super((String) null, style);
        setHeader(new ImageItem2(null, "/logo_header.png", UiTheme.logoHeaderStyle));
        addCommand(MenuCommands.blankCommand);
        // The screen listens to itself, so onCommand below receives its own soft-key commands.
        setCommandListener((CommandListener3) this);
    }

    public void onCommand(AppCommand command, SizeChangeListener source) {
        if (command == MenuCommands.blankCommand) {
            goBack();
        }
    }
}
