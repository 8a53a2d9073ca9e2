/*
 * Checks SizeSpec.scaled: 50 percent of 240 is 120, "12.5%" of 200 is 25, and a pixel size of -15
 * comes back unchanged whatever the range.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Sizes in a style: pixels as given, percent of the range they are scaled to. */
public class SizeSpecTest {

    @Test
    public void percentIsShareOfTheRange() {
        assertEquals(120, new SizeSpec(50, true).scaled(240));
        assertEquals(25, new SizeSpec("12.5%").scaled(200));
        assertEquals(-15, new SizeSpec(-15, false).scaled(240));
    }
}
