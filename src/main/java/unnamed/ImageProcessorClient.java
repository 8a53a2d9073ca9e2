/*
 * Sends image-scaling requests to a local platform service and reports finished, failed or
 * cancelled jobs to a ScaleListener. scale encodes an event with the codec DataEncoder and sends
 * it over the inherited connection, returning the caller's transaction id. Replies arrive in
 * onMessage, which decodes them with the same codec name and maps each to a status for the
 * listener. That transaction id is what links a callback to its request.
 */
package unnamed;

import com.nokia.mid.s40.codec.DataDecoder;
import com.nokia.mid.s40.codec.DataEncoder;
import com.nokia.mid.s40.io.LocalMessageProtocolMessage;

public class ImageProcessorClient extends SapiClient {
	private ScaleListener listener2;
	
	private final String logTag2 = "SAPIImageProcessorClient";

	public ImageProcessorClient(ScaleListener listener) {
		serviceUri = "nokia.image-processing";
		listener2 = listener;
	}

	/**
	 * Limits output by pixel size and sends the FullImage aspect.
	 */
	public int scaleByDimension(String filename, int maxWidth, int maxHeight,
			int transaction_id) {
		return scale(filename, true, maxWidth, maxHeight, 0, transaction_id);
	}

	/**
	 * Limits output by file size in kilobytes and sends the LockToPartialView aspect.
	 */
	public int scaleByFileSize(String filename, int maxSizeKb,
			int transaction_id) {
		return scale(filename, false, 0, 0, maxSizeKb, transaction_id);
	}

	/**
	 * Returns 0 without sending when not connected, otherwise transaction_id after sending. Any
	 * encoding or sending failure is rethrown as a RuntimeException that carries only the message
	 * text.
	 */
	private int scale(String filename, boolean byDimension, int maxWidth,
			int maxHeight, int maxSizeKb, int transaction_id) {

		if (!isConnected()) {
			return 0;
		}

		Logger.log(logTag2, "scale()");

		int res = 0;
		try {
			Logger.log(logTag2, "scale(): path " + filename);
			Logger.log(logTag2, "scale(): byDimension " + byDimension);
			Logger.log(logTag2, "scale(): trans_id " + transaction_id);

			DataEncoder eventMsg = new DataEncoder("Conv-BEB");
			eventMsg.putStart(14, "event");
			eventMsg.put(13, "name", "Scale");
			eventMsg.put(2, "trans_id", transaction_id);
			eventMsg.put(11, "filename", filename);

			// The limits block must be closed before the aspect and quality fields, and the event
			// block closes last, so start and end calls stay paired.
			eventMsg.putStart(15, "limits");

			String aspectRatio;

			if (byDimension) {
				aspectRatio = "FullImage";
				eventMsg.put(5, "max_vres", maxHeight);
				eventMsg.put(5, "max_hres", maxWidth);

				Logger.log(logTag2, "scale(): maxWidth " + maxWidth);
				Logger.log(logTag2, "scale(): maxHeight " + maxHeight);
				Logger.log(logTag2, "scale(): aspect " + aspectRatio);
			} else {
				aspectRatio = "LockToPartialView";
				eventMsg.put(5, "max_kb", maxSizeKb);
				Logger.log(logTag2, "scale(): maxSize " + maxSizeKb);
				Logger.log(logTag2, "scale(): aspect " + aspectRatio);
			}

			eventMsg.putEnd(15, "limits");

			eventMsg.put(10, "aspect", aspectRatio);
			eventMsg.put(2, "quality", 0);
			eventMsg.putEnd(14, "event");

			byte[] bytes = eventMsg.getData();

			Logger.log(logTag2, "scale(): Sending scale request...");

			connection.send(bytes, 0, bytes.length);

			Logger.log(logTag2, "scale(): Done.");

			res = transaction_id;

		} catch (Exception pce2) {
			Logger.log(logTag2, "Scale Exception : " + pce2);

			throw new RuntimeException(pce2.getMessage());
		}

		return res;
	}

	/**
	 * Listener status is 0 for a completed scale with its output path, 2 for a failure, a cancel
	 * or an undecodable message, and 3 for an unknown event name. Progress (Processing or Queued,
	 * status 4) and common messages (status 1) are logged only. transactionId stays -1 when no id
	 * was read.
	 */
	protected void onMessage(
			LocalMessageProtocolMessage localMessageProtocolMessage) {
		Logger.log(logTag2, "handleMessage()");
		String filepath = "";
		int status = 0;
		int transactionId = -1;
		boolean cancel = false;
		try {
			DataDecoder eventMsg = new DataDecoder("Conv-BEB",
					localMessageProtocolMessage.getData(), 0,
					localMessageProtocolMessage.getLength());

			eventMsg.getStart(14);
			String name = eventMsg.getString(13);

			if (name.equals("Scale")) {

				transactionId = (int) eventMsg.getInteger(2);
				String state = eventMsg.getString(10);
				Logger.log(logTag2, "handleMessage():" + "SAPI: " + name
						+ " TXID: " + transactionId + " STATUS: " + state);

				if (state.equals("Complete")) {
					filepath = eventMsg.getString(11);
				} else if (state.equals("Processing") || state.equals("Queued")) {
					status = 4;
				} else {
					status = 2;
				}

			} else if (name.equals("Cancel")) {
				transactionId = (int) eventMsg.getInteger(2);
				String state = eventMsg.getString(10);

				Logger.log(logTag2, "handleMessage():" + "SAPI: " + name
						+ " TXID: " + transactionId + " STATUS: " + state);

				status = 2;
				cancel = true;

			} else if (name.equals("Common")) {
				SapiMessageParser.parseCommonMessage2(localMessageProtocolMessage.getData(),
						localMessageProtocolMessage.getLength(), eventMsg, name);

				status = 1;

			} else {

				status = 3;

			}

		} catch (Exception dex) {

			status = 2;
			
			Logger.log(logTag2, "handleMessage()");
		}

		Logger.log(logTag2, "handleMessage():res->" + status);

		if (status != 1 && status != 4) {
			Logger.log(logTag2, "handleMessage():receiveScaledImage");

			listener2.onImageScaled(status, transactionId, filepath, cancel);
		}
	}

	protected String getServiceName() {
		return serviceUri;
	}

	protected String getServiceKey() {
		return "1.0";
	}

}
