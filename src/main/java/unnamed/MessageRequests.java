/*
 * Builds outgoing requests for chat messages, presence, status, group changes and client events.
 * Each is wrapped in an MqttObjectModel with an ActionKind and sent through ConnectionManager2 to
 * the account uid followed by "/p". Most methods return quietly when no account is set. Some
 * requests first record local state under an id from AppConfig.nextRequestId. pendingMessages maps
 * that id to a batch of messages awaiting acknowledgement, and pendingRecords maps it to the group
 * being changed; both tables are static and shared.
 */
package unnamed;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MessageRequests {
	/**
	 * Request id (Long) to the Vector of messages sent in one batch by sendPendingMessages.
	 */
	public static final Hashtable pendingMessages = new Hashtable();
	/**
	 * Request id (Long) to the Group named in sendEdit or sendConversationRequest.
	 */
	public static final Hashtable pendingRecords = new Hashtable();

	/**
	 * References go by id alone. Otherwise the type byte is 1 for files, 2 for stickers and 0 for
	 * text, and a poke is text with the boolean flag set. Timestamps go from milliseconds to
	 * seconds, e.g. 5000 to 5, and the message id doubles as the tracking id. The sender number is
	 * added only when identified is true.
	 */
	public static void sendMessage(String recipient, ChatMessage chatMessage, boolean identified) {
		if (AppConfig.getAccount() == null || recipient == null || chatMessage == null) {
			return;
		}

		long messageId = chatMessage.getId();
		if (chatMessage.isReference()) {
			sendMessageById(recipient, messageId);
			return;
		}
		String sender = null;
		if (identified) {
			sender = AppConfig.getAccount().getMsisdn();
		}

		ChatMessage2 m = null;
		if (chatMessage.isFile()) {
			m = new ChatMessage2(chatMessage.getType(), String
					.valueOf(messageId), "File", chatMessage
					.getTimestamp() / 1000L, null, false, (byte) 1);

			m.setFile(chatMessage.getFile());
		} else if (chatMessage.isSticker()) {

			m = new ChatMessage2(chatMessage.getType(), String
					.valueOf(messageId), "Sticker",
					chatMessage.getTimestamp() / 1000L, null, false,
					(byte) 2);

			m.setSticker(chatMessage.getSticker());

		} else if (!chatMessage.isPoke()) {
			m = new ChatMessage2(chatMessage.getType(), String
					.valueOf(messageId), chatMessage.getText(),
					chatMessage.getTimestamp() / 1000L, null, false,
					(byte) 0);
		} else {
			m = new ChatMessage2(chatMessage.getType(), String
					.valueOf(messageId), chatMessage.getText(),
					chatMessage.getTimestamp() / 1000L, null, true,
					(byte) 0);
		}

		MqttObjectModel messageObjectModel = new MqttObjectModel(ActionKind.MARK, m,
				recipient, sender);
		String payload = messageObjectModel.describe();
		ConnectionManager2.getInstance().sendRequest(
				AppConfig.getAccount().getUid() + "/p", payload,
				Constants.DELIVERY_RELIABLE, messageId);
	}

	public static void sendMessageById(String recipient, long messageId) {
		if (AppConfig.getAccount() == null) {
			return;
		}

		// Needs an account. The time sent is now, not the message's own time.
		String recipientName = AppConfig.getAccount().getName();

		// The account's own name goes in as the message text.
		ChatMessage2 m = new ChatMessage2(MessageType.SMS, String
				.valueOf(messageId), recipientName, new Date().getTime() / 1000L,
				null, false, (byte) 0);

		MqttObjectModel messageObjectModel = new MqttObjectModel(ActionKind.INIT, m,
				recipient, null);
		String payload = messageObjectModel.describe();
		ConnectionManager2.getInstance().sendRequest(
				AppConfig.getAccount().getUid() + "/p", payload,
				Constants.DELIVERY_RELIABLE, messageId);
	}

	/**
	 * Contact2 entries go to their number and String entries to themselves; anything else is
	 * skipped. Each recipient gets a fresh request id.
	 */
	public static void sendMessages(Vector recipients) {
		Enumeration en = recipients.elements();
		while (en.hasMoreElements()) {
			Object obj = en.nextElement();
			if (obj instanceof Contact2) {
				sendMessageById(((Contact2) obj).getMsisdn(), AppConfig
						.nextRequestId());
			} else if (obj instanceof String) {
				sendMessageById(obj.toString(), AppConfig.nextRequestId());
			}

		}
	}

	/**
	 * Any exception is swallowed, so failure is never reported.
	 */
	public static void sendBotRequest() {
		if (AppConfig.getAccount() == null) {
			return;
		}

		try {
			ActionKind sendActionKind = ActionKind.RAI;
			JsonObject body = new JsonObject();
			body.putBoolean("sendbot", true);
			MqttObjectModel messageObjectModel = new MqttObjectModel(sendActionKind,
					body, null, null);
			String payload = messageObjectModel.describe();
			ConnectionManager2.getInstance().sendRequest(
					AppConfig.getAccount().getUid() + "/p", payload,
					Constants.DELIVERY_RELIABLE);
		} catch (Exception e) {
		}
	}

	/**
	 * With includePresence, a presence request goes first with the status string as its target,
	 * and the status is then sent as BACK instead of UB.
	 */
	public static void sendStatus(boolean includePresence, String status) {
		if (AppConfig.getAccount() == null) {
			return;
		}

		ActionKind sendActionKind = ActionKind.UB;
		if (includePresence) {
			sendPresence(false, status);
			sendActionKind = ActionKind.BACK;
		}

		MqttObjectModel messageObjectModel = new MqttObjectModel(sendActionKind,
				status, null, null);
		try {
			String payload = messageObjectModel.describe();
			ConnectionManager2.getInstance().sendRequest(
					AppConfig.getAccount().getUid() + "/p", payload,
					Constants.DELIVERY_RELIABLE);
		} catch (Exception outOfMemoryError) {
		}
	}

	public static void sendSingleMessage(ChatMessage message) {
		Vector messages = new Vector();
		messages.addElement(message);

		sendPendingMessages(messages);
	}

	/**
	 * Ids are sent as strings.
	 */
	private static JsonArray buildIdList(Vector messages) {
		JsonArray idList = new JsonArray();
		Enumeration en = messages.elements();
		while (en.hasMoreElements()) {
			ChatMessage message = (ChatMessage) en.nextElement();
			idList.add((Object) ("" + message.getMessageId()));
		}
		return idList;
	}

	/**
	 * Sent with transient rather than reliable delivery.
	 */
	public static void sendInitEvent() {
		if (AppConfig.getAccount() == null) {
			return;
		}

		ActionKind sendActionKind = ActionKind.RESET_STATES;

		MqttObjectModel messageObjectModel = new MqttObjectModel(sendActionKind,
				null, null, null);
		try {
			String payload = messageObjectModel.describe();
			ConnectionManager2.getInstance().sendRequest(
					AppConfig.getAccount().getUid() + "/p", payload,
					Constants.DELIVERY_TRANSIENT);
		} catch (Exception outOfMemoryError) {
		}
	}

	public static void sendClickEvent(String id) {
		try {
			ActionKind sendActionKind = ActionKind.LE;

			JsonObject body = new JsonObject();
			JsonObject md = new JsonObject();
			md.put("et", (Object) "click");
			md.put("ek", (Object) id);
			body.put("md", md);
			body.put("tag", (Object) "mob");
			body.put("st", (Object) "uiEvent");

			MqttObjectModel messageObjectModel = new MqttObjectModel(sendActionKind,
					body, null, null);

			String payload = messageObjectModel.describe();
			ConnectionManager2.getInstance().sendRequest(
					AppConfig.getAccount().getUid() + "/p", payload,
					Constants.DELIVERY_RELIABLE);
		} catch (Exception outOfMemoryError) {
		}
	}

	/**
	 * One request id covers the whole batch. Only messages in status 4 are considered.
	 * Non-sendable ones are queued for acknowledgement, set to status 5, and their conversation is
	 * added to the registry again. Sendable SYSTEM messages move to status 5 without being sent,
	 * and the rest are left unchanged.
	 */
	public static void sendPendingMessages(Vector chatMessages) {
		if (AppConfig.getAccount() == null || chatMessages == null) {
			return;
		}
		long localId = AppConfig.nextRequestId();
		Vector waitingForAck = new Vector(chatMessages.size());
		Enumeration en = chatMessages.elements();
		while (en.hasMoreElements()) {
			ChatMessage chatMessage = (ChatMessage) en.nextElement();
			int status = chatMessage.getStatus();
			if (status != 4) {
				continue;
			}

			if (!chatMessage.isSendable()) {
				waitingForAck.addElement(chatMessage);
				chatMessage.setStatus(5);

				ConversationModel peerRecord = ItemRegistry2.getInstance()
						.findByName(chatMessage.getRecipient());
				if (peerRecord != null) {
					ItemRegistry2.getInstance().addItem(peerRecord);
				}

				continue;
			}

			if (chatMessage.getType() == MessageType.SYSTEM) {
				chatMessage.setStatus(5);
			}
		}

		// The batch is stored before sending, under the same id given to sendRequest. All ids go
		// to the first queued message's recipient, or to the account uid when the dispatcher's
		// user-id check accepts that uid.
		if (!waitingForAck.isEmpty()) {
			pendingMessages.put(new Long(localId), waitingForAck);

			String recipient = ((ChatMessage) waitingForAck.elementAt(0))
					.getRecipient();

			if (MessageDispatcher.isHikeUserId(AppConfig.getAccount().getUid())) {
				recipient = AppConfig.getAccount().getUid();
			}

			JsonArray idList = buildIdList(waitingForAck);
			MqttObjectModel messageObjectModel = new MqttObjectModel(
					ActionKind.MARK_READ, idList, recipient, null);
			String payload = messageObjectModel.describe();
			ConnectionManager2.getInstance().sendRequest(
					AppConfig.getAccount().getUid() + "/p", payload,
					Constants.DELIVERY_RELIABLE, localId);
		}

	}

	/**
	 * typing selects STOP and otherwise EXIT; sent with transient delivery.
	 */
	public static void sendPresence(boolean typing, String to) {
		if (AppConfig.getAccount() == null || to == null) {
			return;
		}

		ActionKind sendActionKind = typing ? ActionKind.STOP : ActionKind.EXIT;

		MqttObjectModel messageObjectModel = new MqttObjectModel(sendActionKind, null, to,
				null);

		String payload = messageObjectModel.describe();
		ConnectionManager2.getInstance().sendRequest(
				AppConfig.getAccount().getUid() + "/p", payload,
				Constants.DELIVERY_TRANSIENT);
	}

	/**
	 * Creates a group keyed by uid, a colon and the current time in milliseconds, owned by the
	 * account number, registers it, and sends it through sendSavedData. The caller's table gains
	 * the creator entry. Returns the key, or null without an account.
	 */
	public static String sendDataRequest(Hashtable data) {
		if (AppConfig.getAccount() == null) {
			return null;
		}

		String key = AppConfig.getAccount().getUid() + ":"
				+ new Date().getTime();
		Group group = new Group(key, AppConfig.getAccount().getMsisdn());
		group.setOwner(AppConfig.getAccount().getMsisdn());
		NamedItemRegistry.getInstance().addItem(group);
		// The creator is a member too: in its own list, and in the gcjlist the others get.
		data.put(AppConfig.getAccount().getMsisdn(), new GroupMember(AppConfig.getAccount().getMsisdn(), AppConfig.getAccount().getName(), true, true, "", (byte) 1));

		sendSavedData(group, data, false);

		return key;
	}

	/**
	 * Stores the members on the group and notifies listeners before sending; this payload comes
	 * from MessageCodec.encode rather than describe. Failures are printed and otherwise ignored.
	 */
	public static void sendSavedData(Group group, Hashtable data,
			boolean dataObject) {
		if (AppConfig.getAccount() == null || group == null || data == null) {
			return;
		}

		try {
			String key = group.getKey();
			group.storeData(data, dataObject);
			NamedItemRegistry.getInstance().fireItemChange(group);
			MqttObjectModel messageObjectModel = new MqttObjectModel(ActionKind.GCJ, data,
					key, group.getGroupId());
			String payload = MessageCodec.encode(messageObjectModel).toString();
			ConnectionManager2.getInstance().sendRequest(
					AppConfig.getAccount().getUid() + "/p", payload,
					Constants.DELIVERY_RELIABLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An unknown key sends nothing. The new topic is applied and announced locally right after the
	 * request is handed to sendRequest, without waiting for a reply.
	 */
	public static void sendEdit(String key, String newName) {
		if (AppConfig.getAccount() == null || key == null) {
			return;
		}

		long localId = AppConfig.nextRequestId();
		Group group = NamedItemRegistry.getInstance().findByName(key);
		if (group != null) {
			pendingRecords.put(new Long(localId), group);

			String path = group.getGroupId();
			MqttObjectModel messageObjectModel = new MqttObjectModel(ActionKind.GCK,
					newName, key, path);
			String payload = messageObjectModel.describe();
			ConnectionManager2.getInstance().sendRequest(
					AppConfig.getAccount().getUid() + "/p", payload,
					Constants.DELIVERY_RELIABLE);
			group.setTopic(newName);
			NamedItemRegistry.getInstance().fireItemChange(group);
		}

	}

	/**
	 * Sends the account's own number for the group, which is only re-announced locally, not
	 * changed. An unknown key sends nothing.
	 */
	public static void sendConversationRequest(String key) {
		if (AppConfig.getAccount() == null || key == null) {
			return;
		}

		long localId = AppConfig.nextRequestId();
		Group group = NamedItemRegistry.getInstance().findByName(key);
		if (group != null) {
			pendingRecords.put(new Long(localId), group);

			String path = group.getGroupId();
			MqttObjectModel messageObjectModel = new MqttObjectModel(ActionKind.GCL,
					AppConfig.getAccount().getMsisdn(), key, path);
			String payload = messageObjectModel.describe();
			ConnectionManager2.getInstance().sendRequest(
					AppConfig.getAccount().getUid() + "/p", payload,
					Constants.DELIVERY_RELIABLE);

			NamedItemRegistry.getInstance().fireItemChange(group);
		}

	}
}
