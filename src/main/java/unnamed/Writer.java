/*
 * Writes a string to an OutputStream and returns an int result; I/O failures surface as
 * IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public interface Writer {
    int writeTo(String str, OutputStream out) throws IOException;
}
