package unnamed;

/**
 * A service message that does not follow the protocol.
 */
public class ProtocolException extends RuntimeException {
}
