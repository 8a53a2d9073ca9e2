/*
 * Builds and parses MQTT PUBLISH packets. An outgoing message is made from a topic, payload and
 * QoS; an incoming one is made from its header context and filled by readPayload. payloadLength,
 * writePayload and readPayload share one layout: topic, then a 2-byte id only when QoS is not
 * AT_MOST_ONCE, then the payload bytes.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * MQTT PUBLISH: the topic, a message id when the QoS is above 0, and the payload bytes. The id is
 * the short value of ShortPayload.
 */
public class Message extends ShortPayload
{
	private String topic;
	private byte[] payload;

	public Message(String topic, byte[] payload, Constants qos)
	{
		// 3 is the PUBLISH packet type code.
		super((byte) 3);
		this.topic = topic;
		this.payload = payload;
		setQos(qos);
	}

	public Message(String topic, String payload, Constants qos) throws UnsupportedEncodingException
	{
		this(topic, payload.getBytes("UTF-8"), qos);
	}

	/**
	 * The topic and payload stay null until readPayload fills them.
	 */
	public Message(MessageContext ctx)
	{
		super(ctx);
	}

	public byte[] getPayload()
	{
		return payload;
	}

	public String getBody() throws UnsupportedEncodingException
	{
		return new String(payload, "UTF-8");
	}

	public short getMessageId()
	{
		return getShortValue();
	}

	/**
	 * Same id as getMessageId, widened to int. A stored short keeps its sign, so an id set as
	 * (short) 40000 comes back as -25536.
	 */
	public int getId()
	{
		return getShortValue();
	}

	public void setSequence(short id)
	{
		setShortValue(id);
	}

	/**
	 * A message keeps no client: the outbox and its sender are MessageClient's shared state.
	 */
	public void setClient(MessageClient client)
	{
	}

	/**
	 * Counts the topic's bytes from StringBytes, plus 2 for the id when QoS is above AT_MOST_ONCE,
	 * plus the payload. For example, QoS 1 with a 10-byte payload adds 12 to the topic count.
	 */
	protected int payloadLength()
	{
		return StringBytes.toUtfBytes(topic).length + (getQos() != Constants.AT_MOST_ONCE ? 2 : 0) + payload.length;
	}

	protected void writePayload(OutputStream out) throws IOException
	{
		DataOutputStream dos = new DataOutputStream(out);
		dos.writeUTF(topic);
		if (getQos() != Constants.AT_MOST_ONCE) {
			dos.writeShort(getShortValue());
		}
		dos.write(payload);
		dos.flush();
	}

	/**
	 * length is the whole packet body. The payload gets whatever is left after the topic and the
	 * optional id.
	 */
	protected void readPayload(InputStream in, int length) throws IOException
	{
		DataInputStream dis = new DataInputStream(in);
		topic = dis.readUTF();
		int used = StringBytes.toUtfBytes(topic).length;
		if (getQos() != Constants.AT_MOST_ONCE) {
			setShortValue(dis.readShort());
			used += 2;
		}
		// Example: length 20, topic count 5 and QoS 1 give used 7, so the payload is 13 bytes. If
		// used were larger than length, the array size would be negative and allocation would
		// throw.
		payload = new byte[length - used];
		dis.readFully(payload);
	}
}
