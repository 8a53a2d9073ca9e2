/*
 * Stores and loads byte arrays as records of a MIDP RecordStore named by file. A caller id n maps
 * to record n+2, so the default id -1 uses record 1. Failures are wrapped in IOException and
 * thrown unchecked through rethrow.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.rms.RecordStore;

public class RecordStoreStorage implements ByteStore {

	public byte[] loadBytes(String file) {
		return loadBytesFor(-1, file);
	}

	public byte[] loadBytesFor(int id, String file) {
		try {
			RecordStore rs = null;
			try {
				rs = RecordStore.openRecordStore(file, false);
				id += 2;
				// An empty store is treated as a failure rather than returning null.
				if (rs.getNumRecords() == 0) throw new IOException("no records in " + file);
				byte[] data = rs.getRecord(id);
				return data;
			}
			catch (Exception re) {
				throw new IOException(re.toString());
			}
			finally {
				if (rs != null) try { rs.closeRecordStore(); } catch (Exception e) { }
			}
		}
		catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	public void saveBytes(String file, byte[] bytes) {
		saveBytesFor(-1, file, bytes);
	}

	public void saveBytesFor(int id, String file, byte[] bytes) {
		try {
			RecordStore rs = null;
			try {
				rs = RecordStore.openRecordStore(file, true);
				id += 2;
				
				// An existing record is overwritten. Otherwise the new record's id must equal the
				// mapped id, so records have to be created in order; for example, id 0 can only be
				// added once record 1 exists.
				if (rs.getNumRecords() >= id) {
					rs.setRecord(id, bytes, 0, bytes.length);
				}
				else {
					int newId = rs.addRecord(bytes, 0, bytes.length);
					if (newId != id) throw new IOException("Invalid state: expected to store record " + id + ", but got " + newId);
				}
				
			}
			catch (Exception re) {
				throw new IOException(re.toString());
			}
			finally {
				if (rs != null) try { rs.closeRecordStore(); } catch (Exception e) { }
			}
		}
		catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}

	}

	// Rethrows checked exceptions without declaring them.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
