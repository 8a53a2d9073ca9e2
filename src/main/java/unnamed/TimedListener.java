/*
 * Receives progress ticks keyed by a string or by a FileInfo entry.
 */
package unnamed;

public interface TimedListener {
    public void onTick(String key, long progress);
    public void onTick(FileInfo entry, long val);
}
