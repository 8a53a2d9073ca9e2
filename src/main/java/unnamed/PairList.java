/*
 * Pairs keys with values by index in two parallel ObjectArrayLists. put appends to both, so index
 * i of each belongs together, and duplicate keys are kept. size reads the key list, and
 * serialization writes the whole key list and then the whole value list.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PairList implements Persistable
{
	public final ObjectArrayList keys;
	public final ObjectArrayList values;
	public PairList()
	{
		this(10, 75);
	}
	public PairList(int initialCapacity)
	{
		this(initialCapacity, 75);
	}
	public PairList(int initialCapacity, int growthPercent)
	{
		this.keys = new ObjectArrayList(initialCapacity, growthPercent);
		this.values = new ObjectArrayList(initialCapacity, growthPercent);
	}
	public int size()
	{
		return this.keys.getSize();
	}
	public Object getKey(int index)
	{
		return this.keys.get(index);
	}
	public Object getValue(int index)
	{
		return this.values.get(index);
	}
	public void put(Object key, Object value)
	{
		// A null key or value is rejected by ObjectArrayList.add.
		this.keys.add(key);
		this.values.add(value);
	}
	public void readFrom(DataInputStream input)
			throws IOException
	{
		this.keys.readFrom(input);
		this.values.readFrom(input);
	}
	public void writeTo(DataOutputStream output)
			throws IOException
	{
		this.keys.writeTo(output);
		this.values.writeTo(output);
	}
}
