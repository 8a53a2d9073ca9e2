package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Reference to an image which is loaded from its source only when the
 * image is actually requested.
 */
public class LazyImageRef {
    
    /** The name of this image */
    String name;
    
    /** The loaded image, or null if it is not loaded  */
    Image image;
    
    /** The source the image is loaded from */
    String source;

    public LazyImageRef(String imgName, String imgSource) {
        // Both name and source are required; either being null throws IllegalArgumentException.
        if ((imgSource == null) || (imgName == null)) throw new IllegalArgumentException();
        this.name   = imgName;
        this.source = imgSource;
    }
    
    public Image getImage() {
        // A failed load leaves image null, so the next call tries again.
        if ((this.image == null) && (this.source != null)) {
            try {
                this.image = UiTheme.loadImage(this.source,this,false);
            } catch (IOException ioe) {}
        }
        return this.image;
    }


}
