/*
 * Builds a popup menu whose form is filled in the constructor and again on each buildForm call, in
 * a fixed order: title, body, custom form, name fields, command rows, footer. Each row and the
 * Close soft key report back to this screen, and both paths end in choose. choose copies any typed
 * names into GroupInfoScreen's pending fields, closes the menu through goBack, and only then
 * passes the command and the stored item to the listener. show records the screen underneath so
 * that goBack has a screen to return to.
 */
package unnamed;

/**
 * A menu or dialog over the screen it was opened from: an optional title, body text, custom form
 * and footer, then one row for each command. Choosing a row (or the Close soft key) closes the
 * menu and hands the command and the item it was opened for to the listener.
 */
public class FormScreen extends NavigableScreen implements CommandListener2, CommandListener3 {

    private final Displayable2 item;
    private final CommandListener2 listener;
    private final AppCommand[] commands;
    private final String text;
    private final String body;
    private final String footer;
    /** A "Save as" dialog asks for a first and a last name. */
    private final boolean nameEntry;
    private Form2 customItem;
    private InputField firstNameField;
    private InputField lastNameField;

    public FormScreen(Displayable2 item, CommandListener2 listener, AppCommand[] commands, Style style) {
        this(item, listener, commands, null, style, null, null, false);
    }

    public FormScreen(Displayable2 item, CommandListener2 listener, AppCommand[] commands, String title,
            Style style) {
        this(item, listener, commands, title, style, null, null, false);
    }

    public FormScreen(Displayable2 item, CommandListener2 listener, AppCommand[] commands, String title,
            Style style, boolean nameEntry) {
        this(item, listener, commands, title, style, null, null, nameEntry);
    }

    public FormScreen(Displayable2 item, CommandListener2 listener, AppCommand[] commands, String title,
            Style style, String body, String footer) {
        this(item, listener, commands, title, style, body, footer, false);
    }

    private FormScreen(Displayable2 item, CommandListener2 listener, AppCommand[] commands, String title,
            Style style, String body, String footer, boolean nameEntry) {
        super((String) null, style);
        this.item = item;
        this.listener = listener;
        // A null array becomes empty, so buildForm adds no rows and hasChoices reports false
        // instead of failing.
        this.commands = commands == null ? new AppCommand[0] : commands;
        this.text = title;
        this.body = body;
        this.footer = footer;
        this.nameEntry = nameEntry;
        // The Close command and this screen as its listener are set before buildForm. Even a menu
        // with no rows can then be closed by the user, until removeDefaultCommands takes the
        // command away.
        addCommand(MenuCommands.closeCommand);
        setCommandListener((CommandListener3) this);
        buildForm();
    }

    /**
     * The form shown between the title and the rows.
     */
    public void setCustomItem(Form2 form) {
        // Only stored: the constructor has already built the form, so buildForm must run again for
        // this form to appear.
        this.customItem = form;
    }

    /**
     * Puts the title, texts, custom form and one row for each command in the main slot.
     */
    public void buildForm() {
        Form2 form = getForm();
        // Clearing first lets buildForm run repeatedly without doubling items. The name fields are
        // created anew each time, so text already typed in them is lost.
        form.clear();
        if (this.text != null) {
            form.add(new TextItem(null, this.text, UiTheme.popupMenuItemHeaderTextStyle));
        }
        if (this.body != null) {
            form.add(new TextItem(null, this.body, UiTheme.popupMenuMessageStyle));
        }
        if (this.customItem != null) {
            form.add(this.customItem);
        }
        if (this.nameEntry) {
            // Both fields take up to 30 characters. choose reads them, and it can only run after
            // this method has created them.
            this.firstNameField = new InputField(null, "", 30, 0, UiTheme.fieldStyle);
            this.firstNameField.setHint("First name");
            this.lastNameField = new InputField(null, "", 30, 0, UiTheme.fieldStyle);
            this.lastNameField.setHint("Last name");
            form.add(this.firstNameField);
            form.add(this.lastNameField);
        }
        for (int i = 0; i < this.commands.length; i++) {
            TextItem row = new TextItem(null, this.commands[i].getLabel(), UiTheme.popupMenuItemStyle);
            // The row's default command is the menu command itself, so choosing the row hands that
            // same object to handleCommand.
            row.setDefaultCommand(this.commands[i]);
            row.setCommandListener((CommandListener2) this);
            form.add(row);
        }
        if (this.footer != null) {
            form.add(new TextItem(null, this.footer, UiTheme.popupMenuMessageStyle));
        }
        invalidate();
    }

    public boolean hasChoices() {
        return this.commands.length > 0;
    }

    /**
     * The menu can then only be closed by the program (a progress dialog).
     */
    public void removeDefaultCommands() {
        removeCommand(MenuCommands.closeCommand);
    }

    /**
     * Remembers the screen it opens over, also when shown without navigateTo.
     */
    public void show() {
        DisplayCanvas canvas = DisplayCanvas.peekInstance();
        if (canvas != null) {
            SizeChangeListener current = canvas.getCurrentScreen();
            // Skipping this screen itself keeps a repeated show from making the menu its own
            // previous screen.
            if (current != null && current != this) {
                setPreviousScreen(current);
            }
        }
        super.show();
    }

    /**
     * Closes the menu: the screen it was opened from comes back.
     */
    public void dismiss() {
        DisplayCanvas canvas = DisplayCanvas.peekInstance();
        // goBack runs only while this menu is the canvas's current panel, so a second choice, or a
        // dismiss after another screen has taken over, changes nothing.
        if (canvas != null && canvas.currentPanel == this) {
            goBack();
        }
    }

    /** A row was chosen. */
    public void handleCommand(AppCommand command, Displayable2 row) {
        choose(command);
    }

    /** The Close soft key. */
    public void onCommand(AppCommand command, SizeChangeListener source) {
        choose(command);
    }

    private void choose(AppCommand command) {
        if (this.nameEntry) {
            // Copied before dismiss, so the listener, which runs afterwards, can read the names
            // from GroupInfoScreen.
            GroupInfoScreen.pendingFirstName = this.firstNameField.getText();
            GroupInfoScreen.pendingLastName = this.lastNameField.getText();
        }
        // Closing first lets any screen the listener shows come after the return to the previous
        // screen.
        dismiss();
        // With no listener, a choice only closes the menu; the Close command reaches the listener
        // just like a row's command.
        if (this.listener != null) {
            this.listener.handleCommand(command, this.item);
        }
    }
}
