/*
 * Repeats one colour and one width into FrameBorder's four-sided constructor; the empty
 * constructor uses FrameBorder's no-argument constructor.
 */
package unnamed;

/**
 * A border of one colour and the same width on all four sides.
 */
public class OutlineStyle extends FrameBorder {

	public OutlineStyle(int color, int width) {
		super(color, color, color, color, width, width, width, width);
	}

	public OutlineStyle() {
	}
}
