package unnamed;

import java.util.Date;

public class MessageReaderThread extends Thread {

	private boolean stopped = false;
	private ConnectionManager consumer;
	private MessageSource source;
	private MessageClient forwarder;

	// the min delay between reads should be 1000 ms.
	// we check to see if we have BURST_COUNT messages in the last MIN_DELAY_MS
	// if we do, we wait for SLEEP_MS before we call read() again.
	private final int BURST_COUNT = 5;
	private final long MIN_DELAY_MS = 1000;
	private final long SLEEP_MS = 1000; // ms for which the thread would sleep

	private long lastReadTime = new Date().getTime(); // initialize to current time
	private int messageCount = 0; // used to hold the message count read since
									// last check

	public MessageReaderThread(MessageSource aSource, ConnectionManager aConsumer, MessageClient aForwarder) {
		source = aSource;
		consumer = aConsumer;
		forwarder = aForwarder;
	}

	public void run() {
		while (!stopped) {

			// burst message handling.
			// dont do read if the delay in messages read is less than 1000ms
			if (messageCount % BURST_COUNT == 0) {
				if (new Date().getTime() - lastReadTime < MIN_DELAY_MS) {
					try {
						Thread.sleep(SLEEP_MS);
					} catch (Exception e1) {
					}
					continue;
				}
			}

			try {
				if (source == null) {
					consumer.onError(new Exception("Input Stream to read is null"));
				} else {
					OutboundMessage lMessage = source.read();
					// A null read changes neither the count nor the time.
					if (lMessage == null)
						continue;

					// Update message count and time
					messageCount++;
					lastReadTime = new Date().getTime();

					consumer.dispatchMessage(lMessage);

					// Decide what to do based on the Delivery type
					if (lMessage instanceof Message && lMessage.getQos() != Constants.QOS_0) {
						Message message = (Message) lMessage;
						forwarder.queueAck(message.getMessageId());
					}
				}

			} catch (Exception e) {
				// Errors go to the consumer and the loop keeps running until stop.
				consumer.onError(e);
			}
		}
	}

	/**
	 * Takes effect at the next loop check; it does not interrupt a read in progress.
	 */
	public void halt() {
		stopped = true;
	}

}
