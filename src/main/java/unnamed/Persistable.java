package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Interface for objects whose state can be written to and read from
 * data streams.
 */
public interface Persistable {
    
	/**
	 * Write the state of the object to the given DataOutputStream.
	 * 
	 * @param os DataOutputStream to write the contents to.
	 * @throws IOException if thrown while writing
	 */
	public void writeTo(DataOutputStream os) throws IOException;
	
	/**
	 * Restore the state of the object using the given DataInputStream.
	 * 
	 * @param is DataInputStream to read contents from.
	 * @throws IOException
	 */
	public void readFrom(DataInputStream is) throws IOException;
}
