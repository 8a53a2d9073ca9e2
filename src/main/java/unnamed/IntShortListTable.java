/*
 * Hash table mapping int keys to growable lists of short values, chained through ShortArrayNode
 * buckets. addValue appends a value to its key's list, creating the node on first use, getEntry
 * returns a key's node, and rehash grows the table once the count of distinct keys passes the load
 * factor percentage. Bucket indexes use a mask when the bucket count is a power of two and a
 * modulo otherwise.
 */
package unnamed;

public class IntShortListTable {
    /**
     * A percentage: 75 means the table grows once keys exceed 75% of the buckets.
     */
    private final int loadFactor;
    private ShortArrayNode[] buckets;
    private final boolean powerOfTwo;
    /**
     * Counts distinct keys, that is nodes, not stored values.
     */
    private int size;

    public IntShortListTable(int capacity) {
        this(capacity, 75);
    }

    public IntShortListTable(int capacity, int loadFactor) {
        // The bucket count is capacity scaled by the load factor: capacity 12 at 75 gives 1200 /
        // 75 = 16 buckets, a power of two, so masking is used; capacity 10 gives 13, so modulo is
        // used.
        int index = (capacity * 100) / loadFactor;
        int bits = 1;
        // bits ends as the smallest power of two at or above index, so equality means index itself
        // is one.
        while (index > bits) {
            bits <<= 1;
        }
        this.powerOfTwo = bits == index;
        this.buckets = new ShortArrayNode[index];
        this.loadFactor = loadFactor;
    }

    public boolean addValue(int key, short value) {
        int capacity = this.buckets.length;
        // Checked before inserting, against the count so far: 16 buckets holding 13 keys gives 81
        // > 75, and the table grows first.
        if ((this.size * 100) / capacity > this.loadFactor) {
            rehash();
            capacity = this.buckets.length;
        }
        int index;
        if (this.powerOfTwo) {
            // Clearing the sign bit keeps negative keys in range: -1 becomes Integer.MAX_VALUE,
            // which lands in bucket 15 of 16.
            index = ((key & Integer.MAX_VALUE) & (capacity - 1));
        } else {
            index = ((key & Integer.MAX_VALUE) % capacity);
        }
        ShortArrayNode head = this.buckets[index];
        if (head == null) {
            ShortArrayNode created = new ShortArrayNode(key, new short[3]);
            created.values[0] = value;
            created.size++;
            this.buckets[index] = created;
            this.size++;
            return true;
        }
        ShortArrayNode node = head;
        ShortArrayNode last;
        do {
            if (head.index == key) {
                head.size++;
                // The array doubles once the count reaches its length, before the store: the third
                // value grows it from 3 to 6 and goes into slot 2.
                if (head.size == head.values.length) {
                    short[] grown = new short[(head.values.length * 2)];
                    System.arraycopy(head.values, 0, grown, 0, head.values.length);
                    head.values = grown;
                }
                head.values[head.size - 1] = value;
                return true;
            }
            last = head;
            head = head.next;
        } while (head != null);
        ShortArrayNode added = new ShortArrayNode(key, new short[3]);
        added.values[0] = value;
        added.size++;
        this.size++;
        last.next = added;
        return true;
    }

    /**
     * Returns null for a key never added; otherwise values[0] to values[size-1] of the node hold
     * its shorts in the order they were added.
     */
    public ShortArrayNode getEntry(int key) {
        int index;
        int capacity = this.buckets.length;
        if (this.powerOfTwo) {
            index = ((key & Integer.MAX_VALUE) & (capacity - 1));
        } else {
            index = ((key & Integer.MAX_VALUE) % capacity);
        }
        ShortArrayNode node = this.buckets[index];
        if (node == null) {
            return null;
        }
        do {
            if (node.index == key) {
                return node;
            }
            node = node.next;
        } while (node != null);
        return null;
    }

    public void clear() {
        for (int i = 0; i < this.buckets.length; i++) {
            this.buckets[i] = null;
        }
        this.size = 0;
    }

    private void rehash() {
        int capacity;
        if (this.powerOfTwo) {
            // Power-of-two tables double, 16 to 32, so masking stays valid; others become 2n - 1,
            // 13 to 25.
            capacity = this.buckets.length << 1;
        } else {
            capacity = (this.buckets.length << 1) - 1;
        }
        ShortArrayNode[] table = new ShortArrayNode[capacity];
        for (int i = 0; i < this.buckets.length; i++) {
            ShortArrayNode node = this.buckets[i];
            while (node != null) {
                int index;
                if (this.powerOfTwo) {
                    index = ((node.index & Integer.MAX_VALUE) & (capacity - 1));
                } else {
                    index = ((node.index & Integer.MAX_VALUE) % capacity);
                }
                ShortArrayNode slot = table[index];
                if (slot == null) {
                    table[index] = node;
                } else {
                    while (slot.next != null) {
                        slot = slot.next;
                    }
                    slot.next = node;
                }
                // Each node moves on its own: cutting its next link keeps it from dragging the
                // rest of its old chain into the new bucket.
                ShortArrayNode current = node;
                node = node.next;
                current.next = null;
            }
        }
        this.buckets = table;
    }
}
