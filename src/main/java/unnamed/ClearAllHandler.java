package unnamed;

import java.util.Enumeration;

/**
 * Only the command given at construction clears all conversations. Any other command just returns
 * to screen 5.
 */
class ClearAllHandler implements CommandListener3 {

  private final AppCommand command;
  private final HomeScreen callback;

  ClearAllHandler(HomeScreen callback, AppCommand command) {

    this.callback = callback;
    this.command = command;
  }

  public void onCommand(AppCommand cmd, SizeChangeListener source) {

    if (cmd == command) {

      // Requests must be sent before the registry is cleared, because they are built from its
      // entries.
      Enumeration ables = ItemRegistry2.getInstance().elements();

      while (ables.hasMoreElements()) {
        ConversationModel model = (ConversationModel)ables.nextElement();
        
        if (MessageDispatcher.isHikeUserId(model.getRemoteId())) {
          
          MessageRequests.sendConversationRequest(model.getRemoteId());
        }
      }
      
      // clear the registry
      ItemRegistry2.getInstance().removeAllElements();
      
      ScreenManager.getScreen(5).navigateTo();
      
      callback.refreshChats(ItemRegistry2.getInstance());
      
    } else {

      ScreenManager.getScreen(5).navigateTo();
    }
  }

}
