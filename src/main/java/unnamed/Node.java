/*
 * Singly linked entry mapping a fixed short key to a mutable value.
 */
package unnamed;

final class Node {
    
    public final short key;
    public Object value;
    public Node next;
    
    public Node(short key, Object value) {
        this.key = key;
        this.value = value;
    }
}
