/*
 * Keeps a process-wide, synchronized cache of images loaded from resource paths, keyed by path.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public abstract class ImageCache2 {

    private static final Hashtable cache = new Hashtable();

    public static synchronized Image loadImage(String path) {
        if (cache.containsKey(path)) {
            return (Image) cache.get(path);
        }
        Image img = null;
        // Only successful loads are stored. A failure returns null and is tried again on the next
        // call.
        try {
            img = Image.createImage(path);
            cache.put(path, img);
        } catch (Exception e) {
        }
        return img;
    }

    public static synchronized void clearCache() {
    }
}
