package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Utility methods which convert between strings and data bytes.
 */
public class StringBytes {

	/**
	 * Converts the given string to an array of bytes in the format written by
	 * {@link DataOutputStream#writeUTF(String)}: a 16-bit length followed by
	 * the modified UTF-8 encoded data.
	 * 
	 * @param str
	 *            the string to convert, may be null
	 * @return a newly allocated array, empty if str is null or cannot be encoded
	 */
	public static byte[] toUtfBytes(String str) {
		if (str == null) return new byte[0];
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			// writeUTF throws when the encoded form exceeds 65535 bytes; that case also yields the
			// empty array.
			dos.writeUTF(str);
			dos.flush();
		} catch (IOException e) {
			return new byte[0];
		}
		return bos.toByteArray();
	}

	/**
	 * Converts the given array of bytes to a string using the platform's
	 * default character encoding.
	 * 
	 * @param data
	 *            the data bytes
	 * @return a string containing the decoded characters
	 */
	public static String toUtfString(byte[] data) {
	    // Every byte is decoded as given, and no length prefix is read or stripped. Null data
	    // throws NullPointerException.
	    return new String(data);
	}
}
