/*
 * Rebuilds in-memory stores from a JSON cache snapshot. The snapshot's first name selects the
 * table, and the array under that name holds the rows. load dispatches on that table name. Address
 * book rows refill ItemRegistry and conversation rows refill ItemRegistry2. Chat rows attach
 * messages to conversations already in ItemRegistry2, thumbs become 40x40 images, groups become
 * Group objects with member tables, and messages become pending Message entries. Chat must
 * therefore be loaded after conversation, or its messages find no conversation and are dropped.
 * loadAddressBook adds rows without clearing, and markRead updates contacts already registered.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class CacheLoader {
  /**
   * Returns the refilled store, or null for chat, for an unknown table, for empty input, or for
   * any failure outside a row. Each row is parsed in its own try, so a bad row is skipped and the
   * rest still load.
   */
  public static BaseList load(JsonObject data) {
    if (data == null || data.getNames() == null || data.getNames().size() < 1) {
      return null;
    }
    try {
      String table = data.getNames().getString(0);
      JsonArray rows = data.getArray(table);
      if (table.equals("addressbook")) {
        // The registry is cleared first. Change notification is then off while rows are added, and
        // it is turned back on only after registerObserver.
        ItemRegistry.getInstance().removeAllElements();
        ItemRegistry.getInstance().setNotifyOnChange(false);
        for (int i = 0; i < rows.size(); i++) {
          try {
            JsonArray row = rows.getArray(i);
            // Columns 0, 3, 1 and 2 are passed in that order, then boolean column 4. The argument
            // order differs from the column order, so keep the mapping when changing either side.
            Contact2 item = new Contact2(
              row.getString(0), row.getString(3),
              row.getString(1), row.getString(2), row.getBoolean(4)
            );
            ItemRegistry.getInstance().addItem(item);
          } catch (Exception err) {
          }
        }
        ItemRegistry.getInstance().registerObserver();
        ItemRegistry.getInstance().setNotifyOnChange(true);
        return ItemRegistry.getInstance();
      }
      if (table.equals("conversation")) {
        ItemRegistry2 store = ItemRegistry2.getInstance();
        store.clearItems();
        for (int i = 0; i < rows.size(); i++) {
          try {
            JsonObject entry = rows.getObject(i);
            // Each entry is an object with a single key, the conversation id as text. Only the
            // first key from keys() is read.
            String key = entry.keys().nextElement().toString();
            JsonArray row = entry.getArray(key);
            // Column 0 is passed as text and column 2 is parsed as a long. Column 1 becomes the
            // archived flag.
            ConversationModel model = new ConversationModel(
              Long.parseLong(key), row.getString(0),
              Long.parseLong(row.getString(2))
            );
            model.setArchived(row.getBoolean(1));
            store.addItem(model);
          } catch (Exception err) {
          }
        }
        return store;
      }
      if (table.equals("chat")) {
        // Nothing is cleared here. Messages go into existing ConversationModel objects, and a
        // message whose conversation id is not found in ItemRegistry2 is dropped silently.
        for (int i = 0; i < rows.size(); i++) {
          try {
            JsonObject entry = rows.getObject(i);
            String key = entry.keys().nextElement().toString();
            JsonArray row = entry.getArray(key);
            String typeStr = row.getString(7);
            MessageType kind;
            // Column 7 is compared with the MessageType names, and any other value becomes SYSTEM.
            if (typeStr.equals(MessageType.HIKE.toString())) {
              kind = MessageType.HIKE;
            } else if (typeStr.equals(MessageType.SMS.toString())) {
              kind = MessageType.SMS;
            } else {
              kind = MessageType.SYSTEM;
            }
            // The entry's single key supplies the fifth argument, and the last argument is always
            // false.
            ChatMessage message = new ChatMessage(
              Long.parseLong(row.getString(0)),
              row.getString(1),
              Integer.parseInt(row.getString(2)),
              Long.parseLong(row.getString(3)),
              Long.parseLong(key),
              Long.parseLong(row.getString(4)),
              row.getString(5),
              row.getString(6),
              kind, false
            );
            ConversationModel model
              = ItemRegistry2.getInstance().findById(message.getConversationId());
            if (model != null) {
              model.storeMessage(message, true);
            }
          } catch (Exception err) {
          }
        }
        // Returns null even on success, because the messages now live inside their conversations.
        return null;
      }
      if (table.equals("thumbs")) {
        EntryStore store = EntryStore.getInstance();
        store.removeAllElements();
        for (int i = 0; i < rows.size(); i++) {
          try {
            JsonObject entry = rows.getObject(i);
            String key = entry.keys().nextElement().toString();
            // The value's bytes in the platform default encoding go to Image.createImage. If
            // decoding or resizing fails, the entry is still added with a null image.
            String encoded = entry.getString(key);
            Image image = null;
            try {
              byte[] raw = encoded.getBytes();
              image = ProfileScreen.resizeImage(
                Image.createImage(raw, 0, raw.length), 40, 40
              );
            } catch (Exception err) {
            }
            store.addItem(new NamedImage(key, image));
          } catch (Exception err) {
          }
        }
        return store;
      }
      if (table.equals("groups")) {
        NamedItemRegistry store = NamedItemRegistry.getInstance();
        store.removeAllElements();
        for (int i = 0; i < rows.size(); i++) {
          try {
            JsonObject entry = rows.getObject(i);
            String key = entry.keys().nextElement().toString();
            JsonArray row = entry.getArray(key);
            String name = row.getString(0);
            // The two-argument getters supply fallbacks: an empty description and a flag of true.
            String desc = row.getString(1, "");
            boolean flag = row.getBoolean(2, true);
            JsonArray members = row.getArray(3);
            Hashtable memberTable = new Hashtable();
            // Members are keyed by msisdn, so a repeated number keeps the last entry. A malformed
            // member is skipped without dropping the group.
            for (int j = 0; j < members.size(); j++) {
              try {
                JsonArray m = members.getArray(j);
                String msisdn = m.getString(0);
                String label = m.getString(1);
                boolean appUser = m.getBoolean(2);
                boolean deleted = m.getBoolean(3);
                String status = m.getString(4);
                memberTable.put(msisdn,
                  new GroupMember(msisdn, label, appUser, deleted, status, (byte) 0)
                );
              } catch (Exception err) {
              }
            }
            Group group = new Group(key, name);
            group.setTopic(desc);
            group.setMembers(memberTable, true);
            // Column 2 is applied as the group's muted state.
            group.setMuted(flag);
            store.addItem(group);
          } catch (Exception err) {
          }
        }
        return store;
      }
      // Only "messages" remains, and any other table name yields null.
      if (!table.equals("messages")) {
        return null;
      }
      PhotoStore store = PhotoStore.getInstance();
      store.removeAllElements();
      for (int i = 0; i < rows.size(); i++) {
        try {
          // Rows in this table are plain strings rather than arrays.
          String hash = rows.getString(i);
          Message message = new Message("/p", hash, Constants.DEFAULT_TYPE);
          // Each message gets a fresh id. When the hash parses to a sequence other than -1,
          // MessageClient.pendingIds maps the new id's text to that sequence's text.
          message.setSequence(MessageClient.nextMessageId());
          long seq = MessageDispatcher.parseMessageId(hash);
          if (seq != -1L) {
            MessageClient.pendingIds.put(
              new StringBuffer().append("").append(message.getId()).toString(),
              new StringBuffer().append("").append(seq).toString()
            );
          }
          store.addElement(message);
        } catch (Exception err) {
        }
      }
      return store;
    } catch (Exception err) {
      return null;
    }
  }

  /**
   * Appends address book rows with the same column mapping as load. It does not clear the registry
   * or change notification, and errors are swallowed.
   */
  public static void loadAddressBook(JsonObject data) {
    if (data == null || data.getNames() == null || data.getNames().size() < 1) {
      return;
    }
    try {
      JsonArray rows = data.getArray(data.getNames().getString(0));
      for (int i = 0; i < rows.size(); i++) {
        try {
          JsonArray row = rows.getArray(i);
          Contact2 item = new Contact2(
            row.getString(0), row.getString(3),
            row.getString(1), row.getString(2), row.getBoolean(4)
          );
          ItemRegistry.getInstance().addItem(item);
        } catch (Exception err) {
        }
      }
    } catch (Exception err) {
    }
  }

  /**
   * For each row, scans every registered contact and sets read from column 4 on each contact whose
   * id equals column 0. The cost is rows times contacts, and a row for an unknown id changes
   * nothing.
   */
  public static void markRead(JsonObject data) {
    if (data == null || data.getNames() == null || data.getNames().size() < 1) {
      return;
    }
    try {
      JsonArray rows = data.getArray(data.getNames().getString(0));
      for (int i = 0; i < rows.size(); i++) {
        try {
          JsonArray row = rows.getArray(i);
          Enumeration groups = ItemRegistry.getInstance().elements();
          while (groups.hasMoreElements()) {
            Contact2 item = (Contact2) groups.nextElement();
            if (item.getId().equals(row.getString(0))) {
              item.setRead(row.getBoolean(4));
            }
          }
        } catch (Exception err) {
        }
      }
    } catch (Exception err) {
    }
  }
}
