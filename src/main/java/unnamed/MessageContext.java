package unnamed;

/**
 * The fixed header of one received MQTT packet: its first byte and its remaining length.
 */
public class MessageContext
{
	private final int header;
	private final int remainingLength;

	public MessageContext(int header, int remainingLength)
	{
		this.header = header;
		this.remainingLength = remainingLength;
	}

	public byte getType()
	{
		return (byte) ((header >> 4) & 0x0F);
	}

	public Constants getQos()
	{
		return Constants.fromValue((header >> 1) & 0x03);
	}

	public boolean isDup()
	{
		return (header & 0x08) != 0;
	}

	public boolean isRetain()
	{
		return (header & 0x01) != 0;
	}

	public int getRemainingLength()
	{
		return remainingLength;
	}
}
