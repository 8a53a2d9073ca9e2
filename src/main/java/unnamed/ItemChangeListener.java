/*
 * Receives a typed change at an index, with its object and a finished flag.
 */
package unnamed;

public interface ItemChangeListener {
    public void onDataChanged(int modType, int index, Object o, boolean finished);
}
