/*
 * Entry of a chained hash bucket: key and cached hash are fixed at creation, while value and the
 * next link can change.
 */
package unnamed;

final class ListNode2 {
    public final Object key;
    public final int hash;
    public Object value;
    public ListNode2 next;

    public ListNode2(int hash, Object key, Object value) {
        this.hash = hash;
        this.key = key;
        this.value = value;
    }
}
