/*
 * Declares one operation that maps any key object to an int hash.
 */
package unnamed;

public interface Hasher {

    int hash(Object key);

}
