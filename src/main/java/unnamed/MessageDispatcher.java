/*
 * Turns incoming chat events into stored messages, conversation and group changes, and user
 * alerts. A message is filed under a key: a non-phone id keys by itself, otherwise the key is the
 * participant, falling back to the msisdn. A missing conversation is created and registered in
 * ItemRegistry2 once the message is added, and updateNotification then picks a full alert, a plain
 * vibration or nothing from the current screen and chat. Status changes go through
 * setMessageStatusById, which keeps an override for ids not yet stored. Group events change
 * NamedItemRegistry entries and post SYSTEM notices through addTextMessage, and typing state uses
 * the shared static timer.
 */
package unnamed;

import com.bsb.hike.Hike;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;

import javax.microedition.lcdui.Image;

public class MessageDispatcher {
	/**
	 * Static, so every conversation shares one typing timer: each typing start replaces it, and a
	 * typing stop cancels the one made by the latest start.
	 */
	private static Timer timer;

	/**
	 * Stores a sticker message and returns it, returns the previous one for a repeated sticker, or
	 * returns null when the id's group is unknown or inactive.
	 */
	public static ChatMessage addMessage(long id, String participant, String msisdn, long msgStatus, int source, Sticker sticker, MessageType messageType) {
		final boolean isHikeUser = isHikeUserId(msisdn);
		// Example: msisdn "g1" keys by "g1"; msisdn "+9100" with participant "p1" keys by "p1",
		// and with no participant by "+9100".
		String key = isHikeUser ? msisdn : (null == participant ? msisdn : participant);
		final long now = AppConfig.now();
		final ConversationModel conversation = ItemRegistry2.getInstance().findByName(key);
		ChatMessage message;
		ConversationModel persistence;
		// NamedItemRegistry holds Group objects, so a non-phone id is treated as a group id here,
		// and the message is dropped when that group is missing or no longer active.
		if (isHikeUser && (null == NamedItemRegistry.getInstance().findByName(msisdn) || !NamedItemRegistry.getInstance().findByName(msisdn).isActive())) {
			return null;
		} else {
			boolean isNew = false;
			if (null == conversation) {
				final long persistenceId = AppConfig.nextId();
				ConversationModel conversation1 = new ConversationModel(persistenceId, key, now);
				persistence = conversation1;
				if (messageType == MessageType.HIKE) {
					persistence.setArchived(true);
				}
				isNew = true;
			} else {
				persistence = conversation;
			}
			message = persistence.getLastMessage();
			// The sticker test compares references: the previous message is reused only if it is a
			// SYSTEM message holding this very Sticker object.
			if (message != null && message.getType() == MessageType.SYSTEM && message.getSticker() == sticker) {
				return message;
			}
		}
		message = new ChatMessage(persistence.getConversationId(), sticker, source, id, now, msgStatus, msisdn, participant, messageType);
		// Sticker messages are never left pending.
		message.setPending(false);
		persistence.addMessage(message);
		// addItem also runs for existing conversations, and a new conversation only becomes
		// visible in ItemRegistry2 here, after its first message is in it.
		ItemRegistry2.getInstance().addItem(persistence);
		// vibrate is false, so a sticker never triggers the plain vibration branch of
		// updateNotification.
		updateNotification(messageType, message.isMine(), participant, msisdn, false);
		return message;
	}

	/**
	 * statusData becomes the message id and sent is false. pending is passed as the delivered
	 * flag, which also decides whether updateNotification may vibrate.
	 */
	public static ChatMessage addTextMessage(String text, long statusData, String participant, String msisdn, long timestamp, int type, MessageType messageType, boolean pending) {
		return addMessageWithPayload(text, statusData, participant, msisdn, timestamp, type, messageType, false, null, null, false, pending, (byte) 0);
	}

