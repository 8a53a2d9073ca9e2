/*
 * Checks the byte codecs against known results: a SHA-1 digest, a gzip round trip between
 * GzipDeflateStream and DeflateInputStream, and Base64 decoding across line breaks. Each test
 * feeds one fixed input and compares bytes or text, so a failure points at a single codec.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/** The byte codecs the network code rests on: SHA-1, gzip both ways and Base64. */
public class CodecTest {

    @Test
    public void sha1OfTwoBlocksMatchesTheStandardVector() {
        // The 56-byte input leaves no room in its 64-byte block for the padding and length, so the
        // digest has to run over a second block.
        assertEquals("84983e441c3bd26ebaae4aa1f95129e5e54670f1",
                StringHasher.hash("abcdbcdecdefdefgefghfghighijhijkijkljklmklmnlmnomnopnopq"));
    }

    @Test
    public void gzipWrittenIsReadBackWhole() throws Exception {
        StringBuffer text = new StringBuffer();
        // Entries such as +919876512, built from a repeating i % 37, give about 6 KB of repetitive
        // text, longer than any size passed to the stream below.
        for (int i = 0; i < 600; i++) text.append("+9198765").append(i % 37).append(',');
        byte[] plain = text.toString().getBytes("UTF-8");
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        // the settings the address-book upload uses
        GzipDeflateStream out = new GzipDeflateStream(packed, 1024, 1, 4096, 4096);
        out.write(plain);
        out.close();
        DeflateInputStream in = new DeflateInputStream(new ByteArrayInputStream(packed.toByteArray()), 1, true);
        ByteArrayOutputStream back = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) back.write(b);
        assertArrayEquals(plain, back.toByteArray());
        // an empty text, as java.util.zip writes it
        packed.reset();
        // The JDK writes an empty gzip stream here, a header and trailer around no data, which the
        // reader must end on at once.
        new java.util.zip.GZIPOutputStream(packed).close();
        in = new DeflateInputStream(new ByteArrayInputStream(packed.toByteArray()), 1, true);
        assertEquals(-1, in.read());
    }

    @Test
    public void base64DecodesPaddingAndSkipsWhitespace() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The CR LF and trailing LF are skipped; the returned count is the bytes written, five for
        // "hello".
        assertEquals(5, new Base64Decoder().writeTo("aGVs\r\nbG8=\n", out));
        assertEquals("hello", out.toString("UTF-8"));
        // a line break inside a group of four, and inside the last four
        out.reset();
        assertEquals(5, new Base64Decoder().writeTo("aGVsb\nG8=", out));
        assertEquals("hello", out.toString("UTF-8"));
    }
}
