/*
 * The constructor only copies its arguments into package-visible fields that stay writable; size
 * is held as a String, while offset is a long.
 */
package unnamed;

/**
 * Where an interrupted upload stands on the server: the file's name, key, type and size, and the
 * offset to go on from (0 when nothing is stored).
 */
final class ResumeInfo {
	String name;
	String key;
	String contentType;
	String size;
	long offset;

	ResumeInfo(String name, String key, String contentType, String size, long offset) {
		this.name = name;
		this.key = key;
		this.contentType = contentType;
		this.size = size;
		this.offset = offset;
	}
}
