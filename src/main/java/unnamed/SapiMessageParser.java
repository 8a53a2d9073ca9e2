/*
 * Decodes a Common message with DataDecoder in Conv-BEB: an outer struct with its event name, then
 * an inner struct holding the message name and the version string. Both structs are closed in
 * order before the version is returned.
 */
package unnamed;

import com.nokia.mid.s40.codec.DataDecoder;

import java.io.IOException;

/**
 * Reads the service's "Common" message, the answer to the protocol version sent on connecting.
 */
public class SapiMessageParser {

    /**
     * Returns the version in the message, or null when it is not a "Common" message. With a
     * decoder, the event's start and name (eventName) are already read from it; without one, the
     * first len bytes of data are decoded.
     */
    static String parseCommonMessage2(byte[] data, int len, DataDecoder decoder, String eventName) throws IOException {
        if (decoder == null) {
            decoder = new DataDecoder("Conv-BEB", data, 0, len);
            decoder.getStart(14);
            eventName = decoder.getString(13);
        }
        // eventName may come from the caller's own decoder or from the lines above, so this check
        // covers both paths.
        if (!"Common".equals(eventName)) {
            return null;
        }
        decoder.getStart(14);
        // the message name, "ProtocolVersion"
        decoder.getString(13);
        String version = decoder.getString(10);
        // Closes the inner struct, and the next line closes the outer one, even when the caller
        // opened it.
        decoder.getEnd(14);
        decoder.getEnd(14);
        return version;
    }
}
