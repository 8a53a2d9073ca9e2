package unnamed;

class DialogLauncher extends InputField {
    /**
     * The screen that contains us.
     */
    private final ChatScreen owner;

    /**
     * Creates an input field that belongs to the given chat screen.
     */
    DialogLauncher(ChatScreen forClass, String text, String prefix, int maxLength, int constraints, Style style) {
        super(text, prefix, maxLength, constraints, style);
        owner = forClass;
    }

    /**
     * A tap opens a form with a paste command only when a prefix is pending. suppressRefresh is
     * set before navigating. The tap is always reported as handled.
     */
    public boolean handlePointer(int x, int y) {
        if (TextSuggestion.getInstance().hasPrefix()) {
            final AppCommand [] cmdList = {MenuCommands.pasteCommand};
            FormScreen form = new FormScreen(this, owner, cmdList, UiTheme.formStyle);
            owner.suppressRefresh = true;
            form.navigateTo();
        }

        return true;
    }

}
