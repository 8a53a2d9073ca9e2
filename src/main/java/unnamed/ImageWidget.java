/*
 * Paints an optional background fill and a single image placed by Graphics anchor flags, with
 * margins scaled from the paint size. The image is either supplied directly or loaded lazily from
 * a URL on the first paint; onShow drops a URL-loaded image so it is loaded again. readFrom and
 * writeTo handle the fields in the same order, so the two must stay in step.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageWidget extends Widget {

    private Image image;
    private int backgroundColor;
    /**
     * True when nothing is waiting to load; a null URL means there is never anything to load.
     */
    private boolean imageLoaded;
    private String imageUrl;
    private int alignment;
    private boolean centered;
    private SizeSpec horizontalMargin;
    private SizeSpec verticalMargin;

    public ImageWidget(int backgroundColor, String imageUrl, int alignment, int horizontalMargin, int verticalMargin) {
        this(backgroundColor, imageUrl, alignment, new SizeSpec(horizontalMargin), new SizeSpec(verticalMargin));
    }
    
    public ImageWidget(int backgroundColor, String imageUrl, int alignment, SizeSpec horizontalMargin, SizeSpec verticalMargin) {
        this.backgroundColor = backgroundColor;
        this.imageUrl = imageUrl;
        this.alignment = alignment;
        this.horizontalMargin = horizontalMargin;
        this.verticalMargin = verticalMargin;
        // Only the exact HCENTER|VCENTER value counts as centered; any extra bit sends painting
        // down the general anchor path.
        centered = alignment == (Graphics.HCENTER | Graphics.VCENTER);
        imageLoaded = imageUrl == null;
    }

    public ImageWidget(int backgroundColor, Image image, int alignment, SizeSpec horizontalMargin, SizeSpec verticalMargin) {
        this.backgroundColor = backgroundColor;
        this.image = image;
        this.imageUrl = null;
        this.imageLoaded = true;
        this.alignment = alignment;
        this.horizontalMargin = horizontalMargin;
        this.verticalMargin = verticalMargin;
        centered = alignment == (Graphics.HCENTER | Graphics.VCENTER);
    }
    
    public void paintContent(int x, int y, int width, int height, Graphics g) {
        // A load is attempted once per show. A failure leaves the image null but still marks it
        // loaded, so it is not retried until onShow.
        if (!imageLoaded) {
            try {
                image = UiTheme.loadImage(imageUrl, this, false);
            } catch (IOException ioex) {
                // leave the image unset
            }
            imageLoaded = true;
        }
        int iw = width;
        int ih = height;
        // -1 means no background fill.
        if (backgroundColor != -1) {
            g.setColor(backgroundColor);
            g.fillRect(x, y, iw, ih);
        }
        // Margins move the origin while width and height stay the same, so the anchor points below
        // are measured from the shifted origin.
        x += horizontalMargin.scaled(width);
        y += verticalMargin.scaled(height);
        if (image != null) {
            if (centered) {
                int xt = x + width / 2;
                int yt = y + height / 2;
                g.drawImage(image, xt, yt, Graphics.HCENTER | Graphics.VCENTER);
            } else {
                // Anchor flags are turned into an anchor point inside the area, with HCENTER
                // taking precedence over RIGHT; for width 100 and RIGHT, x moves by 100 and the
                // image's right edge lands on the area's right edge.
                if ((alignment & Graphics.HCENTER) == Graphics.HCENTER) {
                    x += width / 2;
                } else if ((alignment & Graphics.RIGHT) == Graphics.RIGHT) {
                    x += width;
                }
                
                if ((alignment & Graphics.VCENTER) == Graphics.VCENTER) {
                    y += height / 2;
                } else if ((alignment & Graphics.BOTTOM) == Graphics.BOTTOM) {
                    y += height;
                }
                g.drawImage(image, x, y, alignment);
            }
        }
    }

    public void onShow() {
        // drop the image so it is loaded again on the next paint
        if (imageUrl != null) {
            imageLoaded = false;
            image = null;
        }
    }
    
    /**
     * Leaves every field at its default until readFrom fills them in.
     */
    public ImageWidget() {
    }
    
    public void readFrom(DataInputStream in) throws IOException {
        super.readFrom(in);
        // The read order must match writeTo exactly, or every later field is read from the wrong
        // bytes.
        alignment = in.readInt();
        backgroundColor = in.readInt();
        centered = in.readBoolean();
        image = (Image) ObjectSerializer.readObject(in);
        imageUrl = (String) ObjectSerializer.readObject(in);
        imageLoaded = in.readBoolean();
        horizontalMargin = (SizeSpec) ObjectSerializer.readObject(in);
        verticalMargin = (SizeSpec) ObjectSerializer.readObject(in);
    }

    public void writeTo(DataOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeInt(alignment);
        out.writeInt(backgroundColor);
        out.writeBoolean(centered);
        ObjectSerializer.writeObject(image, out);
        ObjectSerializer.writeObject((Object) imageUrl, out);
        out.writeBoolean(imageLoaded);
        ObjectSerializer.writeObject(horizontalMargin, out);
        ObjectSerializer.writeObject(verticalMargin, out);
    }
}
