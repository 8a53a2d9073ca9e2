/*
 * A widget that fills its paint area with one color. The color is given directly or read once from
 * a ColorSource on first paint, after which the source is dropped. readFrom and writeTo handle
 * color, source and the resolved flag in the same order after the superclass state.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class RectStyle extends Widget {

	private int color;
	private ColorSource colorSource;
	private boolean colorResolved;

	// the color is taken from the source on first paint
	public RectStyle(ColorSource column){
		this.colorSource = column;
		this.colorResolved = false;
	}

	public RectStyle(int color) {
		this.color = color;
		this.colorResolved = true;
	}	

	public void paintContent(int x, int y, int width, int height,
			Graphics g) {
		if (!colorResolved) {
			color = colorSource.getColor();
			colorResolved = true;
			colorSource = null;
		}
		g.setColor(color);
		g.fillRect(x, y, width, height);
	}

	/**
	 * Leaves the color unresolved with no source, so readFrom must set them before paintContent
	 * runs.
	 */
	public RectStyle() {
            
        }

        @Override
        public void readFrom(DataInputStream in) throws IOException {
            super.readFrom(in);
            color = in.readInt();
            colorSource = (ColorSource) ObjectSerializer.readObject(in);
            colorResolved = in.readBoolean();
        
        }

        @Override
        public void writeTo(DataOutputStream out) throws IOException {
            super.writeTo(out);
            out.writeInt(color);
            ObjectSerializer.writeObject(colorSource, out);
            out.writeBoolean(colorResolved);
        }
        	
}
