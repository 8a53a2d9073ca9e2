package unnamed;

/**
 * A simple hash map with chained buckets. Null keys and values
 * are not accepted.
 * 
 */
public class SimpleHashMap {

    /** Table of hash buckets. */
    ListNode2[] table;
    /** Current number of elements in this map. */
    int size;
    /** The load factor determining when to resize. */
    private final int loadFactor;
    /**  A flag indicating that the capacity is a power of two. */
    private final boolean powerOfTwo;
    
    /**
     * Creates a new HashMap with a capacity of 16 and a load 
     * factor of 75 percent.
     */
    public SimpleHashMap() 
    {
        // 16 * 100 / 75 = 21 buckets. 21 is not a power of two, so the default map buckets by
        // modulo.
        this(16, 75);
    }

    /**
     * Creates a new HashMap with a specified capacity and load factor.
     * 
     * @param capacity the starting capacity of the empty HashMap.
     * @param loadFactor the percentage of the capacity that can be used 
     *                   before performing a resize, 50 would mean the
     *                   HashMap is resized whenever the number elements 
     *                   reach 50% of the capacity. 
     */    
    public SimpleHashMap(int capacity, int loadFactor)
    {
        if (capacity <= 0) {
            throw new IllegalArgumentException();
        }
        // The real capacity becomes capacity * 100 / loadFactor. When
        // that is a power of two, buckets are found with a bit mask
        // instead of a modulo division.
        int calculatedCapacity = (capacity * 100 / loadFactor);
        // Smallest power of two not below calculatedCapacity. Capacity 12 at 75 percent gives 16
        // exactly and uses masking. A loadFactor of 0 throws ArithmeticException.
        int powerOfTwoCapacity = 1;
        while (calculatedCapacity > powerOfTwoCapacity) {
            powerOfTwoCapacity <<= 1;
        }
        powerOfTwo = powerOfTwoCapacity == calculatedCapacity;
        table = new ListNode2[calculatedCapacity];
        this.loadFactor = loadFactor;
    }

    /**
     * Adds the mapping between a key and a value to this HashMap. If the
     * key already exists, its value is replaced by the given value and
     * the previous value is returned.
     */
    public Object put(Object key, Object value)
    {
        if (key == null || value == null) {
            throw new IllegalArgumentException("HashMap cannot accept null key [" 
                + key + "] or value [" + value + "]."); 
        }
        
        // Checked before the key is looked up, so a put that only replaces a value can also
        // resize. With 21 buckets at 75 percent, 16 entries give 76 > 75, so the 17th put resizes.
        if ((size * 100 / table.length) > loadFactor) {
            resize();
        }
        int hash = key.hashCode();
        int bucket;
        if (powerOfTwo) {
            // Clearing the sign bit keeps the index non-negative for negative hash codes.
            bucket = ((hash & 0x7FFFFFFF) & (table.length - 1));
        } else {
            bucket = ((hash & 0x7FFFFFFF) % table.length);
        }
        ListNode2 entry = table[bucket];
        if (entry == null) {
            // The hash is stored so resize can rebucket without calling hashCode again.
            ListNode2 newEntry = new ListNode2(hash, key, value);
            table[bucket] = newEntry;
            size++;
        } else {
            ListNode2 previous = entry;
            do {
                // Equality is tested with the stored key's equals. A key must not change its
                // equality while it is mapped.
                if (entry.key.equals(key)) {
                    Object oldValue = entry.value;
                    entry.value = value;
                    return oldValue;
                } else {
                    previous = entry;
                    entry = entry.next;
                }
            } while (entry != null);
            // New keys go at the tail of the chain. size grows only for new keys, never for
            // replacements.
            previous.next = new ListNode2(hash, key, value);
            size++;
        }
        return null;
    }

    /**
     * Returns the mapping for the specified key.
     * 
     * @param key the key to lookup.
     * @return the value that the key is mapped to or null if key doesn't exist in the map.
     */
    public Object get(Object key) 
    {
        if (key == null) {
            throw new IllegalArgumentException();
        }
        int bucket;
        if (powerOfTwo) {
            // Must pick the bucket exactly as put does, or lookups miss entries.
            bucket = ((key.hashCode() & 0x7FFFFFFF) & (table.length - 1));
        } else {
            bucket = ((key.hashCode() & 0x7FFFFFFF) % table.length);
        }
        ListNode2 entry = table[bucket];
        if (entry == null) {
            return null;
        } else {
            do {
                if (entry.key.equals(key)) {
                    return entry.value;
                } else {
                    entry = entry.next;
                }
            } while (entry != null);
            return null;
        }
    }
    
