/*
 * Builds a contact record with DataEncoder that carries items ContactData does not read, then
 * checks parse still reaches the display name after them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.nokia.mid.s40.codec.DataDecoder;
import com.nokia.mid.s40.codec.DataEncoder;

import org.junit.Test;

/** Decoding a contact of the phone's contacts service. */
public class ContactDataTest {

    /**
     * The timeout fails the test if parse loops without getting past the unknown items.
     */
    @Test(timeout = 5000)
    public void itemsItDoesNotKnowAreSkipped() throws Exception {
        DataEncoder contact = new DataEncoder("Conv-BEB");
        contact.putStart(15, "contact");
        contact.put(11, "ringingTone", "tone.mp3");
        // A nested Birthday group that parse must pass over whole, inner fields included.
        contact.putStart(15, "Birthday");
        contact.put(7, "Year", 1990);
        contact.put(2, "Weekday", 3);
        contact.putEnd(15, "Birthday");
        contact.put(11, "displayName", "Asha Rao");
        contact.putEnd(15, "contact");
        byte[] data = contact.getData();
        DataDecoder decoder = new DataDecoder("Conv-BEB", data, 0, data.length);
        ContactData parsed = new ContactData();
        // The caller opens and closes the outer contact group itself; parse reads only the items
        // between.
        decoder.getStart(15);
        parsed.parse(decoder);
        decoder.getEnd(15);
        assertEquals("Asha Rao", parsed.getDisplayName());
    }
}