	/**
	 * A media message has empty text, takes the payload branch and never asks for vibration
	 * because delivered is false.
	 */
	public static ChatMessage addMediaMessage(String mediaUrl, Object mediaData, long statusData, String participant, String msisdn, long timestamp, int type, MessageType messageType, byte mediaType) {
		return addMessageWithPayload("", statusData, participant, msisdn, timestamp, type, messageType, false, mediaUrl, mediaData, true, false, mediaType);
	}

	/**
	 * Shared path for text and media. It runs the same key and group checks as addMessage. Join,
	 * opt-in, reward and back-on notices are then stored without dedupe or alert. Other content is
	 * compared with the last SYSTEM message, and whatever remains is stored and announced.
	 */
	public static ChatMessage addMessageWithPayload(String content, long msgId, String participant, String msisdn, long timestamp, int type, MessageType messageType, boolean sent, String mediaUrl, Object payloadData, boolean hasPayload, boolean delivered, byte mediaType) {
		final boolean isHikeUser = isHikeUserId(msisdn);
		String key = isHikeUser ? msisdn : (null == participant ? msisdn : participant);
		final long now = AppConfig.now();
		final ConversationModel conversation = ItemRegistry2.getInstance().findByName(key);
		ChatMessage message;
		ConversationModel persistence;
		if (isHikeUser && (null == NamedItemRegistry.getInstance().findByName(msisdn) || !NamedItemRegistry.getInstance().findByName(msisdn).isActive())) {
			return null;
		} else {
			boolean isNew = false;
			if (null == conversation) {
				// A "Group chat has ended." SYSTEM notice never creates a conversation; it is only
				// added to one that already exists.
				if (messageType == MessageType.SYSTEM && content.endsWith("Group chat has ended.")) {
					return null;
				}
				final long persistenceId = AppConfig.nextId();
				ConversationModel conversation1 = new ConversationModel(persistenceId, key, now);
				persistence = conversation1;
				if (messageType == MessageType.HIKE) {
					persistence.setArchived(true);
				}
				isNew = true;
			} else {
				persistence = conversation;
			}
			// These notices get conversation id -1, no setPending call, no dedupe and no
			// notification. A new conversation is registered in this branch too.
			if (messageType == MessageType.SYSTEM && (TextUtils.contains(content, " just joined Chatter, say 'Hi' :)") || TextUtils.contains(content, "  just opted in to Chatter!") || TextUtils.contains(content, "You've just earned ") || TextUtils.contains(content, " is back on Chatter. say 'Hi' :)"))) {
				message = new ChatMessage(-1, content, type, msgId, now, timestamp, msisdn, participant, messageType, false);
				if (isNew) {
					persistence.addMessage(message);
					ItemRegistry2.getInstance().addItem(persistence);
				} else {
					persistence.addMessage(message);
				}
				return message;
			} else {
				message = persistence.getLastMessage();
				// Other content equal to the last message's text is dropped only when that last
				// message is SYSTEM, so the same group notice arriving twice is stored once.
				if (message != null && message.getType() == MessageType.SYSTEM && message.getText().equals(content)) {
					return message;
				}
			}
		}
		if (hasPayload) {
			// For mediaType 1, payloadData must be a FileInfo or the cast fails. Its artist gets
			// "_" and the current time appended, so "abc" at time 1700 becomes "abc_1700".
			if (mediaType == 1) {
				FileInfo fileInfo = (FileInfo) payloadData;
				fileInfo.setArtist(fileInfo.getArtist() + "_" + now);
			}
			message = new ChatMessage(persistence.getConversationId(), mediaUrl, payloadData, hasPayload, type, msgId, now, timestamp, msisdn, participant, messageType, mediaType);
		} else {
			message = new ChatMessage(persistence.getConversationId(), content, type, msgId, now, timestamp, msisdn, participant, messageType, delivered);
		}
		// The sent argument becomes the pending flag; both wrappers pass false.
		message.setPending(sent);
		persistence.addMessage(message);
		ItemRegistry2.getInstance().addItem(persistence);
		updateNotification(messageType, message.isMine(), participant, msisdn, delivered);
		return message;
	}

