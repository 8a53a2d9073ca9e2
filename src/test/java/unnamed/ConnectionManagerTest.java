package unnamed;

import java.io.InputStream;

import org.junit.Test;

/** The MQTT connection against the messaging server's stand-in. */
public class ConnectionManagerTest
{
	@Test
	public void aChatMessageReachesThePeerAndTurnsDelivered() throws Exception
	{
		final Phone a = new Phone();
		final Phone b = new Phone();
		final String msisdnA = a.signUp("9811100003");
		String msisdnB = b.signUp("9811100004");
		a.connect();
		b.connect();

		final Object message = a.call("unnamed.MessageDispatcher", "addTextMessage", "hello", System.currentTimeMillis(),
				null, msisdnB, 0L, 0, a.constant("unnamed.MessageType", "HIKE"), false);
		a.call("unnamed.MessageRequests", "sendMessage", msisdnB, message, false);

		final Object conversations = b.call("unnamed.ItemRegistry2", "getInstance");
		Phone.await(() -> {
			Object conversation = b.call(conversations, "findConversation", msisdnA);
			Object last = conversation == null ? null : b.call(conversation, "getLastMessage");
			return last != null && "hello".equals(b.call(last, "getText"));
		});
		Phone.await(() -> Integer.valueOf(3).equals(a.call(message, "getStatus")));
	}

	@Test
	public void aDroppedConnectionIsMadeAgain() throws Exception
	{
		final Phone phone = new Phone();
		phone.signUp("9811100005");
		final Object manager = phone.connect();

		((InputStream) phone.call("unnamed.ConnectionManager2", "getInputStream", manager)).close();

		Phone.await(() -> !(Boolean) phone.call(manager, "getConnected"));
		Phone.await(() -> (Boolean) phone.call(manager, "getConnected"));
	}
}
