/*
 * Turns a connection name into a localmsg URL and opens it through the Generic Connection
 * Framework. It also closes such a connection and ignores any I/O error; the two static helpers
 * share no state.
 */
package unnamed;

import com.nokia.mid.s40.io.LocalMessageProtocolConnection;

import java.io.IOException;

import javax.microedition.io.Connector;

/**
 * Opens and closes the local message connections of ServiceConnection.
 */
public class ConnectionUtil {

    /**
     * A name without a scheme gets "localmsg://", the same rule as SapiClient.connect.
     */
    static LocalMessageProtocolConnection open(String name) throws IOException {
        // The prefix test is case-sensitive, so a name that already has the scheme in other letter
        // case gets the prefix added a second time.
        if (!name.startsWith("localmsg://")) {
            name = "localmsg://" + name;
        }
        // The cast throws ClassCastException if the connection that opens is not a local message
        // connection.
        return (LocalMessageProtocolConnection) Connector.open(name);
    }

    /**
     * A failure to close is ignored.
     */
    static void close(LocalMessageProtocolConnection connection) {
        try {
            connection.close();
        } catch (IOException e) {
        }
    }
}