	/**
	 * Calls setItemHidden with the contact's isEnabled. When the contact has a conversation, it
	 * sets that conversation's archived flag to isEnabled, retypes its last non-SYSTEM message as
	 * HIKE or SMS and writes that message to the database. When count is positive, it posts an
	 * earned-SMS notice to that conversation and to each active group containing the contact that
	 * already has a conversation.
	 */
	public static void addFreeSmsReward(ContentInfo contentInfo) {
		if (null == contentInfo) {
			return;
		}
		ItemRegistry.getInstance().setItemHidden(contentInfo.getName(), contentInfo.isEnabled());
		ChatMessage message = null;
		if (contentInfo.getCount() > 0) {
			// Type 5, conversation id -1 and the current time as message id. The text starts with
			// the reward prefix that addMessageWithPayload also stores without dedupe.
			message = new ChatMessage(-1, "You've just earned " + contentInfo.getCount() + " Free SMS.", 5, new java.util.Date().getTime(), AppConfig.now(), -1, null, contentInfo.getName(), MessageType.SYSTEM, false);
		}
		ConversationModel conversation = ItemRegistry2.getInstance().findByName(contentInfo.getName());
		if (null != conversation) {
			conversation.setArchived(contentInfo.isEnabled());
			ChatMessage message1 = conversation.getLastMessage();
			if (null != message1 && message1.getType() != MessageType.SYSTEM) {
				if (contentInfo.isEnabled()) {
					message1.setType(MessageType.HIKE);
				} else {
					message1.setType(MessageType.SMS);
				}
			}
			// The last message is written back whether or not its type was changed.
			conversation.getDatabase().addEntry(message1);
			if (null != message) {
				conversation.addMessage(message);
			}
		}
		// Each group gets its own notice object carrying the group id. A group with no
		// conversation yet receives nothing.
		for (Enumeration e = NamedItemRegistry.getInstance().elements(); e.hasMoreElements();) {
			Group group = (Group) e.nextElement();
			if (group.hasMember(contentInfo.getName()) && group.isActive()) {
				ChatMessage rewardMessage = null;
				if (contentInfo.getCount() > 0) {
					rewardMessage = new ChatMessage(-1, "You've just earned " + contentInfo.getCount() + " Free SMS.", 5, new java.util.Date().getTime(), AppConfig.now(), -1, group.getId(), contentInfo.getName(), MessageType.SYSTEM, false);
				}
				ConversationModel groupConversation = ItemRegistry2.getInstance().findByName(group.getId());
				if (null != groupConversation && null != rewardMessage) {
					groupConversation.addMessage(rewardMessage);
				}
			}
		}
	}

	/**
	 * Returns true only for a stored message sent by this user. For an unknown id the status is
	 * kept as an override in ItemRegistry2 for later, and a stored incoming message is left
	 * unchanged.
	 */
	public static boolean setMessageStatusById(long msgId, int status) {
		ChatMessage message = ItemRegistry2.getInstance().findRecord(msgId);
		if (message != null && message.isMine()) {
			setMessageStatus(message, status);
			return true;
		} else if (message == null) {
			ItemRegistry2.getInstance().setOverride(msgId, status);
		}
		return false;
	}

	public static void setMessageStatus(ChatMessage message, int status) {
		message.setStatus(status);
		final ConversationModel persitence = ItemRegistry2.getInstance().findByName(message.getConversationKey());
		final ResourceCache database;
		if (null != persitence) {
			// A conversation not marked dirty is flushed before the updated message entry is
			// written to its database.
			if (!persitence.isDirty()) {
				persitence.flushDatabase();
			}
			if (null != (database = persitence.getDatabase())) {
				database.addEntry(message);
			}
			// Listeners are told of the conversation change even when it has no database.
			ItemRegistry2.getInstance().fireUpdate(persitence);
		}
		// The open chat shows the message's new status icon at once.
		DisplayCanvas canvas = DisplayCanvas.peekInstance();
		if (canvas != null && canvas.getCurrentScreen() instanceof ChatScreen) {
			((ChatScreen) canvas.getCurrentScreen()).getMessageList().updateItem(message);
		}
	}

