package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Plain holder that groups a Sticker with a main icon and an alternative icon, all public fields
 * read and written directly.
 */
public class IconSet {

    public Sticker contact;
    public Image altIcon;
    public Image icon;

}
