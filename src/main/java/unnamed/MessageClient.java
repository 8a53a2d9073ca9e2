/*
 * Sends messages over a PacketWriter using static state shared by all instances: a PhotoStore of
 * outgoing messages, an outbox of acknowledgements, two id maps and the sender and ack threads.
 * connect sends a ConnectPacket under sendLock. publish stores a Message, gives it an id unless
 * its QoS is QOS_0 and makes sure a sender thread is running. The package-level getters expose the
 * connection, lock, outbox and stopped flag.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

public class MessageClient
{
	private static final PhotoStore messageStore = PhotoStore.getInstance();
	private static final Hashtable messageIds = new Hashtable();
	public static final Hashtable pendingIds = new Hashtable();
	private ErrorCallback errorHandler;
	private static Thread senderThread;
	private static Thread ackThread;
	private static final Vector outbox = new Vector();
	private static boolean stopped = false;
	private PacketWriter connection;
	private static short nextId = 1;
	public static boolean verbose;
	public static long timeout;
	private static final Object sendLock = new Object();
	public MessageClient(ErrorCallback errorHandler)
	{
		this.errorHandler = errorHandler;
	}
	public static synchronized short nextMessageId()
	{
		// Wraps on short overflow: after returning 32767, nextId becomes -32768, so the next call
		// resets it and returns 1; 0 is never handed out.
		if (nextId < 1) {
			nextId = 1;
		}
		return nextId++;
	}
	public void connect(PacketWriter connection)
	{
		UserDetails user = AppConfig.getCurrentUser();
		if (user == null) {
			return;
		}
		if (connection == null) {
			this.errorHandler.onError(new Exception());
		} else {
			this.connection = connection;
		}
		// The client id is the user's msisdn followed by :1:true.
		ConnectPacket packet = new ConnectPacket(new StringBuffer().append(user.getMsisdn()).append(":1:true").toString(), false, (short)60);
		packet.setCredentials(user.getUid(), user.getToken());
		try
		{
			synchronized (sendLock) {
				// Sends with the parameter, not the field, holding sendLock, the lock getSendLock
				// exposes.
				connection.send(packet);
			}
			// stopped is cleared only when the send did not throw.
			stopped = false;
		}
		catch (Exception e)
		{
			this.errorHandler.onError(e);
		}
	}
	public void startMonitor() {
		new RequestSenderThread(this).start();
	}
	public void publish(String topic, String text, Constants qos, long timer)
	{
		try
		{
			Message msg = new Message(topic, text.getBytes("UTF-8"), qos);
			enqueue(msg);
			if (timer != -1L) {
				// Key and value are both decimal strings, so lookups must build the same string
				// form of the id.
				pendingIds.put(new StringBuffer().append("").append(msg.getMessageId()).toString(), new StringBuffer().append("").append(timer).toString());
			}
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
	}
	public void queueAck(short id)
	{
		outbox.addElement(new PubAckMessage(id));
		// A new ack thread starts only when none exists or the last one has ended.
		if ((ackThread == null) || (!ackThread.isAlive()))
		{
			ackThread = new QueueSenderThread(this);
			ackThread.start();
		}
	}
	private void enqueue(OutboundMessage msg) {
		// A message the store already contains gets no new id and is not added again, but the
		// sender is still started.
		if (!messageStore.contains(msg))
		{
			if (((msg instanceof Message)) || ((msg instanceof SubscribePacket)) || ((msg instanceof SubscribePacket2))) {
				if (msg.getQos() != Constants.QOS_0) {
					((ShortPayload)msg).setShortValue(nextMessageId());
				}
			}
			messageStore.addElement(msg);
			// The store is saved only for messages that PhotoStore.isKept accepts.
			if (PhotoStore.isKept(msg)) {
				RecordStoreUtil.saveRecord(messageStore);
			}
		}
		startSender();
	}
	public void startSender() {
		if ((senderThread == null) || (!senderThread.isAlive()))
		{
			senderThread = new PacketProcessingThread(this);
			senderThread.start();
		}
	}
	public long resolvePending(OutboundMessage message)
	{
		if ((message instanceof ShortPayload))
		{
			ShortPayload payload = (ShortPayload)message;
			// Two lookups: the payload's short value finds the stored Message, whose own id then
			// finds the timer string recorded by publish. On success the message leaves the store
			// and the timer is returned; otherwise the result is -1.
			if (messageIds.containsKey(new StringBuffer().append("").append(payload.getShortValue()).toString()))
			{
				Object stored = messageIds.get(new StringBuffer().append("").append(payload.getShortValue()).toString());
				if ((stored != null) && ((stored instanceof Message)))
				{
					short i = ((Message)stored).getMessageId();
					if (pendingIds.containsKey(new StringBuffer().append("").append(i).toString()))
					{
						long l = Long.parseLong(pendingIds.get(new StringBuffer().append("").append(i).toString()).toString());

						messageStore.removeElement(stored);
						return l;
					}
				}
			}
		}
		return -1L;
	}
	public void stop()
	{
		stopped = true;
	}
	static Object getSendLock()
	{
		return sendLock;
	}
	static PacketWriter getConnection(MessageClient client)
	{
		return client.connection;
	}
	static ErrorCallback getErrorHandler(MessageClient client)
	{
		return client.errorHandler;
	}
	static Vector getOutbox()
	{
		return outbox;
	}
	static boolean isStopped()
	{
		return stopped;
	}
	static PhotoStore getStore()
	{
		return messageStore;
	}
	public static MessageClient getInstance() {
		return ConnectionManager2.getDispatcher().getHeartbeat();
	}
	static Hashtable getMessageIds() {
		return messageIds;
	}
}
