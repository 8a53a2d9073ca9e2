/*
 * Keeps a bounded, most-recent-first list of icon pairs keyed by sticker, shared through one
 * static instance. put adds a pair at the front unless the sticker is already present, dropping
 * the oldest pair when the list grows past maxSize. The getters scan with isSameAs and return the
 * normal or alternate icon, or null.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class ImageCache
{
    /**
     * Shared capacity, also used as the initial Vector size; put reads it each time, so a change
     * affects later inserts.
     */
    public static int maxSize = 20;
    protected static ImageCache instance = new ImageCache ();
    protected Vector entries;

    protected ImageCache ()
    {
        entries = new Vector (maxSize);
    }

    public static ImageCache getInstance ()
    {
        return instance;
    }

    public synchronized void put (Sticker contact, Image icon, Image altIcon)
    {
        for (int i = 0; i < entries.size (); i++)
        {
            IconSet oicon = (IconSet) entries.elementAt (i);

            // An already cached sticker keeps its old icons and position, and the new pair is
            // dropped.
            if (oicon.contact.isSameAs (contact)) return;
        }

        IconSet icons = new IconSet ();
        icons.contact = contact;
        icons.icon = icon;
        icons.altIcon = altIcon;
        entries.insertElementAt (icons, 0);

        // With maxSize 20, adding the 21st distinct sticker evicts the pair at index 20, the
        // oldest.
        if (entries.size () > maxSize) entries.removeElementAt (entries.size () - 1);
    }

    public Image getNormal (Sticker sticker)
    {
        for (int i = 0; i < entries.size (); i++)
        {
            IconSet oicon = (IconSet) entries.elementAt (i);

            if (oicon.contact.isSameAs (sticker)) return oicon.icon;
        }

        return null;
    }

    public Image getSelected (Sticker sticker)
    {
        for (int i = 0; i < entries.size (); i++)
        {
            IconSet oicon = (IconSet) entries.elementAt (i);

            if (oicon.contact.isSameAs (sticker)) return oicon.altIcon;
        }

        return null;
    }
}
