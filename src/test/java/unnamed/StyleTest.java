/*
 * Builds Style objects from parallel arrays of keys and values and checks how lookups answer. A
 * missing key gives null, or 0 for sizes, whether the arrays are null or empty. A ColorSource read
 * as a number gives its RGB value.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Style lookups as the items read their settings. */
public class StyleTest {

    @Test
    public void absentKeyGivesNullOrNoSize() {
        Style style = new Style("plain", 0, null, null, null, null);
        assertNull(style.getObject(-17));
        assertNull(style.getInt(7));
        // A size lookup for a missing key gives 0 rather than failing, even with a range of 240.
        assertEquals(0, style.getSize(-6, 240));
        assertEquals(0, new Style("empty", 0, null, null, new short[0], new Object[0]).getPaddingTop(240));
    }

    @Test
    public void colourValueReadAsNumberGivesItsRgb() {
        Style style = new Style("bar", 0, null, null, new short[] {119, 120},
                new Object[] {new SizeSpec(4, false), new ColorSource(0x222222, false)});
        // getInt turns the ColorSource under key 120 into the Integer 0x222222, the same value
        // getFontColor returns below.
        assertEquals(new Integer(0x222222), style.getInt(120));
        assertEquals(0x222222, new Style("text", 0, null, null, new short[] {-17},
                new Object[] {new ColorSource(0x222222, false)}).getFontColor());
    }
}
