/*
 * Widget that fills a rounded rectangle and outlines it with as many nested borders as the
 * inherited state field holds. It serializes its arc sizes and colors after the superclass data.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class RoundedBox extends Widget
{
	private int fillColor;
	private int arcWidth;
	private int arcHeight;
	private int borderColor;
	
	public RoundedBox(int color, int arcWidth, int arcHeight, int hilightColor, int border)
	{
		fillColor = color;
		this.arcWidth = arcWidth;
		this.arcHeight = arcHeight;
		this.borderColor = hilightColor;
		state = border;
	}

	public void paintContent(int x, int y, int w, int h, Graphics g)
	{
		g.setColor(fillColor);
		g.fillRoundRect(x, y, w, h, arcWidth, arcHeight);
		// Shrunk by one because drawRoundRect covers one pixel more than its width and height.
		w--;
		h--;
		
		g.setColor(borderColor);
		// Borders are drawn inward; for example, state 2 draws outlines inset by 2 and then 1.
		for (int k = state; k > 0 ; k--) 
		{
			g.drawRoundRect(x+k, y+k, w-2*k, h-2*k, arcWidth, arcHeight);
		}
	}

	public RoundedBox()
	{
	}
	
	public void readFrom(DataInputStream dis) throws IOException
	{
		super.readFrom(dis);
		// Read order must match writeTo: arc height, arc width, border color, then fill color.
		arcHeight = dis.readInt();
		arcWidth = dis.readInt();
		borderColor = dis.readInt();
		fillColor = dis.readInt();
	}

	public void writeTo(DataOutputStream dos) throws IOException {
		super.writeTo(dos);
		dos.writeInt(arcHeight);
		dos.writeInt(arcWidth);
		dos.writeInt(borderColor);
		dos.writeInt(fillColor);
	}
}
