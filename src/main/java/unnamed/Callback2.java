/*
 * A restartable task.
 */
package unnamed;

/**
 * A task the error screen's Retry starts again.
 */
public interface Callback2 {
    void onStart();
}