	public static void updateMessageStatuses(long[] statusIds, int status) {
		for (int i = 0; i < statusIds.length; i++) {
			// When an id equals MessageClient.timeout, MessageClient.verbose is set. Every id,
			// including that one, still gets its status applied.
			if (MessageClient.timeout == statusIds[i]) {
				MessageClient.verbose = true;
			}
			setMessageStatusById(statusIds[i], status);
		}
	}

	public static void setTypingIndicator(String msisdn, boolean status) {
		final ConversationModel conversation = ItemRegistry2.getInstance().findByName(msisdn);
		// Acts only on a change: a true while already typing or a false while not typing is
		// ignored, so the timer is neither restarted nor cancelled twice.
		if (null != conversation && (!conversation.isTyping() && status || conversation.isTyping() && !status)) {
			conversation.setTyping(status);
			ItemRegistry2.getInstance().fireUpdate(conversation);
			if (status) {
				// A typing start runs RemoveChatTask for this conversation after 3000 ms on a
				// fresh timer. A typing stop cancels the timer in the static field.
				timer = new Timer();
				RemoveChatTask task =  new RemoveChatTask(conversation, status);
				timer.schedule(task, 3000);
			} else {
				timer.cancel();
			}
		}
	}

	public static void setGroupMuted(String groupId, boolean status) {
		Group group = NamedItemRegistry.getInstance().findByName(groupId);
		if (null != group) {
			// The muted flag is set to the opposite of status, so status true leaves the group
			// unmuted.
			group.setMuted(!status);
			NamedItemRegistry.getInstance().fireItemChange(group);
			// The home screen is refreshed only while a group info or group create screen shows
			// this same group. The cast takes screen 5 to be a HomeScreen.
			if ((DisplayCanvas.peekInstance().getCurrentScreen() instanceof GroupInfoScreen || DisplayCanvas.peekInstance().getCurrentScreen() instanceof GroupCreateForm) && AppConfig.getUser().getCurrentGroup().getId().equals(groupId)) {
				((HomeScreen) ScreenManager.getScreen(5)).refresh();
			}
		}
	}

	/**
	 * For each active group that has msisdn as a member, it posts the notice matching event, built
	 * from the member's name. event must equal one of the four fixed strings exactly, and any
	 * other value adds nothing.
	 */
	public static void addGroupMemberEvent(String msisdn, String event) {
		Enumeration e = NamedItemRegistry.getInstance().elements();
		while (e.hasMoreElements()) {
			Group group = (Group) e.nextElement();
			if (group.hasMember(msisdn) && group.isActive()) {
				GroupMember member = group.getMember(msisdn);
				if (event.equals(" just joined Chatter, say 'Hi' :)")) {
					// The current time becomes the message id, the member's msisdn the participant
					// and the group id the msisdn, so the notice is filed under the group's
					// conversation.
					addTextMessage(member.getName() + " just joined Chatter, say 'Hi' :)", new java.util.Date().getTime(), member.getMsisdn(), group.getId(), 0, 4, MessageType.SYSTEM, false);
					continue;
				}
				if (event.equals(" is back on Chatter. say 'Hi' :)")) {
					addTextMessage(member.getName() + " is back on Chatter. say 'Hi' :)", new java.util.Date().getTime(), member.getMsisdn(), group.getId(), 0, 4, MessageType.SYSTEM, false);
					continue;
				}
				if (event.equals(" joined the group chat!")) {
					addTextMessage(member.getName() + " joined the group chat!", new java.util.Date().getTime(), member.getMsisdn(), group.getId(), 0, 4, MessageType.SYSTEM, false);
					// A member who has joined the group chat gets the status message "false".
					member.setStatusMessage("false");
					continue;
				}
				if (event.equals("Waiting for ")) {
					addTextMessage("Waiting for " + member.getName() + " to join in", new java.util.Date().getTime(), member.getMsisdn(), group.getId(), 0, 4, MessageType.SYSTEM, false);
				}
			}
		}
	}

