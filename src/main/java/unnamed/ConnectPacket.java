/*
 * Builds an MQTT CONNECT packet. The constructor fixes the client id, the clean-session flag and
 * the keep-alive, and setCredentials adds the optional user name and password. writePayload writes
 * the fields in order and sets a flag bit for each optional field.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * MQTT 3.1 CONNECT: protocol name "MQIsdp", level 3, the flags, the keep-alive in seconds, then
 * the client id and, when set, the user name and password. It carries no will.
 */
public class ConnectPacket extends OutboundMessage
{
	private final String clientId;
	private final boolean cleanSession;
	private final short keepAlive;
	private String username;
	private String password;

	public ConnectPacket(String clientId, boolean cleanSession, short keepAlive)
	{
		// Packet type 1 is CONNECT.
		super((byte) 1);
		this.clientId = clientId;
		this.cleanSession = cleanSession;
		this.keepAlive = keepAlive;
	}

	public void setCredentials(String username, String password)
	{
		this.username = username;
		this.password = password;
	}

	protected int payloadLength()
	{
		int length = StringBytes.toUtfBytes("MQIsdp").length + 4 + StringBytes.toUtfBytes(clientId).length;
		if (username != null) {
			length += StringBytes.toUtfBytes(username).length;
		}
		if (password != null) {
			length += StringBytes.toUtfBytes(password).length;
		}
		return length;
	}

	protected void writePayload(OutputStream out) throws IOException
	{
		DataOutputStream dos = new DataOutputStream(out);
		dos.writeUTF("MQIsdp");
		dos.write(3);
		// For example, a user name, a password and a clean session give 0x80 | 0x40 | 0x02 = 0xC2;
		// with no credentials and no clean session the byte is 0.
		dos.write((username != null ? 0x80 : 0) | (password != null ? 0x40 : 0) | (cleanSession ? 0x02 : 0));
		dos.writeShort(keepAlive);
		dos.writeUTF(clientId);
		if (username != null) {
			dos.writeUTF(username);
		}
		if (password != null) {
			dos.writeUTF(password);
		}
		dos.flush();
	}
}
