package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class ColorFill extends Widget {
    /**
     * The color to use when painting this object.
     */
    private int color;

    /**
     * One row of pixels in the fill color, reused for fast fills.
     */
    private transient int pixels [];

    /**
     * The length of the array of pixels.
     */
    private transient int length;

    /**
     * Creates a solid fill with the given color
     *
     * @param  clr The color to fill with
     */
    public ColorFill(int clr) {
        color = clr;
    }

    /**
     * The pixel row is rebuilt only when the width changes. drawRGB with a scan length of 0 reads
     * that same row for every line, so one row fills the whole height.
     */
    public void paintContent(int x, int y, int w, int h, Graphics g) {
        if (w != length) {
            length   = w;
            int [] c = new int[w];

            for (int i = c.length - 1; i >= 0; i--) {
                c[i] = color;
            }

            pixels = c;
        }

        // Clipping at the left shrinks w, so w never exceeds the cached row length.
        if (x < 0) {
            w += x;
            x = 0;
        }

        if (w <= 0) {
            return;
        }

        if (y < 0) {
            h += y;
            y = 0;
        }

        if (h <= 0) {
            return;
        }

        // processAlpha is true, so the alpha byte of the colour is honoured.
        g.drawRGB(pixels, 0, 0,
                  x, y, w, h, true);
    }

    /**
     * Releases the cached row of pixels.
     */
    public void onShow() {
        // The next paint rebuilds the row.
        pixels   = null;
        length   = 0;
    }

    public ColorFill() {
    }

    public void readFrom(DataInputStream in) throws IOException {
        super.readFrom(in);
        color = in.readInt();
    }

    public void writeTo(DataOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeInt(color);
    }

}
