/*
 * Writes an int into four array bytes, most significant first, starting at offset.
 */
package unnamed;

public abstract class ByteUtils {

	public static void writeIntBigEndian(final int integer, final byte[] target, int offset) {
		target[offset] = (byte) (integer >>> 24);
		target[++offset] = (byte) (integer >>> 16);
		target[++offset] = (byte) (integer >>> 8);
		target[++offset] = (byte) (integer);
	}
}
