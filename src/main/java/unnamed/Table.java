/*
 * Keeps one value per key, plus an ordered queue of keys still awaiting a reply. Every method
 * locks the table, so callers on different threads see both structures change together.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * ServiceConnection's pending requests by transaction id. A key put as waiting queues up, in
 * order, until a value put not waiting (the reply) takes it off the queue.
 */
public class Table {
    private final Hashtable values = new Hashtable();
    private final Vector waiting = new Vector();

    public synchronized void put(Object key, Object value, boolean isWaiting) {
        values.put(key, value);
        // Removing the key first means it is queued at most once, and a repeated waiting put moves
        // it to the back of the queue.
        waiting.removeElement(key);
        if (isWaiting) waiting.addElement(key);
    }

    public synchronized Object get(Object key) {
        // A Hashtable rejects null keys, so a null key is answered with null instead of an
        // exception.
        return key == null ? null : values.get(key);
    }

    public synchronized Object remove(Object key) {
        // The key also leaves the queue, so nextKey never returns a key that has no entry.
        waiting.removeElement(key);
        return values.remove(key);
    }

    /**
     * The oldest key still waiting, or null.
     */
    public synchronized Object nextKey() {
        return waiting.isEmpty() ? null : waiting.firstElement();
    }

    /**
     * A copy of the keys, so entries can be removed while going through them.
     */
    public synchronized Enumeration keys() {
        // The keys are copied under the lock, so the returned enumeration is not affected by later
        // puts or removes.
        Vector keys = new Vector();
        for (Enumeration e = values.keys(); e.hasMoreElements();) {
            keys.addElement(e.nextElement());
        }
        return keys.elements();
    }
}
