/*
 * Paints an optional background color, then repeats one image across the area: as a grid when
 * layoutMode is 1, as one row when it is 2, and as one column otherwise. The image is either given
 * directly or loaded from imagePath on the first paint, and onShow discards a path-loaded image so
 * that the next paint loads it again. Margins shift the start point, gaps separate tiles, wrap
 * adds one overflowing tile when whole tiles leave space, and the align bits place the result. All
 * fields are serialized in one shared order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TiledImage extends Widget {
    private Image image;
    private int bgColor;
    private int layoutMode;
    private boolean loaded;
    private String imagePath;
    private int align;
    private int gapX;
    private int gapY;
    private boolean wrap;
    private SizeSpec marginX;
    private SizeSpec marginY;

    /**
     * loaded stays false here, so the first paintContent loads the image from path.
     */
    public TiledImage(int bgColor, String path, int style, int align, int gapX, int gapY, boolean wrap, SizeSpec marginX, SizeSpec marginY) {
        this.gapX = gapX;
        this.gapY = gapY;
        this.bgColor = bgColor;
        this.layoutMode = style;
        this.imagePath = path;
        this.align = align;
        this.wrap = wrap;
        this.marginX = marginX;
        this.marginY = marginY;
    }

    /**
     * A null imagePath makes onShow keep this image.
     */
    public TiledImage(int bgColor, Image image, int style, int align, int gapX, int gapY, boolean wrap, SizeSpec marginX, SizeSpec marginY) {
        this.gapX = gapX;
        this.gapY = gapY;
        this.bgColor = bgColor;
        this.layoutMode = style;
        this.image = image;
        this.align = align;
        this.wrap = wrap;
        this.marginX = marginX;
        this.marginY = marginY;
        this.imagePath = null;
        this.loaded = true;
    }

    public void paintContent(int x, int y, int w, int h, Graphics g) {
        // loaded is set even when loading fails, so a failed load is not retried until onShow
        // clears it. Until then the image stays null and only the background is painted.
        if (!this.loaded) {
            try {
                this.image = UiTheme.loadImage(this.imagePath, this, false);
            } catch(IOException ioexception) {
            }
            this.loaded = true;
        }
        // A bgColor of -1 means no background fill.
        if (this.bgColor != -1) {
            g.setColor(this.bgColor);
            g.fillRect(x, y, w, h);
        }
        int startX = x + marginX.scaled(w);
        int startY = y + marginY.scaled(h);
        if (this.image != null) {
            int tileW = this.image.getWidth() + this.gapX;
            int tileH = this.image.getHeight() + this.gapY;
            // lastCol is the index of the last whole tile that fits, where the trailing gap does
            // not need to fit. For example, w 100, image width 30 and gapX 5 give tileW 35,
            // 105/35-1 = 2 and lastColEnd 100, an exact fit.
            int lastCol = (w + this.gapX) / tileW - 1;
            // An area narrower than one image still gets one tile.
            if (lastCol < 0) {
                lastCol = 0;
            }
            int lastColEnd = lastCol * tileW + tileW - this.gapX;
            // With wrap, leftover space adds one tile that overflows: w 90 gives lastCol 1 and
            // lastColEnd 65, which become 2 and 100, overflowing by 10.
            if (lastColEnd < w && this.wrap) {
                lastCol++;
                lastColEnd += tileW;
            }
            int lastRow = (h + this.gapY) / tileH - 1;
            if (lastRow < 0) {
                lastRow = 0;
            }
            int lastRowEnd = lastRow * tileH + tileH - this.gapY;
            if (lastRowEnd < h && this.wrap) {
                lastRow++;
                lastRowEnd += tileH;
            }
            // The align bits match Graphics.HCENTER (1), VCENTER (2), RIGHT (8) and BOTTOM (32).
            // In grid mode they shift the whole block, which is drawn top-left anchored, so an
            // overflowing block gets a negative offset.
            if (this.layoutMode == 1) {
                if ((this.align & 2) == 2) {
                    startY += (h - lastRowEnd) / 2;
                } else if ((this.align & 32) == 32) {
                    startY += h - lastRowEnd;
                }
                if ((this.align & 1) == 1) {
                    startX += (w - lastColEnd) / 2;
                } else if ((this.align & 8) == 8) {
                    startX += w - lastColEnd;
                }
                int tx = startX;
                int ty = startY;
                for (int row = 0; row <= lastRow; row++) {
                    for (int col = 0; col <= lastCol; col++) {
                        g.drawImage(this.image, tx, ty, Graphics.TOP | Graphics.LEFT);
                        tx += tileW;
                    }
                    ty += tileH;
                    tx = startX;
                }
            } else if (this.layoutMode == 2) {
                if ((this.align & 1) == 1) {
                    // Here align becomes the drawImage anchor, so startX moves to the anchor point
                    // of the first tile. Since tileW - gapX is the image width, centering adds
                    // half of it and right alignment adds all of it.
                    startX += (w - lastColEnd) / 2 + (tileW - this.gapX) / 2;
                } else if ((this.align & 8) == 8) {
                    startX += (w - lastColEnd) + (tileW - this.gapX);
                }
                if ((this.align & 2) == 2) {
                    // A single row needs no vertical tile math, because the anchor places the
                    // image against the middle or bottom of the area.
                    startY += h / 2;
                } else if ((this.align & 32) == 32) {
                    startY += h;
                }
                for (int col = 0; col <= lastCol; col++) {
                    g.drawImage(this.image, startX, startY, this.align);
                    startX += tileW;
                }
            } else {
                // Mirror of the row case with the axes swapped: x is the anchor edge, and y steps
                // through the tiles.
                if ((this.align & 1) == 1) {
                    startX += w / 2;
                } else if ((this.align & 8) == 8) {
                    startX += w;
                }
                if ((this.align & 2) == 2) {
                    startY += (h - lastRowEnd) / 2 + (tileH - this.gapY) / 2;
                } else if ((this.align & 32) == 32) {
                    startY += (h - lastRowEnd) + (tileH - this.gapY);
                }
                for (int row = 0; row <= lastRow; row++) {
                    g.drawImage(this.image, startX, startY, this.align);
                    startY += tileH;
                }
            }
        }
    }

    /**
     * When there is an imagePath, drops the image so the next paint loads it again from it.
     */
    public void onShow() {
        if (this.imagePath != null) {
            this.loaded = false;
            this.image = null;
        }
    }

    public TiledImage() {
    }

    public void readFrom(DataInputStream stream) throws IOException {
        super.readFrom(stream);
        this.align = stream.readInt();
        this.bgColor = stream.readInt();
        this.image = (Image)ObjectSerializer.readObject(stream);
        this.imagePath = (String)ObjectSerializer.readObject(stream);
        this.loaded = stream.readBoolean();
        this.wrap = stream.readBoolean();
        this.gapX = stream.readInt();
        this.gapY = stream.readInt();
        this.layoutMode = stream.readInt();
        this.marginX = (SizeSpec)ObjectSerializer.readObject(stream);
        this.marginY = (SizeSpec)ObjectSerializer.readObject(stream);
    }

    public void writeTo(DataOutputStream stream) throws IOException {
        super.writeTo(stream);
        stream.writeInt(this.align);
        stream.writeInt(this.bgColor);
        ObjectSerializer.writeObject(this.image, stream);
        ObjectSerializer.writeObject((Object) this.imagePath, stream);
        stream.writeBoolean(this.loaded);
        stream.writeBoolean(this.wrap);
        stream.writeInt(this.gapX);
        stream.writeInt(this.gapY);
        stream.writeInt(this.layoutMode);
        ObjectSerializer.writeObject(this.marginX, stream);
        ObjectSerializer.writeObject(this.marginY, stream);
    }
}
