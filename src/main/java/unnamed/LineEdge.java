/*
 * A border with width only on its right side, drawn in the given color.
 */
package unnamed;

/**
 * A border on the right side only, such as the separator between tabs.
 */
public class LineEdge extends FrameBorder {

	public LineEdge(int color, int width) {
		super(0, color, 0, 0, 0, width, 0, 0);
	}

	public LineEdge() {
	}
}
