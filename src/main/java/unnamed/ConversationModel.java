/*
 * Holds one conversation: its id, remote id, archived and selected flags, a transient dirty flag
 * used as the typing state, and a cached last message. These are backed by a per-conversation
 * ResourceCache store that opens lazily from the conversation id. Saves and deletes go through the
 * store and keep lastMessage pointing at its newest entry; flushes write pending changes, and
 * releaseDatabase drops the store so the next access reopens it. writeTo and readFrom persist the
 * header and last message in a versioned format, while display name and avatar resolve through
 * group, contact and image registries.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public class ConversationModel
implements Persistable, Marker {

    /**
     * readFrom accepts any version up to this; version 1 has no last message and versions below 3
     * carry an extra long.
     */
    private static final int CURRENT_VERSION = 3;

    private long conversationId;
    private String remoteId;
    private boolean archived;
    private transient boolean dirty;
    private String displayName;
    private ChatMessage lastMessage;
    private ResourceCache database;
    private boolean selected;

    public ConversationModel(long sourceId, String name, long messageId) {
        selected = false;
        archived = false;
        conversationId = sourceId;
        // The literal string "null" is treated as no remote id.
        if (name != null && name.equals("null")) {
            name = null;
        }
        remoteId = name;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean d) {
        dirty = d;
    }

    public long getConversationId() {
        return conversationId;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public String getDisplayName() {
        String name = getRemoteId();
        // Group ids resolve through the group registry each time and are not cached; e.g. a group
        // with no name yields "Group Chat".
        if (MessageDispatcher.isHikeUserId(name)) {
            Group group = NamedItemRegistry.getInstance().findByName(name);
            // A group no one has named yet (a gcj without gcname) is a "Group Chat" too.
            if (group != null && group.getName() != null) {
                return group.getName();
            }
            return "Group Chat";
        }
        // The contact name is looked up once and cached, falling back to the raw id when no
        // contact matches.
        if (displayName == null) {
            Contact2 addr = ItemRegistry.getInstance().findByName(name);
            this.displayName = (addr != null ? addr.getDisplayName() : name);
        }
        return displayName;
    }

    public ChatMessage getLastMessage() {
        // On first access this falls back to the store and caches its newest entry.
        ChatMessage last = lastMessage;
        if (last == null) {
            ResourceCache db = getDatabase();
            last = db.getLast();
            if (this.lastMessage != null) {
                db.addEntry(lastMessage);
                last = db.getLast();
            }
            lastMessage = last;
        }
        return last;
    }

    public boolean matchesRemoteId(String otherName) {
        // For a group, any member matches; otherwise the id must equal the argument and be a known
        // contact.
        if (MessageDispatcher.isHikeUserId(remoteId)) {
            Group group = NamedItemRegistry.getInstance().findByName(remoteId);
            return group != null && group.hasMember(otherName);
        }
        return remoteId.equals(otherName) && ItemRegistry.getInstance().findByName(otherName) != null;
    }

    public boolean isArchived() {
        return archived;
    }

    public void setArchived(boolean flag) {
        archived = flag;
    }

    public Image getAvatar() {
        // Falls back to the default pattern when no stored image exists or it yields no Image.
        NamedImage f = EntryStore.findByName(remoteId);
        if (f != null) {
            Image image = avatarOf(f);
            if (image != null) {
                return image;
            }
        }
        return defaultAvatar();
    }

    public Image avatarOf(NamedImage avatar) {
        if (avatar == null) {
            return null;
        }
        return avatar.getImage();
    }

    public Image defaultAvatar() {
        // The default pattern differs for group and private ids.
        return ChatAssets.getPattern(MessageDispatcher.isHikeUserId(remoteId));
    }

    public String toString() {
        return "ConversationModel{" + getLastMessage() + "}";
    }

    public ResourceCache getDatabase() {
        return (openDatabase(true));
    }

    public ResourceCache openDatabase(boolean create) {
        ResourceCache db = database;
        // With create false and no open store, this returns null without opening one.
        if (db == null && create) {
            db = new ResourceCache(RecordStoreUtil.cacheStoreName(conversationId));
            database = db;
            // A last message read by readFrom is merged into a non-empty store if it is
            // persistable, then replaced by the store's last (newest) entry.
            if (db.size() > 0) {
                if (lastMessage != null && lastMessage.isPersistable()) {
                    db.addEntry(lastMessage);
                }
                lastMessage = db.getLast();
            } else {
                lastMessage = null; // always override
            }
        }
        return db;
    }
    
    /**
     * Same as saveMessage without flushing.
     */
    public void updateLastMessage(ChatMessage message) {
        saveMessage(message, false);
    }

    public void saveMessage(ChatMessage message, boolean flush) {
        ResourceCache db = getDatabase();
        db.storeEntry(message);
        // Messages with id -1 are stored but never become the cached last message.
        if (message.getId() != -1L) {
            lastMessage = message;
        }
        if (flush) {
            closeDatabase(db);
        }
        // Only saveMessage touches RecentCache; storeMessage otherwise matches it step for step.
        RecentCache.getInstance().touch(this);
    }

    public void storeMessage(ChatMessage message, boolean flush) {
        ResourceCache db = getDatabase();
        db.storeEntry(message);
        if (message.getId() != -1L) {
            lastMessage = message;
        }
        if (flush) {
            closeDatabase(db);
        }
    }

    public void removeMessage(ChatMessage message) {
        deleteMessage(message, true);
    }

    public void deleteMessage(ChatMessage message, boolean existenceIsExpected) {
        // When existence is not expected, a store that is not already open stays closed, so db may
        // be null.
        ResourceCache db = openDatabase(existenceIsExpected);
        if (db != null) {
            boolean removed = db.removeChild(message);
            // Flushes only when removal was expected and actually happened.
            if (existenceIsExpected && removed) {
                closeDatabase(db);
            }
        }
        // The cached last message is replaced when the deleted one matches by reference or by id.
        // It becomes the store's new newest entry, or null when no store is open.
        if (message == lastMessage || (lastMessage != null && message.getId() == lastMessage.getId())) {
            if (db == null) {
                lastMessage = null;
            } else {
                lastMessage = db.getLast();
            }
        }
    }

    public void flushDatabase() {
        ResourceCache db = database;
        if (db != null) {
            closeDatabase(db);
        }
    }

    private void closeDatabase(ResourceCache resourceCache) {
        // Locks on the store itself, so a flush cannot interleave with other code holding the same
        // lock.
        synchronized (resourceCache) {
            if (resourceCache.hasChanges()) {
                try {
                    resourceCache.flush();
                } catch (IOException ex) {
                    // flush failures are ignored
                }
            }
        }
    }

    public void releaseDatabase() {
        ResourceCache db = database;
        if (db != null) {
            // After reset, pending changes are flushed and the reference is dropped, so the next
            // access reopens and reloads the store.
            db.reset();
            if (db.hasChanges()) {
                closeDatabase(db);
            }
            database = null;
            System.gc();
        }
    }

    /**
     * Field order must match readFrom: version, id, archived, remote id, last-message flag,
     * message.
     */
    public void writeTo(DataOutputStream stream) throws IOException {
        stream.writeInt(CURRENT_VERSION);
        stream.writeLong(conversationId);
        stream.writeBoolean(archived);
        ObjectSerializer.writeString(getRemoteId(), stream);
        // The flag tells readFrom whether message bytes follow.
        boolean hasLastMsg = (lastMessage != null);
        stream.writeBoolean(hasLastMsg);
        if (hasLastMsg) {
            lastMessage.writeTo(stream);
        }
    }

    public void readFrom(DataInputStream stream) throws IOException {
        int ver = stream.readInt();
        // Newer versions are rejected and older ones are read with their own layout. E.g. version
        // 2 is int, id, skipped long, archived, remote id, flag, message; version 1 stops after
        // the remote id.
        if (ver > CURRENT_VERSION) {
            throw new IOException("invalid persistence version " + ver);
        }
        conversationId = stream.readLong();
        if (ver < 3) {
            // older versions stored an extra long that is skipped
            stream.readLong();
        }
        archived = stream.readBoolean();
        remoteId = ObjectSerializer.readString(stream);
        if (ver >= 2) {
            boolean hasLastMsg = stream.readBoolean();
            if (hasLastMsg) {
                // A placeholder message with empty fields is built, then filled from the stream.
                ChatMessage msg = new ChatMessage(-1L, null, null, false, -1, -1L, -1L, -1L, null, null, null, (byte)0);
                msg.readFrom(stream);
                lastMessage = msg;
            }
        }
    }

    public ResourceCache getMessages() {
        return getDatabase();
    }

    public void release() {
        releaseDatabase();
    }

    public void saveState() {
        flushDatabase();
    }

    /** Stores the message and writes the store at once. */
    public void addMessage(ChatMessage message) {
        saveMessage(message, true);
    }

    /** The transient dirty flag is the peer's typing state. */
    public boolean isTyping() {
        return dirty;
    }

    public void setTyping(boolean typing) {
        dirty = typing;
    }

    /** Archived conversations are those with a hike user. */
    public boolean isHikeUser() {
        return archived;
    }

    /** Selected means open on screen: RecentCache then leaves it alone. */
    public void setActive(boolean active) {
        // setActive and setSelected write the same flag.
        selected = active;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isDuplicateMessage(ChatMessage msg) {
        // Only group senders can repeat; private chats never count as duplicates.
        if (!MessageDispatcher.isHikeUserId(msg.getSenderId())) {
            // private chat
            return false;
        }
        String name = MessageDispatcher.getSenderName(msg);
        if (name == null || name.length() == 0) {
            return false;
        }
        // Reads the store field directly, so the store must already be open. An index of 0 or
        // below means the message is absent or first, leaving no predecessor.
        int index = database.indexOf(msg);
        if (index <= 0) {
            return false;
        }
        String n = MessageDispatcher.getSenderName((ChatMessage)database.get(index -1));
        if (n == null || n.length() == 0) {
            return false;
        }
        // True when the preceding stored message has the same sender name, e.g. two consecutive
        // messages from one group member.
        return n.equals(name);
    }
}
