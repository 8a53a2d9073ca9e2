/*
 * Predicate that decides whether the Displayable2 at the given index is accepted.
 */
package unnamed;

public interface TabFilter {

    public boolean accept(Displayable2 d, int index);
}
