/*
 * A Vector subclass that is also a listener registry and persistence hook for the singleton lists.
 * Additions and replacements notify the listeners only when asked; removals always notify.
 * writeItems stores a version, a count and the items. readItems checks the version and appends
 * items made by the subclass's createItem.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Base of the singleton registries: an observable, sortable Vector of Marker items that
 * RecordStoreUtil saves whole into one record, through the subclass's writeTo/readFrom and
 * writeItems/readItems.
 */
public abstract class BaseList extends Vector implements Persistable {
	protected Vector listeners = new Vector();

	public void addListener(ChatListener listener) {
		// A listener that is already registered is not added a second time.
		if (!listeners.contains(listener)) {
			listeners.addElement(listener);
		}
	}

	public void removeListener(ChatListener listener) {
		listeners.removeElement(listener);
	}

	/** Plain append; subclasses that notify do it themselves. */
	public void addItem(Marker item) {
		addElement(item);
	}

	public void appendItem(Marker item, boolean notify) {
		addElement(item);
		if (notify) {
			for (int i = 0; i < listeners.size(); i++) {
				((ChatListener) listeners.elementAt(i)).onItemAdded(new IndexedModel(size() - 1, item));
			}
		}
	}

	public void replaceItem(Marker item, int index) {
		replaceItem(item, index, true);
	}

	public void replaceItem(Marker item, int index, boolean notify) {
		// An index outside the list makes Vector throw, and no listener is told.
		setElementAt(item, index);
		if (notify) {
			for (int i = 0; i < listeners.size(); i++) {
				((ChatListener) listeners.elementAt(i)).onItemUpdated(new IndexedModel(index, item));
			}
		}
	}

	/**
	 * Removes through removeElementAt, which a subclass may extend (ItemRegistry2 deletes the
	 * conversation's store), and tells the listeners.
	 */
	public boolean removeItem(Marker item) {
		// indexOf uses equals, so an item equal to a stored one (a ChatMessage with the same id)
		// removes the stored element.
		int index = indexOf(item);
		if (index == -1) {
			return false;
		}
		removeElementAt(index);
		for (int i = 0; i < listeners.size(); i++) {
			((ChatListener) listeners.elementAt(i)).onItemRemoved(new IndexedModel(index, item));
		}
		return true;
	}

	/** Tells the listeners that item changed (through onError, as this code base does). */
	public void fireItemChange(Marker item) {
		for (int i = 0; i < listeners.size(); i++) {
			ChatListener listener = (ChatListener) listeners.elementAt(i);
			if (listener != null) {
				listener.onError(item);
			}
		}
	}

	public void fireAdded(Marker item) {
		fireItemChange(item);
	}

	public void writeItems(int version, DataOutputStream output) throws IOException {
		writeItems(version, output, Integer.MAX_VALUE);
	}

	/** Writes the version, the count (at most max) and then each of the first items. */
	public void writeItems(int version, DataOutputStream output, int max) throws IOException {
		// For example, 250 items with max 100 write a count of 100 and the first 100 items.
		int count = Math.min(size(), max);
		output.writeInt(version);
		output.writeInt(count);
		for (int i = 0; i < count; i++) {
			((Persistable) elementAt(i)).writeTo(output);
		}
	}

	/**
	 * Appends the items written by writeItems, each made by createItem; a newer version than the
	 * one given is rejected.
	 */
	public void readItems(int version, DataInputStream input) throws IOException {
		int stored = input.readInt();
		// For example, data stored as version 2 and read by a reader of version 1 throws; an older
		// version is accepted.
		if (stored > version) {
			throw new IOException("invalid persistence version " + stored);
		}
		int count = input.readInt();
		for (int i = 0; i < count; i++) {
			Persistable item = createItem();
			item.readFrom(input);
			// If an item fails to read, the items read before it stay in the list.
			addElement(item);
		}
	}

	/** A blank item for readItems to fill. */
	protected abstract Persistable createItem();
}
