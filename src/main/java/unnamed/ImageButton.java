/*
 * Paints an image cut in nine parts over an area of any size. The edges and the centre are tiled
 * between the corners, then the four corners are drawn over the ends, all between saveClip and
 * restoreClip. The corner sizes and emptyCenter travel with the image path through readFrom and
 * writeTo.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * A background cut from one image in nine parts, such as a chat bubble: the corners are drawn
 * as they are, the edges and the centre are repeated to fill the area. The four widths give the
 * size of the corner parts.
 */
public class ImageButton extends ImageItem {

  private int leftWidth;
  private int topHeight;
  private int rightWidth;
  private int bottomHeight;
  /**
   * When true, the centre tiles are skipped and only the frame is drawn.
   */
  private boolean emptyCenter;

  public ImageButton(String path, int leftWidth, int topHeight, int rightWidth, int bottomHeight,
      boolean emptyCenter) {
    super(path);
    this.leftWidth = leftWidth;
    this.topHeight = topHeight;
    this.rightWidth = rightWidth;
    this.bottomHeight = bottomHeight;
    this.emptyCenter = emptyCenter;
  }

  /**
   * Empty constructor for an instance that readFrom then fills.
   */
  public ImageButton() {
  }

  public void paintContent(int x, int y, int width, int height, Graphics g) {
    loadImage();
    if (image == null) {
      return;
    }
    saveClip(g);
    // Example: a 30x30 image with 10 on every side gives centerW = centerH = 10; at x = 0 with
    // width 45, right is 35, and the top edge gets tiles at 10, 20 and 30 with widths 10, 10 and
    // 5.
    int centerW = imageWidth - leftWidth - rightWidth;
    int centerH = imageHeight - topHeight - bottomHeight;
    int right = x + width - rightWidth;
    int bottom = y + height - bottomHeight;

    // the edges and the centre, repeated over the room between the corners
    for (int tx = x + leftWidth; tx < right && centerW > 0; tx += centerW) {
      int w = Math.min(centerW, right - tx);
      drawImageClipped(image, leftWidth, 0, w, topHeight, tx, y, clipX, clipY, clipWidth, clipHeight, g);
      drawImageClipped(image, leftWidth, imageHeight - bottomHeight, w, bottomHeight, tx, bottom,
          clipX, clipY, clipWidth, clipHeight, g);
    }
    for (int ty = y + topHeight; ty < bottom && centerH > 0; ty += centerH) {
      int h = Math.min(centerH, bottom - ty);
      drawImageClipped(image, 0, topHeight, leftWidth, h, x, ty, clipX, clipY, clipWidth, clipHeight, g);
      drawImageClipped(image, imageWidth - rightWidth, topHeight, rightWidth, h, right, ty,
          clipX, clipY, clipWidth, clipHeight, g);
      for (int tx = x + leftWidth; !emptyCenter && tx < right && centerW > 0; tx += centerW) {
        drawImageClipped(image, leftWidth, topHeight, Math.min(centerW, right - tx), h, tx, ty,
            clipX, clipY, clipWidth, clipHeight, g);
      }
    }

    // the corners
    drawImageClipped(image, 0, 0, leftWidth, topHeight, x, y, clipX, clipY, clipWidth, clipHeight, g);
    // Corners are drawn last so they cover any edge tile that runs up to them; when width is under
    // leftWidth + rightWidth they overlap each other.
    drawImageClipped(image, imageWidth - rightWidth, 0, rightWidth, topHeight, right, y,
        clipX, clipY, clipWidth, clipHeight, g);
    drawImageClipped(image, 0, imageHeight - bottomHeight, leftWidth, bottomHeight, x, bottom,
        clipX, clipY, clipWidth, clipHeight, g);
    drawImageClipped(image, imageWidth - rightWidth, imageHeight - bottomHeight, rightWidth,
        bottomHeight, right, bottom, clipX, clipY, clipWidth, clipHeight, g);
    restoreClip(g);
  }

  public void readFrom(DataInputStream in) throws IOException {
    super.readFrom(in);
    // Fields are read in the same order writeTo writes them, after the base item's data.
    leftWidth = in.readInt();
    topHeight = in.readInt();
    rightWidth = in.readInt();
    bottomHeight = in.readInt();
    emptyCenter = in.readBoolean();
  }

  public void writeTo(DataOutputStream out) throws IOException {
    super.writeTo(out);
    out.writeInt(leftWidth);
    out.writeInt(topHeight);
    out.writeInt(rightWidth);
    out.writeInt(bottomHeight);
    out.writeBoolean(emptyCenter);
  }
}
