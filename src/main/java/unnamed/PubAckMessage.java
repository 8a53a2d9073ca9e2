/*
 * Acknowledgement message carrying one short id: the int constructor passes (byte)4 to
 * ShortPayload and sets the id, and the other builds it from a MessageContext.
 */
package unnamed;

public class PubAckMessage
        extends ShortPayload
{
    public PubAckMessage(int messageId)
    {
        super((byte)4);
        setShortValue(messageId);
    }
    public PubAckMessage(MessageContext cx)
    {
        super(cx);
    }
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("PubAckMessage [");
        buffer.append(new StringBuffer().append("messageId: ").append(getShortValue()).append("]").toString());
        return buffer.toString();
    }
}
