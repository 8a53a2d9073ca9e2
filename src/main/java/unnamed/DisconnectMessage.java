/*
 * Outbound DISCONNECT message: the no-argument constructor tags it with type 14, and checkQos
 * rejects every QoS setting by throwing.
 */
package unnamed;

public class DisconnectMessage extends OutboundMessage
{
    public DisconnectMessage()
    {
        // DISCONNECT message type
        super((byte) 14);
    }

    public DisconnectMessage(final MessageContext context)
    {
        super(context);
    }

    public void checkQos(final Constants qos)
    {
        throw new UnsupportedOperationException(
                "DISCONNECT message does not support the QoS flag");
    }
}
