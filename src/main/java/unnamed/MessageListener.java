/*
 * Callback through which a list's owner reports each added, removed, changed or fully refreshed
 * row.
 */
package unnamed;

/**
 * Told when a list's content changes.
 */
public interface MessageListener {
    void onMessage(Message2 message);
}