	/**
	 * An existing group is muted and its members replaced with setMembers(..., true). A new group
	 * is registered before its members are set with false. Any exception here is swallowed,
	 * leaving whatever changes were already made.
	 */
	public static void updateGroupMembers(String groupId, Hashtable members, String groupName) {
		try {
			Group group = NamedItemRegistry.getInstance().findByName(groupId);
			if (null != group) {
				group.setMuted(true);
				group.setMembers(members, true);
				NamedItemRegistry.getInstance().fireItemChange(group);
			} else {
				Group newGroup = new Group(groupId, groupName);
				NamedItemRegistry.getInstance().addItem(newGroup);
				newGroup.setMembers(members, false);
				NamedItemRegistry.getInstance().fireItemChange(newGroup);
			}
		} catch (Exception e) {
		}
	}

	public static void setGroupOwner(String groupId, String owner) {
		Group group = NamedItemRegistry.getInstance().findByName(groupId);
		// the group keeps the owner it had: a later gcj comes from whichever member added someone
		if (null != group && group.getOwnerId() == null) {
			group.setOwner(owner);
		}
	}

	// ids without a leading '+' are not phone numbers
	public static boolean isHikeUserId(String id) {
		// "g1" gives true, "+9100" gives false, and null gives false.
		return id != null && !id.startsWith("+");
	}

	/**
	 * Decodes the bytes, scales them to 40 by 40 and replaces any image stored under the msisdn.
	 * Null, empty or undecodable data ends the call silently, because the caught exception leaves
	 * avatar null.
	 */
	public static void setAvatar(String msisdn, byte[] data) {
		Image avatar = null;
		try {
			avatar = ProfileScreen.resizeImage(Image.createImage(data, 0, data.length), 40, 40);
		} catch (Exception e) {
		}
		if (null == avatar) {
			return;
		}
		NamedImage image = new NamedImage(msisdn, avatar);
		EntryStore.removeByName(msisdn);
		EntryStore.getInstance().addItem(image);
		// Screen 5 is refreshed only when it is the current screen id and a conversation exists
		// for this msisdn.
		if (null != ItemRegistry2.getInstance().findByName(msisdn) && AppConfig.getScreenId() == 5) {
			ScreenManager.getScreen(5).refresh();
		}
	}

	public static void onGroupNameChanged(String groupName, String groupId) {
		final Group group = NamedItemRegistry.getInstance().findByName(groupId);
		if (null != group) {
			group.setName(groupName);
			NamedItemRegistry.getInstance().fireItemChange(group);
		}
		// The chat title on screen 8 changes only while a ChatScreen is showing this group's chat.
		if (DisplayCanvas.peekInstance().getCurrentScreen() instanceof ChatScreen && null != AppConfig.getUser() && AppConfig.getUser().getCurrentChatId().equals(groupId)) {
			ScreenManager.getScreen(8).setTitle(groupName);
		}
		// The notice is posted only for a known active group. The null participant makes the group
		// id the conversation key.
		if (null != group && group.isActive()) {
			addTextMessage("Group name has been changed.", new java.util.Date().getTime(), null, groupId, 0, 4, MessageType.SYSTEM, false);
		}
	}

