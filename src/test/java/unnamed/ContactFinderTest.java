package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The phone's address book, read through ContactFinder and ContactsService and added to through PIM. */
public class ContactFinderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void addressBook() throws Exception {
        File contacts = folder.newFile("contacts.txt");
        FileWriter out = new FileWriter(contacts);
        for (int i = 10; i < 22; i++) {
            out.write("Given" + i + ";Family" + i + ";+9198765432" + i + "\n");
        }
        out.close();
        System.setProperty("localmsg.contacts", contacts.getPath());
        AppConfig.saveUser(new UserDetails("cookie", "+919876543215", "token", "uid"), false);
    }

    @After
    public void restore() {
        System.clearProperty("localmsg.contacts");
        AppConfig.saveUser(null, false);
    }

    @Test
    public void readsEveryContactPastThePageSizeButTheUsersOwn() {
        Vector found = ContactFinder.findContacts(true);
        assertEquals(11, found.size());
        ContactUpdate last = (ContactUpdate) found.lastElement();
        assertEquals("Given21 Family21", last.getName());
        assertEquals("+919876543221", last.getPhoneNo());
        assertEquals("Given16 Family16", ((ContactUpdate) found.elementAt(5)).getName());
    }

    @Test
    public void aSavedContactIsReadBackWithItsNamesInPlace() {
        ContactFinder.addContact("Asha", "Rao", "+919812345678");
        ContactUpdate saved = (ContactUpdate) ContactFinder.findContacts(true).lastElement();
        assertEquals("Asha Rao", saved.getName());
        assertEquals("+919812345678", saved.getPhoneNo());
    }
}
