/*
 * size, get, add, set and remove all go through page(), which reads the header lazily and moves
 * pages between the two slots. markDirty flags the slot that holds the touched index, and flush
 * writes the header and then the flagged slots. Every public method that reads or changes state is
 * synchronized on the list, so page swaps and count changes happen under one lock. Items are
 * Toggleable objects made by the subclass and stored through their readFrom and writeTo.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A list kept in pages of pageSize items in a ByteStore: the header (version, count) at id -1,
 * page n at id n. Two pages are held in memory (policy 2): the primary one is the last page,
 * where items are added and removed; the secondary one is the last older page read. Changes
 * stay in memory until flush, or until a changed secondary page makes room for another.
 */
public abstract class PersistentList {
	/**
	 * Written into the header and into every page; open takes a header only when its version is at
	 * most this.
	 */
	private static final int VERSION = 1;

	private final String name;
	private final int pageSize;
	private final ByteStore store;

	/** -1 until the header is read. */
	private int count = -1;
	/**
	 * Set whenever count changes, but flush writes the header whenever any flag is set.
	 */
	private boolean headerDirty;
	/**
	 * The highest page brought in so far, where add appends; primaryPage is -1 while no page is
	 * held.
	 */
	private ObjectArrayList primary;
	private int primaryPage = -1;
	private boolean primaryDirty;
	/**
	 * Receives the old primary when a later page takes over, or else the older page just read;
	 * only one older page is held, so reading another replaces it.
	 */
	private ObjectArrayList secondary;
	private int secondaryPage = -1;
	private boolean secondaryDirty;

	/**
	 * @param policy the number of pages held in memory; this list holds two
	 */
	public PersistentList(String name, int pageSize, ByteStore store, int policy) {
		this.name = name;
		this.pageSize = pageSize;
		this.store = store;
	}

	/** A blank item that readFrom fills when a page is read. */
	protected abstract Toggleable createItem();

	public synchronized int size() {
		open();
		return count;
	}

	public synchronized Object get(int index) {
		// index / pageSize picks the page and index % pageSize the slot: with pageSize 20, index
		// 45 is item 5 of page 2.
		return page(index / pageSize).get(index % pageSize);
	}

	public synchronized Object last() {
		return size() == 0 ? null : get(count - 1);
	}

	/** The index of an equal item in the pages held in memory, or -1. */
	public synchronized int indexOf(Toggleable item) {
		// Brings in the last page first, so primary is non-null below; secondary may still be
		// null.
		getPrimaryList();
		int i = primary.indexOf(item);
		if (i != -1) {
			return primaryPage * pageSize + i;
		}
		i = secondary == null ? -1 : secondary.indexOf(item);
		return i == -1 ? -1 : secondaryPage * pageSize + i;
	}

	public synchronized void add(Toggleable item) {
		open();
		// count / pageSize is the page that takes the new item: with pageSize 20 and 40 items,
		// page 2 is created empty and becomes primary, and the old primary moves to secondary.
		page(count / pageSize).add(item);
		count++;
		headerDirty = true;
		// After the increment, count - 1 is the new item's index, so the page that took it is the
		// one flagged.
		markDirty(count - 1);
	}

	public synchronized void set(int index, Toggleable item) {
		page(index / pageSize).set(index % pageSize, item);
		markDirty(index);
	}

	public void replaceAt(Toggleable item, int index) {
		set(index, item);
	}

	/** Only items of the last page can be removed (see isRemovable). */
	public synchronized void remove(int index) {
		// Example: with pageSize 20 and 45 items, only indexes 40 to 44 pass.
		if (!isRemovable(index)) {
			throw new IllegalArgumentException("not removable: " + index);
		}
		page(index / pageSize).removeAt(index % pageSize);
		markDirty(index);
		// When the last page empties, lastPage drops by one and the next getPrimaryList brings
		// that earlier page in through page().
		count--;
		headerDirty = true;
	}

	public void removeAt(int index) {
		remove(index);
	}

	/** True for an index of the last page, the one items can be removed from. */
	public synchronized boolean isRemovable(int index) {
		open();
		return index < count && index >= lastPage() * pageSize;
	}

	public boolean hasIndex(int index) {
		return isRemovable(index);
	}

	/** The last page; never null. */
	public synchronized ObjectArrayList getPrimaryList() {
		open();
		// page() gives a held slot, loads the page from the store, or makes an empty one.
		return page(lastPage());
	}

	/** The older page held in memory, or null. */
	public synchronized ObjectArrayList getSecondaryList() {
		return secondary;
	}