	/**
	 * Chooses the user alert for a newly stored message from the current screen, the chat or group
	 * open, the message type and who sent it. vibrate only ever adds a plain vibration; it never
	 * adds sound.
	 */
	private static void updateNotification(MessageType messageType, boolean mine, String participant, String msisdn, boolean vibrate) {
		if (DisplayCanvas.peekInstance().getCurrentScreen() instanceof ChatScreen && null != AppConfig.getUser()) {
			// With a group open, an incoming HIKE message for a different group alerts, and one
			// for the open group only vibrates when vibrate is set. An incoming HIKE message from
			// a phone number always alerts.
			if (null != AppConfig.getUser().getCurrentGroup()) {
				if (isHikeUserId(msisdn)) {
					if (MessageType.HIKE == messageType && !mine && !AppConfig.getUser().getCurrentGroup().getId().equals(msisdn)) {
						alertUser();
					} else if (vibrate) {
						vibrate();
					}
				} else if (MessageType.HIKE == messageType && !mine) {
					alertUser();
				}
			} else if (isHikeUserId(msisdn)) {
				if (MessageType.HIKE == messageType && !mine) {
					alertUser();
				}
			} else if (MessageType.HIKE == messageType && (!mine || vibrate)) {
				if (!(AppConfig.getUser().getCurrentChatId().equals(participant)) && !mine) {
					alertUser();
				} else if (vibrate) {
					vibrate();
				}
			} else {
				if (vibrate) {
					vibrate();
				}
			}
		} else if (DisplayCanvas.peekInstance().getCurrentScreen() instanceof HomeScreen) {
			// On the home screen only HIKE messages alert, whoever sent them.
			if (MessageType.HIKE == messageType) {
				alertUser();
			}
		} else if (!(DisplayCanvas.peekInstance().getCurrentScreen() instanceof GroupCreateForm)) {
			alertUser();
		}
	}

	/**
	 * Full alert: a 500 ms vibration and the alert sound, each only when enabled in AppConfig.
	 */
	private static void alertUser() {
		if (AppConfig.isVibrate()) {
			DisplayCanvas.getInstance(Hike.sMidlet).vibrate(500);
		}
		if (AppConfig.isSound()) {
			unnamed.AlertSoundPlayer.start();
		}
	}

	/**
	 * The same 500 ms vibration without sound, still subject to the vibrate setting.
	 */
	private static void vibrate() {
		if (AppConfig.isVibrate()) {
			DisplayCanvas.getInstance(Hike.sMidlet).vibrate(500);
		}
	}

	/**
	 * Pushes one count to four screens. The chat screen is updated only when ScreenManager reports
	 * an active screen.
	 */
	public static void refreshUnread(int count) {
		ContactPickerScreen.setFreeSmsCount(count);
		ProfileScreen.setCoins(count);
		FreeSmsScreen.updateCounter(count);
		if (ScreenManager.hasActiveScreen()) {
			((ChatScreen) ScreenManager.getChatScreen()).setFreeSmsCount(count);
		}
	}

	public static void refreshScreen(String pin) {
		ConnectionManager2.getInstance().startWriting();
		AppConfig.reset();
		// The screen id is read after AppConfig.reset, so the screen that is refreshed is the one
		// the reset state names.
		ScreenManager.getScreen(AppConfig.getScreenId()).refresh();
	}

	/**
	 * Checks action in this order, and the DND check must come before the plain "Waiting for "
	 * check because the DND text contains it too. msgId is passed as the conversation id. Example:
	 * action " left the group chat." with actor "X" gives "X left the group chat."
	 */
	public static void addSystemMessage(String action, String actorName, String msisdn, String msgId) {
		if (TextUtils.contains(action, " left the group chat.")) {
			addTextMessage(actorName + action, new java.util.Date().getTime(), msisdn, msgId, 0, 4, MessageType.SYSTEM, false);
		} else if (TextUtils.contains(action, " is on DND. Waiting for ")) {
			addTextMessage(actorName + " is on DND. Waiting for " + actorName + " to reply.", new java.util.Date().getTime(), msisdn, msgId, 0, 4, MessageType.SYSTEM, false);
		} else if (TextUtils.contains(action, "Waiting for ")) {
			addTextMessage("Waiting for " + actorName + " to join in", new java.util.Date().getTime(), msisdn, msgId, 0, 4, MessageType.SYSTEM, false);
		} else if (TextUtils.contains(action, "Group Chat with ")) {
			addTextMessage(action + actorName, new java.util.Date().getTime(), msisdn, msgId, 0, 4, MessageType.SYSTEM, false);
		} else if (TextUtils.contains(action, "Added ")) {
			addTextMessage(action + actorName, new java.util.Date().getTime(), msisdn, msgId, 0, 4, MessageType.SYSTEM, false);
		}
	}

