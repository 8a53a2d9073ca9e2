/*
 * Holds a layer's position and size and defines the drawing contract that subclasses fill in
 * through draw. paint only adds area to a ClipRegion, and only when a subclass overrides
 * hasBackground to return true. It then uses the displayable's full size, or the whole screen when
 * displayable is null. readFrom and writeTo carry the four bounds as ints in one fixed order,
 * which subclasses extend by calling super first.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public abstract class BaseLayer implements Persistable {
    protected int height;
    protected int width;
    protected int x;
    protected int y;

    /**
     * Note the argument order: height comes before width.
     */
    public BaseLayer(int x, int y, int height, int width) {
        this.x = x;
        this.y = y;
        this.height = height;
        this.width = width;
    }

    /**
     * Draws this layer into the given area.
     */
    public abstract void draw(int startX, int startY, int paintWidth, int paintHeight, Graphics g);

    /**
     * If this layer has a background, adds the area behind it to the clip
     * region: the displayable's area if one is given, the whole screen
     * otherwise.
     */
    public void paint(final HandlingCommandSource screen, final Displayable2 displayable,
                long geomCookie, final ClipRegion clip) {
        if (hasBackground()) {
            if (null != displayable) {
                displayable.paintTo(clip,
                                    0, 0,
                                    displayable.width, displayable.height);
            } else {
                clip.include(0, 0,
                             screen.getWidth(), screen.getHeight());
            }
        }
    }

    public boolean hasBackground() {
        return false;
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * Leaves every bound at zero until readFrom fills them.
     */
    public BaseLayer() {
    }

    /**
     * Must read width, x, y and height in exactly the order writeTo writes them, or every later
     * field of a subclass is misread.
     */
    public void readFrom(DataInputStream in) throws IOException {
        width = in.readInt();
        x = in.readInt();
        y = in.readInt();
        height = in.readInt();
    }

    public void writeTo(DataOutputStream out) throws IOException {
        out.writeInt(width);
        out.writeInt(x);
        out.writeInt(y);
        out.writeInt(height);
    }

}
