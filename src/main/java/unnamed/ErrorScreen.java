/*
 * Shows an error screen with a header logo, an error icon, a fixed apology line and a replaceable
 * message line, and offers retry and blank commands. setErrorMessage fills the message line after
 * construction, and setCallback decides what retry does. Retry calls the callback's onStart when
 * one is set; otherwise, like the blank command, it navigates to the screen whose id
 * AppConfig.getScreenId returns.
 */
package unnamed;

public class ErrorScreen extends NavigableScreen implements CommandListener3 {

    private Callback2 callback;
    TextItem messageItem = null;

    public ErrorScreen() {
        this(null);
    }

    public ErrorScreen(Style style) {
        super(null, style);
        initCommands();
        addItem(new ImageItem2(null, "/logo_header.png", UiTheme.logoStyle));
        // Registering itself routes both commands to onCommand below.
        setCommandListener((CommandListener3) this);
        Form2 form = new Form2(UiTheme.formStyle);

        form.append(new ImageItem2(null, "/img_error.png", UiTheme.iconStyle));
        form.append(new TextItem(null, "Oops, something went wrong :(", UiTheme.textStyle));
        // Kept in a field so setErrorMessage can change its text after the form is built.
        messageItem = new TextItem(null, null, UiTheme.textStyle);
        form.append(messageItem);

        setContent(-1, form);
    }

    public void setErrorMessage(String errorMsg) {
        messageItem.setText(errorMsg);
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    private void initCommands() {
        addCommand(MenuCommands.retryCommand);
        addCommand(MenuCommands.blankCommand);
    }

    public void onCommand(AppCommand cmd, SizeChangeListener displayable) {
        if (cmd == MenuCommands.retryCommand) {
            if (callback != null) {
                callback.onStart();
            } else {
                ScreenManager.getScreen(AppConfig.getScreenId()).navigateTo();
            }
        } else if (cmd == MenuCommands.blankCommand) {
            ScreenManager.getScreen(AppConfig.getScreenId()).navigateTo();
        }
    }
}
