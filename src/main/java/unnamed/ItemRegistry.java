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
	/** Set when items change while notifications are off; turning them on then saves the list. */
	private boolean changed;
	private ObjectComparator changeListener = new NameComparator2(this);

	public void setNotifyOnChange(boolean shouldNotify) {
		this.notifyOnChange = shouldNotify;
		if (shouldNotify && changed) {
			changed = false;
			RecordStoreUtil.saveContactChunks(this);
		}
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
	public Contact2 findByName(String name) {
		// Callers pass a number: it is matched against the msisdn. Blank names return null
		// without scanning. The match ignores case, unlike setItemHidden.
		if (!TextUtils.isBlank(name)) {
			Enumeration e = ItemRegistry.getInstance().elements();
			while (e.hasMoreElements()) {
				Object obj = e.nextElement();
				if (obj instanceof Contact2) {
					Contact2 item = (Contact2) obj;
					if (name.equalsIgnoreCase(item.getMsisdn())) {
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
	public Contact2 findById(String id) {
		Enumeration e = ItemRegistry.getInstance().elements();
		while (e.hasMoreElements()) {
			Object obj = e.nextElement();
			if (obj instanceof Contact2) {
				Contact2 item = (Contact2) obj;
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
		if (value instanceof Contact2) {
			Contact2 entry = (Contact2) value;
			// Hidden entries are kept in the registry but left out of the unhidden list.
			if (!entry.isHidden()) {
				unhiddenItems.addElement(entry);
			}
		}

		// Notify on change
		if (notifyOnChange) {
			super.addItem(value);

			// The whole list is re-sorted before listeners are told, so they see the sorted order.
			// The index -1 is passed instead of the entry's position.
			registerObserver();
			for (int i = 0; i < listeners.size(); i++) {
				ChatListener listener = (ChatListener) listeners.elementAt(i);
				if (listener != null) {
					listener.onItemAdded(new IndexedModel(-1, value));
				}
			}
			RecordStoreUtil.saveContactChunks(this);
		} else {
			super.addItem(value);
			changed = true;
		}
		return;
	}

	/**
	 * Remove item, dropping it from the unhidden list
	 */
	public boolean removeItem(Marker value) {
		// Only an entry not marked hidden is looked for in the unhidden list.
		if (value instanceof Contact2) {
			Contact2 entry = (Contact2) value;
			if (!entry.isHidden()) {
				unhiddenItems.removeElement(entry);
			}
		}
		boolean removed = super.removeItem(value);
		if (!notifyOnChange) {
			changed = true;
		} else if (removed) {
			RecordStoreUtil.saveContactChunks(this);
		}
		return removed;
	}

	/**
	 * Clears the unhidden list as well so it does not keep entries the registry no longer holds.
	 */
	public synchronized void removeAllElements() {
		unhiddenItems.removeAllElements();
		super.removeAllElements();
		changed = !notifyOnChange;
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
			RecordStoreUtil.saveContactChunks(this);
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
			if (obj instanceof Contact2) {
				Contact2 entry = (Contact2) obj;
				// Callers pass a number, as to findByName: the first contact with that msisdn.
				if (entry != null && name.equals(entry.getMsisdn())) {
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
		super.writeItems(1, output);
		return;
	}

	public void readFrom(DataInputStream input) throws IOException {
		super.readItems(1, input);
		return;
	}

	protected Persistable createItem() {
		return new Contact2(null, null, null, null, false);
	}

	public void refreshUnhiddenItems() {
		unhiddenItems.removeAllElements();
		Contact2 entry = null;
		// Rebuilds the list from scratch from the registry contents. Every element is cast to
		// Contact2, so a non-Contact2 element throws ClassCastException.
		Enumeration e = getInstance().elements();
		while (e.hasMoreElements()) {
			entry = (Contact2) e.nextElement();
			if (entry != null) {
				if (!entry.isHidden()) {
					unhiddenItems.addElement(entry);
				}
			}
		}
		return;
	}
}
