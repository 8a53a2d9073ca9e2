/*
 * Drives one MQTT session. onConnected sends CONNECT and starts the reader. A CONNACK with code 0
 * triggers onLoggedIn, which subscribes, starts the outbox sender and starts the keep-alive.
 * dispatchMessage routes each incoming packet. The first error closes everything and schedules a
 * reconnect. Most methods are synchronized on this object, so a connect, an error and a close
 * cannot run together.
 */
package unnamed;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs the MQTT connection that ConnectionManager2 opens: logs in, subscribes to the user's topic,
 * starts the reader and the outbox, answers each received packet, and opens the connection again
 * after an error. KeepAliveThread pings through it, and PingMonitor reports a missing answer.
 */
public class ConnectionManager implements ErrorCallback
{
	/**
	 * How long PingMonitor waits for a PINGRESP, in milliseconds.
	 */
	private static final long PING_TIMEOUT = 20000L;
	/**
	 * The wait in milliseconds between an error and the next startReading.
	 */
	private static final long RECONNECT_DELAY = 3000L;

	private final ConnectionManager2 manager;
	private final MessageClient client;
	private final PingMonitor pingMonitor;
	private final Timer timer = new Timer();
	private MessageReaderThread reader;
	private boolean loggedIn;

	public ConnectionManager(ConnectionManager2 manager)
	{
		this.manager = manager;
		this.client = new MessageClient(this);
		this.pingMonitor = new PingMonitor(this, PING_TIMEOUT);
		// the outbox waits for the first log-in instead of failing on a missing connection
		client.stop();
	}

	public MessageClient getHeartbeat()
	{
		return client;
	}

	/**
	 * Called by SocketConnector once the socket and its streams are open.
	 */
	public synchronized void onConnected()
	{
		// Sends CONNECT over the open connection. If that fails, onError runs, closes the
		// connection, and isReading becomes false.
		client.connect(manager.getReader());
		if (!manager.isReading()) {
			return; // the CONNECT failed and onError has closed the connection
		}
		reader = new MessageReaderThread(manager.getSession(), this, client);
		reader.start();
	}

	/**
	 * The server has accepted the log-in: subscribes to the user's topic, then sends the outbox.
	 * The broker closes a connection that sends anything else before its CONNECT is accepted.
	 */
	private synchronized void onLoggedIn() throws IOException
	{
		manager.setConnected(true);
		// Holds the shared send lock so the SUBSCRIBE is not interleaved with other sends on the
		// same stream.
		synchronized (MessageClient.getSendLock()) {
			manager.getReader().send(new SubscribePacket(AppConfig.getCurrentUser().getUid(), Constants.AT_LEAST_ONCE));
		}
		// loggedIn is set only after the subscribe is sent, so ping does nothing before that.
		loggedIn = true;
		client.startSender();
		KeepAliveThread.init();
	}

	public void dispatchMessage(OutboundMessage message) throws IOException
	{
		switch (message.getType()) {
		case 2: // CONNACK: the low byte is the return code, 0 = accepted
			// Only the low byte is tested. For example, 0x0000 logs in, and 0x0005 gives return
			// code 5, so the client stays logged out and the outbox stays stopped.
			if ((((ShortPayload) message).getShortValue() & 0xFF) == 0) {
				onLoggedIn();
			}
			break;
		case 3: // PUBLISH
			try {
				Message publish = (Message) message;
				// The body is parsed as JSON, decoded and queued together with the packet; any
				// failure drops that one packet.
				MessageDispatcher2.getInstance().enqueue(publish, MessageCodec.decode(new JsonObject(publish.getBody())));
			} catch (Exception e) {
				// a payload that is not a message is dropped
			}
			break;
		case 4: // PUBACK: the server holds the message, which leaves the outbox
			// -1 means the PUBACK matched nothing pending; otherwise the message is marked status
			// 2.
			long id = client.resolvePending(message);
			if (id != -1L) {
				MessageDispatcher.updateMessageStatuses(new long[] { id }, 2);
			}
			break;
		case 13: // PINGRESP
			pingMonitor.onPingResponse();
			break;
		}
	}

	/**
	 * Sends one ping, only while a connection runs. KeepAliveThread calls it.
	 */
	public synchronized void ping(int interval)
	{
		if (loggedIn) {
			// The monitor is told before the ping goes out, so its timeout covers the whole round
			// trip.
			pingMonitor.onPingSent();
			client.startMonitor();
		}
	}

	/**
	 * The first error of a connection closes it and opens a new one after a short delay; later
	 * errors of the closed connection are ignored.
	 */
	public synchronized void onError(Throwable cause)
	{
		// The first error closes the connection and clears isReading, so later errors from the
		// same connection return here and only one reconnect is scheduled.
		if (!manager.isReading()) {
			return;
		}
		close();
		timer.schedule(new TimerTask() {
			public void run() {
				manager.startReading();
			}
		}, RECONNECT_DELAY);
	}

	/**
	 * Stops the reader, the sender and the ping watch, and closes the socket.
	 */
	synchronized void close()
	{
		// The sender stops and loggedIn is cleared first, so no send or ping runs on the socket
		// while it closes.
		client.stop();
		loggedIn = false;
		if (reader != null) {
			reader.halt();
			reader = null;
		}
		pingMonitor.cancel();
		manager.close();
	}
}
