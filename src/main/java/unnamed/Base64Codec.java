/*
 * Wraps one shared Base64Decoder in static methods. The byte-array form collects the output in
 * memory and turns an IOException into an unchecked exception.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Static Base64 decoding over the tree's Base64Decoder, which only reads its table and so can be
 * shared.
 */
public class Base64Codec {
	private static final Base64Decoder decoder = new Base64Decoder();

	/** The decoded bytes; an unreadable text throws a RuntimeException. */
	public static byte[] decode(String encoded) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			decode(encoded, out);
		} catch (IOException e) {
			// Only the message is kept; the original exception and its trace are lost.
			throw new RuntimeException(e.getMessage());
		}
		return out.toByteArray();
	}

	public static int decode(String encoded, OutputStream out) throws IOException {
		// Returns whatever count the decoder's writeTo gives.
		return decoder.writeTo(encoded, out);
	}
}
