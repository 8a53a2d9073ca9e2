/*
 * Keeps objects in a growable array compared by equals, with bounds-checked get, set, insert and
 * removal; add, insert, contains, indexOf and remove reject null. Growth goes through
 * ensureCapacity, and addRange and addAll append a whole block in one copy. writeTo and readFrom
 * carry size, growthPercent and each entry through ObjectSerializer, in that order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ObjectArrayList implements Persistable
{
	/**
	 * Live entries fill 0 to size-1; removals shift later entries left and null the freed slot.
	 */
	private Object[] elements;
	private int growthPercent;
	private int size;
	public ObjectArrayList()
	{
		this(10, 75);
	}
	public ObjectArrayList(int initialCapacity)
	{
		this(initialCapacity, 75);
	}
	public ObjectArrayList(int initialCapacity, int growthPercent)
	{
		this.elements = new Object[initialCapacity];
		this.growthPercent = growthPercent;
	}
	public int getSize()
	{
		return this.size;
	}
	public boolean contains(Object element)
	{
		if (element == null) {
			throw new IllegalArgumentException("ArrayList cannot contain a null element.");
		}
		for (int i = 0; i < this.size; i++) {
			// equals is called on the stored entry, so the stored object's equals decides a match.
			if (this.elements[i].equals(element)) {
				return true;
			}
		}
		return false;
	}
	public int indexOf(Object element)
	{
		if (element == null) {
			throw new IllegalArgumentException("ArrayList cannot contain a null element.");
		}
		for (int i = 0; i < this.size; i++) {
			if (this.elements[i].equals(element)) {
				return i;
			}
		}
		return -1;
	}
	public Object get(int index)
	{
		if ((index < 0) || (index >= this.size)) {
			throw new IndexOutOfBoundsException(new StringBuffer().append("the index [").append(index).append("] is not valid for this list with the size [").append(this.size).append("].").toString());
		}
		return this.elements[index];
	}
	public Object removeAt(int index)
	{
		if ((index < 0) || (index >= this.size)) {
			throw new IndexOutOfBoundsException();
		}
		Object removed = this.elements[index];
		// Shifts later entries one place left, e.g. removing index 1 from [a,b,c] leaves [a,c].
		for (int j = index + 1; j < this.size; j++) {
			this.elements[(j - 1)] = this.elements[j];
		}
		this.size -= 1;
		// Nulls the old last slot so it no longer holds a reference.
		this.elements[this.size] = null;
		return removed;
	}
	public boolean remove(Object element)
	{
		if (element == null) {
			throw new IllegalArgumentException("ArrayList cannot contain null.");
		}
		int i = -1;
		for (int j = 0; j < this.size; j++) {
			// Removes only the first equal entry; duplicates after it remain.
			if (this.elements[j].equals(element))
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
		this.elements[this.size] = null;
		return true;
	}
	public void clear()
	{
		for (int i = 0; i < this.size; i++) {
			this.elements[i] = null;
		}
		this.size = 0;
	}
	public void add(Object element)
	{
		if (element == null) {
			throw new IllegalArgumentException("ArrayList cannot contain null.");
		}
		if (this.size >= this.elements.length) {
			grow();
		}
		this.elements[this.size] = element;
		this.size += 1;
	}
	public void insert(int index, Object element)
	{
		if (element == null) {
			throw new IllegalArgumentException("ArrayList cannot contain null.");
		}
		if ((index < 0) || (index > this.size)) {
			throw new IndexOutOfBoundsException(new StringBuffer().append("the index [").append(index).append("] is not valid for this list with the size [").append(this.size).append("].").toString());
		}
		if (this.size >= this.elements.length) {
			grow();
		}
		// Moves entries right from the end so none is overwritten before it is copied; the grow
		// above made room for slot size.
		for (int i = this.size; i > index; i--) {
			this.elements[i] = this.elements[(i - 1)];
		}
		this.elements[index] = element;
		this.size += 1;
	}
	public Object set(int index, Object element)
	{
		if ((index < 0) || (index >= this.size)) {
			throw new IndexOutOfBoundsException(new StringBuffer().append("the index [").append(index).append("] is not valid for this list with the size [").append(this.size).append("].").toString());
		}
		Object previous = this.elements[index];
		this.elements[index] = element;
		return previous;
	}
	public String toString()
	{
		StringBuffer buffer = new StringBuffer(this.size * 23);
		buffer.append(super.toString()).append("{\n");
		for (int i = 0; i < this.size; i++)
		{
			buffer.append(this.elements[i]);
			buffer.append('\n');
		}
		buffer.append('}');
		return buffer.toString();
	}
	public Object[] toArray(Object[] target)
	{
		// Copies at most target.length entries, so a short target gets only the first ones and a
		// longer one keeps its later slots.
		System.arraycopy(this.elements, 0, target, 0, Math.min(this.size, target.length));
		return target;
	}
	// Grows by growthPercent, but always by at least one slot.
	private void grow()
	{
		int i = this.elements.length;
		int j = i + i * this.growthPercent / 100;
		if (j == i) {
			j++;
		}
		// Example: length 10 at 75 percent asks ensureCapacity for 17.
		ensureCapacity(j);
	}
	public void ensureCapacity(int newCapacity)
	{
		// A request no larger than the current length changes nothing, so capacity never shrinks
		// here.
		if (newCapacity <= this.elements.length) {
			return;
		}
		Object[] newElements = new Object[newCapacity];
		System.arraycopy(this.elements, 0, newElements, 0, this.size);
		this.elements = newElements;
	}
	public Object[] getElements()
	{
		return this.elements;
	}
	public void addAll(ObjectArrayList other)
	{
		// Appends only the other list's live entries, not its spare capacity.
		addRange(other.elements, 0, other.size);
	}
	public void addRange(Object[] source, int offset, int count)
	{
		// Example: size 8, capacity 10 and count 5 give i = 13, so a new array of exactly 13 is
		// built with no spare room.
		int i = this.size + count;
		if (i > this.elements.length)
		{
			Object[] newElements = new Object[i];
			System.arraycopy(this.elements, 0, newElements, 0, this.size);
			System.arraycopy(source, offset, newElements, this.size, count);
			this.elements = newElements;
		}
		else
		{
			// It fits, so the block is copied straight after the live entries.
			System.arraycopy(source, offset, this.elements, this.size, count);
		}
		this.size = i;
	}
	public void readFrom(DataInputStream input)
			throws IOException
	{
		int sz = input.readInt();
		int gwp = input.readInt();

		// The restored array is exactly sz long, so the next add grows it.
		Object[] arr = new Object[sz];
		for (int i = 0; i < arr.length; i++) {
			arr[i] = ObjectSerializer.readObject(input);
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
			ObjectSerializer.writeObject(this.elements[i], output);
		}
	}
}
