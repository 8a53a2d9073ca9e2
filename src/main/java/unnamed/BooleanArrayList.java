/*
 * Keeps booleans in a growable array used as a stack. add writes at index size, growing the array
 * first when it is full, and pop steps size back and returns that slot. writeTo stores size,
 * growthPercent and then the live values, and readFrom reads them back in the same order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class BooleanArrayList implements Persistable {

    private boolean[] flags;

    private int size;

    /**
     * Percent of the current length added by each grow; the no-argument constructor uses 75.
     */
    private int growthPercent;

    public BooleanArrayList()
    {
        this(10, 75);
    }

    public BooleanArrayList(int initialCapacity, int growthPercent)
    {
        this.flags = new boolean[initialCapacity];
        this.growthPercent = growthPercent;
    }

    public void add(boolean flag)
    {
        if (this.size >= this.flags.length)
        {
            grow();
        }

        this.flags[this.size] = flag;
        this.size += 1;
    }

    public boolean pop()
    {
        this.size -= 1;
        return this.flags[this.size];
    }

    private void grow()
    {
        int oldLength = this.flags.length;
        // Integer math: a length of 10 at 75 percent gives 10 + 750 / 100 = 17.
        int newLength = oldLength + oldLength * this.growthPercent / 100;

        // Short arrays can round to no growth, e.g. length 1 gives 1 + 75 / 100 = 1 + 0 = 1, so
        // one slot is forced.
        if (newLength == oldLength)
        {
            newLength++;
        }

        boolean[] newFlags = new boolean[newLength];
        System.arraycopy(this.flags, 0, newFlags, 0, this.size);
        this.flags = newFlags;
    }

    public void readFrom(DataInputStream input)
            throws IOException
    {
        int sz = input.readInt();
        int gwp = input.readInt();

        // The restored array holds exactly sz slots, so the next add grows it.
        boolean[] arr = new boolean[sz];
        for (int i = 0; i < arr.length; i++) {
            arr[i] = input.readBoolean();
        }
        this.flags = arr;
        this.size = sz;
        this.growthPercent = gwp;
    }

    public void writeTo(DataOutputStream output)
            throws IOException
    {
        output.writeInt(this.size);
        output.writeInt(this.growthPercent);
        for (int i = 0; i < this.size; i++) {
            output.writeBoolean(this.flags[i]);
        }
    }
}
