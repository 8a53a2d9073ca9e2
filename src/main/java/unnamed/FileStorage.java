/*
 * Queries and prepares device storage through the FileConnection API: checks a file's size,
 * detects a memory card root, creates directories, derives a storage root from the photos
 * directory property and checks free space. The directory constants are read once from system
 * properties and are null when the device does not define them. Most methods open and close their
 * own connection, but isWithinSizeLimit stores its connection in the static fc, which
 * closeConnection releases.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

/**
 * Class that provides methods for making a file/directory in the storage.
 */
public class FileStorage {
    public static final String photosDir = System.getProperty("fileconn.dir.photos");
	public static final String videosDir = System.getProperty("fileconn.dir.videos");
	public static final String tonesDir = System.getProperty("fileconn.dir.tones");
	public static final String memoryCardDir = System.getProperty("fileconn.dir.memorycard");

	
	private static FileStorage instance = null;
	private static FileConnection fc = null;
	
	/**
	 * Get an instance of the <code>FileStorage</code> class.
	 * 
	 * @return the instance of the <code>FileStorage</code> class.
	 */
	public static synchronized FileStorage getInstance() {
		if (instance == null) {
			return new FileStorage();
		} else {
			return instance;
		}
	}
	
	/**
	 * Returns false both for a missing file and for one larger than limit bytes; a size exactly
	 * equal to limit passes. An IOException from opening propagates to the caller.
	 */
	public boolean isWithinSizeLimit(String fileFullPath, boolean _100KbyteLimit) throws IOException {
		boolean flag = false;
		int limit = 6291456;
		if(_100KbyteLimit){
			limit = 6291456;
		}
		fc = (FileConnection)Connector.open(fileFullPath, Connector.READ);
		if (fc.exists()) {
			if(fc.fileSize() > limit) {
				flag=false;
			} else {
				flag = true;
			}
		}
		closeConnection();
		
		return flag;
	}
	
	public void closeConnection(){
		if(fc!=null){
			try {
				fc.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			fc = null;
		}
	}
	
	public boolean hasMemoryCard() {
		boolean flag = false;
		Enumeration e = FileSystemRegistry.listRoots();
		while (e.hasMoreElements()) {
			String root = (String) e.nextElement();
			if (memoryCardDir != null
					&& memoryCardDir.indexOf(root) != -1) {
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * Make a Directory if the directory is not present.
	 * 
	 * @param directoryName
	 *            The directory name.
	 * @param rootName
	 *            The name of the root directory.
	 */
	public String createDirectory(String directoryName, String rootName) {
		FileConnection fc = null;
		try {
			fc = (FileConnection) Connector.open(rootName + directoryName,
					Connector.READ_WRITE);
			if (!fc.exists()) {
				fc.mkdir();
			}
			fc.close();
			return rootName + directoryName + "/";
		} catch (Exception e) {
		} finally {
			if (fc != null) {
				try {
					fc.close();
					fc = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	public String getStorageRoot(){
		String _s1 = "file:///";
		if (photosDir == null) {
			return null;
		}
		String _s2 = photosDir.substring(_s1.length(), photosDir.length());
		String _s3 = _s1 + _s2.substring(0, _s2.indexOf("/")+1);
		String _s4 = _s2.substring(_s2.indexOf("/")+1, _s2.length());
		_s3 += _s4.substring(0, _s4.indexOf("/")+1);
		return _s3;
	}

	
	public boolean hasFreeSpace(boolean check4phoneMemory, long spaceRequired) {
		String getAvailableSizePath;
		if (check4phoneMemory) {
			getAvailableSizePath = "file:///C:";
		} else {
			getAvailableSizePath = System.getProperty("fileconn.dir.memorycard");
		}

		FileConnection fc = null;
		try {
			fc = (FileConnection) Connector.open(getAvailableSizePath,
					Connector.READ_WRITE);
			
			long availableSpaceOnSdCard = fc.availableSize();
			fc.close();
			// Requires strictly more than spaceRequired plus 1024 * 1024 bytes; e.g. 500000
			// required needs over 1548576 available. Any failure yields false.
			if(availableSpaceOnSdCard > (spaceRequired + 1024 * 1024)){
				return true;
			}
		} catch (Exception e) {
		} finally {
			if (fc != null) {
				try {
					fc.close();
					fc = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

}
