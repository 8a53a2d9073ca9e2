/*
 * Builds its content each time it is entered and frees it on leave: a message, the chat's name
 * when known, and an Invite button. The screen is the listener both for its own Back command and
 * for the button's command.
 */
package unnamed;

/**
 * Screen 22: the chat's free SMS are used up; the user can invite friends to earn more, or go
 * back to the chat.
 */
public class InfoScreen extends NavigableScreen implements CommandListener2, CommandListener3 {

    /**
     * Matched by identity in handleCommand, so only this instance's button opens the invite
     * screen.
     */
    private final AppCommand inviteCommand = new AppCommand("", 4, 1);

    public InfoScreen(Style style) {
        super((String) null, style);
    }

    public void onEnter() {
        setTitle("Free SMS");
        addCommand(MenuCommands.blankCommand);
        setCommandListener((CommandListener3) this);
        Form2 form = new Form2(UiTheme.formStyle);
        form.add(new TextItem(null, "You have used up your free SMS", UiTheme.textStyle));
        ChatEntity chat = ConversationLauncher.getChat();
        // The name line is left out when no chat is open or the chat has no display name.
        if (chat != null && chat.getDisplayName() != null) {
            form.add(new TextItem(null, "Messages to " + chat.getDisplayName() + " go out as free SMS.", UiTheme.bodyTextStyle));
        }
        form.add(new TextItem(null, "Invite friends to earn more", UiTheme.bodyTextStyle));
        TextItem invite = new TextItem(null, "Invite", UiTheme.inviteButtonStyle);
        invite.setCommand(this.inviteCommand);
        invite.setListener((CommandListener2) this);
        form.add(invite);
        addItem(form);
    }

    public void onLeave() {
        releaseResources();
    }

    /** The Invite button opens the invite screen. */
    public void handleCommand(AppCommand command, Displayable2 item) {
        if (command == this.inviteCommand) {
            ScreenManager.getScreen(12).navigateTo();
        }
    }

    /** Back returns to the chat. */
    public void onCommand(AppCommand command, SizeChangeListener source) {
        // Only the blank command, added as the screen's Back, leaves; other commands are ignored.
        if (command == MenuCommands.blankCommand) {
            goBack();
        }
    }
}
