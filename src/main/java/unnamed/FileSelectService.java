/*
 * Client for the device's file_ui service that asks the user to pick files. open2 finds the
 * service through the service registry and opens the connection; selectFiles then encodes a
 * FileSelect event, sends it with a fixed timeout, checks the status string in the reply and
 * decodes the list of FileSelectResult entries. The two static helpers convert between file URLs
 * and the backslash paths the request carries.
 */
package unnamed;

import com.nokia.mid.s40.codec.DataDecoder;
import com.nokia.mid.s40.codec.DataEncoder;

import java.io.IOException;
import java.util.Vector;

public class FileSelectService extends ServiceConnection {

    /**
     * Status strings the reply may carry; only the entry at index 0 counts as success in
     * extractTransId.
     */
    protected static final String[] resultCodes = {"OK", "MediaCardUnavailaible", "Failed", "OK_back", "OK_end"};

    public static FileSelectService open2() throws IOException {
        FileSelectService instance = new FileSelectService();

        // Only the first record found is used; lookupService throws rather than return an empty
        // array.
        instance.setName(instance.lookupService("file_ui", "1.[0-2]")[0].getServiceUrl());
        instance.open();

        return instance;
    }

    private FileSelectService() {
        super(null, "1.[0-2]", null);
    }

    protected void open() throws IOException {
        super.open();
    }

    protected ServiceRecord[] lookupService(String serviceUID, String version) throws IOException {
        try {
            ServiceRegistryClient registryClient = ServiceRegistryClient.create();
            ServiceRecord[] serviceRecords = registryClient.discover(1, null, serviceUID,
                    null, null, null);

            if (serviceRecords == null || serviceRecords.length == 0) {
                throw new IOException(new StringBuffer().append(serviceUID).append(" service not found").toString());
            } else {
                return serviceRecords;
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(new StringBuffer().append("Failed to lookup service: ").append(serviceUID).toString());
        }
    }

    /**
     * Synchronized, so concurrent selectFiles calls on one instance run one after another.
     */
    public synchronized FileSelectResult[] selectFiles(String topmostMemory, String mediaTypeUID, boolean multipleSelection, String startingURL) throws IOException {
        checkOpen();
        DataDecoder responseMsgTokenNET8 = null;
        String startUrl = toServicePath(startingURL);
        DataEncoder requestMsgTokenNET8 = new DataEncoder("Conv-BEB");
        int trans_id = writeEventHeader("FileSelect", requestMsgTokenNET8);

        requestMsgTokenNET8.put(10, "memory", topmostMemory);
        requestMsgTokenNET8.put(10, "media_type", mediaTypeUID);
        requestMsgTokenNET8.put(0, "multiple_selection", multipleSelection);
        requestMsgTokenNET8.put(11, "starting_url", startUrl);
        // putEnd closes the section that writeEventHeader opened with putStart(14, "event"), so
        // the header has to be written first.
        requestMsgTokenNET8.putEnd(14, "event");

        responseMsgTokenNET8 = request(requestMsgTokenNET8.getData(), trans_id);
        // Throws ServiceException for any status other than OK before the result list is read.
        extractTransId(responseMsgTokenNET8);

        Vector resultLine = new Vector();

        responseMsgTokenNET8.getStart(16);

        int nType = responseMsgTokenNET8.getType();

        // Entries are read until the decoder reports type 16; a decode IOException stops the loop
        // and keeps the entries read so far.
        while (nType != 16) {
            try {
                resultLine.addElement(new FileSelectResult(responseMsgTokenNET8));
                nType = responseMsgTokenNET8.getType();
            } catch (IOException damn) {
                break;
            }
        }

        FileSelectResult[] result = new FileSelectResult[resultLine.size()];

        resultLine.copyInto(result);

        // The two open sections are closed in the reverse order of their starts.
        responseMsgTokenNET8.getEnd(16);
        responseMsgTokenNET8.getEnd(14);
        resultLine.removeAllElements();

        resultLine = null;
        responseMsgTokenNET8 = null;

        return result;
    }

    /**
     * Drops a leading "file:///", turns forward slashes into backslashes and drops one trailing
     * separator, so "E:/Images/" and "file:///E:/Images/" become "E:\Images". Null or empty input
     * is returned unchanged.
     */
    static final String toServicePath(String directory) {
        if (directory != null && directory.length() != 0) {
            String tmpPath = directory;

            if (tmpPath.startsWith("file:///")) {
                tmpPath = tmpPath.substring("file:///".length());
            }

            tmpPath = tmpPath.replace('/', '\\');

            if (tmpPath.endsWith("\\")) {
                tmpPath = tmpPath.substring(0, tmpPath.length() - 1);
            }

            return tmpPath;
        } else {
            return directory;
        }
    }

    public static final String toFileUrl(String path) {
        String s = path.replace('\\', '/');
        return new StringBuffer().append("file:///").append(s).toString();
    }

    public void close() {
        super.close();
    }

    protected static String extractTransId(DataDecoder source) {
        try {
            int responseIndex = -1;
            // The status string is read first, and matching it against resultCodes ignores case.
            String returnCode = source.getString(10);

            for (int i = 0; i < resultCodes.length; i++) {
                if (resultCodes[i].equalsIgnoreCase(returnCode)) {
                    responseIndex = i;
                    break;
                }
            }

            // Anything but OK throws: a known code passes its own text and index (OK_back gives
            // 3), an unknown one passes the raw string with index -1.
            if (responseIndex != 0) {
                throw new ServiceException(responseIndex < 0 ? returnCode : resultCodes[responseIndex], responseIndex);
            } else {
                return resultCodes[responseIndex];
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    protected DataDecoder request(byte[] msgToken, long trans_id) {
        return requestWithTimeout(msgToken, trans_id, 50000000L);
    }

    private int writeEventHeader(String eventName, DataEncoder dataEncoder) throws IOException {
        checkOpen();
        dataEncoder.putStart(14, "event");
        dataEncoder.put(13, "name", eventName);

        // The id is narrowed to 16 bits, so it wraps: 40000 becomes -25536, and the returned int
        // keeps that sign.
        short trans_id = (short) (int) nextId();

        dataEncoder.put(5, "trans_id", trans_id);

        return (int) trans_id;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