    /**
     * Removes the mapping and returns its value, or null if the key is absent. A null key throws.
     */
    public Object remove(Object key)
    {
        if (key == null) {
            throw new IllegalArgumentException();
        }
        int bucket;
        if (powerOfTwo) {
            bucket = ((key.hashCode() & 0x7FFFFFFF) & (table.length - 1));
        } else {
            bucket = ((key.hashCode() & 0x7FFFFFFF) % table.length);
        }
        ListNode2 entry = table[bucket];
        if (entry == null) {
            return null;
        } else {
            ListNode2 previous = null;
            do {
                if (entry.key.equals(key)) {
                    // Removing the head of a chain rewires the table slot itself.
                    if (previous == null) {
                        table[bucket] = entry.next;
                    } else {
                        previous.next = entry.next;
                    }
                    size--;
                    return entry.value;
                } else {
                    previous = entry;
                    entry = entry.next;
                }
            } while (entry != null);
            return null;
        }
    }
    
    /**
     * Returns the number of mappings in this HashMap.
     */
    public int size()
    {
        return size;
    }

    public void clear() {
		// The table keeps its current length; clearing never shrinks the capacity.
		for (int i = 0; i < table.length; i++) {
			table[i] = null;
		}
		size = 0;
	}    

    /**
     * Values method that always creates a new Object[] for the values.
     */
    public Object[] values()
    {
        return values(new Object[size]);
    }
    
    /**
     * Fills retVal from index 0 in bucket order. retVal needs at least size slots, or an
     * ArrayIndexOutOfBoundsException is thrown. Slots past size are left untouched.
     */
    public Object[] values(Object[] retVal)
    {
        int valueCount = 0;
        for (int i = 0; i < table.length; ++i) {
            for (ListNode2 entry = table[i]; entry != null; entry = entry.next) { 
                retVal[valueCount] = entry.value;
                ++valueCount;
            }
        }
        return retVal;
    }
    
    /**
     * Keys method that always creates a new Object[] for the keys.
     */
    public Object[] keys()
    {
        return keys(new Object[size]);
    }
    
    /**
     * Walks the buckets in the same order as values(), so keys()[i] pairs with values()[i] while
     * the map is unchanged.
     */
    public Object[] keys(Object[] retVal)
    {
        int valueCount = 0;
        for (int i = 0; i < table.length; ++i) {
            for (ListNode2 entry = table[i]; entry != null; entry = entry.next) { 
                retVal[valueCount] = entry.key;
                ++valueCount;
            }
        }
        return retVal;
    }
    
    public String toString() 
    {
        // 23 characters per entry is only an initial capacity; the buffer grows as needed.
        StringBuffer sb = new StringBuffer(size * 23);
        sb.append(super.toString()).append("{\n");
        Object[] values = values();
        for (int i = 0; i < values.length; ++i) {
            sb.append(values[i]).append('\n');
        }
        sb.append('}');
        return sb.toString();
    }
    
    /**
     * Resizes the HashMap table to about double the original capacity.
     */
    private void resize()
    {
        final int newLength;
        if (powerOfTwo) {
            // Doubling keeps a power-of-two table a power of two, so the mask stays valid.
            newLength = table.length << 1;
        } else {
            // Other tables grow to 2n - 1, e.g. 21 to 41, and keep using modulo.
            newLength = (table.length << 1) - 1;
        }
        ListNode2[] newTable = new ListNode2[newLength];
        
        // Loop through the entire table and copy all ListNodes into
        // the new HashMap.
        for (int i = 0; i < table.length; i++) {
            ListNode2 entry = table[i];
            while (entry != null) {
                
                int bucket;
                if (powerOfTwo) {
                    // Rebuckets from the stored hash against the new length.
                    bucket = ((entry.hash & 0x7FFFFFFF) & (newLength - 1));
                } else {
                    bucket = ((entry.hash & 0x7FFFFFFF) % newLength);
                }
                ListNode2 bucketContents = newTable[bucket];
                if (bucketContents == null) {
                    newTable[bucket] = entry;
                } else {
                    // Appending at the tail keeps the order in which entries arrive in each new
                    // bucket.
                    while (bucketContents.next != null) {
                        bucketContents = bucketContents.next;
                    }
                    bucketContents.next = entry;
                }
                ListNode2 oldEntry = entry;
                entry = entry.next;
                // next is read before it is cleared. Clearing makes the moved node the tail of its
                // new chain, so its old successors are not dragged along.
                oldEntry.next = null;
            }
        }
        table = newTable;
    }
}
