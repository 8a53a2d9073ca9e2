/*
 * DataInputStream.readFully waits for all length bytes and throws EOFException when the stream
 * ends first.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Stream helpers.
 */
public class StreamUtil {
	/** Reads exactly length bytes. */
	public static byte[] readFully(DataInputStream in, int length) throws IOException {
		byte[] bytes = new byte[length];
		in.readFully(bytes);
		return bytes;
	}
}
