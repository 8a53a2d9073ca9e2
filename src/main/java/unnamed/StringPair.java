/*
 * Mutable holder of a name, a value and a selected flag that starts false.
 */
package unnamed;

public final class StringPair {
    public String name;
    public String value;
    public boolean selected;

    public StringPair(String name, String value) {
        this.name = name;
        this.value = value;
    }

}
