/*
 * Holds a sticker's category id and sticker id with downloaded, deleted and selected flags. It
 * saves and restores them through the Persistable readFrom and writeTo pair, gets its images from
 * ImageCache, and deletes its stored file through a FileConnection.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Image;

public class Sticker implements Persistable {
  @Override
  public String toString() {
    return "{ StickerId = " + stickerId + " :::: StickerCategoryId = " + categoryId + " }";
  }

  private String categoryId;

  private String stickerId;

  private boolean selected;

  private boolean downloaded;

  private boolean deleted;

  public Sticker() {
  }

  public Sticker(String categoryId, String stickerId) {
    this.stickerId = stickerId;
    this.categoryId = categoryId;
    this.downloaded = false;
  }

  public Image getThumbnail() {
    return ImageCache.getInstance().getNormal(this);
  }

  public String getStickerId() {
    return stickerId;
  }

  public void setStickerId(String s) {
    stickerId = s;
  }

  public Image getPreview() {
    return ImageCache.getInstance().getSelected(this);
  }

  public boolean isDownloaded() {
    return downloaded;
  }


  public void setDownloaded(boolean downloaded) {
    this.downloaded = downloaded;
  }


  public String getCategoryId() {
    return categoryId;
  }


  public void setCategoryId(String categoryId) {
    this.categoryId = categoryId;
  }

  /**
   * The read order must match writeTo exactly: downloaded, stickerId, categoryId, deleted.
   * selected is not stored.
   */
  public void readFrom(DataInputStream in) throws IOException {
    downloaded = in.readBoolean();
    stickerId = in.readUTF();
    categoryId = in.readUTF();
    deleted = in.readBoolean();
  }

  /**
   * writeUTF throws a NullPointerException on a null string, so both ids must be set before
   * saving.
   */
  public void writeTo(DataOutputStream out) throws IOException {
    out.writeBoolean(isDownloaded());
    out.writeUTF(getStickerId());
    out.writeUTF(getCategoryId());
    out.writeBoolean(isDeleted());
  }

  public void deleteFile() {
    String fileName = StickerStore.getStickerPath(this);
    try {
      // Any failure here, including a missing file, is ignored, and the sticker's fields stay
      // unchanged.
      FileConnection _fc = (FileConnection) Connector.open(fileName,Connector.READ_WRITE);
      _fc.delete();
    } catch (Exception e) {
    }

  }

  /**
   * The copy carries both ids and downloaded. deleted and selected are not copied, so they start
   * false.
   */
  public Sticker copy() {
    Sticker s = new Sticker();
    s.downloaded = this.downloaded;
    s.categoryId = this.categoryId;
    s.stickerId = this.stickerId;
    return s;
  }

  public boolean isSelected() {
    return selected;
  }

  public boolean isSameAs(final Sticker s) {
    // Both ids are compared with equals, so the argument's ids must be non-null or a
    // NullPointerException is thrown.
    if (s.categoryId.equals(this.categoryId) && s.stickerId.equals(this.stickerId))
    {
      return true;
    }
    return false;
  }

  public boolean isDeleted() {
    return deleted;
  }

  public void setDeleted(boolean deleted) {
    this.deleted = deleted;
  }
}
