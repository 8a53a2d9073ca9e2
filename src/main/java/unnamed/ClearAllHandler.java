/*
 * Handles the command that empties the chat list. When the bound command fires, it copies and
 * clears ItemRegistry2 and sends a conversation request for each remote id that isHikeUserId
 * accepts. It then returns to screen 5 and has the HomeScreen redraw its chats. Any other command
 * only returns to screen 5.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

class ClearAllHandler implements CommandListener3 {

  private final AppCommand command;
  private final HomeScreen callback;

  ClearAllHandler(HomeScreen callback, AppCommand command) {

    this.callback = callback;
    this.command = command;
  }

  public void onCommand(AppCommand cmd, SizeChangeListener source) {

    // The check compares identity, so only the exact AppCommand instance given to the constructor
    // triggers the clear.
    if (cmd == command) {

      // Clearing the registry also empties the outbox, so it is cleared first and the requests
      // are built from a copy of its entries.
      Vector conversations = new Vector();
      for (Enumeration e = ItemRegistry2.getInstance().elements(); e.hasMoreElements();) {
        conversations.addElement(e.nextElement());
      }
      ItemRegistry2.getInstance().removeAllElements();
      Enumeration ables = conversations.elements();

      while (ables.hasMoreElements()) {
        // Every registry entry is cast to ConversationModel; any other type would throw
        // ClassCastException.
        ConversationModel model = (ConversationModel)ables.nextElement();
        
        if (MessageDispatcher.isHikeUserId(model.getRemoteId())) {
          
          MessageRequests.sendConversationRequest(model.getRemoteId());
        }
      }
      
      ScreenManager.getScreen(5).navigateTo();
      
      callback.refreshChats(ItemRegistry2.getInstance());
      
    } else {

      ScreenManager.getScreen(5).navigateTo();
    }
  }

}
