/*
 * Reads MQTT packets one at a time from a blocking stream. For each packet it takes the header
 * byte, decodes the variable-length remaining length, reads the whole body, and picks the packet
 * class from the header's type. That class then parses the body through readPayload.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the MQTT packets of the connection's input stream and decodes each one into its class.
 */
public class MqttSession implements MessageSource
{
	private final DataInputStream in;

	public MqttSession(InputStream in)
	{
		this.in = new DataInputStream(in);
	}

	/**
	 * Blocks for the next packet. The end of the stream throws EOFException; a type the client
	 * does not handle gives null.
	 */
	public OutboundMessage read() throws IOException
	{
		int header = in.read();
		if (header == -1) {
			throw new EOFException();
		}
		// Remaining length is stored in 7-bit groups, low group first, and a set high bit means
		// another byte follows. For example, 0xC1 0x02 gives 65 + 2 × 128 = 321.
		int length = 0;
		int shift = 0;
		int digit;
		do {
			digit = in.readUnsignedByte();
			length += (digit & 0x7F) << shift;
			shift += 7;
		} while ((digit & 0x80) != 0);
		// The whole body is read before the type is looked at. That way an unhandled type's bytes
		// are consumed too, and the next read starts at the next packet.
		byte[] body = new byte[length];
		in.readFully(body);

		MessageContext ctx = new MessageContext(header);
		OutboundMessage message;
		switch (ctx.getType()) {
		case 2:
			message = new ClientAdapter(ctx);
			break;
		case 3:
			message = new Message(ctx);
			break;
		case 4:
			message = new PubAckMessage(ctx);
			break;
		case 5:
		case 6:
		case 7:
		case 11:
			message = new DefaultPanel(ctx);
			break;
		case 9:
			message = new DefaultContainerView(ctx);
			break;
		case 13:
			message = new PingResponse(ctx);
			break;
		case 14:
			message = new DisconnectMessage(ctx);
			break;
		default:
			return null;
		}
		// Parsing works on a copy of the body, so a class that reads fewer bytes cannot shift the
		// stream.
		message.readPayload(new ByteArrayInputStream(body), length);
		return message;
	}
}
