/*
 * A widget that fills its area with a rounded rectangle of one color and the given arc sizes.
 * readFrom and writeTo handle arcHeight, arcWidth and color after the superclass state and must
 * keep that order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class RoundRectStyle extends Widget{

	private int color;
	private int arcWidth;
	private int arcHeight;

	public RoundRectStyle(int color, int arcWidth, int arcHeight){
		this.color = color;
		this.arcWidth = arcWidth;
		this.arcHeight = arcHeight;
	}

	public void paintContent(int x, int y, int width, int height,
			Graphics g) {
		g.setColor(color);
		g.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	/**
	 * Color and arc sizes stay 0 until readFrom sets them.
	 */
	public RoundRectStyle() {		
	}
        
        public void readFrom(DataInputStream in) throws IOException { 
            super.readFrom(in);
		this.arcHeight = in.readInt();
		this.arcWidth = in.readInt();		
		this.color =in.readInt();
        }
        
        public void writeTo(DataOutputStream out) throws IOException{
            super.writeTo(out);
             out.writeInt(arcHeight);
              out.writeInt(arcWidth);
              out.writeInt(color);
        }

}
