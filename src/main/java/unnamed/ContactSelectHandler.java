/*
 * On the yes command, removes the registry entry found by contactName and returns to screen 5. It
 * sends a conversation request when isHikeUserId accepts the name, and refreshes the HomeScreen
 * only once the registry is empty.
 */
package unnamed;

class ContactSelectHandler implements CommandListener2 {

  private final String contactName;
  private final HomeScreen callback;

  ContactSelectHandler(HomeScreen callback, String contactName) {

    this.callback = callback;
    this.contactName = contactName;
  }

  public void handleCommand(AppCommand cmd, Displayable2 visual) {

    if (MenuCommands.yesCommand == cmd) {

      // remove the item from the list
      ItemRegistry2.getInstance().removeItem(ItemRegistry2.getInstance().findByName(contactName));

      ScreenManager.getScreen(5).navigateTo();

      if(MessageDispatcher.isHikeUserId(contactName)) {
        MessageRequests.sendConversationRequest(contactName);
      }
      
      if (ItemRegistry2.getInstance().size() == 0) {
        callback.refreshChats(ItemRegistry2.getInstance());
      }
    }
  }
}
