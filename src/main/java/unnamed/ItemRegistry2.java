/*
 * Holds the single list of ConversationModel items, sorted with a TimestampComparator, and tells
 * registered ChatListeners about changes. When listenersEnabled is set, adds and updates use the
 * base class's no-notify variants, then a re-sort and direct listener calls; otherwise the base
 * class's own methods run. Adds, single removals, full clears and notifications end by saving
 * through RecordStoreUtil. A separate overrides vector of Timestamp entries maps an id to a
 * priority and is written after the items.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class ItemRegistry2 extends BaseList
{
	private static final ItemRegistry2 instance = new ItemRegistry2();
	private Vector overrides = new Vector();
	private boolean listenersEnabled = true;
	private ObjectComparator changeListener = new TimestampComparator(this);
	static int defaultPriority = 5;

	private ItemRegistry2() {
	}

	public static ItemRegistry2 getInstance()
	{
		return instance;
	}
	public void addItem(Marker item) {
		// Looks up an entry with the same conversation id; the cast means item must be a
		// ConversationModel.
		ConversationModel conversation = findById(((ConversationModel)item).getConversationId());
		if (listenersEnabled) {
			if (conversation == null) {
				// New id: the item is appended, the list re-sorted, then each listener is given an
				// IndexedModel holding the item and -1.
				super.appendItem(item, false);
				fireUpdate();
				// A chat list replaces its listener when told: each one here is told once.
				Object[] all = new Object[listeners.size()];
				listeners.copyInto(all);
				for (int j = 0; j< all.length; j++) {
					ChatListener k = (ChatListener)all[j];
					if (k != null) {
						k.onItemAdded(new IndexedModel(-1, item));
					}
				}
			} else {
				// Known id: the new item takes the old entry's place before the re-sort, so that
				// id is not added a second time.
				super.replaceItem(item, indexOf(conversation), false);
				fireUpdate();
				for (int i = 0; i< listeners.size(); i++) {
					ChatListener listener = (ChatListener)this.listeners.elementAt(i);
					if (listener != null) {
						listener.onItemUpdated(new IndexedModel(-1, item));
					}
				}
			}
		} else if (conversation == null) {
			super.addItem(item);
		} else {
			super.replaceItem(item, indexOf(conversation));
		}
		// Saves on every branch, including when listeners are off.
		RecordStoreUtil.saveRecord(this);
	}

	public void addConversation(ConversationModel conversation) {
		addItem(conversation);
	}

	public void removeConversation(ConversationModel conversation) {
		removeItem(conversation);
	}

	public void updateConversation(ConversationModel conversation) {
		fireAdded(conversation);
	}

	public void fireUpdate(ConversationModel conversation) {
		fireAdded(conversation);
	}

	public ConversationModel findConversation(String name) {
		return findByName(name);
	}

	public ConversationModel findById(long conversationId) {
		// Walks the singleton, which is this same object, since the constructor is private and
		// only instance is built.
		for (Enumeration enumeration = instance.elements(); enumeration.hasMoreElements();) {
			ConversationModel conversation = (ConversationModel)enumeration.nextElement();
			if (conversationId == conversation.getConversationId()) {
				return conversation;
			}
		}
		return null;
	}
	public ConversationModel findByName(String name) {
		if (name == null) {
			return null;
		}
		for (Enumeration enumeration = instance.elements(); enumeration.hasMoreElements();) {
			ConversationModel conversation = (ConversationModel)enumeration.nextElement();
			if (conversation.getRemoteId().equals(name)) {
				return conversation;
			}
		}
		return null;
	}
	public synchronized void removeElementAt(int index)
	{
		// The id is read before removal because the entry is gone afterwards; it selects the cache
		// store to delete.
		ConversationModel conversation = (ConversationModel)getInstance().elementAt(index);
		long l = conversation.getConversationId();
		super.removeElementAt(index);
		RecordStoreUtil.deleteCacheStore(l);
		RecordStoreUtil.saveRecord(this);
	}
	public synchronized void removeItem(Object obj) {
		removeElementAt(indexOf(obj));
	}
	public synchronized void removeAllElements()
	{
		// Besides the items, clears every record store and the overrides, then saves the emptied
		// state.
		super.removeAllElements();
		RecordStoreUtil.clearAllStores();
		this.overrides.removeAllElements();
		RecordStoreUtil.saveRecord(this);
	}
	public synchronized void clearItems()
	{
		// Empties the items in memory only: no stores are cleared and nothing is saved, unlike
		// removeAllElements.
		super.removeAllElements();
	}
	/**
	 * Re-sorts and passes the item to each listener's onError when listeners are enabled, else
	 * defers to the base class; either way the registry is saved.
	 */
	public void fireAdded(Marker item)
	{
		if (this.listenersEnabled) {
			fireUpdate();
			for (int i = 0; i < this.listeners.size(); i++) {
				ChatListener listener = (ChatListener)this.listeners.elementAt(i);
				if (listener != null) {
					listener.onError(item);
				}
			}
		} else {
			super.fireAdded(item);
		}
		RecordStoreUtil.saveRecord(this);
	}
	public synchronized void fireUpdate() {
		VectorSorter.sort(this, this.changeListener);
	}
	public synchronized ChatMessage findRecord(long id) {
		Enumeration enumeration = elements();
		// First pass checks each conversation's cached last message, then whatever
		// openDatabase(false) returns.
		boolean rs = false;
		while (enumeration.hasMoreElements()) {
			ConversationModel conversation = (ConversationModel)enumeration.nextElement();

			ChatMessage cachedRecord = conversation.getLastMessage();
			if ((cachedRecord != null) && (cachedRecord.getId() == id)) {
				return cachedRecord;
			}
			ResourceCache dtb = conversation.openDatabase(rs);
			if (dtb != null) {
				ChatMessage found = dtb.findByKey(id);
				if (found != null) {
					return found;
				}
			}
		}
		// Second pass visits only conversations whose openDatabase(false) gave null and retries
		// with openDatabase(true); null means no match was found anywhere.
		enumeration = elements();
		while (enumeration.hasMoreElements()) {
			ConversationModel conversation = (ConversationModel)enumeration.nextElement();

			if (conversation.openDatabase(false) == null) {
				ResourceCache database = conversation.openDatabase(true);
				if (database != null) {
					ChatMessage found = database.findByKey(id);
					if (found != null) {
						return found;
					}
				}
			}
		}
		return null;
	}
	public void writeTo(DataOutputStream output) throws IOException
	{
		// Items are written first and overrides second; readFrom reads them in the same order.
		super.writeItems(2, output, 30);
		ObjectSerializer.writeObject(this.overrides, output);
	}
	public void readFrom(DataInputStream input) throws IOException
	{
		super.readItems(2, input);
		// Any failure reading the overrides is swallowed, keeping the vector already held.
		try
		{
			this.overrides = ((Vector)ObjectSerializer.readObject(input));
		}
		catch (Throwable e)
		{
		}
	}
	protected Persistable createItem()
	{
		return new ConversationModel(-1L, null, -1L);
	}
	public void setOverride(long id, int priority) {
		// Updates the sequence of the first entry with this id, or appends a new one, so repeated
		// calls keep one entry per id.
		for (Enumeration enumeration = this.overrides.elements(); enumeration.hasMoreElements();) {
			Timestamp timestamp = (Timestamp)enumeration.nextElement();
			if (timestamp.time == id) {
				timestamp.sequence = priority;
				return;
			}
		}
		this.overrides.addElement(new Timestamp(id, priority));
	}
	/**
	 * Returns -1 when no entry has this id.
	 */
	public int getOverride(long id) {
		for (Enumeration enumeration = this.overrides.elements(); enumeration.hasMoreElements();) {
			Timestamp timestamp = (Timestamp)enumeration.nextElement();
			if (timestamp.time == id) {
				return timestamp.sequence;
			}
		}
		return -1;
	}
	public void removeOverride(long id) {
		for (Enumeration enumeration = this.overrides.elements(); enumeration.hasMoreElements();) {
			Timestamp timestamp = (Timestamp)enumeration.nextElement();
			if (timestamp.time == id) {
				// Returning right after the removal keeps the enumeration from running over the
				// changed vector.
				this.overrides.removeElement(timestamp);
				return;
			}
		}
	}
}
