/*
 * A style colour that can be saved. It stores the integer colour and the flag, and getColor
 * returns the integer as given.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A colour value of a style. The flag marks a colour that the device resolves at run time; every
 * style of this application passes false, so the value is used as given.
 */
public class ColorSource implements Persistable {

	private int argb;
	private boolean isDynamic;

	/** For ObjectSerializer, which rebuilds a Persistable before it reads it. */
	public ColorSource() {
	}

	public ColorSource(int argb, boolean isDynamic) {
		this.argb = argb;
		this.isDynamic = isDynamic;
	}

	public int getColor() {
		return this.argb;
	}

	public void writeTo(DataOutputStream out) throws IOException {
		// An int then a boolean; readFrom reads the same order.
		out.writeInt(this.argb);
		out.writeBoolean(this.isDynamic);
	}

	public void readFrom(DataInputStream in) throws IOException {
		this.argb = in.readInt();
		this.isDynamic = in.readBoolean();
	}
}
