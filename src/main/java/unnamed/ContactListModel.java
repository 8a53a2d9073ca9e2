/*
 * Supplies rows for a contact picker backed by a Vector of Contact2 and Group objects. Rows come
 * straight from contacts until search text or an exclusion Vector is set; after that they come
 * from filteredList. filter rebuilds that list by substring match, and applyExclusions prunes it.
 * Each change sends Message2 code 10 to the MessageListener from setListener, which must be set
 * before filter, setExcludedItems or setContacts runs.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public class ContactListModel implements RowSource {
  
  /**
   * setContacts refills this Vector in place, so the Vector given to the constructor changes along
   * with it.
   */
  private final Vector                contacts;
  
  private CommandListener2                  listener;
  
  private MessageListener             commandHandler;
  
  private String                      searchText;
  
  private ObjectArrayList             filteredList;
  
  private boolean                     inviteMode;
  private boolean addMode;
  private Vector excludedItems;

  public ContactListModel(Vector contacts, CommandListener2 listener, boolean inviteMode, boolean addMode) {
    
    this.contacts = contacts;
    this.listener = listener;
    this.inviteMode = inviteMode;
    this.addMode = addMode;
  }

  /**
   * Exclusions take effect immediately, building filteredList from contacts if it does not exist
   * yet, and the list shown follows them.
   */
  public void setExcludedItems(Vector excludedItems) {
    
    this.excludedItems = excludedItems;
    
    applyExclusions();
    commandHandler.onMessage(new Message2(10, -1, null));
  }

  public void setAddMode(boolean addMode) {
    
    this.addMode = addMode;
  }

  public int getCount() {
    int len = 0;
    
    // This test must match getItem's test, so that counts and rows come from the same source.
    if (searchText == null && excludedItems == null) {
      len = contacts.size();
    } else {
      len = filteredList.getSize();
    }
    
    return len;
  }

  public Displayable2 getPlaceholder() {

    Displayable2 msg;
    
    if (searchText == null) {
      msg = new TextItem((String)null, "You don't have any contacts in your address book.", UiTheme.emptyListStyle);
    } else {
      msg = new TextItem((String)null, "No contact matches your search.", UiTheme.emptyListStyle);
    }
    return msg;
  }
  
  public void filter(String text) {
    // An empty string counts as no search, so clearing the search text brings back the full list,
    // or the list minus exclusions.
    if ("".equals(text)) {
      text = null;
    }

    if (text != null) {

      int len = contacts.size();

      if (filteredList == null) {
        filteredList = new ObjectArrayList(len);
      } else {
        filteredList.clear();
      }

      String name;
      String number;
      
      for (int i = 0; i < len; i++) {
        
        Object obj = contacts.elementAt(i);
        name = null;
        number = null;

        // get name
        if (obj instanceof Contact2) {
          
          name = ((Contact2)obj).getName();
          name = name == null ? null : name.toLowerCase();
          number = ((Contact2)obj).getNumber();
          
        } else if (obj instanceof Group) {
          
          // Names are lower-cased as the callers lower-case the text, so a name matches whatever
          // its case. The match is a substring test on either the name or the number.
          name = ((Group)obj).getName().toLowerCase();
          number = ((Group)obj).getDescription();
        }
        
        // For example, the text "ann" matches a contact named "joanne", and "98" matches any
        // number that contains 98.
        if ((name != null && name.indexOf(text) != -1) || 
            (number != null && number.indexOf(text) != -1)) {
          filteredList.add(obj);
        }
      }

      // if this filtered set is empty then add a new item
      if (filteredList.getSize() == 0) {
        // When nothing matches, the text is tried as a phone number. A number that ItemRegistry
        // doesn't already know becomes a synthetic Contact2 with id "-1". Its hint is "Tap to add"
        // in add mode, otherwise "Tap to invite" in invite mode, otherwise "Tap to chat".
        number = PhoneNumbers.toInternational(text);
        name = number;

        if (number != null) {
          
          String hint = !inviteMode ? "Tap to chat" : "Tap to invite";
          if(addMode) {
            hint = "Tap to add";
          }
          Contact2 contact = new Contact2("-1", name, hint, number, false);

          if(ItemRegistry.getInstance().findByName(number)==null)
          {
          filteredList.add(contact);
          }
        }
      }
    } else if (excludedItems != null) {
      
      // With exclusions but no search, the list starts as a full copy of contacts, which
      // applyExclusions then prunes.
      int len = contacts.size();

      if (filteredList == null) {
        filteredList = new ObjectArrayList(len);
      } else {
        filteredList.clear();
      }

      for (int i = 0; i < len; i++) {
        Object obj = contacts.elementAt(i);
        
        filteredList.add(obj);
      }
    } else if (filteredList != null) {
      // With neither a search nor exclusions, rows are read from contacts directly.
      filteredList = null;
    }
    
    applyExclusions();
    
    this.searchText = text;

    if (text == null) {
      text = "";
    }

    // text is never null at this point, so every call notifies the listener.
    if (text != null || excludedItems != null) {
      commandHandler.onMessage(new Message2(10, -1, null));
    }
  }
  
  private Object getItem(int row) {
    Object item;
    
    if (searchText == null && excludedItems == null) {
      item = contacts.elementAt(row);
      
    } else {
      item = filteredList.get(row);
    }
    
    return item;
  }
  
  private void applyExclusions() {
    
    if (excludedItems == null) {
      return;
    }
    
    int len = contacts.size();

    if (filteredList == null) {
      filteredList = new ObjectArrayList(len);
      
      for (int i = 0; i < len; i++) {
        Object item = contacts.elementAt(i);
        filteredList.add(item);
      } 
    }
    
    // Removing at i shifts the later items left, so i is stepped back to recheck that index.
    // contains compares with equals.
    for (int i = 0; i < filteredList.getSize(); i++) {
      
      Object contact = filteredList.get(i);
      
      if (excludedItems.contains(contact)) {
        filteredList.removeAt(i);
        i--;
      }
      
    }
    
  }
    
  public Displayable2 createItem(int row) {

    ChatListItem item = null;
    Style style = null;
    
    Object obj = null;
    
    try {
      obj = getItem(row);
      
      if (inviteMode) {
        
        style = UiTheme.inviteListItemStyle;
      } else {
        
        style = UiTheme.contactListItemStyle;
      }
      
      item = new ChatListItem(obj, inviteMode, style);
      
      // Contacts and groups get the listener and select command; in invite mode only contacts not
      // on hike do.
      if ((obj instanceof Contact2 && (!inviteMode || !((Contact2)obj).isOnHike())) || (obj instanceof Group)) {
        item.setListener(listener);
        item.setDefaultCommand(MenuCommands.selectCommand);
      }
      
    } catch (Exception ex) {
      // Any failure, such as a row outside the current list, gives an empty TextItem instead of an
      // exception.
      return new TextItem((String)null, "");
    }

    return item;
  }

  public int getMode() {
    return 1;
  }
  
  public void setListener(MessageListener handler) {
    commandHandler = handler;
  }

  /**
   * Rebinds an existing ChatListItem to another row. A failed lookup or cast keeps the old
   * content, and the select command is set whatever the item's kind.
   */
  public void fillItem(int row, Displayable2 displayable) {
    
    Object obj = null;
    
    try {
      obj = getItem(row);
      ((ChatListItem)displayable).setItem(obj);
      
    } catch (Exception ex) {
    }
    
    displayable.setDefaultCommand(MenuCommands.selectCommand);
  }
  
  public void setContacts(Vector contacts) {
    
    // Passing the same Vector skips the copy, which would otherwise clear the source before
    // reading it.
    if (this.contacts != contacts) {
      this.contacts.removeAllElements();
      
      for (Enumeration ables = contacts.elements(); ables.hasMoreElements();) {
        this.contacts.addElement(ables.nextElement());
      }
    }
    
    // Clearing the search after the copy means getCount reads contacts directly, unless exclusions
    // are set.
    filter((String)null);
    
    // This is a second code-10 message, on top of the one filter sends.
    commandHandler.onMessage(new Message2(10, -1, null));
  }
  
}
