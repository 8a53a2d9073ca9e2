/*
 * Draws a rounded single-colour border as concentric one-pixel outlines. It writes its colour and
 * arc sizes to a stream after the base fields, and reads them back in the same order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * A border with rounded corners, of one colour and the same width on all four sides.
 */
public class FocusRing extends BaseLayer {

	private int color;
	private int arcWidth;
	private int arcHeight;

	public FocusRing(int color, int width, int arcWidth, int arcHeight) {
		super(width, width, width, width);
		this.color = color;
		this.arcWidth = arcWidth;
		this.arcHeight = arcHeight;
	}

	/**
	 * Leaves the colour and arcs at 0 for readFrom to fill in.
	 */
	public FocusRing() {
	}

	/**
	 * Draws the ring width times, each one pixel further inside the area.
	 */
	public void draw(int x, int y, int w, int h, Graphics g) {
		g.setColor(this.color);
		// The loop runs this.x times, using the inherited field and not the x argument. Each pass
		// is inset by i on every side, and the -1 makes an outline of a w-wide area cover exactly
		// w pixels.
		for (int i = 0; i < this.x; i++) {
			g.drawRoundRect(x + i, y + i, w - 1 - 2 * i, h - 1 - 2 * i, this.arcWidth, this.arcHeight);
		}
	}

	public void readFrom(DataInputStream in) throws IOException {
		super.readFrom(in);
		this.color = in.readInt();
		this.arcWidth = in.readInt();
		this.arcHeight = in.readInt();
	}

	public void writeTo(DataOutputStream out) throws IOException {
		super.writeTo(out);
		out.writeInt(this.color);
		out.writeInt(this.arcWidth);
		out.writeInt(this.arcHeight);
	}
}
