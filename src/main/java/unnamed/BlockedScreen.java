/*
 * Shows a screen telling the user they have blocked the contact held in the static field, and
 * offers to unblock them. setContact must be called before the screen is entered, because onEnter
 * builds the form text from that contact. Commands reach onCommand. The back command returns to
 * screen 5, re-adding the conversation if it has no last message. The "Unblock" command removes
 * the block and moves to screen 8.
 */
package unnamed;

public class BlockedScreen extends NavigableScreen implements CommandListener3 {
   /**
    * Static, so every instance shares one contact; if it is null, onEnter and onCommand throw
    * NullPointerException.
    */
   private static ChatEntity contact;

   public BlockedScreen() {
      this((Style)null);
   }

   public BlockedScreen(Style style) {
      super((String)null, style);
   }

   public static void setContact(ChatEntity contact) {
      BlockedScreen.contact = contact;
   }

   private void resetState() {
      this.setDefaultCommand(MenuCommands.blankCommand);
   }

   public void onCommand(AppCommand command, SizeChangeListener command1) {
      ConversationModel item;
      // blankCommand, set by resetState, is the screen's Back; onEnter adds the Unblock command
      // beside it.
      if(command == MenuCommands.blankCommand) {
         item = ItemRegistry2.getInstance().findByName(contact.getNumber());
         // A conversation with no last message is put back into the registry before the screen
         // returns to the chat list.
         if(item.getLastMessage() == null) {
            ItemRegistry2.getInstance().addItem(item);
         }

         if(ItemRegistry2.getInstance().size() == 0) {
            ((HomeScreen)ScreenManager.getScreen(5)).refreshChats(ItemRegistry2.getInstance());
         }

         ScreenManager.getScreen(5).navigateTo();
      } else if(command.getLabel().equals("Unblock")) {
         this.unblock();
      }

   }

   public void onLeave() {
      this.releaseResources();
      this.clearState();
   }

   public void onEnter() {
      this.resetState();
      this.setHeader(new ImageItem2((String)null, "/logo_header.png", UiTheme.logoHeaderStyle));
      this.setCommandListener(this);
      Form2 content = new Form2(UiTheme.formStyle);
      content.add(new ImageItem2((String)null, "/ic_block_active.png", UiTheme.blockIconStyle));
      content.add(new TextItem((String)null, "You\'ve blocked  " + contact.getSenderName(), UiTheme.bodyTextStyle));
      content.add(new TextItem((String)null, "Unblock and continue hiking.", UiTheme.bodyTextStyle));
      TextItem unblockBtn = new TextItem((String)null, "Unblock", UiTheme.unblockButtonStyle);
      // The label is taken from the button text, so it equals "Unblock" and matches the label test
      // in onCommand.
      AppCommand unblockCmd = new AppCommand(unblockBtn.getText(), 4, 1);
      UnblockListener unblockListener = new UnblockListener(this, unblockCmd);
      unblockBtn.setAlignment(3);
      unblockBtn.setCommand(unblockCmd);
      unblockBtn.setListener(unblockListener);
      this.attachContent(-1, content);
      this.setDefaultCommand(unblockCmd);
   }

   private void unblock() {
      // Only a contact with a chat id is removed from the blocked list and has its status sent;
      // navigation to screen 8 happens either way.
      if(contact.getChatId() != null) {
         AppConfig.getSettings().getBlockedList().removeElement(contact.getChatId());
         MessageRequests.sendStatus(false, contact.getChatId());
      }

      ScreenManager.getScreen(8).navigateTo();
   }

   /**
    * Static entry point that lets other classes in the package run the private unblock on a given
    * screen.
    */
   static void triggerUnblock(BlockedScreen screen) {
      screen.unblock();
   }
}
