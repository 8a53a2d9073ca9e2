/*
 * Sends image scaling requests to an ImageProcessorClient, giving each one an id from a slot
 * table. When the reply comes back, it reports the outcome to the request's processingResult.
 * pendingRequests is guarded by requestLock and transactionIds by idLock. The static accessors at
 * the end expose the id lock and the slot table outside the instance.
 */
package unnamed;

import java.util.Vector;

/**
 * Passes requests to an ImageProcessorClient. Each request waits in pendingRequests until
 * onImageScaled matches its requestId.
 */
public class LegacyThumbnailer implements ScaleListener, ImageCallback {

  private Object requestLock = new Object();
  private Vector pendingRequests = null;
  private ImageProcessorClient thumbnailer = null;
  private int[] transactionIds = new int[256];
  private Object idLock = new Object();

  private final String logTag = "LegacyThumbnailing";

  /*
   * Processes the given request
   */
  public void onImageProcessed(ImageProcessorRequest aRequest) {
    // The client is created and connected on the first request only; later requests reuse it.
    if (thumbnailer == null) {
      thumbnailer = new ImageProcessorClient(this);
      thumbnailer.connect(null);
    }

    if (pendingRequests == null) {
      pendingRequests = new Vector();
    }

    String imagePath = aRequest.imagePath;

    String protocol = "file:///";
    if (aRequest.imagePath.startsWith(protocol)) {
      imagePath = aRequest.imagePath.substring(protocol.length(),
          aRequest.imagePath.length());
    }

    // the request id is the index of the first free slot
    int transactionId = -1;
    synchronized (idLock) {
      // Only slots 1 to 255 are handed out and a slot counts as free while it holds 0; when none
      // is free the id stays -1.
      for (int i = 1; i < transactionIds.length; i++) {
        if (transactionIds[i] == 0) {
          transactionIds[i] = thumbnailer.nextDiscoveryId();
          transactionId = i;
          break;
        }
      }
    }

    aRequest.requestId = transactionId;

    // The request is queued before it is sent, so that onImageScaled can find it by id.
    synchronized (requestLock) {
      if (pendingRequests != null) {
        pendingRequests.addElement(aRequest);
      }

      Logger.log(logTag, "NTHUMB: SND TXID: " + aRequest.requestId);
    }

    switch (aRequest.requestType) {
    case 1:
      thumbnailer.scaleByDimension(imagePath, aRequest.imageWidth,
          aRequest.imageHeight, aRequest.requestId);

      break;

    case 2:
      thumbnailer.scaleByFileSize(imagePath, aRequest.imageSize,
          aRequest.requestId);

      break;

    // Type 3 is never sent to the client: it is dequeued and reported at once with status 0,
    // passing the request itself as the result.
    case 3:
      synchronized (requestLock) {
        pendingRequests.removeElement(aRequest);
      }
      aRequest.processingResult.onDataChanged(0, aRequest.requestType,
          aRequest, false);

      break;
    }
  }

  /*
   * Sends back the result to the client and updates the internal variables
   * accordingly
   */
  public void onImageScaled(int status, int txId, String result, boolean canceled) {
    Logger.log(logTag, "NTHUMB RCV txId: " + txId);
    Logger.log(logTag, "NTHUMB STATUS " + status);

    ImageProcessorRequest cbData = null;
    synchronized (requestLock) {
      // Linear search by requestId; a reply whose id matches no pending request is ignored.
      for (int i = 0; i < pendingRequests.size(); i++) {
        ImageProcessorRequest temp = (ImageProcessorRequest) pendingRequests
            .elementAt(i);
        if (temp != null && temp.requestId == txId) {
          Logger.log(logTag, "NTHUMB: Found CBDATA");
          cbData = temp;
          pendingRequests.removeElementAt(i);
          break;
        }
      }
    }

    if (cbData != null) {
      // Started with this instance and the matched request, before the caller is notified.
      SlotReleaseThread trt = new SlotReleaseThread(this, cbData);
      trt.start();

      // Client status 0 is reported as status 1 with the bare result path. Any other status is
      // reported as 0 and forwards the canceled flag.
      switch (status) {
      case 0:
        Logger.log(logTag, "NTHUMB: GENERATED: " + result);

        cbData.imagePath = "file:///" + result;
        cbData.processingResult.onDataChanged(1, cbData.requestType, result,
            false);
        break;

      default:
        Logger.log(logTag, "NTHUMB: ERROR");
        Logger.log(logTag, "canceled" + canceled);
        cbData.processingResult.onDataChanged(0, cbData.requestType, result,
            canceled);
        break;
      }
    }
  }

  static Object getIdLock(LegacyThumbnailer thumbnailer) {
    return thumbnailer.idLock;
  }

  static int[] getTransactionIds(LegacyThumbnailer thumbnailer) {
    return thumbnailer.transactionIds;
  }
}
