/*
 * Writes the long and then the int, eight bytes followed by four. readFrom must read them in the
 * same order, so a change to one method needs the same change to the other.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A status override kept by ItemRegistry2: the message id (time) and the status to give it
 * (sequence) when that message is next read from its store.
 */
public class Timestamp implements Persistable {
	public long time;
	public int sequence;

	/**
	 * Left empty for readFrom to fill.
	 */
	public Timestamp() {
	}

	public Timestamp(long time, int sequence) {
		this.time = time;
		this.sequence = sequence;
	}

	public void writeTo(DataOutputStream out) throws IOException {
		out.writeLong(time);
		out.writeInt(sequence);
	}

	public void readFrom(DataInputStream in) throws IOException {
		time = in.readLong();
		sequence = in.readInt();
	}
}
