/*
 * A paged byte storage contract keyed by a store name, with single-blob and per-id forms.
 */
package unnamed;

import java.io.IOException;

/**
 * Numbered byte pages under a store name: id -1 is the header, 0, 1, ... the pages, which must be
 * created in order.
 */
public interface ByteStore {
	byte[] loadBytes(String file) throws IOException;

	byte[] loadBytesFor(int id, String file) throws IOException;

	void saveBytes(String file, byte[] bytes) throws IOException;

	void saveBytesFor(int id, String file, byte[] bytes) throws IOException;
}
