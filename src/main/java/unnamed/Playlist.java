/*
 * Keeps a named, persistable list of Sticker entries with an optional icon and three flags.
 * Entries are kept unique by sticker id, and the list is re-sorted after each addition. Removal
 * goes by id and can also delete the sticker's file. readFrom and writeTo store the name, the
 * icon, the entry Vector (through ObjectSerializer) and the flags in one fixed order.
 * ObjectSerializer rebuilds a Playlist through its no-argument constructor before calling
 * readFrom.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class Playlist implements Persistable {
    /**
     * Holds Sticker objects. It is null only if readFrom reads back a null Vector, and the guards
     * in addEntry and deleteByName tolerate that.
     */
    private Vector items;
    private Image icon;
    private boolean active;
    private boolean shown;
    private boolean dirty;
    private String name;

    public Playlist() {
        this.items = new Vector();
        this.active = false;
        this.shown = false;
        this.dirty = false;
    }

    public Playlist(String name) {
        this.items = new Vector();
        this.active = false;
        this.shown = false;
        this.dirty = false;
        this.name = name;
    }

    public Image getIcon() {
        return icon;
    }

    public void setIcon(Image img) {
        icon = img;
    }

    public int size() {
        return items.size();
    }

    /**
     * Counts the entries whose isSelected is false; an empty list gives 0.
     */
    public int countVisible() {
        int visibleCount = 0;

        for (int i = 0; i < items.size(); i++) {
            if (!((Sticker) items.elementAt(i)).isSelected()) {
                visibleCount++;
            }
        }

        return visibleCount;
    }

    public void addNamed(String name, boolean flag) {
        // The new sticker takes this playlist's name as its first argument.
        Sticker sticker = new Sticker(this.name, name);
        sticker.setDeleted(flag);
        addEntry(sticker);
    }

    public void addEntry(Sticker sticker) {
        // Any entry with the same id is removed first, without deleting its file, so adding a
        // sticker again replaces the old entry instead of duplicating it.
        removeEntryAndDispose(sticker, false);
        if (items != null) {
            items.addElement(sticker);
            // The whole Vector is sorted after each append, using a PageComparator built on this
            // playlist.
            sortEntries();
        }

    }

    public void sortEntries() {
        VectorSorter.sort(items, new PageComparator(this));
    }

    public void removeEntry(Sticker sticker) {
        removeByName(sticker.getStickerId());
    }

    public void removeEntryAndDispose(Sticker sticker, boolean flag) {
        deleteByName(sticker.getStickerId(), flag);
    }

    public void removeByName(String name) {
        deleteByName(name, true);
    }

    /**
     * Removes every entry whose id equals name, deleting each one's file only when flag is true.
     * name must be non-null, since equals is called on it.
     */
    public void deleteByName(String name, boolean flag) {
        for (int i = 0; i < (items != null ? items.size() : 0); ++i) {
            Sticker sticker = (Sticker) items.elementAt(i);
            String stickerName = sticker.getStickerId();
            if (name.equals(stickerName)) {
                items.removeElement(sticker);
                if (flag) {
                    sticker.deleteFile();
                }

                // Steps back so the element shifted into slot i is checked too. For ids x, x, y,
                // removing x would otherwise skip the second x.
                --i;
            }
        }

    }

    public Sticker findByName(String name) {
        for (int i = 0; i < items.size(); i++) {
            Sticker sticker = (Sticker) items.elementAt(i);
            if (name.equals(sticker.getStickerId())) {
                return sticker;
            }
        }

        return null;
    }

    public Sticker getEntry(int index) {
        return (Sticker) items.elementAt(index);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void mergeFrom(Playlist source) {
        for (int i = 0; i < source.size(); ++i) {
            Sticker sticker = source.getEntry(i);
            Sticker copy = sticker.copy();
            copy.setCategoryId(this.name);
            // Each copy takes this playlist's name as its category before addEntry, so an entry
            // here with the same id is replaced.
            addEntry(copy);
        }
    }

    /**
     * Reads the fields in exactly the order writeTo writes them; the icon is read only when its
     * flag is true.
     */
    public void readFrom(DataInputStream dataInputStream) throws IOException {
        this.name = dataInputStream.readUTF();
        boolean hasIcon = dataInputStream.readBoolean();
        if (hasIcon) {
            this.icon = (Image) ObjectSerializer.readObject(dataInputStream);
        }
        this.items = (Vector) ObjectSerializer.readObject(dataInputStream);
        this.active = dataInputStream.readBoolean();
        this.shown = dataInputStream.readBoolean();
        this.dirty = dataInputStream.readBoolean();
    }

    public void writeTo(DataOutputStream dataOutputStream) throws IOException {
        // name must be non-null here, since writeUTF cannot write null.
        dataOutputStream.writeUTF(name);
        dataOutputStream.writeBoolean(icon != null);
        if (icon != null) {
            ObjectSerializer.writeObject(icon, dataOutputStream);
        }
        ObjectSerializer.writeObject(items, dataOutputStream);
        dataOutputStream.writeBoolean(active);
        dataOutputStream.writeBoolean(shown);
        dataOutputStream.writeBoolean(dirty);
    }

    public void clearAllDisposing() {
        while (size() > 0) {
            // Each pass removes every entry that shares entry 0's id, so the list shrinks on every
            // pass and the loop ends when it is empty.
            removeEntryAndDispose(getEntry(0), true);
        }
    }

    public void clearEntries(boolean flag) {
        while (size() > 0) {
            removeEntryAndDispose(getEntry(0), flag);
        }
    }

    public void setActive(boolean active) {
        // Turning active on also clears shown and dirty; turning it off leaves them as they were.
        if (active) {
            this.active = active;
            this.shown = false;
            this.dirty = false;
        } else {
            this.active = false;
        }
    }

    public void setShown(boolean flag) {
        shown = flag;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isShown() {
        return shown;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean flag) {
        dirty = flag;
    }
}
