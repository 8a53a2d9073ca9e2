/*
 * negotiate sends the client's version list and accepts the service's single reply only when some
 * alternative covers it. isValidVersion checks a list in advance with the same range parser. Both
 * treat any RuntimeException from split, parseVersion or range as a badly formed version.
 */
package unnamed;

import com.nokia.mid.s40.io.LocalMessageProtocolConnection;
import com.nokia.mid.s40.io.LocalMessageProtocolMessage;

import java.io.IOException;

/**
 * The protocol version agreement of ServiceConnection. A client names the versions it speaks as
 * comma-separated alternatives, each "M.m", "M.[a-b]" (minor a to b) or "*"; the service answers
 * with the one version it speaks, such as "2.1".
 */
public class Protocol {

    /**
     * Sends the client's versions in a "Common" message and waits for the service's answer.
     * Returns the service's version when it is one of the client's, else null.
     */
    static String negotiate(LocalMessageProtocolConnection connection, String versions) throws IOException {
        SapiClient.sendProtocolVersion(connection, versions);

        // An empty message that receive fills with the service's reply.
        LocalMessageProtocolMessage reply = connection.newMessage(null);
        connection.receive(reply);
        // No decoder is passed, so the parser decodes the reply bytes itself; a reply that is not
        // a Common message gives a null version.
        String version = SapiMessageParser.parseCommonMessage2(reply.getData(), reply.getLength(), null, null);
        try {
            int[] parts = StringUtils.parseVersion(version);
            int major = parts[0];
            int minor = parts[1];
            String[] alternatives = StringUtils.split(versions, ",");
            for (int i = 0; i < alternatives.length; i++) {
                int[] range = range(alternatives[i].trim());
                // A "*" alternative accepts any version; otherwise the major must match and the
                // minor must fall in the range. Example: "1.0, 2.[1-3]" accepts "2.2", because the
                // second alternative gives {2, 1, 3} and 1 <= 2 <= 3.
                if (range == null || (range[0] == major && range[1] <= minor && minor <= range[2])) {
                    return version;
                }
            }
        } catch (RuntimeException e) {
            // no version, or not "major.minor"
        }
        // No alternative matched, or the reply could not be parsed.
        return null;
    }

    static boolean isValidVersion(String versions) {
        try {
            String[] alternatives = StringUtils.split(versions, ",");
            for (int i = 0; i < alternatives.length; i++) {
                // The result is dropped; only whether range throws matters.
                range(alternatives[i].trim());
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * {major, lowest minor, highest minor} of one alternative, null for "*". Throws a
     * RuntimeException when it is none of the forms.
     */
    private static int[] range(String alternative) {
        if (alternative.equals("*")) {
            return null;
        }
        // With no dot, indexOf gives -1 and substring(0, -1) throws, so the alternative counts as
        // invalid.
        int dot = alternative.indexOf('.');
        int major = Integer.parseInt(alternative.substring(0, dot));
        String minor = alternative.substring(dot + 1);
        // Example: "2.[1-3]" leaves minor "[1-3]" with the dash at 2, giving {2, 1, 3}; "2.5"
        // gives {2, 5, 5}.
        if (minor.startsWith("[") && minor.endsWith("]")) {
            int dash = minor.indexOf('-');
            return new int[] {major, Integer.parseInt(minor.substring(1, dash)),
                    Integer.parseInt(minor.substring(dash + 1, minor.length() - 1))};
        }
        int exact = Integer.parseInt(minor);
        return new int[] {major, exact, exact};
    }
}
