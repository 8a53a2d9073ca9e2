/*
 * Declares a two-argument comparison over arbitrary objects that returns an int.
 */
package unnamed;

public interface ObjectComparator
{
    public int compare (Object obj, Object obj1);
}
