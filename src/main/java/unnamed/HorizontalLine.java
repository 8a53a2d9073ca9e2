/*
 * Draws a solid horizontal band along the bottom of the area it is given, using the inherited
 * width as the band's thickness in rows, and serializes its color and translucency.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class HorizontalLine extends BaseLayer {
    private int color;
    private boolean translucent;

    /**
     * w goes into the width field, which draw treats as a row count, not a horizontal size.
     */
    public HorizontalLine(int clr, int w) {
        super(0, 0, 0, w);
        color = clr;
        translucent = (0 != (clr & 0xff000000)) && (255 != (clr & 0xff000000));
    }

    /**
     * Paints row endY first, then rows endY-(width-1) up to endY-1. With width 3, dstY 0 and h 10
     * it fills rows 9, 7 and 8; a width of 0 or 1 gives only the bottom row.
     */
    public void draw(int dstX, int dstY, int w, int h, Graphics g) {
        int endY = dstY + (h - 1);
        int endX = dstX + w - 1;
        int px = width - 1;
        int clr = this.color;

        if (translucent) {
            GraphicsUtils.drawLine(clr, dstX, endY, endX, endY, g);

            while (px > 0) {
                GraphicsUtils.drawLine(clr,
                                       dstX, endY - px, endX, endY - px,
                                       g);
                px--;
            }
        } else {
            g.setColor(clr);
            g.drawLine(dstX, endY, endX, endY);

            while (px > 0) {
                g.drawLine(dstX, endY - px, endX, endY - px);
                px--;
            }
        }
    }

    public HorizontalLine() {
    }

    /**
     * Color and translucency follow the base bounds, in the order writeTo writes them.
     */
    public void readFrom(DataInputStream in) throws IOException {
        super.readFrom(in);
        color = in.readInt();
        translucent = in.readBoolean();
    }

    public void writeTo(DataOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeInt(color);
        out.writeBoolean(translucent);
    }

}
