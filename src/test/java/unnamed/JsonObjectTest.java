/*
 * Parses JSON text into JsonObject and JsonArray and reads values back through typed getters. A
 * round trip reparses the output of toString and expects the same values. Malformed inputs must
 * throw AppException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/** JSON text read into JsonObject/JsonArray and written back, as the server and the stores use it. */
public class JsonObjectTest {

    @Test
    public void nestedTextWithEscapesIsParsedAndWrittenBack() throws Exception {
        String text = "{\"d\":{\"i\":\"17\",\"ts\":1700000000,\"hm\":\"say \\\"hi\\\"\\n\\\\ caf\\u00e9\","
                + "\"md\":{\"files\":[{\"fk\":\"k1\",\"fs\":2.5},null,[true]]}},\"t\":\"m\",\"poke\":false}";
        // The second pass parses json.toString() from the first, so writing must re-escape
        // everything that parsing accepted.
        for (int pass = 0; pass < 2; pass++) {
            JsonObject json = new JsonObject(text);
            JsonObject d = json.getObject("d");
            assertEquals("m", json.getString("t"));
            // "poke" is present, so its false wins over the default of true.
            assertFalse(json.getBoolean("poke", true));
            assertEquals(1700000000L, d.getLong("ts"));
            assertEquals("17", d.getString("i"));
            assertEquals("say \"hi\"\n\\ caf\u00e9", d.getString("hm"));
            JsonArray files = d.getObject("md").getArray("files");
            assertEquals(3, files.size());
            assertEquals("k1", files.getObject(0).getString("fk"));
            // The number 2.5 is read through getString and comes back as "2.5".
            assertEquals("2.5", files.getObject(0).getString("fs"));
            // The null element reads as a null string.
            assertNull(files.getString(1));
            assertTrue(files.getArray(2).getBoolean(0));
            text = json.toString();
        }
    }

    @Test
    public void malformedTextThrowsAppException() {
        // In order: a trailing comma, a missing colon, an unclosed string, a bad literal and text
        // after the object.
        String[] bad = { "{\"a\":1,}", "{\"a\" 1}", "{\"a\":\"open}", "{\"a\":tru}", "{} x" };
        for (int i = 0; i < bad.length; i++) {
            try {
                new JsonObject(bad[i]);
                // fail throws an AssertionError, which is not an AppException, so an input that
                // parses fails the test.
                fail(bad[i]);
            } catch (AppException expected) {
            }
        }
    }
}
