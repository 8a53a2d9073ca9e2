package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ByteArrayInputStream;

import org.junit.Test;

public class LocaleStringsTest {

    @Test
    public void aReadTableAnswersByIndex() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(2);
        out.writeUTF("OK");
        out.writeUTF("Clear");
        out.writeInt(0); // substitutions
        out.writeInt(0); // plural groups
        out.writeUTF("en");
        out.writeUTF("English");
        out.writeChars("-0..,%\u2030");
        out.writeUTF("\u221e");
        out.writeUTF(""); // no variant
        LocaleStrings.readTable(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals("Clear", LocaleStrings.getString(1));
    }
}
