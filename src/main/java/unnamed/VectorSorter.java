package unnamed;

import java.util.Vector;

public class VectorSorter
{
    /**
     * Sort a vector in place, using an <code>ObjectComparator</code>.
     * For an <code>ItemRegistry</code>, pinned entries are placed
     * before the others, each group keeping its sorted order.
     * 
     * @param objectVector
     *            the Vector to be sorted.
     * @param comparator
     *            the ObjectComparator used to compare the objects in
     *            the Vector.
     */
    public static void sort(Vector objectVector, ObjectComparator comparator)
    {
	// convert the vector to an array so that we don't have do multiple
	// copies
	Object[] arr = new Object[objectVector.size()];
	objectVector.copyInto(arr);
	ArraySorter.sort(arr, comparator);

	// write everything back out, pinned items first in sorted order

	if (objectVector instanceof ItemRegistry) {
	    // Pinned and plain entries keep their sorted order within each group.
	    Vector pinned = new Vector();
	    Vector plain = new Vector();
	    for (int i = 0; i < arr.length; i++) {
		Contact2 dp = (Contact2) arr[i];
		if (dp != null) {
		    if (dp.isPinned()) {
			pinned.addElement(arr[i]);
		    } else {
			plain.addElement(arr[i]);
		    }
		} else {
		    plain.addElement(arr[i]);
		}
	    }
	    // Pinned entries fill slots 0 to pinned.size()-1.
	    for (int i = 0; i < pinned.size(); i++) {
		objectVector.setElementAt(pinned.elementAt(i), i);
	    }
	    // write all of the other elements after that.
	    for (int i = 0, j = pinned.size(); i < plain.size(); i++, j++) {
		objectVector.setElementAt(plain.elementAt(i), j);
	    }
	} else 
	{
	    for (int i = 0; i < arr.length; i++) {
		objectVector.setElementAt(arr[i], i);
	    }
	}
    }
}
