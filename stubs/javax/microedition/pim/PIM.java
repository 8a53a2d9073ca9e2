/*
 * Stand-in for javax.microedition.pim.PIM (JSR-75 PIM), which MicroEmulator 2.0.4 and the package
 * registries lack. Its one contact list is the stand-in address book, the file of
 * org.microemu.cldc.localmsg.ContactStore that the contacts service also reads: a committed
 * contact is appended to it with its given and family name and its first number.
 */
package javax.microedition.pim;

import java.io.IOException;

import org.microemu.cldc.localmsg.ContactStore;

public class PIM {
    public static final int CONTACT_LIST = 1;
    public static final int READ_WRITE = 3;

    private static final PIM instance = new PIM();

    public static PIM getInstance() {
        return instance;
    }

    public ContactList openPIMList(int type, int mode) throws PIMException {
        if (type != CONTACT_LIST) throw new PIMException("only the contact list is there");
        return new ContactList() {
            public Contact createContact() {
                return new FileContact();
            }

            public int stringArraySize(int field) {
                // Fields other than NAME give 0 here, where JSR-75 throws IllegalArgumentException
                // for a field that is not a string array.
                return field == Contact.NAME ? 5 : 0;
            }

            public boolean isSupportedArrayElement(int field, int index) {
                return field == Contact.NAME && (index == Contact.NAME_FAMILY || index == Contact.NAME_GIVEN);
            }

            public boolean isSupportedField(int field) {
                return field == Contact.NAME || field == Contact.TEL;
            }
        };
    }

    private static class FileContact implements Contact {
        private String given = "", family = "", number;

        public void addStringArray(int field, int attributes, String[] value) {
            if (field != NAME) throw new IllegalArgumentException("unsupported field " + field);
            if (value[NAME_GIVEN] != null) given = value[NAME_GIVEN];
            if (value[NAME_FAMILY] != null) family = value[NAME_FAMILY];
        }

        public void addString(int field, int attributes, String value) {
            if (field != TEL) throw new IllegalArgumentException("unsupported field " + field);
            // Only the first number is kept here; in JSR-75 each call adds another TEL value.
            if (number == null) number = value;
        }

        public void commit() throws PIMException {
            try {
                ContactStore.append(given, family, number);
            } catch (IOException e) {
                throw new PIMException(e.getMessage());
            }
        }
    }
}