	public synchronized boolean hasChanges() {
		return headerDirty || primaryDirty || secondaryDirty;
	}

	/** Writes the header and the changed pages, lower page first, as the store needs. */
	public synchronized void flush() throws IOException {
		// A list with no flag set writes nothing, so repeated flushes leave the store alone.
		if (!hasChanges()) {
			return;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Header layout: version, then count, as two ints stored under the list's name.
		out.writeInt(VERSION);
		out.writeInt(count);
		store.saveBytes(name, bytes.toByteArray());
		headerDirty = false;
		boolean secondaryFirst = secondaryPage < primaryPage;
		if (secondaryFirst && secondaryDirty) {
			savePage(secondaryPage, secondary);
			secondaryDirty = false;
		}
		if (primaryDirty) {
			savePage(primaryPage, primary);
			primaryDirty = false;
		}
		// Reached with a flag still set only when secondary's page is at or above primary's, so it
		// is written after the primary.
		if (secondaryDirty) {
			savePage(secondaryPage, secondary);
			secondaryDirty = false;
		}
	}

	/** Drops the pages held in memory; changed pages stay until they are flushed. */
	public synchronized void reset() {
		// count is kept, so size() does not read the header again after a reset.
		if (!primaryDirty) {
			primary = null;
			primaryPage = -1;
		}
		if (!secondaryDirty) {
			secondary = null;
			secondaryPage = -1;
		}
	}

	private int lastPage() {
		// An empty list still has page 0. Example: pageSize 20 with count 40 gives 39 / 20 = 1,
		// and count 41 gives 2.
		return count == 0 ? 0 : (count - 1) / pageSize;
	}

	private void open() {
		// count also marks whether the list is open: -1 means the header has not been read yet.
		if (count != -1) {
			return;
		}
		count = 0;
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.loadBytes(name)));
			// A header with a version above VERSION is ignored, and the list reads as empty.
			if (in.readInt() <= VERSION) {
				count = in.readInt();
			}
		} catch (Exception e) {
			// no store yet: an empty list
		}
	}

	private void markDirty(int index) {
		// Any index off the primary page is counted against the secondary slot, so every caller
		// brings the page in through page() first.
		if (index / pageSize == primaryPage) {
			primaryDirty = true;
		} else {
			secondaryDirty = true;
		}
	}

	/** Page p, read from the store when it isn't held; the last page (or a new one) becomes primary. */
	private ObjectArrayList page(int p) {
		open();
		if (p == primaryPage) {
			return primary;
		}
		if (p == secondaryPage) {
			return secondary;
		}
		// Only a page that starts below count exists in the store: with pageSize 20 and count 40,
		// page 1 is loaded, while page 2 is created empty.
		ObjectArrayList list = p * pageSize < count ? loadPage(p) : new ObjectArrayList(pageSize);
		// A changed secondary is about to be overwritten or moved, so everything is flushed first;
		// this also writes a dirty primary.
		if (secondaryDirty) {
			try {
				flush();
			} catch (IOException e) {
				// a failed write loses the page's changes, as a failed flush does
			}
		}
		// A page at or after the last one becomes primary, and the old primary moves to secondary
		// with its dirty flag; an older page takes only the secondary slot.
		if (p >= lastPage()) {
			secondary = primary;
			secondaryPage = primaryPage;
			secondaryDirty = primaryDirty;
			primary = list;
			primaryPage = p;
			primaryDirty = false;
		} else {
			secondary = list;
			secondaryPage = p;
			secondaryDirty = false;
		}
		return list;
	}

	private ObjectArrayList loadPage(int p) {
		ObjectArrayList list = new ObjectArrayList(pageSize);
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.loadBytesFor(p, name)));
			// The page's version is read past without being compared.
			in.readInt();
			// n items follow; a stream that ends early stops the loop in the catch, and the items
			// read so far are kept.
			int n = in.readInt();
			for (int i = 0; i < n; i++) {
				Toggleable item = createItem();
				item.readFrom(in);
				list.add(item);
			}
		} catch (Exception e) {
			// a missing or unreadable page reads as empty
		}
		return list;
	}

	private void savePage(int p, ObjectArrayList list) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(VERSION);
		// Same layout as loadPage reads: version, item count, then each item's own bytes.
		out.writeInt(list.getSize());
		for (int i = 0; i < list.getSize(); i++) {
			((Toggleable) list.get(i)).writeTo(out);
		}
		store.saveBytesFor(p, name, bytes.toByteArray());
	}
}
