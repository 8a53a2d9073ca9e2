/*
 * A progress bar widget. It keeps a maximum and a current value, and takes its bar colour from the
 * style each time the style is reset. paint fills a share of the width that matches value out of
 * maxValue.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A progress bar: value out of maxValue. A maxValue of -1 means the end is not known; with the
 * busy gauge style a view then animates it while the value is 2 (running).
 */
public class ActionButton extends Displayable2 {

	private int maxValue;
	private int value;
	private int color;

	public ActionButton(String label, int maxValue, int value, Style style) {
		super(label, 0, 0, style);
		this.maxValue = maxValue;
		this.value = value;
	}

	/** The largest value, -1 when unknown. */
	public int getIndex() {
		return this.maxValue;
	}

	/** The current value. */
	public int getType() {
		return this.value;
	}

	public void setValue(int value) {
		this.value = value;
		repaint();
	}

	public void applyStyle(Style style, boolean reset) {
		super.applyStyle(style, reset);
		if (reset) {
			// key 353: the colour of the bar, else the font colour
			ColorSource barColor = style.getValueHolder(353);
			this.color = barColor != null ? barColor.getColor() : style.getFontColor();
		}
	}

	protected void layout(int firstLineWidth, int availWidth, int availHeight) {
		this.contentWidth = availWidth;
		// The height comes from the style, bounded by the height available; with no style it is 0.
		this.contentHeight = this.style == null ? 0 : this.style.getSize(227, availHeight);
	}

	public void paint(int x, int y, int leftBorder, int rightBorder, Graphics g) {
		// Only a known, positive maximum draws a bar, so the unknown -1 draws nothing here. For
		// example, width 100, value 30 and max 60 fill 50 pixels; a value above max is clamped to
		// the full width.
		if (this.maxValue > 0) {
			g.setColor(this.color);
			g.fillRect(x, y, this.contentWidth * Math.min(this.value, this.maxValue) / this.maxValue, this.contentHeight);
		}
	}
}
