/*
 * Registers emoticon codes on an EmoticonParser and calls find, which scans a text from a start
 * index. On success it fills an EmoticonMatch with the code found and where it starts, and
 * otherwise it returns false.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Finding emoticon codes in a chat text. */
public class EmoticonParserTest {

    private static EmoticonParser parser() {
        EmoticonParser parser = new EmoticonParser();
        parser.register(":)");
        parser.register(":-)");
        parser.register(":'(");
        parser.register(":'-(");
        return parser;
    }

    @Test
    public void findsTheFirstCodeFromTheGivenIndex() {
        EmoticonMatch match = new EmoticonMatch();
        // In "ok :) and :-)", the first code from index 0 is ":)" at index 3.
        assertTrue(parser().find("ok :) and :-)", 0, match));
        assertEquals(":)", match.key);
        assertEquals(3, match.start);
        // Starting at 5 skips the first code, so ":-)" at index 10 is next.
        assertTrue(parser().find("ok :) and :-)", 5, match));
        assertEquals(":-)", match.key);
        assertEquals(10, match.start);
        // A colon and a bracket split by a space make no code.
        assertFalse(parser().find("ok : ) -", 0, match));
    }

    @Test
    public void longestCodeStartingThereWins() {
        EmoticonParser parser = parser();
        // ":((" is registered before ":(". At index 7 of "so sad :((", both start there and the
        // longer one must win.
        parser.register(":((");
        parser.register(":(");
        EmoticonMatch match = new EmoticonMatch();
        assertTrue(parser.find("so sad :((", 0, match));
        assertEquals(":((", match.key);
        assertEquals(7, match.start);
    }
}
