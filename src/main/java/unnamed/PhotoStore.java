package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Persistent list of photo messages.
 */
public class PhotoStore extends BaseList {
	private static final PhotoStore instance = new PhotoStore();
	
	private PhotoStore() {}
	
	public static PhotoStore getInstance() {
		return instance;
	}
	
	/**
	 * Version of the persistence format.
	 */
	private static final int VERSION = 1;
	
	/** Whether writeTo keeps the message: a Message with a type. */
	static boolean isKept(OutboundMessage message) {
		return message instanceof Message && message.getQos() != Constants.TYPE_NONE;
	}

	public void writeTo(DataOutputStream out) throws IOException {
		out.writeInt(VERSION);
		
		// collect the messages that have a type
		int size = size();
		
		ObjectArrayList buffer = new ObjectArrayList(size);
		
		for (int i=0; i<size; i++)
		{
			OutboundMessage message = (OutboundMessage)elementAt(i);
			
			// Only Message entries with a type are written, and the count below is this filtered
			// count, not size().
			if (isKept(message))
				buffer.add(message);
		}
		
		out.writeInt(buffer.getSize());
		
		Object[] entries = buffer.getElements();
		
		for (int i=0; i<entries.length; i++) {
			Message message = (Message) entries[i];
			
			if (message == null)
				break; // stop at the first empty slot
			
            // Each record is a length and then the payload bytes; load reads them back in the same
            // order.
            byte[] bytes = message.getPayload();
            out.writeInt(bytes.length);
    		out.write(bytes, 0, bytes.length);
		}
	}

	public void readFrom(DataInputStream in) throws IOException {
		int version = in.readInt();
		
		// Older or equal versions load; a newer format is rejected.
		if (version > VERSION) {
			throw new IOException("invalid persistence version " + version);
		}
		
		int size = in.readInt();
		
		for (int i = 0; i < size; i++) {
			int length = in.readInt();
			byte[] buffer = StreamUtil.readFully(in, length);
			
			// Every loaded entry becomes a photo message, whatever type it had when saved.
			Message message = new Message("/p", buffer, Constants.TYPE_PHOTO);
			message.setClient(MessageClient.getInstance());
			
			// now parse out the message id, if there is one
			String id = new String(buffer, "UTF-8");
			long transactionId = MessageDispatcher.parseMessageId(id);
			
			// -1 means no id was found, so nothing is recorded as pending.
			if (transactionId != -1)
				MessageClient.pendingIds.put(Integer.toString(message.getId()), "" + transactionId);
			
			addElement(message);
		}
	}

	protected Persistable createItem() {
		
		return null;
	}

}
