/*
 * Implementers receive the delivered text as deliver's only argument.
 */
package unnamed;

/**
 * Gets the message a DelayedCall delivers.
 */
public interface Receiver {
	void deliver(String message);
}
