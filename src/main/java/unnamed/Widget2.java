/*
 * Adds no behaviour of its own; its constructor passes the title and style straight to
 * HandlingCommandSource.
 */
package unnamed;

/**
 * A screen whose items the user edits, so its choice items report their changes (Alert2 shows
 * items without being one).
 */
public class Widget2 extends HandlingCommandSource {

	public Widget2(String title, Style style) {
		super(title, style);
	}
}
