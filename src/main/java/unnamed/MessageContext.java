/*
 * Splits a packet's first header byte into the packet type (high four bits) and QoS (bits 1 and
 * 2).
 */
package unnamed;

/**
 * The first byte of one received MQTT packet's fixed header.
 */
public class MessageContext
{
	private final int header;

	public MessageContext(int header)
	{
		this.header = header;
	}

	public byte getType()
	{
		// Example: header 0x32 gives type 3; for QoS, (0x32 >> 1) & 3 = 1.
		return (byte) ((header >> 4) & 0x0F);
	}

	public Constants getQos()
	{
		return Constants.fromValue((header >> 1) & 0x03);
	}
}