	/**
	 * A JsonObject updates the rewards of the existing session, and a Session object replaces the
	 * user's session. Anything else is ignored.
	 */
	public static void handleRewardUpdate(Object object) {
		if (null == AppConfig.getUser() || null == object) {
			return;
		}
		if (object instanceof JsonObject) {
			Session session = AppConfig.getUser().getSession();
			if (null != session) {
				JsonObject data = (JsonObject) object;
				String rewardToken = data.getString("reward_token", null);
				boolean showRewards = data.getBoolean("show_rewards", false);
				// show_rewards true with a missing or empty reward_token is ignored, leaving the
				// previous rewards in place.
				if (showRewards && (null == rewardToken || rewardToken.length() <= 0)) {
					return;
				}
				session.setRewards(rewardToken, showRewards);
			}
		} else if (object instanceof Session) {
			AppConfig.getUser().setSession((Session) object);
		}
	}

	public static void handleUpdateInfo(Object object) {
		if (object == null) {
			return;
		}
		if (object instanceof JsonObject) {
			JsonObject d = (JsonObject) object;
			String v = d.getString("version", "");
			boolean c = d.getBoolean("critical", false);
			String u = d.getString("url", "");
			String i = d.getString("i", "");
			String devType = d.getString("dev_type", "");
			String os = d.getString("os", "");
			String msg = d.getString("msg", "An important update is available for hike. Update now ?");
			// An update whose id matches the stored one has been seen already and is dropped;
			// AppConfig.updateInfo must be non-null for this check.
			if (i.equals(AppConfig.updateInfo.getId())) {
				return;
			}
			AppConfig.updateInfo = new UpdateInfo(u, c, v, i, msg);
			// Screen 21 is shown only for a critical update with os "s40".
			if (AppConfig.updateInfo.isCritical() && os.equals("s40")) {
				ScreenManager.getScreen(21).navigateTo();
			}
		}
	}

	/**
	 * Reads the "i" field of the "d" object as a long. Returns -1 when "d" or "i" is missing or
	 * anything fails to parse; {"d":{"i":"42"}} gives 42.
	 */
	public static long parseMessageId(String json) {
		try {
			JsonObject object = new JsonObject(json);
			JsonObject data = object.getJsonObject("d");
			if (null == data) {
				return -1;
			}
			return Long.parseLong(data.getString("i", "-1"));
		} catch (Exception e) {
		}
		return -1;
	}

	public static void handlePostTabUpdate(Object object) {
		if (null == AppConfig.getUser() || null == object) {
			return;
		}
		if (object instanceof JsonObject) {
			UserDetails user = AppConfig.getUser();
			if (null != user) {
				// A missing "postab" field clears the active flag.
				user.setActive(((JsonObject) object).getBoolean("postab", false));
			}
		}
	}

