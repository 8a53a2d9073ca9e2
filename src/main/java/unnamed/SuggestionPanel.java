/*
 * Exposes ConversationScreen's scrolling, row lookup and row removal under public names for the
 * contact pickers. Each method passes its arguments straight to the inherited one.
 */
package unnamed;

/**
 * A list of rows that all look alike, filled from a RowSource, as the contact pickers show them.
 */
public class SuggestionPanel extends ConversationScreen {

	public SuggestionPanel(RowSource model, Style style) {
		super(model, style);
	}

	public void setModel(RowSource model) {
		setDataSource(model);
	}

	public int getScrollPosition() {
		return this.scrollY;
	}

	public void setScrollPosition(int position, boolean smooth) {
		scrollTo(position, smooth);
	}

	public int indexOfItem(Displayable2 item) {
		return indexOf(item);
	}

	public void clearItemAt(int index) {
		removeItem(index);
	}
}
