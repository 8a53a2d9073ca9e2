/*
 * Outbound message whose payload is one big-endian 16-bit value, written and read through data
 * streams. The opcode constructor marks the value unassigned with -1, so the first getShortValue
 * draws a fresh id from MessageClient; the context constructor leaves it at 0.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class ShortPayload
extends OutboundMessage  {
    
    protected short shortValue;

    public ShortPayload(MessageContext ctx) {
        super(ctx);
    }

    public ShortPayload(byte opcode) {
        super(opcode);
        shortValue = -1;
    }

    protected int payloadLength() {
        return 2;
    }

    protected void writePayload(OutputStream stream) throws IOException {
        short v = getShortValue();
        new DataOutputStream(stream).writeShort(v);
    }

    protected void readPayload(InputStream stream, int length) throws IOException {
        setShortValue(new DataInputStream(stream).readShort());
    }

    /**
     * Truncates to 16 bits, e.g. 65537 becomes 1.
     */
    public void setShortValue(int value) {
        shortValue = (short) value;
    }
    
    public short getShortValue() {
        if (shortValue == -1) {
            shortValue = computeShortValue();
        }
        return shortValue;
    }

    protected short computeShortValue() {
        return MessageClient.nextMessageId();
    }
}
