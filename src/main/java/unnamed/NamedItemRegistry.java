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
     * Linear scan that returns the first Group whose name matches. A null name, or a group with a
     * null name, never matches.
     */
    public Group findByName(String name) {
        if (name == null) {
            return null;
        }

        for (Enumeration e = getInstance().elements(); e.hasMoreElements(); ) {
            Group group = (Group) e.nextElement();
            if (name.equals(group.getName())) {
                return group;
            }
        }
        return null;
    }

    public void writeTo(DataOutputStream output) throws IOException {
        super.writeTo(1, output);
    }

    public void readFrom(DataInputStream input) throws IOException {
        super.readFrom(1, input);
    }

    protected Persistable createItem() {
        return new Group(null, null);
    }
}
