/*
 * Base for widgets that draw an image loaded lazily from a path. It has helpers to save and
 * restore the Graphics clip and to draw a sub-region only where it meets the clip. loadImage runs
 * once until onShow clears the loaded flag, so a widget with a path reloads its image each time it
 * is shown. The state, including the clip fields, round-trips through readFrom and writeTo in
 * matching order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class ImageItem extends Widget {

  protected String path;
  protected boolean loaded;
  protected Image image;
  protected int imageWidth;
  protected int imageHeight;
  int clipX;
  int clipY;
  int clipWidth;
  int clipHeight;

  public ImageItem(String path) {
    this.path = path;
  }

  protected void loadImage() {

    if (!loaded) {

      try {
        // On IOException, the image and size fields keep their previous values and loaded is still
        // set, so the load isn't retried until onShow.
        image = UiTheme.loadImage(path, this, false);
        imageWidth = image.getWidth();
        imageHeight = image.getHeight();
      } catch (IOException ioex) {

      }

      loaded = true;
    }
  }

  protected void saveClip(Graphics g) {

    clipX = g.getClipX();
    clipY = g.getClipY();
    clipWidth = g.getClipWidth();
    clipHeight = g.getClipHeight();
  }

  protected void restoreClip(Graphics g) {

    g.setClip(clipX, clipY, clipWidth, clipHeight);
  }

  public void onShow() {

    if (path != null) {
      loaded = false;
      image = null;
    }
  }

  // draws a region of the image only when it intersects the given clip area
  protected void drawImageClipped(Image img, int srcX, int srcY, int width, int height,
      int dstX, int dstY, int clipX, int clipY, int clipWidth, int clipHeight, Graphics g) {

    // Touching edges still count as overlap. For example, a region 10 high at dstY 0 is drawn when
    // clipY is 10.
    if (dstY + height < clipY || dstY > (clipY + clipHeight)) {
      return;
    }

    if (dstX + width < clipX || dstX > (clipX + clipWidth)) {
      return;
    }

    // Narrowing the clip to the destination box and offsetting by srcX and srcY shows only the
    // wanted part. The clip is then reset to the rectangle that was passed in.
    g.clipRect(dstX, dstY, width, height);
    g.drawImage(img, dstX - srcX, dstY - srcY, Graphics.LEFT | Graphics.TOP);
    g.setClip(clipX, clipY, clipWidth, clipHeight);
  }

  public ImageItem() {
  }

  public void readFrom(DataInputStream in) throws IOException {

    super.readFrom(in);

    image = (Image) ObjectSerializer.readObject(in);
    imageHeight = in.readInt();
    path = (String) ObjectSerializer.readObject(in);
    imageWidth = in.readInt();
    loaded = in.readBoolean();
    clipHeight = in.readInt();
    clipWidth = in.readInt();
    clipX = in.readInt();
    clipY = in.readInt();
  }

  public void writeTo(DataOutputStream out) throws IOException {

    super.writeTo(out);

    ObjectSerializer.writeObject(image, out);
    out.writeInt(imageHeight);
    ObjectSerializer.writeObject((Object) path, out);
    out.writeInt(imageWidth);
    out.writeBoolean(loaded);
    out.writeInt(clipHeight);
    out.writeInt(clipWidth);
    out.writeInt(clipX);
    out.writeInt(clipY);
  }
}
