/*
 * Draws a four-sided border in solid colours inside a given rectangle. The inherited x, y, height
 * and width fields serve as band thicknesses, not as a position. When serialized, the four colours
 * are stored after the base fields.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class FrameBorder extends BaseLayer {

	protected int leftColor;
	protected int rightColor;
	protected int topColor;
	protected int bottomColor;

	public FrameBorder(int leftColor, int rightColor, int topColor,
			int bottomColor, int x, int y, int h, int w) {
		super(x, y, h, w);
		this.leftColor = leftColor;
		this.rightColor = rightColor;
		this.topColor = topColor;
		this.bottomColor = bottomColor;
	}

	/**
	 * Bands are drawn top (height lines), bottom (width lines), left (x lines), then right (y
	 * lines), so later bands overwrite the corners. For example, height 2 fills rows y and y+1.
	 */
	public void draw(int x, int y, int w, int h, Graphics g) {
		int maxX = x + w - 1;
		int maxY = y + h - 1;
		int i;

		g.setColor(topColor);
		for (i = height - 1; i >= 0; --i) {
			g.drawLine(x, y + i, maxX, y + i);
		}

		g.setColor(bottomColor);
		for (i = width - 1; i >= 0; --i) {
			g.drawLine(x, maxY - i, maxX, maxY - i);
		}

		g.setColor(leftColor);
		for (i = this.x - 1; i >= 0; --i) {
			g.drawLine(x + i, y, x + i, maxY);
		}

		g.setColor(rightColor);
		for (i = this.y - 1; i >= 0; --i) {
			g.drawLine(maxX - i, y, maxX - i, maxY);
		}

	}

	/**
	 * The order bottom, left, right, top must match writeTo.
	 */
	public void readFrom(DataInputStream dis) throws IOException {
		super.readFrom(dis);

		bottomColor = dis.readInt();
		leftColor = dis.readInt();
		rightColor = dis.readInt();
		topColor = dis.readInt();
	}

	public void writeTo(DataOutputStream dos) throws IOException {
		super.writeTo(dos);

		dos.writeInt(bottomColor);
		dos.writeInt(leftColor);
		dos.writeInt(rightColor);
		dos.writeInt(topColor);
	}

	public FrameBorder(){}
}
