/*
 * Stand-in for javax.microedition.pim.Contact (JSR-75 PIM), which MicroEmulator 2.0.4 and the
 * package registries lack: one new contact, saved by commit() to the stand-in address book (see
 * PIM).
 */
package javax.microedition.pim;

public interface Contact {
    int ATTR_NONE = 0;
    int NAME = 106;
    int NAME_FAMILY = 0;
    int NAME_GIVEN = 1;
    int TEL = 115;

    void addStringArray(int field, int attributes, String[] value);

    void addString(int field, int attributes, String value);

    void commit() throws PIMException;
}
