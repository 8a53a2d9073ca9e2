/*
 * A list of chat messages whose lookups search the primary list, then the secondary list if one
 * exists. storeEntry avoids adding a duplicate of a non-system message, removeChild either removes
 * a message or blanks its text, and get applies any pending status override from the registry.
 */
package unnamed;

import java.util.Enumeration;

public class ResourceCache extends ObservableItemList {

    public ResourceCache(String label) {
        super(label, 20);
    }

    public ResourceCache(String label, int size, ByteStore persister, int chunkSize) {
        super(label, size, persister, chunkSize);
    }

    public void storeEntry(ChatMessage msg) {
        // Local messages match by id, other messages by remote id plus timestamp.
        ChatMessage existing = msg.isLocal()
                ? findByKey(msg.getId())
                : findByName(msg.getRemoteId(), msg.getTimestamp());
        boolean isNew;
        // System messages are added even when a match exists; others only when none is found.
        if (msg.getType() != MessageType.SYSTEM) {
            isNew = existing == null;
        } else {
            isNew = true;
        }
        if (isNew) {
            if (msg.getSyncId() == -1) {
                notifyListeners(msg);
            }
            super.addChild(msg);
        }
    }

    /**
     * Returns false only when the item isn't present. An item at a non-removable index stays in
     * place with its text cleared, and the cast assumes it is a ChatMessage.
     */
    public boolean removeChild(Marker item) {
        int dbIndex = indexOf((Toggleable) item);
        if (dbIndex == -1)
            return false;
        if (isRemovable(dbIndex)) {
            super.removeAt(dbIndex);
        } else {
            ((ChatMessage) item).setText("");
        }
        return true;
    }

    /**
     * Walks the conversations, checking each against the message's remote id.
     * Returns early if the message already has a syncId.
     */
    private void notifyListeners(ChatMessage msg) {
        String msisdn = msg.getRemoteId();
        if (msg.getSyncId() != -1) {
            return;
        }

        Enumeration contacts = ItemRegistry2.getInstance().elements();
        while (contacts.hasMoreElements()) {
            ConversationModel contact = (ConversationModel) contacts.nextElement();
            if (contact.matchesRemoteId(msisdn)) {
            }
        }
    }

    /** Searches both primary and secondary lists by keyId. */
    public ChatMessage findByKey(long keyId) {
        // The secondary list is searched only when the primary list has no match, and the first
        // match wins.
        ChatMessage msg = findInList(keyId, getPrimaryList());
        if (msg == null) {
            ObjectArrayList avail = getSecondaryList();
            if (avail != null) {
                msg = findInList(keyId, avail);
            }
        }
        return msg;
    }

    /**
     * Scans only the first getSize() slots of the backing array, ignoring any spare capacity.
     */
    private ChatMessage findInList(long keyId, ObjectArrayList list) {
        int dbSize = list.getSize();
        Object[] dbData = list.getElements();
        for (int i = 0; i < dbSize; i++) {
            ChatMessage msg = (ChatMessage) dbData[i];
            if (msg.getId() == keyId)
                return msg;
        }
        return null;
    }

    /** Searches both primary and secondary lists by remoteId + timestamp. */
    public ChatMessage findByName(String contactName, long ts) {
        ChatMessage msg = findInListByName(contactName, ts, getPrimaryList());
        if (msg == null) {
            ObjectArrayList avail = getSecondaryList();
            if (avail != null) {
                msg = findInListByName(contactName, ts, avail);
            }
        }
        return msg;
    }

    private ChatMessage findInListByName(String contactName, long ts, ObjectArrayList list) {
        int dbSize = list.getSize();
        Object[] dbData = list.getElements();
        for (int i = 0; i < dbSize; i++) {
            ChatMessage msg = (ChatMessage) dbData[i];
            // contactName is the receiver of equals, so a null contactName throws, while a message
            // with a null remote id just fails to match.
            if (msg.getTimestamp() == ts &&
                    contactName.equals(msg.getRemoteId()))
                return msg;
        }
        return null;
    }

    /**
     * An empty list gives null rather than reaching last().
     */
    public ChatMessage getLast() {
        if (size() == 0)
            return null;
        return (ChatMessage) last();
    }

    /**
     * Supplies an empty ChatMessage, with -1 for its numbers and null for its references, whenever
     * the superclass needs a new item.
     */
    protected Toggleable createItem() {
        return new ChatMessage(-1, null, null, false, -1, -1, -1,
                -1, null, null, null, (byte) 0);
    }

    public void addEntry(ChatMessage msg) {
        // Replaces the message at the position indexOf finds, or appends it when absent, so
        // storing the same message twice doesn't duplicate it.
        int index = indexOf(msg);
        if (index == -1) {
            add(msg);
        } else {
            set(index, msg);
        }
    }

    /**
     * Synchronized on this list, so two get calls here can't both apply the same override.
     */
    public synchronized Object get(int pos) {
        ChatMessage entry = (ChatMessage) super.get(pos);
        long keyId = entry.getId();
        // A pending status override (a report that came before the message was loaded) is
        // applied once and then removed, so later gets keep the stored status.
        int dbIndex = ItemRegistry2.getInstance().getOverride(keyId);
        if (dbIndex != -1) {
            entry.setStatus(dbIndex);
            ItemRegistry2.getInstance().removeOverride(keyId);
        }
        return entry;
    }
}
