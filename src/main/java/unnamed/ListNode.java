/*
 * Singly linked node pairing a fixed int key with a mutable value.
 */
package unnamed;

final class ListNode {
    public final int key;
    public Object value;
    public ListNode next;
    
    public ListNode(int key, Object value) {
        this.key = key;
        this.value = value;
    }
}
