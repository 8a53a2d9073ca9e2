/*
 * Maps short keys to non-null object values in a chained hash table. The load factor is a
 * percentage: put checks size*100 against the bucket count before each insert and grows the table
 * through rehash when it is exceeded. Bucket indexes use a bit mask when the table length is a
 * power of two and a remainder otherwise, and rehash keeps that choice fixed at construction.
 * values, keys and toString walk buckets in index order and each chain from its head.
 */
package unnamed;

public class ShortHashMap {

    /**
     * Percentage, so 75 means a resize once size*100/length passes 75.
     */
    private final int loadFactor;
    private Node[] buckets;
    private final boolean powerOfTwo;
    private int size;

    public ShortHashMap() {
        this(16, 75);
    }

    public ShortHashMap(final int initialCapacity, final int loadFactor) {
        // Default case: 16*100/75 = 21; the loop finds 32, which differs from 21, so the table has
        // 21 buckets and uses remainders. With 16 and 50 it is 32 buckets and masking.
        int cap = initialCapacity * 100 / loadFactor;
        int i;
        for (i = 1; cap > i; i = i << 1) {}
        this.powerOfTwo = i == cap;
        // The table gets cap buckets, not the power of two found by the loop.
        this.buckets = new Node[cap];
        this.loadFactor = loadFactor;
    }

    public Object put(final short key, final Object value) {
        // Only null values are rejected here; a short key can never be null.
        if (value == null) throw new IllegalArgumentException(
            new StringBuffer().append("HashMap cannot accept null key [")
            .append(key).append("] or value [").append(
            value).append("].").toString());

        // Checked before the insert. Example: 21 buckets and 16 entries gives 1600/21 = 76 > 75,
        // so the 17th put resizes first.
        if (this.size * 100 / this.buckets.length > loadFactor) rehash();

        int index;
        // The short key is sign-extended to int before masking, so -1 becomes 0x7fffffff and a
        // negative key still gives a non-negative index.
        if (this.powerOfTwo) index = key & 0x7fffffff & buckets.length
        - 1;
        else index = (key & 0x7fffffff) % buckets.length;
            
        Node bucket = this.buckets[index];
        if (bucket == null) {
            // first element of this index. Put in this bucket
            final Node newNode = new Node(key, value);
            this.buckets[index] = newNode;
            this.size++;
            return null;
        } else {
            // go through this bucket and find if the key is already present
            final Node initialBucket = bucket;
            do {
                // An existing key keeps its node and only its value is replaced; size does not
                // change and the old value is returned.
                if (bucket.key == key) {
                    // the sweet smell of success. we found it.
                    final Object oldValue = bucket.value;
                    bucket.value = value;
                    return oldValue;
                }
                Node prevBucket = bucket;
                bucket = bucket.next;

                if (bucket == null) {
                    // New keys are appended at the tail of the chain.
                    prevBucket.next = new Node(key, value);
                    this.size++;

                    return null;
                }
            } while (bucket != initialBucket);
            return null;
        }

    }

    public Object[] values() {
        // Sized to size, which suits the walk below; a caller's array for the other overload must
        // hold at least size elements.
        return values(new Object[this.size]);
    }

    public Object[] values(final Object[] toFill) {
        int fillPtr = 0;
        for (int i = 0; i < this.buckets.length; i++) {
            Node bucket = buckets[i];
            while (bucket != null) {
                toFill[fillPtr++] = bucket.value;
                bucket = bucket.next;
            }
        }
        return toFill;
    }

    public short[] keys() {
        final short[] toFill = new short[size];
        int fillPtr = 0;
        for (int i = 0; i < this.buckets.length; i++) {
            Node bucket = this.buckets[i];
            while (bucket != null) {
                toFill[fillPtr++] = bucket.key;
                bucket = bucket.next;
            }
        }
        return toFill;
    }

    public String toString() {
        // Initial buffer capacity is an estimate of 23 characters per entry.
        final StringBuffer sb = new StringBuffer(this.size * 23);
        sb.append(super.toString()).append("{\n");
        final Object[] objectsArray = values();
        for (int i = 0; i < objectsArray.length; i++) {
            sb.append(objectsArray[i]);
            sb.append('\n');
        }

        sb.append('}');
        return sb.toString();
    }

    private void rehash() {
        final int newLength;
        if (this.powerOfTwo) newLength = buckets.length << 1;
        else newLength = (buckets.length << 1) - 1;

        final Node[] newBucket = new Node[newLength];

        for (int i = 0; i < buckets.length; i++) {
            Node bucket = buckets[i];
            while (bucket != null) {
                int index;
                if (this.powerOfTwo) index = bucket.key & 0x7fffffff & newLength
                - 1;
                else index = (bucket.key & 0x7fffffff) % newLength;

                // Moved nodes are appended at the tail of their new chain, so nodes that move
                // together keep their relative order.
                final Node nextNode = newBucket[index];
                if (nextNode == null) newBucket[index] = bucket;
                else {
                    // let's look for the last node of the list
                    Node endNode = nextNode;
                    while (endNode.next != null) endNode = endNode.next;
                    endNode.next = bucket;
                }
                final Node toFree = bucket;
                bucket = bucket.next;
                // The moved node's link is cut after its successor is saved; otherwise it would
                // drag its old chain into the new bucket.
                toFree.next = null;
            }
        }

        this.buckets = newBucket;
    }

}
