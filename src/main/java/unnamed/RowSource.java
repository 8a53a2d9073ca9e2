package unnamed;

/**
 * A DataSource whose items all look alike, so one item can be filled again to show another
 * entry.
 */
public interface RowSource extends DataSource {

	/** Fills item, made by createItem, with entry row. */
	public void fillItem(int row, Displayable2 item);
}
