/*
 * Hands FrameBorder a colour and a width, with zeros in every other argument. The empty
 * constructor leaves everything at FrameBorder's defaults.
 */
package unnamed;

/**
 * A border on the top side only, such as the bar over the selected tab.
 */
public class ThickLine extends FrameBorder {

	public ThickLine(int color, int width) {
		super(0, 0, color, 0, 0, 0, width, 0);
	}

	public ThickLine() {
	}
}
