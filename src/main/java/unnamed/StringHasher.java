package unnamed;

/**
 * Hashes a string's UTF-8 bytes and returns the digest as lowercase hex.
 * Returns the input unchanged if hashing fails.
 */
public class StringHasher {
	
	/**
	 * Null data throws inside the try and is returned as null.
	 */
	public static String hash(String data) {
		try {

			byte[] bytes = data.getBytes("UTF-8");
			Sha1Digest sha1 = new Sha1Digest();
			byte[] digest = new byte[sha1.getDigestLength()];
			sha1.update(bytes, 0, bytes.length);
			sha1.finish (digest,0);
			return toHex(digest);
		} catch (Exception e) {
			return data;
		}
	}

	private static String toHex(byte[] bytes) {
		String digestString = "";
		for (int i = 0; i < bytes.length; i++) {
			// Maps a signed byte to 0..255, so -1 becomes 255 and "ff"; two digits per byte keep
			// leading zeros, so 10 gives "0a".
			int nm = (bytes[i] + 256) % 256;
			digestString += (Integer.toHexString(nm >> 4));
			digestString += (Integer.toHexString(nm & 0x0f));
		}
		return digestString;
	}
}
