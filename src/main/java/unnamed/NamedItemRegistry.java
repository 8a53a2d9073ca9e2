package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;

/**
 * Single shared list of Group items, saved and loaded with tag 1.
 */
public class NamedItemRegistry extends BaseList {

    private static final NamedItemRegistry instance = new NamedItemRegistry();

    private NamedItemRegistry() {
    }

    public static NamedItemRegistry getInstance() {
        return instance;
    }

    /**
     * Linear scan that returns the first Group whose id matches: callers pass a group id. A null
     * id, or a group with a null id, never matches.
     */
    public Group findByName(String name) {
        if (name == null) {
            return null;
        }

        for (Enumeration e = getInstance().elements(); e.hasMoreElements(); ) {
            Group group = (Group) e.nextElement();
            if (name.equals(group.getId())) {
                return group;
            }
        }
        return null;
    }

    /** Adds and saves the list. */
    public void addItem(Marker item) {
        super.addItem(item);
        RecordStoreUtil.saveRecord(this);
    }

    /** Tells the listeners and saves the list. */
    public void fireItemChange(Marker item) {
        super.fireItemChange(item);
        RecordStoreUtil.saveRecord(this);
    }

    public void writeTo(DataOutputStream output) throws IOException {
        super.writeItems(1, output);
    }

    public void readFrom(DataInputStream input) throws IOException {
        super.readItems(1, input);
    }

    protected Persistable createItem() {
        return new Group(null, null);
    }
}
