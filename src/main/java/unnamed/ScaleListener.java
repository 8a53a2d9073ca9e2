/*
 * One callback carries every outcome; path matters with status 0, and transactionId is the request
 * it answers.
 */
package unnamed;

/**
 * Receives the results of ImageProcessorClient's scale requests. Status 0 is a completed request
 * with the new file's path, 2 a failed or cancelled one, 3 an unknown reply.
 */
public interface ScaleListener {
    void onImageScaled(int status, int transactionId, String path, boolean cancelled);
}
