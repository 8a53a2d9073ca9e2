/*
 * Base for drawable, persistable UI elements whose only saved data is the integer state. render
 * asks for a repaint only when isVisible returns true, which this base never does unless a
 * subclass overrides it. paintArea then marks either a region of the panel or the whole window.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public abstract class Widget implements Persistable {
	public transient Displayable2 view;

	public int state = 0;

	public void setView(Displayable2 panel) {
		this.view = panel;
	}

	public void render(HandlingCommandSource win, Displayable2 panel, long timestamp, ClipRegion clip) {
		if (isVisible()) {
			paintArea(clip, win, panel, 0, 0, 0, 0);
		}
	}

	protected void paintArea(ClipRegion clip, HandlingCommandSource win, Displayable2 panel, int x, int x1, int y, int y1) {
		if (panel != null) {
			// Width and height run from x and y to the panel's max plus x1 and y1, inclusive. With
			// x=2, y=3, x1=y1=0, maxX=99 and maxY=49 the region is 98 by 47.
			panel.paintRegion(clip, x, y, panel.maxX - x + x1 + 1, panel.maxY - y + y1 + 1);
		} else {
			// Without a panel the full window size is included.
			clip.include(0, 0, win.getWidth(), win.getHeight());
		}
	}

	public boolean isVisible() {
		return false;
	}

	public abstract void paintContent(int x0, int y0, int x1, int y1, Graphics g);

	public void onShow() { }

	public void onHide() { }

	public void onDestroy() { }

	public void readFrom(DataInputStream dataInputStream) throws IOException {
		state = dataInputStream.readInt();
	}

	public void writeTo(DataOutputStream is) throws IOException {
		is.writeInt(state);
	}
}
