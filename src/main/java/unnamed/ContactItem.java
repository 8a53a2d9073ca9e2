/*
 * Builds one chat bubble for a ChatMessage. It adds an optional status icon, then either the text
 * with a sender-name prefix or a media form. Styles depend on isHike and on whether the message is
 * an SMS. chooseIcon maps a status code to an asset image. A pointer release inside the focused
 * child's vertical span sends the alternate select command to the listener.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class ContactItem extends Form2 {

  ChatMessage contact;

  public ContactItem(ChatMessage _contact, Style itemStyle) {
    
    super(itemStyle);
    
    // store it
    this.contact = _contact;
    onAttach();
    
    // add the status icon if there is one
    if (contact.isHike()) {
      ImageItem2 icon = chooseIcon(contact);
      
      if (icon != null) {
        addItem(icon);
      }
    }
    
    // now pick the correct style for the text
    Style itemstyle = null;
    
    if (contact.isHike()) {
      
      // is the message an SMS
      if (contact.getType() == MessageType.SMS) {
        
        itemstyle = ChatAssets.passThrough(UiTheme.hikeSmsTextStyle);
      } else {
        itemstyle = ChatAssets.passThrough(UiTheme.hikeTextStyle);
      }
    } else {
      itemstyle = ChatAssets.passThrough(UiTheme.nonHikeTextStyle);
    }
    
    // This uses the sender id, not the conversation, and gates the name prefix in both the text
    // and the media branch.
    boolean hikeUserOrGroupConversation = MessageDispatcher.isHikeUserId(contact.getSenderId());
    
    
    if (!contact.isMedia()) {      
      
      // add the actual text, prefixed with the sender's name
      String msg;
      String messageName = MessageDispatcher.getSenderName(contact);
      
      // The conversation key must be present in the registry, because the findByName result is
      // dereferenced. A sender named Ann gives the prefix "Ann -" unless the entry reports this
      // message as a duplicate.
      if (hikeUserOrGroupConversation && messageName != null && messageName.length() != 0 
          && !ItemRegistry2.getInstance().findByName(contact.getConversationKey()).isDuplicateMessage(contact)) {
        msg = messageName + " -";
      } else {
        msg = "";
      }

      addItem(new TextItem(msg, contact.getText(), itemstyle));
    } else {
      
      // add the media item
      Form2 s;
      
      if (!contact.isHike()) {        
        s = new Form2(UiTheme.nonHikeMediaStyle);
      } else {        
        s = new Form2(UiTheme.hikeMediaStyle);
      }
      
      // Only media messages where isHike is false get a separate sender-name line, styled with
      // senderNameStyle.
      if (!contact.isHike()) {        

        String msg = "";
        String messageName = MessageDispatcher.getSenderName(contact);
        
        if (hikeUserOrGroupConversation) {
          
          if (messageName != "") {
            msg = messageName + " -";
            addItem(new TextItem((String)null, msg, UiTheme.senderNameStyle));
          }
        }
      }
      
      addItem(s);
      
    }
  }

  public static ImageItem2 chooseIcon(ChatMessage msg) {
    
    Image img = null;
    
    // Codes 0 to 4 each map to a fixed asset; for example, 1 maps to image 3 and 2 to image 2.
    // Code 5 gets image 5 only when isHike is true, and any other code gets no icon.
    switch (msg.getStatus()) {
      
      case 0:
        img = ChatAssets.getImage(8);
        break;
        
      case 1:
        img = ChatAssets.getImage(3);
        break;
        
      case 2:
        img = ChatAssets.getImage(2);
        break;
        
      case 3:
        img = ChatAssets.getImage(4);
        break;
        
      case 4:        
        img = ChatAssets.getImage(6);
        break;
        
      case 5:
        if (msg.isHike()) {
          img = ChatAssets.getImage(5);
        } else {
          img = null;
        }
        break;
        
      default:
        break;
    }
    
    return img != null? new ImageItem2((String)null, img, 0, (String)null, UiTheme.statusIconStyle): null;
  }

  protected boolean handlePointerReleased(int x, int y) {

    boolean handled = false;

    // The event's y is relative to the bubble, so getY is added to compare it with the child's
    // position. For example, a bubble at 100 with a release at 5 gives 105; a child at 100 with
    // height 20 accepts 100 to 120.
    y = getY() + y;

    // The focused child, else the whole bubble. Clicks count only inside its vertical span, with
    // both edges inclusive.
    Displayable2 focus = getContent();
    
    int top = focus.getY();
    int bottom = top + focus.getHeight();
    
    if (y >= top && y <= bottom) {
      CommandListener2 cl = getListener();
      
      if (cl != null) {
        cl.handleCommand(MenuCommands.selectAltCommand, this);
      }
      
      handled = true;
    }
    
    return handled;
  }
  
  public ChatMessage getContact() {
    return contact;
  }
  
}
