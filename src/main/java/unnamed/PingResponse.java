/*
 * Ping response message with opcode 13 that rejects any QoS setting by throwing.
 */
package unnamed;

public class PingResponse
extends OutboundMessage {

    public PingResponse() {
        super((byte) 13);
    }

    public PingResponse(MessageContext conn) {
        super(conn);
    }

    public void rejectQos(Constants qos) {
        throw new UnsupportedOperationException("PINGRESP message does not support the QoS flag");
    }
}
