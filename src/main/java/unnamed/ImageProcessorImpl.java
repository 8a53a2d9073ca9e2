package unnamed;

/*
 * After an image has been processed, onDataChanged(int, int, Object, boolean)
 * is called with the result of the request.
 */

public class ImageProcessorImpl implements ItemChangeListener {

  ImageCallback processor = null;
  private final Object callbackLock = new Object();
  StatusCallback listener = null;
  private final String logTag = "ImageProcessorUtil";

  /*
   * Default constructor
   */
  public ImageProcessorImpl() {

  }

  /*
   * Sets event listener
   */
  public ImageProcessorImpl(StatusCallback aListener) {
    listener = aListener;
  }

  /*
   * Optimize by dimension
   * 
   * @param aSourcePath The full path of the image
   * @param aWidth The user desired width
   * @param aHeight The user desired height
   * @returns the internal process number
   */
  public int optimizeByDimensions(String aSourcePath, int aWidth, int aHeight) {

    Logger.log(logTag, "optimize(): sending optimization request.");

    // Type 1 scales to the given width and height; imageSize keeps its default.
    ImageProcessorRequest request = new ImageProcessorRequest();
    request.requestType = 1;
    request.imagePath = aSourcePath;

    request.imageHeight = aHeight;
    request.imageWidth = aWidth;

    Logger.log(logTag, "image file size:" + request.imageSize);
    Logger.log(logTag, "image file width:" + request.imageWidth);
    Logger.log(logTag, "image file height:" + request.imageHeight);
    Logger.log(logTag, "image file mAspectRatio:" + request.extra);

    request.processingResult = this;

    return submit(request);
  }

  /*
   * Optimize by max size
   * 
   * @param aSourcePath The full path of the image
   * @param aMaxSize The user desired max size in kilobytes
   * @returns the internal process number
   */
  public int optimizeBySize(String aSourcePath, int aMaxSize) {
    System.out.println("come to imageUtil 2");
    Logger.log(logTag, "optimize(): sending optimization request.");

    ImageProcessorRequest request = new ImageProcessorRequest();
    // Type 2 scales to at most aMaxSize bytes.
    request.requestType = 2;
    request.imagePath = aSourcePath;

    request.imageSize = aMaxSize;

    Logger.log(logTag, "image file size:" + request.imageSize);
    Logger.log(logTag, "image file width:" + request.imageWidth);
    Logger.log(logTag, "image file height:" + request.imageHeight);
    Logger.log(logTag, "image file mAspectRatio:" + request.extra);

    request.processingResult = this;

    return submit(request);
  }

  /*
   * Hands the request to a new processor.
   * 
   * @param aRequest The ImageProcessorRequest which contains the request data
   * and a callback to this.
   */
  private int submit(ImageProcessorRequest aRequest) {

    // A fresh LegacyThumbnailer is created per request, with its own pending list and empty slot
    // table, so the id returned is 1 for every request.
    processor = new LegacyThumbnailer();

    if (processor != null) {
      try {
        processor.onImageProcessed(aRequest);
      } catch (Exception e) {
        // Only the message of the original exception is kept.
        throw new RuntimeException(e.getMessage());
      }

      // onImageProcessed sets requestId before it returns.
      return aRequest.requestId;
    } else {
      throw new RuntimeException("failed to start");
    }
  }

  /*
   * Callback to caller
   */
  public void onDataChanged(int status, int anOperationType, Object aResult,
      boolean aCanceled) {

    Logger.log(logTag, "ImageProcessed notification -  status:" + status);
    Logger.log(logTag, "ImageProcessed notification -  anOperationType:"
        + anOperationType);
    Logger.log(logTag, "ImageProcessed notification -  aResult:" + aResult);

    // Status 1 passes the new path to the listener. Status 0 reports 0 and null, unless the
    // request was canceled, in which case the listener hears nothing. Other statuses are ignored.
    synchronized (callbackLock) {
      String newPath = null;
      if (status == 1) {
        newPath = (String) aResult;

        Logger.log(logTag, "imageProcessed(): new path = " + newPath);

        listener.onResult(1, newPath);
      } else if (status == 0) {
        if (aCanceled) {
          return;
        }

        listener.onResult(0, null);
        Logger.log(logTag, "ImageProcessorUtil fail");
      }
    }
  }

}
