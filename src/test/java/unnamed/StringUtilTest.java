/*
 * Checks StringUtil.wrapText with the device's default font. Given a width one pixel more than
 * "aaa bbb", the three words break after the second, and getMaxIndex holds the widest line's width
 * in pixels.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

/** Wrapping a text into lines of a given width, as text items lay out their text. */
public class StringUtilTest {

    /** MicroEmulator measures fonts through its device. */
    @BeforeClass
    public static void device() throws InterruptedException {
        HeadlessDevice.midlet();
    }

    @Test
    public void breaksAtTheLastSpaceThatFits() {
        Font font = Font.getDefaultFont();
        TextLines lines = new TextLines();
        // Adding 1 lets "aaa bbb" fit but not "aaa bbb ccc"; the space at the break belongs to
        // neither line.
        int width = font.stringWidth("aaa bbb") + 1;
        StringUtil.wrapText("aaa bbb ccc", font, width, width, Integer.MAX_VALUE, null, 0, lines);
        assertEquals(2, lines.size());
        assertEquals("aaa bbb", lines.getLabel(0));
        assertEquals("ccc", lines.getLabel(1));
        assertEquals(font.stringWidth("aaa bbb"), lines.getMaxIndex());
    }
}
