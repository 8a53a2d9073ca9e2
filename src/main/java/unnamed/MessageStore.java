/*
 * Keeps the inbound messages queued for MessageDispatcher2 but not yet handled. The whole list is
 * rewritten through RecordStoreUtil on every change, so it survives a restart. Only payload bytes
 * are stored, and dispatchAll turns each payload back into a model and queues it again.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The inbound messages that MessageDispatcher2 has queued but not yet handled, saved in the
 * /hike_10.db snapshot on every change so that they survive a restart. After
 * RecordStoreUtil.loadSnapshot, dispatchAll queues them again.
 */
public class MessageStore implements Persistable {
	private static final int VERSION = 1;
	/**
	 * One store shared by the whole app.
	 */
	private static final MessageStore instance = new MessageStore();

	private final Vector messages = new Vector();

	private MessageStore() {
	}

	public static MessageStore getInstance() {
		return instance;
	}

	/**
	 * Adds the message unless an equal one is already kept. The snapshot is written only when the
	 * list actually changes.
	 */
	public void addListener(Message message) {
		if (!messages.contains(message)) {
			messages.addElement(message);
			RecordStoreUtil.saveSnapshot(this);
		}
	}

	public void removeListener(Message message) {
		if (messages.removeElement(message)) {
			RecordStoreUtil.saveSnapshot(this);
		}
	}

	/** Queues every kept message with MessageDispatcher2 again. */
	public void dispatchAll() {
		// Works on a copy because removeListener may drop entries mid-loop, which would shift
		// indices in messages and skip the next one.
		Vector kept = new Vector();
		for (int i = 0; i < messages.size(); i++) {
			kept.addElement(messages.elementAt(i));
		}
		for (int i = 0; i < kept.size(); i++) {
			Message message = (Message) kept.elementAt(i);
			try {
				// Each payload is read as UTF-8 JSON and decoded into a model before it is queued.
				MessageDispatcher2.getInstance().enqueue(message, MessageCodec.decode(new JsonObject(message.getBody())));
			} catch (Exception e) {
				// a payload that is not a message is dropped
				removeListener(message);
			}
		}
	}

	/**
	 * Record layout: version, count, then a length-prefixed payload for each message. Topic and
	 * QoS are not stored.
	 */
	public void writeTo(DataOutputStream out) throws IOException {
		out.writeInt(VERSION);
		out.writeInt(messages.size());
		for (int i = 0; i < messages.size(); i++) {
			byte[] bytes = ((Message) messages.elementAt(i)).getPayload();
			out.writeInt(bytes.length);
			out.write(bytes, 0, bytes.length);
		}
	}

	public void readFrom(DataInputStream in) throws IOException {
		int version = in.readInt();
		// Versions up to VERSION are accepted. A newer one throws before the current list is
		// touched.
		if (version > VERSION) {
			throw new IOException("invalid persistence version " + version);
		}
		// Loading replaces the list rather than adding to it. Each message comes back on topic
		// "/p" with AT_LEAST_ONCE, because those were not saved.
		messages.removeAllElements();
		int size = in.readInt();
		for (int i = 0; i < size; i++) {
			messages.addElement(new Message("/p", StreamUtil.readFully(in, in.readInt()), Constants.AT_LEAST_ONCE));
		}
	}
}
