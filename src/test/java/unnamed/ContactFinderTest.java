/*
 * Sets up a twelve-entry address book and a saved user before each test, then checks
 * ContactFinder's read of it and ContactListModel's count after a search, exclusions and a swap of
 * contacts. The after method clears both, so later tests do not inherit them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The phone's address book, read through ContactFinder and ContactsService, and the picker's list of it. */
public class ContactFinderTest {
    @Before
    public void addressBook() throws Exception {
        String[] contacts = new String[12];
        for (int i = 10; i < 22; i++) {
            // i from 10 to 21 gives numbers +919876543210 to +919876543221 in slots 0 to 11.
            contacts[i - 10] = "Given" + i + ";Family" + i + ";+9198765432" + i;
        }
        AppDriver.contacts(contacts);
        // The user's number is the contact at i = 15, the entry findContacts leaves out.
        AppConfig.saveUser(new UserDetails("cookie", "+919876543215", "token", "uid"), false);
    }

    @After
    public void restore() {
        // Clears the system property localmsg.contacts and the saved user.
        System.clearProperty("localmsg.contacts");
        AppConfig.saveUser(null, false);
    }

    @Test
    public void readsEveryContactPastThePageSizeButTheUsersOwn() {
        Vector found = ContactFinder.findContacts(true);
        // Twelve entries less the user's own give 11.
        assertEquals(11, found.size());
        ContactUpdate last = (ContactUpdate) found.lastElement();
        assertEquals("Given21 Family21", last.getName());
        assertEquals("+919876543221", last.getPhoneNo());
        // Slots 0 to 4 hold i = 10 to 14, 15 is dropped, so index 5 is i = 16; the name joins
        // given and family with a space.
        assertEquals("Given16 Family16", ((ContactUpdate) found.elementAt(5)).getName());
    }

    @Test
    public void thePickersListFollowsItsContactsAndExclusionsAfterASearch() {
        Vector contacts = new Vector();
        contacts.addElement(new Contact2("1", "98000 00001", "Asha", "+919800000001", false));
        contacts.addElement(new Contact2("2", "98000 00002", "Bina", "+919800000002", false));
        ContactListModel model = new ContactListModel(contacts, null, false, false);
        // A listener that ignores every message, set before the first filter call.
        model.setListener(message -> { });
        // A search followed by clearing it, so the counts below are taken after a search.
        model.filter("a");
        model.filter(null);
        Vector excluded = new Vector();
        excluded.addElement(contacts.elementAt(1));
        model.setExcludedItems(excluded);
        // Two contacts with one excluded leave 1.
        assertEquals(1, model.getCount());
        Vector next = new Vector();
        next.addElement(new Contact2("3", "98000 00003", "Cai", "+919800000003", false));
        // Exclusions are cleared before the contacts are replaced, so the count follows the new
        // one-contact list.
        model.setExcludedItems(new Vector());
        model.setContacts(next);
        assertEquals(1, model.getCount());
    }
}
