/*
 * Maps int keys to non-null values using chained ListNode buckets. The table size comes from a
 * capacity and a load factor in percent. When that size is a power of two, indexes are found by
 * masking, otherwise by remainder. put grows the table through rehash before inserting once the
 * fill percentage exceeds the load factor, and remove never shrinks it.
 */
package unnamed;

public class IntHashMap {
  public IntHashMap() {
    this(16, 75);
  }

  public IntHashMap(int initialCapacity) {
    this(initialCapacity, 75);
  }

  // The load factor is a percentage
  public IntHashMap(int initialCapacity, int loadFactor) {
    // Example: the defaults 16 and 75 give 1600/75 = 21 slots, not a power of two, so remainder
    // indexing is used. 12 and 75 give 16 slots and masking. A load factor of zero divides by
    // zero.
    int capacity = (initialCapacity * 100) / loadFactor;
    int powerOfTwo = 1;
    while (capacity > powerOfTwo) powerOfTwo <<= 1;
    // The flag is final. rehash preserves it by doubling a power-of-two size, and grows other
    // sizes to 2n-1, for example 21 to 41.
    powerOfTwo_ = (powerOfTwo == capacity);
    table_ = new ListNode[capacity];
    // Holds the load factor percentage, not an entry count.
    maxSize_ = loadFactor;
  }

  public Object put(int key, Object value) {
    if (value == null) {
      throw new IllegalArgumentException(
        new StringBuffer()
          .append("HashMap cannot accept null key [").append(key)
          .append("] or value [").append(value).append("].").toString()
      );
    }
    // The check runs before every put, including one that only replaces a value. With 21 slots and
    // 16 entries, 1600/21 = 76 > 75, so the table grows.
    if ((count_ * 100 / table_.length) > maxSize_) rehash();
    int index;
    if (powerOfTwo_) {
      // Clearing the sign bit keeps negative keys on a non-negative index.
      index = key & 0x7fffffff & (table_.length - 1);
    } else {
      index = (key & 0x7fffffff) % table_.length;
    }
    ListNode entry = table_[index];
    if (entry == null) {
      ListNode node = new ListNode(key, value);
      table_[index] = node;
      count_++;
      return null;
    }
    ListNode prev = entry;
    do {
      if (entry.key == key) {
        Object old = entry.value;
        entry.value = value;
        return old;
      }
      prev = entry;
      entry = entry.next;
    } while (entry != null);
    prev.next = new ListNode(key, value);
    count_++;
    return null;
  }

  public Object get(int key) {
    int index;
    if (powerOfTwo_) {
      index = key & 0x7fffffff & (table_.length - 1);
    } else {
      index = (key & 0x7fffffff) % table_.length;
    }
    ListNode entry = table_[index];
    if (entry == null) return null;
    do {
      if (entry.key == key) return entry.value;
      entry = entry.next;
    } while (entry != null);
    return null;
  }

  public Object remove(int key) {
    int index;
    if (powerOfTwo_) {
      index = key & 0x7fffffff & (table_.length - 1);
    } else {
      index = (key & 0x7fffffff) % table_.length;
    }
    ListNode entry = table_[index];
    if (entry == null) return null;
    ListNode prev = null;
    do {
      if (entry.key == key) {
        if (prev == null) {
          table_[index] = entry.next;
        } else {
          prev.next = entry.next;
        }
        count_--;
        return entry.value;
      }
      prev = entry;
      entry = entry.next;
    } while (entry != null);
    return null;
  }

  /**
   * Compares values by identity. Integer.MIN_VALUE means not found, which cannot be told apart
   * from a stored key of that value.
   */
  public int keyOf(Object value) {
    for (int i = 0; i < table_.length; i++) {
      for (ListNode e = table_[i]; e != null; e = e.next) {
        if (e.value == value) return e.key;
      }
    }
    return Integer.MIN_VALUE;
  }

  public Object[] values() {
    return valuesInto(new Object[count_]);
  }

  /**
   * out must hold at least count_ entries. Values come in bucket order, not insertion order.
   */
  public Object[] valuesInto(Object[] out) {
    int index = 0;
    for (int i = 0; i < table_.length; i++) {
      for (ListNode e = table_[i]; e != null; e = e.next) {
        out[index++] = e.value;
      }
    }
    return out;
  }

  public String toString() {
    StringBuffer sb = new StringBuffer(count_ * 23);
    sb.append(super.toString()).append("{\n");
    Object[] values = values();
    for (int i = 0; i < values.length; i++) {
      sb.append(values[i]);
      sb.append('\n');
    }
    sb.append('}');
    return sb.toString();
  }

  private void rehash() {
    int newSize;
    if (powerOfTwo_) {
      newSize = table_.length << 1;
    } else {
      newSize = (table_.length << 1) - 1;
    }
    ListNode[] newTable = new ListNode[newSize];
    for (int i = 0; i < table_.length; i++) {
      ListNode entry = table_[i];
      while (entry != null) {
        int index;
        if (powerOfTwo_) {
          // Nodes are moved, not copied, and appended at the tail of their new chain. next is
          // saved before unlinking so the walk of the old chain continues.
          index = entry.key & 0x7fffffff & (newTable.length - 1);
        } else {
          index = (entry.key & 0x7fffffff) % newTable.length;
        }
        ListNode slot = newTable[index];
        if (slot == null) {
          newTable[index] = entry;
        } else {
          while (slot.next != null) slot = slot.next;
          slot.next = entry;
        }
        ListNode next = entry.next;
        entry.next = null;
        entry = next;
      }
    }
    table_ = newTable;
  }

  private final int maxSize_;
  private ListNode[] table_;
  private final boolean powerOfTwo_;
  private int count_;
}
