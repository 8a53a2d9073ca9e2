/*
 * Reads one decoded entry of a file-selection reply, keeping the raw path and handing it out as a
 * file URL.
 */
package unnamed;

import com.nokia.mid.s40.codec.DataDecoder;

import java.io.IOException;

/**
 * One file chosen through FileSelectService: a struct of the FileSelect reply whose first item is
 * the file's platform path, such as C:\Data\Images\a.jpg.
 */
public class FileSelectResult {
    private String path;

    public FileSelectResult(DataDecoder decoder) throws IOException {
        decoder.getStart(14);
        path = decoder.getString(11);
        decoder.getEnd(14);
    }

    /**
     * The file's URL, file:///... as Connector.open takes it.
     */
    public String getPath() {
        // The conversion runs on every call, and the raw path never leaves this class.
        return FileSelectService.toFileUrl(path);
    }
}
