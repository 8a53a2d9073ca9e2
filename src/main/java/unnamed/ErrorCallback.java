package unnamed;

/**
 * Callback used to report errors that occur in background tasks of the client.
 */
public interface ErrorCallback
{
    /**
     * Called when an error has occurred in a task run internally by the client.
     * @param cause The Throwable that was thrown.
     */
    public abstract void onError(final Throwable cause);
}
