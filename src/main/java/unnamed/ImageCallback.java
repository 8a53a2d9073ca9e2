/*
 * Callback that receives the request once image processing has finished.
 */
package unnamed;

public interface ImageCallback {
	public void onImageProcessed(ImageProcessorRequest request);
}
