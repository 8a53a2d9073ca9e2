/*
 * Encodes a packet's fixed header and leaves the variable part to subclasses. writeTo writes the
 * header byte from type and QoS, then the remaining length taken from payloadLength, then calls
 * writePayload. Received packets come in through the MessageContext constructor and fill
 * themselves in readPayload.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base of every MQTT packet, sent or received: the fixed header (type, QoS and the remaining
 * length; DUP and RETAIN are never set) and the hooks through which subclasses write and read
 * the rest.
 */
public abstract class OutboundMessage
{
	private final byte type;
	private Constants qos = Constants.AT_MOST_ONCE;

	protected OutboundMessage(byte type)
	{
		this.type = type;
	}

	/**
	 * Takes the header of a received packet. The fields are set directly: subclasses whose setQos
	 * throws are still decoded.
	 */
	protected OutboundMessage(MessageContext ctx)
	{
		this.type = ctx.getType();
		this.qos = ctx.getQos();
	}

	public byte getType()
	{
		return type;
	}

	public Constants getQos()
	{
		return qos;
	}

	public void setQos(Constants qos)
	{
		this.qos = qos;
	}

	protected int payloadLength()
	{
		return 0;
	}

	protected void writePayload(OutputStream out) throws IOException
	{
	}

	protected void readPayload(InputStream in, int length) throws IOException
	{
	}

	/**
	 * Writes the header byte, the remaining length (7 bits a byte, lowest first, 0x80 when more
	 * follow) and then the payload.
	 */
	public void writeTo(OutputStream out) throws IOException
	{
		// The type fills the high four bits and the QoS value bits 1 and 2; for type 12 with QoS
		// value 1 the byte is 0xC2.
		out.write((type << 4) | (qos.value << 1));
		int length = payloadLength();
		do {
			int digit = length % 128;
			length = length / 128;
			// Example: a length of 200 gives digit 72 with 1 left, so 0xC8 is written, then 0x01.
			out.write(length > 0 ? digit | 0x80 : digit);
		} while (length > 0);
		writePayload(out);
	}
}
