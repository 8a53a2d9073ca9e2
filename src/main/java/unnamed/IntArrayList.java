/*
 * Keeps int values in a growable array with bounds-checked get, set, insert and removal by index
 * or by first matching value. Growth adds growthPercent of the current length, at least one slot.
 * writeTo and readFrom carry size, growthPercent and then each live value as raw ints, in that
 * order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class IntArrayList implements Persistable
{
	/**
	 * Only indices below size are live; slots above may keep stale values after removals or clear,
	 * since nothing zeroes them.
	 */
	private int[] elements;
	private int growthPercent;
	private int size;
	public IntArrayList()
	{
		this(10, 75);
	}
	public IntArrayList(int initialCapacity, int growthPercent)
	{
		this.elements = new int[initialCapacity];
		this.growthPercent = growthPercent;
	}
	public int getSize()
	{
		return this.size;
	}
	public int get(int index)
	{
		if ((index < 0) || (index >= this.size)) {
			throw new IndexOutOfBoundsException(new StringBuffer().append("the index [").append(index).append("] is not valid for this list with the size [").append(this.size).append("].").toString());
		}
		return this.elements[index];
	}
	public int removeAt(int index)
	{
		if ((index < 0) || (index >= this.size)) {
			throw new IndexOutOfBoundsException(new StringBuffer().append("the index [").append(index).append("] is not valid for this list with the size [").append(this.size).append("].").toString());
		}
		int removed = this.elements[index];
		// Shifts later values one place left, e.g. removing index 0 from [4,5,6] leaves [5,6],
		// with the old 6 still in slot 2.
		for (int i = index + 1; i < this.size; i++) {
			this.elements[(i - 1)] = this.elements[i];
		}
		this.size -= 1;
		return removed;
	}
	public boolean remove(int value)
	{
		// Finds only the first slot equal to value; later duplicates stay.
		int i = -1;
		for (int j = 0; j < this.size; j++) {
			if (this.elements[j] == value)
			{
				i = j;
				break;
			}
		}
		if (i == -1) {
			return false;
		}
		for (int k = i + 1; k < this.size; k++) {
			this.elements[(k - 1)] = this.elements[k];
		}
		this.size -= 1;
		return true;
	}
	public void clear()
	{
		// Resets size only; get still rejects the old indices because it checks against size.
		this.size = 0;
	}
	public void add(int value)
	{
		if (this.size >= this.elements.length) {
			grow();
		}
		this.elements[this.size] = value;
		this.size += 1;
	}
	public void insert(int index, int value)
	{
		if ((index < 0) || (index > this.size)) {
			throw new IndexOutOfBoundsException(new StringBuffer().append("the index [").append(index).append("] is not valid for this list with the size [").append(this.size).append("].").toString());
		}
		if (this.size >= this.elements.length) {
			grow();
		}
		// Moves values right from the end so none is overwritten before it is copied.
		for (int i = this.size; i > index; i--) {
			this.elements[i] = this.elements[(i - 1)];
		}
		this.elements[index] = value;
		this.size += 1;
	}
	public int set(int index, int value)
	{
		if ((index < 0) || (index >= this.size)) {
			throw new IndexOutOfBoundsException(new StringBuffer().append("the index [").append(index).append("] is not valid for this list with the size [").append(this.size).append("].").toString());
		}
		int previous = this.elements[index];
		this.elements[index] = value;
		return previous;
	}
	public String toString()
	{
		// Two characters per value is only an initial capacity hint.
		StringBuffer buffer = new StringBuffer(this.size * 2);
		buffer.append(super.toString()).append("{\n");
		for (int i = 0; i < this.size; i++)
		{
			buffer.append(this.elements[i]);
			buffer.append('\n');
		}
		buffer.append('}');
		return buffer.toString();
	}
	// Grows by growthPercent, but always by at least one slot.
	private void grow()
	{
		int i = this.elements.length;
		int j = i + i * this.growthPercent / 100;
		if (j == i) {
			j++;
		}
		int[] newElements = new int[j];
		System.arraycopy(this.elements, 0, newElements, 0, this.size);
		this.elements = newElements;
	}
	public int[] getElements()
	{
		// Returns the backing array itself, with spare capacity and stale slots past getSize().
		return this.elements;
	}
	public void readFrom(DataInputStream input)
			throws IOException
	{
		int sz = input.readInt();
		int gwp = input.readInt();

		// The restored array is exactly sz long, so the next add grows it.
		int[] arr = new int[sz];
		for (int i = 0; i < arr.length; i++) {
			arr[i] = input.readInt();
		}
		this.elements = arr;
		this.size = sz;
		this.growthPercent = gwp;
	}
	public void writeTo(DataOutputStream output)
			throws IOException
	{
		output.writeInt(this.size);
		output.writeInt(this.growthPercent);
		for (int i = 0; i < this.size; i++) {
			output.writeInt(this.elements[i]);
		}
	}
}
