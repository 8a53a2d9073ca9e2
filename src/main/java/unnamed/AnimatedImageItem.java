/*
 * Cycles through a list of frame images and draws the current frame at the item's drawing
 * position. updateSize keeps the owner, decides whether animation runs and sizes the item to its
 * largest frame. tick then advances frameIndex whenever more than frameDelay milliseconds have
 * passed, and adds the owner's bounds to the clip region so that it gets repainted. paintItem
 * draws frames[frameIndex]. loadAttributes reads the frame list from style attribute 367 and the
 * delay from attribute 368. readFrom and writeTo add index, delay, animating flag and last frame
 * time after the base record, but never the images.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimatedImageItem extends ViewItem
{
    /**
     * Set by casting the owner in updateSize, so an owner that is not an ActionButton throws
     * ClassCastException there.
     */
    transient ActionButton currentLocation;

    boolean animating;

    transient Image[] frames;

    int frameIndex;

    /**
     * Milliseconds between frames: 500 unless style attribute 368 supplies another value.
     */
    int frameDelay;

    /**
     * Starts at 0, so the first tick with a large currentTime advances at once; a value of -1
     * makes the next tick restart the timer from that tick's time instead.
     */
    long lastFrameTime;
    
    public AnimatedImageItem()
    {
        this.frameIndex = 0;
        this.frameDelay = 500;
        this.lastFrameTime = 0;
    }

    protected void updateSize(Displayable2 screen, int availableWidth, int xLocal,
            int yLocal)
    {
        this.currentLocation = (ActionButton) screen;
        // Runs only when the owner's index is -1 and its type is 2; this is set before the frames
        // check, so it holds even when no frames are loaded.
        this.animating = (currentLocation.getIndex() == -1)
                && (currentLocation.getType() == 2);
        if (null == frames)
            return;
        int biggestHeight = 0;
        int biggestWidth = 0;
        for (int i = 0; i < frames.length; i++) {
            Image image = frames[i];
            int imageHeight = image.getHeight();
            int imageWidth = image.getWidth();

            if (imageWidth > biggestWidth)
                biggestWidth = imageWidth;

            if (imageHeight > biggestHeight)
                biggestHeight = imageHeight;
        }
        // Each dimension is maximised separately: frames of 20x30 and 40x10 give width 40 and
        // height 30, and smaller frames leave blank space to the right and below.
        height = biggestHeight;
        width = biggestWidth;
    }

    public void tick(long currentTime, ClipRegion clipTo)
    {
        super.tick(currentTime, clipTo);
        if (animating) {

            if (this.lastFrameTime == -1)
                this.lastFrameTime = currentTime;

            // The comparison is strict: with a delay of 500, a tick exactly 500 ms later does not
            // advance, but one at 501 ms does.
            if (currentTime - this.lastFrameTime > this.frameDelay) {

                if (frames != null) {
                    // The modulo wraps the index, so 3 frames step 0, 1, 2, 0; the timer resets
                    // only when frames exist.
                    this.frameIndex = (this.frameIndex + 1)
                            % this.frames.length;                  
                    this.lastFrameTime = currentTime;
                    clipTo(this.owner, clipTo);
                }
            }
        }
    }

    protected void paintItem(Displayable2 d, int x_draw_screen,
            int y_draw_screen, int x_view, int y_view, Graphics g)
    {
        // Nothing is drawn without frames.
        if (frames == null)
            return;
        g.drawImage(frames[frameIndex], x_draw_screen, y_draw_screen,
                    Graphics.TOP | Graphics.LEFT);

    }

    /* (non-Javadoc)
     * @see unnamed.ViewItem#loadAttributes(unnamed.Style, boolean)
     */
    protected void loadAttributes(Style style, boolean fromStyle)
    {
        super.loadAttributes(style, fromStyle);

        // When the attribute is absent, any frames already loaded are kept.
        String framesList = style.getString(367);
        if (framesList != null) {
            loadFrames(framesList);
        }

        Integer delay = style.getInt(368);
        if (delay != null) {
            this.frameDelay = delay.intValue();
        }

        if (this.frames == null) {
            
        }

    }
    
    /**
     * Each comma-separated entry is trimmed and gets a leading '/' (char 47) if it lacks one, so
     * "a.png, b.png" loads "/a.png" and "/b.png"; an IOException on any entry drops the whole
     * list.
     */
    void loadFrames(String framesList) {
       String[] files = StringUtil.splitOn(framesList,',');
       this.frames = new Image[files.length];
       String owner = null;
       try {
           for (int i = 0; i < files.length; i++) {
               String imgUrl = files[i].trim();
               if (imgUrl.charAt(0) != 47) {
                   imgUrl = "/"  + imgUrl;
               }
               this.frames[i] = Image.createImage(imgUrl);
           }
       } catch (IOException e) {
          this.frames = null;
       }
       // Keeps the index in range when a shorter list replaces a longer one: index 4 with a new
       // 3-frame list becomes 0.
       if (this.frames != null && this.frameIndex >= this.frames.length)
           this.frameIndex = 0;
    }
    
    /**
     * Must read in the same order that writeTo writes, after the base fields.
     */
    public void readFrom(DataInputStream is) throws IOException {
        super.readFrom(is);
        this.frameIndex = is.readInt();
        this.frameDelay = is.readInt();
        this.animating = is.readBoolean();
        this.lastFrameTime = is.readLong();
    }

    public void writeTo(DataOutputStream os) throws IOException {
        super.writeTo(os);
        os.writeInt(this.frameIndex);
        os.writeInt(this.frameDelay);
        os.writeBoolean(this.animating);
        os.writeLong(this.lastFrameTime);
    }
}