	/**
	 * Builds the context menu from the content type: types 1, 2 and 3 get their own entries, and
	 * delete is always added last.
	 */
	public static AppCommand[] getMenuItems(ChatMessage message, Displayable2 panel) {
		ObjectArrayList list = new ObjectArrayList();
		if (message.getContentType() == 1) {
			if (message.isMine()) {
				// Retry shows only while the file has no title and no task for this message is
				// queued.
				if (message.getFileInfo().getTitle() == null || message.getFileInfo().getTitle().length() <= 0) {
					if (!TaskQueue2.getInstance().hasTask(message.getMessageId())) {
						list.add(MenuCommands.retryItemCommand);
					}
				}
				// An album containing "image" offers open, anything else offers play.
				if (message.getFileInfo().getAlbum().indexOf("image") != -1) {
					list.add(MenuCommands.openCommand);
				} else {
					list.add(MenuCommands.playCommand);
				}
				list.add(MenuCommands.forwardCommand);
			} else if (null == message.getPayloadUrl() || message.getPayloadUrl().equals("")) {
				if (!TaskQueue2.getInstance().hasTask(message.getMessageId())) {
					list.add(MenuCommands.downloadCommand);
				}
			} else {
				if (message.getFileInfo().getAlbum().indexOf("image") != -1) {
					list.add(MenuCommands.openCommand);
				} else {
					list.add(MenuCommands.playCommand);
				}
				list.add(MenuCommands.forwardCommand);
			}
		} else if (message.getContentType() == 2) {
			list.add(MenuCommands.viewCommand);
		}
		if (message.getContentType() == 3) {
			list.add(MenuCommands.showLocationCommand);
		}
		list.add(MenuCommands.deleteItemCommand);
		AppCommand[] comm = null;
		comm = new AppCommand[list.getSize()];
		for (int i = 0; i < list.getSize(); i++) {
			comm[i] = (AppCommand) list.get(i);
		}
		return comm;
	}

	public static String getSenderName(ChatMessage message) {
		// Uses the user's current chat id, so AppConfig.getUser() must be non-null.
		return getSenderName(message, AppConfig.getUser().getCurrentChatId());
	}

	/** The sender's name as the chat with this id shows it. */
	public static String getSenderName(ChatMessage message, String chatId) {
		String senderName = null;
		// Own messages get an empty name, so no sender label is shown.
		if (message.isMine()) {
			senderName = "";
		} else {
			ChatEntity entity = new ChatEntity(chatId);
			// In a known group the member's name is used, falling back to the raw participant id
			// when the member is gone.
			if (entity.isGroupChat() && entity.getEntity() != null) {
				GroupMember member = entity.getEntity() != null ? ((Group) entity.getEntity()).getMember(message.getParticipant()) : null;
				senderName = (member != null ? member.getName() : message.getParticipant());
			} else {
				// Info and group-event messages outside groups get no sender name.
				if (message.isInfo() || message.isGroupEvent()) {
					senderName = "";
				} else {
					senderName = entity.getDisplayName();
				}
			}
		}
		if (senderName != null) {
			// Three reserved ids are swapped for fixed display names.
			if (senderName.equals("+hike1+")) {
				senderName = "Emma";
			} else if (senderName.equals("+hike+")) {
				senderName = "team hike";
			} else if (senderName.equals("+hike2+")) {
				senderName = "Games on hike";
			}
		}
		return senderName;
	}

	/** A member left the group (gcl): the member is dropped and the group's chat tells of it. */
	public static void setGroupTopic(String groupId, String msisdn) {
		Group group = NamedItemRegistry.getInstance().findByName(groupId);
		if (null != group && group.hasMember(msisdn)) {
			String name = group.getMember(msisdn).getName();
			// The name is read before removal so the notice can still use it.
			group.getMembers().remove(msisdn);
			NamedItemRegistry.getInstance().fireItemChange(group);
			addSystemMessage(" left the group chat.", name, msisdn, groupId);
			// The cast takes screen 15 to be the GroupInfoScreen being shown.
			if (DisplayCanvas.peekInstance().getCurrentScreen() instanceof GroupInfoScreen) {
				((GroupInfoScreen) ScreenManager.getScreen(15)).refreshMembers();
			}
		}
	}

	public static void setParticipantName(String sender, String groupId) {
		Group group = NamedItemRegistry.getInstance().findByName(groupId);
		if (null != group) {
			group.setParticipantName(sender);
		}
		// The member list is refreshed even when the group is unknown.
		if (DisplayCanvas.peekInstance().getCurrentScreen() instanceof GroupInfoScreen) {
			((GroupInfoScreen) ScreenManager.getScreen(15)).refreshMembers();
		}
	}

	/**
	 * Package-private access to the shared typing timer.
	 */
	static Timer getTimer() {
		return timer;
	}
}
