package unnamed;

/**
 * Stable merge sort for object arrays, ordered by a comparator or, when none is given, by
 * Hasher.hash.
 */
public class ArraySorter {
	
	/**
	 * Sorts elements in place, using a copy as the merge buffer. With a null comparator every
	 * element must be a Hasher, or the cast throws.
	 */
	public static void sort(Object[] elements, ObjectComparator comparator)
	{
		Object[] dest = new Object[elements.length];
		System.arraycopy(elements, 0, dest, 0, elements.length);
		if(comparator == null)
		{
			mergeSortNatural(dest, elements, 0, elements.length, 0);
		}
		else
		{
			mergeSortWith(dest, elements, 0, elements.length, 0, comparator);
		}
	}

	private static void swap(Object[] array, int i, int j)
	{
		Object aux = array[i];
		array[i] = array[j];
		array[j] = aux;
	}
	
	/**
	 * Sorts dest[from,to) with src as scratch space. Each recursion level swaps the two arrays, so
	 * both must hold the same elements on entry.
	 */
	private static void mergeSortWith(Object[] src, Object[] dest, int from, int to, int offset, ObjectComparator comparator) {
		  int length = to - from;
		  
		  // Insertion sort on smallest arrays
		  if (length < 7) {
		    // Runs of fewer than seven elements are insertion-sorted. An empty range leaves both
		    // loops idle.
		    for (int i=from; i<to; i++)
		      for (int j=i; j>from && 
			           (comparator.compare(dest[j-1], dest[j]) > 0); j--)
		        swap(dest, j,j-1);		          
		    return;
		  }
		 
		  // Recursively sort halves of dest into src
		  int lo = from;
		  int hi = to;
		  int destLow  = from + offset;
		  int destHigh = to + offset;
		  int destMid = (destLow + destHigh) >>> 1;
		  mergeSortWith(dest, src, destLow, destMid, -offset, comparator);
		  mergeSortWith(dest, src, destMid, destHigh, -offset, comparator);
		 
		  // If list is already sorted, just copy from src to dest.  This is an
		  // optimization that results in faster sorts for nearly ordered lists.
		  if (comparator.compare(src[destMid-1], src[destMid]) <= 0) {
		     System.arraycopy(src, destLow, dest, lo, length);
		     return;
		  }      
		 
		  // Merge sorted halves (now in src) into dest
		  int p = destLow;
		  int q = destMid;		        
		  for (int i=lo; i<hi; i++) {
		    // Taking the left element on ties keeps equal elements in their input order.
		    if (q>=destHigh || (p<destMid && ((comparator.compare(src[p], src[q]) <= 0))))
		      dest[i] = src[p++];
		    else
		      dest[i] = src[q++];
		  }
		}

	/**
	 * Same algorithm as mergeSortWith, with dest[j-1].hash(dest[j]) in place of compare. A
	 * positive result means the pair is out of order.
	 */
	private static void mergeSortNatural(Object[] src, Object[] dest, int from, int to, int offset) {
		  int length = to - from;
		  
		  // Insertion sort on smallest arrays
		  if (length < 7) {
		    for (int i=from; i<to; i++)
		      for (int j=i; j>from && 
			         ((Hasher)dest[j-1]).hash(dest[j]) > 0; j--)
		        swap(dest, j,j-1);
		    return;
		  }
		 
		  // Recursively sort halves of dest into src
		  int lo = from;
		  int hi = to;
		  int destLow  = from + offset;
		  int destHigh = to + offset;
		  int destMid = (destLow + destHigh) >>> 1;
		  mergeSortNatural(dest, src, destLow, destMid, -offset);
		  mergeSortNatural(dest, src, destMid, destHigh, -offset);
		 
		  // If list is already sorted, just copy from src to dest.  This is an
		  // optimization that results in faster sorts for nearly ordered lists.
		  if (((Hasher)src[destMid-1]).hash(src[destMid]) <= 0) {
		     System.arraycopy(src, destLow, dest, lo, length);
		     return;
		  }      
		 
		  // Merge sorted halves (now in src) into dest
		  int p = destLow;
		  int q = destMid;		        
		  for (int i=lo; i<hi; i++) {
		    if (q>=destHigh || (p<destMid && 
		       ((Hasher)src[p]).hash(src[q]) <= 0))
		      dest[i] = src[p++];
		    else
		      dest[i] = src[q++];
		  }
		}
	


}
