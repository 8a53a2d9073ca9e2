/*
 * A callback for a choice that returns two integers.
 */
package unnamed;

/**
 * Receives the two values a choice gave; -1, -1 when it was cancelled.
 */
public interface Callback {
    void onResult(int first, int second);
}
