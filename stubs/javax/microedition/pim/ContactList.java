/*
 * Stand-in for javax.microedition.pim.ContactList (JSR-75 PIM), which MicroEmulator 2.0.4 and the
 * package registries lack: the stand-in address book (see PIM).
 */
package javax.microedition.pim;

public interface ContactList {
    Contact createContact();

    int stringArraySize(int field);

    boolean isSupportedArrayElement(int field, int index);

    boolean isSupportedField(int field);
}
