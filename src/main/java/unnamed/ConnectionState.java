/*
 * Five constants with no fields form a closed set of alert kinds. They carry no value or name, so
 * code tells them apart only by identity.
 */
package unnamed;

/**
 * The kind of an alert, which MessageAlert shows as the platform's alert type: RECONNECTING as
 * information, OPEN as an alarm, CLOSED as a confirmation, CONNECTING as an error and FAILED as a
 * warning.
 */
public final class ConnectionState {

    public static final ConnectionState RECONNECTING = new ConnectionState();
    public static final ConnectionState OPEN = new ConnectionState();
    public static final ConnectionState CLOSED = new ConnectionState();
    public static final ConnectionState CONNECTING = new ConnectionState();
    public static final ConnectionState FAILED = new ConnectionState();

    /**
     * No other instance can be made, so == against the constants above is the whole comparison.
     */
    private ConnectionState() {
    }
}
