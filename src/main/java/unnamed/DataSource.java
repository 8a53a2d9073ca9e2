/*
 * Lets a form build its items lazily: it reads getCount, asks createItem for each index, and
 * learns of changes through the listener.
 */
package unnamed;

/**
 * A list that hands its entries out as items on demand, for a form that shows them.
 */
public interface DataSource {

	/**
	 * The number of entries; the indexes createItem is asked for run from 0 to this minus one.
	 */
	public int getCount();

	/** Builds the item that shows entry index. */
	public Displayable2 createItem(int index);

	/** The listener is told of entries added, removed or changed. */
	public void setListener(MessageListener listener);

	/** Where the entries gather: 0 no preference, 1 at the top, 2 at the bottom. */
	public int getMode();

	/** The item shown while there is no entry, or null. */
	public Displayable2 getPlaceholder();
}
