/*
 * Type 12 with no payload, so writeTo sends the header byte and a single zero length byte.
 */
package unnamed;

/**
 * MQTT PINGREQ; it has no payload.
 */
public class PingRequest extends OutboundMessage
{
	public PingRequest()
	{
		super((byte) 12);
	}
}
