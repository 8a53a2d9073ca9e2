package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Registry of entries, tracking the ones that are not hidden
 */
public class ItemRegistry extends BaseList {
// list to hold unhidden items

	private static final Vector unhiddenItems = new Vector();

	private static final ItemRegistry instance = new ItemRegistry();
	private boolean notifyOnChange = true;
	private ObjectComparator changeListener = new NameComparator2(this);

	public void setNotifyOnChange(boolean shouldNotify) {
		this.notifyOnChange = shouldNotify;
		return;
	}

	/**
	 * Singleton shared instance
	 */
	public static ItemRegistry getInstance() {
		return instance;
	}

	/**
	 * Lookup registered item entry by name
	 */
	public Entry findByName(String name) {
		// Blank names return null without scanning. The match ignores case, unlike setItemHidden.
		if (!TextUtils.isBlank(name)) {
			Enumeration e = ItemRegistry.getInstance().elements();
			while (e.hasMoreElements()) {
				Object obj = e.nextElement();
				if (obj instanceof Entry) {
					Entry item = (Entry) obj;
					if (name.equalsIgnoreCase(item.getName())) {
						return item;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Lookup registered item entry by id
	 */
	public Entry findById(String id) {
		Enumeration e = ItemRegistry.getInstance().elements();
		while (e.hasMoreElements()) {
			Object obj = e.nextElement();
			if (obj instanceof Entry) {
				Entry item = (Entry) obj;
				// id must not be null. The match is exact.
				if (id.equals(item.getId())) {
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * Add item, track unhidden entries and notify listeners if enabled
	 */
	public void addItem(Marker value) {
		if (value instanceof Entry) {
			Entry entry = (Entry) value;
			// Hidden entries are kept in the registry but left out of the unhidden list.
			if (!entry.isHidden()) {
				unhiddenItems.addElement(entry);
			}
		}

		// Notify on change
		if (notifyOnChange) {
			super.addItem(value);

			// Check if hidden
			if (value instanceof Entry) {
				Entry entry = (Entry) value;
				if (!entry.isHidden()) {
					unhiddenItems.addElement(entry);
				}
			}

			// The whole list is re-sorted before listeners are told, so they see the sorted order.
			// The index -1 is passed instead of the entry's position.
			registerObserver();
			for (int i = 0; i < listeners.size(); i++) {
				ChatListener listener = (ChatListener) listeners.elementAt(i);
				if (listener != null) {
					listener.onItemAdded(new IndexedModel(-1, value));
				}
			}
		} else {
			super.addItem(value);
		}
		return;
	}

	/**
	 * Remove item, dropping it from the unhidden list
	 */
	public boolean removeItem(Marker value) {
		// Only an entry not marked hidden is looked for in the unhidden list.
		if (value instanceof Entry) {
			Entry entry = (Entry) value;
			if (!entry.isHidden()) {
				unhiddenItems.removeElement(entry);
			}
		}
		return super.removeItem(value);
	}

	/**
	 * Clears the unhidden list as well so it does not keep entries the registry no longer holds.
	 */
	public synchronized void removeAllElements() {
		unhiddenItems.removeAllElements();
		super.removeAllElements();
		return;
	}

	/** Notify item change listeners */
	public void fireItemChange(Marker item) {
		if (notifyOnChange) {
			registerObserver();

			for (int i = 0; i < listeners.size(); i++) {
				ChatListener listener = (ChatListener) listeners.elementAt(i);
				if (listener != null) {
					listener.onError(item);
				}
			}
		} else {
			super.fireItemChange(item);
		}
		return;
	}

	/** Sort items */
	public void registerObserver() {
		VectorSorter.sort(this, changeListener);
		return;
	}

	public Vector getUnhiddenItems() {
		return unhiddenItems;
	}

	/**
	 * Set hidden state and notify listeners
	 */
	public synchronized void setItemHidden(String name, boolean hidden) {
		// find first matching item, skip rest

		Enumeration e = ItemRegistry.getInstance().elements();
		while (e.hasMoreElements()) {
			Object obj = e.nextElement();
			if (obj instanceof Entry) {
				Entry entry = (Entry) obj;
				// Stops at the first match. The comparison is case-sensitive, and an entry with a
				// null name fails here.
				if (entry != null && entry.getName().equals(name)) {
					// Change state
					entry.setHidden(hidden);

					if (hidden) {
						// Remove if hiding
						unhiddenItems.removeElement(entry);
					} else {
						// Add if unhiding
						unhiddenItems.addElement(entry);
					}

					// Notify whether hidden or unhidden
					fireItemChange(entry);
					break;
				}
			}
		}
		return;
	}

	public void writeTo(DataOutputStream output) throws IOException {
		super.saveItems(1, output);
		return;
	}

	public void readFrom(DataInputStream input) throws IOException {
		super.loadItems(1, input);
		return;
	}

	protected Persistable createEntry() {
		return new Entry(null, null, null, null, false);
	}

	public void refreshUnhiddenItems() {
		unhiddenItems.removeAllElements();
		Entry entry = null;
		// Rebuilds the list from scratch from the registry contents. Every element is cast to
		// Entry, so a non-Entry element throws ClassCastException.
		Enumeration e = getInstance().elements();
		while (e.hasMoreElements()) {
			entry = (Entry) e.nextElement();
			if (entry != null) {
				if (!entry.isHidden()) {
					unhiddenItems.addElement(entry);
				}
			}
		}
		return;
	}
}
