/*
 * Draws a vertical line of one colour whose thickness is kept in the inherited x field. It
 * serializes the colour and the translucent flag after the base fields.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class VerticalLine extends BaseLayer {

	private int color;
	private boolean translucent;

	public VerticalLine(int color, int width) {
		super(width, 0, 0, 0);
		this.color = color;
		this.translucent = (color & 0xff000000) != 0
				&& (color & 0xff000000) != 0xff;
	}

	/**
	 * Draws column x, then columns x+thickness down to x+1, which makes this.x columns in all, or
	 * a single column when this.x is 0 or 1. For example, width 3 gives columns x, x+2 and x+1.
	 */
	public void draw(int x, int y, int w, int h, Graphics g) {
		int maxY = y + h;
		int thickness = this.x - 1;
		int color = this.color;

		if (this.translucent) {
			GraphicsUtils.drawLine(color, x, y, x, maxY, g);

			while (thickness > 0) {
				GraphicsUtils.drawLine(color, x + thickness, y, x + thickness, maxY, g);
				thickness--;
			}
		} else {
			g.setColor(color);
			g.drawLine(x, y, x, maxY);

			while (thickness > 0) {
				g.drawLine(x + thickness, y, x + thickness, maxY);
				thickness--;
			}
		}
	}

	public void readFrom(DataInputStream dis) throws IOException {
		super.readFrom(dis);

		color = dis.readInt();
		translucent = dis.readBoolean();
	}

	public void writeTo(DataOutputStream dos) throws IOException {
		super.writeTo(dos);

		dos.writeInt(color);
		dos.writeBoolean(translucent);
	}

	public VerticalLine(){}
}
