/*
 * When the Yes command is chosen, removes the current conversation from the registry, sends a
 * conversation request with its key, clears the current group, then shows the home screen and
 * refreshes its chat list; any other command returns to the owner chat screen.
 */
package unnamed;

class ConfirmListener implements CommandListener3 {
    private final ChatScreen owner;

    ConfirmListener(ChatScreen owner) {
        this.owner = owner;
    }

    public void onCommand(AppCommand command, SizeChangeListener screen) {
        if (command.getLabel().equals("Yes")) {
            ItemRegistry2.getInstance().removeItem(
                    ItemRegistry2.getInstance().findByName(ChatScreen.currentConversation.getKey()));
            MessageRequests.sendConversationRequest(ChatScreen.currentConversation.getKey());
            AppConfig.getCurrent().setCurrentGroup((Group) null);

            ScreenManager.getScreen(5).show();
            ((HomeScreen) ScreenManager.getScreen(5)).refreshChats(ItemRegistry2.getInstance());
        } else {
            owner.show();
        }
    }
}
