/*
 * Builds a packet of type 10 with a list of topic names, fixed at quality level AT_LEAST_ONCE.
 * payloadLength adds two to the UTF byte count of every topic. writePayload writes the parent
 * payload and then each topic with writeUTF, through one DataOutputStream that is flushed at the
 * end.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

public class SubscribePacket2 extends ShortPayload
{
    /**
     * An UNSUBSCRIBE from one topic.
     */
    public SubscribePacket2(String topic)
    {
        super((byte) 10);
        // topics is set before setQos runs, and it is the only place the list is assigned.
        topics = new Vector();
        topics.addElement(topic);
        setQos(Constants.AT_LEAST_ONCE);
    }

    @Override
    protected int payloadLength()
    {
        int length = 2;
        for (int i = 0; i < topics.size(); i++)
        {
            final String msgTopic = topics.elementAt(i).toString();
            final byte[] bytes = StringBytes.toUtfBytes(msgTopic);
            length += bytes.length;
        }
        return length;
    }

    @Override
    protected void writePayload(final OutputStream out) throws IOException
    {
        final DataOutputStream stream = new DataOutputStream(out);
        super.writePayload(stream);
        for (int i = 0; i < topics.size(); i++)
        {
            stream.writeUTF(topics.elementAt(i).toString());
        }
        stream.flush();
    }

    @Override
    public void setQos(final Constants qos)
    {
        // Any other level, null included, throws IllegalArgumentException, so the level can only
        // ever be AT_LEAST_ONCE.
        if (qos != Constants.AT_LEAST_ONCE)
        {
            throw new IllegalArgumentException("SUBSCRIBE is always using QoS-level AT LEAST ONCE. Requested level: " + qos);
        }
        super.setQos(qos);
    }

    private Vector topics;
}
