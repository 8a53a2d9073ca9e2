/*
 * Builds and parses a subscribe packet that lists topics, each with its own QoS level. Topics and
 * levels sit in two parallel Vectors that are matched by index. The outgoing constructor makes a
 * packet with one topic and forces packet QoS to AT_LEAST_ONCE, while the context constructor
 * starts empty for readPayload to fill. payloadLength must equal the number of bytes writePayload
 * writes.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

public class SubscribePacket extends ShortPayload {
    private Vector topics;
    private Vector qosLevels;
    
    public SubscribePacket(MessageContext ctx) {
        super(ctx);
        
        this.topics = new Vector();
        this.qosLevels = new Vector();
    }

    /**
     * A SUBSCRIBE to one topic at the given QoS.
     */
    public SubscribePacket(String topic, Constants topicQos) {
        super((byte) 8);
        this.topics = new Vector();
        this.qosLevels = new Vector();
        this.topics.addElement(topic);
        this.qosLevels.addElement(topicQos);
        // setQos rejects every other level, so this is the only value accepted here.
        setQos(Constants.AT_LEAST_ONCE);
    }
    
    
    protected int payloadLength() {
        // Starts from 2 and adds, for each topic, the length of StringBytes.toUtfBytes plus one
        // QoS byte; this total must match what writePayload emits.
        int len = 2;
        Enumeration e = this.topics.elements();
        
        while(e.hasMoreElements()) {
            len += StringBytes.toUtfBytes(e.nextElement().toString()).length;
            len ++ ; // qosLevel
        }

        return len;
    }

    protected void writePayload(OutputStream out) throws IOException {
        super.writePayload(out);

        DataOutputStream dos = new DataOutputStream(out);
        
        Enumeration t = this.topics.elements();
        Enumeration q = this.qosLevels.elements();
        
        // The loop is driven by topics, so qosLevels must hold at least as many entries.
        while(t.hasMoreElements()) {
            dos.writeUTF(t.nextElement().toString());
            // write(int) emits only the low byte of the QoS value.
            dos.write( ( (Constants) q.nextElement()).value ); 
        }

        // Flushed but not closed, so the underlying stream stays open for the caller.
        dos.flush();
    }

    protected void readPayload(InputStream in, int length) throws IOException {
        super.readPayload(in, length);
    
        DataInputStream dis = new DataInputStream(in);
        
        // Reads topic/QoS pairs until available() reports 0, without using the length argument;
        // each pair is a UTF string followed by one byte.
        while(dis.available() > 0) {
            String t = dis.readUTF();
            this.topics.addElement(t);
            this.qosLevels.addElement(Constants.fromValue(dis.read()));
        }
    }

    public void setQos(Constants aQoS) {
        // Levels are compared by identity with the AT_LEAST_ONCE constant.
        if (aQoS != Constants.AT_LEAST_ONCE) {
            throw new IllegalArgumentException("" +
                    "SUBSCRIBE is always using QoS-level AT LEAST ONCE. " +
                    "Requested level: "+aQoS);
        } else {
            super.setQos(aQoS);
        }
    }
}
