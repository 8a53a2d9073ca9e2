package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.EmulatorContext;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEFontManager;

/** Wrapping a text into lines of a given width, as text items lay out their text. */
public class StringUtilTest {

    /** MicroEmulator measures fonts through its device; only the font manager is needed here. */
    @BeforeClass
    public static void fonts() throws Exception {
        final J2SEFontManager fonts = new J2SEFontManager();
        EmulatorContext context = (EmulatorContext) Proxy.newProxyInstance(StringUtilTest.class.getClassLoader(),
                new Class[] {EmulatorContext.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return method.getName().equals("getDeviceFontManager") ? fonts : null;
                    }
                });
        Field field = DeviceImpl.class.getDeclaredField("context");
        field.setAccessible(true);
        field.set(null, context);
        DeviceFactory.setDevice(new J2SEDevice());
    }

    @Test
    public void breaksAtTheLastSpaceThatFits() {
        Font font = Font.getDefaultFont();
        TextLines lines = new TextLines();
        int width = font.stringWidth("aaa bbb") + 1;
        StringUtil.wrapText("aaa bbb ccc", font, width, width, Integer.MAX_VALUE, null, 0, lines);
        assertEquals(2, lines.size());
        assertEquals("aaa bbb", lines.getLabel(0));
        assertEquals("ccc", lines.getLabel(1));
        assertEquals(font.stringWidth("aaa bbb"), lines.getMaxIndex());
    }
}
