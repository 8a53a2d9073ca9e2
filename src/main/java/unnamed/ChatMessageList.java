package unnamed;

import javax.microedition.lcdui.Image;

/**
 * List data source over the messages of a conversation. Builds a list item
 * for each message and reports incremental changes (append, update, remove)
 * and transfer progress to a {@link MessageListener}.
 */
public class ChatMessageList implements DataSource {
	protected ResourceCache messageList;
	protected MessageListener listener = null;
	protected CommandListener2 commandListener;
	private ConversationModel conv;
	/**
	 * 300000 ms is 5 * 60 * 1000, the five-minute gap used by createItem.
	 */
	private static long SEPARATOR_GAP_MILLIS = 300000L;

	public void start(ConversationModel conv, ChatEntity chatEntity) {
		this.conv = conv;
		this.messageList = conv.getDatabase();
		// Only a listener attached before start gets this REFRESH; one set later through
		// setListener gets no initial event.
		if (listener != null) listener.onMessage(Message2.REFRESH);
	}

	@Override
	public int getCount() {
		// Before start no database is attached, so the list reports itself as empty.
		return (messageList != null) ? messageList.size() : 0;
	}

	public void setCommandListener(CommandListener2 listener) {
		this.commandListener = listener;
	}

	@Override
	public Displayable2 createItem(int i) {
		ChatMessage message = (ChatMessage) messageList.get(i);
		Displayable2 view = createViewFor(message);
		// Show a date/time separator before the first message and before any
		// message that follows the previous one by more than five minutes.
		boolean showSeparator = (i == 0);
		if (!showSeparator) {
			// Safe because i is at least 1 here.
			ChatMessage previousMsg = (ChatMessage) messageList.get(i - 1);
			long prevTimestamp = previousMsg.getTimestamp();
			long timestamp = message.getTimestamp();
			// The test is strict: with a previous message at 1000 and this one at 301000 the gap
			// is exactly 300000 and no separator is shown, while 301001 shows one. A negative gap
			// from out-of-order timestamps never shows one.
			if (timestamp - prevTimestamp > SEPARATOR_GAP_MILLIS) showSeparator = true;
		}
		if (showSeparator) {
			String text = TextUtils.formatDateTime(message.getTimestamp());
			view.setSeparator(text, UiTheme.SEPARATOR_STYLE);
		}
		return view;
	}

	/**
	 * Building a view is not free of side effects: each call may hand a status-4 message to
	 * MessageRequests again and may change a message's status from 3 to 5.
	 */
	private Displayable2 createViewFor(ChatMessage msg) {
		// Messages with status 4 are handed to MessageRequests.
		if (msg.getStatus() == 4) {
			MessageRequests.sendSingleMessage(msg);
		}
		// Outgoing messages with status 3 take status 5 when a later message
		// of the same conversation already has status 5.
		if (msg.isOutgoing() && msg.getStatus() == 3) {
			ConversationModel smsConv = ItemRegistry2.getInstance().findById(msg.getConversationId());
			if (smsConv != null) {
				ChatMessage lastOutgoing = smsConv.getLastMessage();
				if (lastOutgoing != null && lastOutgoing.getStatus() == 5 &&
					msg.getOrder() < lastOutgoing.getOrder()) {
					msg.setStatus(5);
				}
			}
		}
		// Media is tested before failure, so a failed media message still gets a media item.
		if (msg.isMedia()) return createMediaItem(msg);
		if (msg.isFailed()) return createErrorItem(msg);
		if (msg.getMessageType() == MessageType.SYSTEM) {
			// System notices are classified by their text.
			String text = msg.getText();
			int type = -1;
			// The first matching text wins, so the order of these checks matters. The broad
			// "Added" test only sees texts that no earlier test matched.
			if (text.indexOf(" joined the group chat!".trim()) != -1) {
				ChatEntity chat = ChatScreen.getCurrentConversation();
				// The member is looked up in the current chat, not in the message's conversation.
				// When that chat is not a group or has no group info, m stays null and the type
				// falls to 11.
				GroupMember m = chat.isGroupChat() && chat.getGroupInfo() != null
						? chat.getGroupInfo().getMember(msg.getSenderMsisdn()) : null;
				if (m != null && m.isOnHike()) {
					type = 10;
				} else if (m != null && m.getStatusMessage() != null && m.getStatusMessage().equals("false")) {
					type = 16;
				} else {
					type = 11;
				}
			} else if (text.indexOf(" is on DND. Waiting for ".trim()) != -1 ||
					   text.indexOf("Waiting for ".trim()) != -1) {
				type = 12;
			} else if (text.indexOf("You've just earned ".trim()) != -1) {
				type = 13;
			} else if (text.indexOf(" left the group chat.".trim()) != -1) {
				type = 14;
			} else if (text.indexOf(" has been invited.".trim()) != -1) {
				ChatEntity chat = ChatScreen.getCurrentConversation();
				GroupMember m = chat.isGroupChat() && chat.getGroupInfo() != null
						? chat.getGroupInfo().getMember(msg.getSenderMsisdn()) : null;
				if (m != null && m.isOnHike()) {
					type = 10;
				} else if (m != null && m.getStatusMessage() != null && m.getStatusMessage().equals("true")) {
					type = 12;
				} else {
					type = 11;
				}
			} else if (text.indexOf(" just joined Chatter, say 'Hi' :)".trim()) != -1) {
				type = 10;
			} else if (text.indexOf("Group Chat with ".trim()) != -1) {
				type = 10;
			} else if (text.indexOf("Added ".trim()) != -1) {
				type = 10;
			} else if (text.indexOf("Group image has been changed.".trim()) != -1) {
				type = 10;
			} else if (text.indexOf("Group name has been changed.".trim()) != -1) {
				type = 10;
			} else if (text.indexOf(" is back on Chatter. say 'Hi' :)".trim()) != -1) {
				type = 10;
			} else if (text.indexOf("  just opted in to Chatter!".trim()) != -1) {
				type = 15;
			} else if (text.indexOf("SMS can only be sent to India".trim()) != -1) {
				type = 17;
			} else {
				// Any system text that matches none of the tests above gets type 15.
				type = 15;
			}
			return new ColoredItem(type, text, UiTheme.SYSTEM_STYLE);
		}
		return createBubbleItem(msg);
	}

	@Override
	public Displayable2 getPlaceholder() {
		return null;
	}

	private Displayable2 createMediaItem(ChatMessage msg) {
		ProfileImageScreen item;
		if (msg.isOutgoing()) {
			item = new ProfileImageScreen(msg, UiTheme.OUTGOING_MEDIA);
		} else {
			item = new ProfileImageScreen(msg, UiTheme.INCOMING_MEDIA);
		}
		item.setProperty("model", msg);
		item.setLayout(3);
		if (!FeatureFlags.isTouchEnabled()) item.addCommand(MenuCommands.selectAltCommand);
		if (commandListener != null) item.setCommandListener(this.commandListener);
		return item;
	}

	private Displayable2 createBubbleItem(ChatMessage msg) {
		ContactItem item;
		if (msg.isOutgoing()) {
			item = new ContactItem(msg, UiTheme.OUTGOING_BUBBLE);
		} else {
			item = new ContactItem(msg, UiTheme.INCOMING_BUBBLE);
		}
		item.setProperty("model", msg);
		item.setLayout(3);
		if (!FeatureFlags.isTouchEnabled()) item.addCommand(MenuCommands.selectAltCommand);
		if (commandListener != null) item.setCommandListener(commandListener);
		return item;
	}

	private Displayable2 createErrorItem(ChatMessage msg) {
		Object chatItem = null;
		ErrorItem errorItem;
		if (msg.isOutgoing()) {
			errorItem = new ErrorItem(msg, UiTheme.OUTGOING_BUBBLE);
		} else {
			errorItem = new ErrorItem(msg, UiTheme.INCOMING_BUBBLE);
		}
		// A transfer with no payload yet is shown as 100. updateStatus always sets a payload
		// before storing progress, so after any update the stored progress is used.
		if (msg.getMediaStatus() == 1) {
			if (msg.getMediaPayload() == null) {
				errorItem.setProgress(100);
			} else {
				errorItem.setProgress(msg.getProgress());
			}
		}
		try {
			errorItem.setImage(Image.createImage(this.getClass().getResourceAsStream("/img_error.png")));
			errorItem.refreshImage();
		} catch (Exception e) { }
		errorItem.setProperty("model", msg);
		errorItem.setLayout(3);
		if (commandListener != null) {
			// The view-file command is added only when a command listener is set. The alternate
			// select command is added only when the flag is off.
			if (FeatureFlags.isTouchEnabled()) {
				errorItem.setDefaultCommand(MenuCommands.viewFileCommand);
			}
			errorItem.setCommandListener(commandListener);
		}
		MessageDispatcher.getMenuItems(msg, errorItem);
		if (!FeatureFlags.isTouchEnabled()) {
			errorItem.addCommand(MenuCommands.selectAltCommand);
		}
		return errorItem;
	}


	@Override
	public void setListener(MessageListener listener) {
		this.listener = listener;
	}

	@Override
	public int getMode() {
		return 2;
	}

	/**
	 * The message must already be the last entry of messageList; the argument itself is not used.
	 * On an empty list the reported index is -1.
	 */
	public int appendItem(ChatMessage message) {
		// The new message is already the last entry of messageList, so only
		// its index is computed and reported.
		int index = messageList.size() - 1;
		// Notify observer if attached.
		if (listener != null) listener.onMessage(new Message2(1, index, null));
		return index;
	}

	public void updateItem(ChatMessage message) {
		int index = messageList.indexOf(message);
		if (index == -1) return;
		messageList.replaceAt(message, index);
		// Notify the observer of this data.
		if (listener != null) listener.onMessage(new Message2(3, index, null));
	}

	public void removeItem(int index) {
		if (messageList.hasIndex(index)) {
			messageList.removeAt(index);
			if (listener != null && index >= 0) listener.onMessage(new Message2(2, index, null));
		} else {
			// Otherwise blank the message text and report it as updated.
			ChatMessage message = (ChatMessage) messageList.get(index);
			message.setText("");
			if (listener != null && index >= 0)
				listener.onMessage(new Message2(3, index, null));
		}
	}

	public void removeMessage(ChatMessage message) {
		int index = messageList.indexOf(message);
		// When index does not make sense, don't remove anything.
		if (index != -1) removeItem(index);
	}

	/**
	 * Notify the observer that the entire data set may have changed.
	 */
	public void refresh() {
		if (listener != null) listener.onMessage(Message2.REFRESH);
	}

	/**
	 * Update the progress on a specific media message. After updating the
	 * message model, the matching item is updated directly when the observer
	 * is a {@link Form2}, otherwise via {@link #updateItem(ChatMessage)}.
	 *
	 * @param msgId the message ID of the file transfer
	 * @param progress the new progress value
	 */
	public void updateStatus(long msgId, int progress) {
		ChatMessage msg = messageList.findByKey(msgId);
		if (msg == null) return;
		// Progress is stored only for messages whose media status is 1. Unknown ids are ignored.
		if (msg.getMediaStatus() != 1) return;
		if (msg.getMediaPayload() == null) {
			// The placeholder payload makes createErrorItem use the stored progress instead of
			// 100.
			msg.setMediaPayload(new FileInfo(null, null, null, null, null, null));
		}
		msg.setProgress(progress);
		if (listener instanceof Form2) {
			// If the observer is a Form, update the matching item directly.
			Form2 form = (Form2) listener;
			for (int i = 0; i < form.getItemCount(); i++) {
				Displayable2 item = form.getItem(i);
				ChatMessage data = (ChatMessage) item.getProperty("model");
				// Items are matched by order rather than by identity. The loop does not stop, so
				// every matching item is updated, and each match must be an ErrorItem.
				if (data != null && data.getOrder() == msg.getOrder()) {
					ErrorItem errorItem = (ErrorItem) item;
					errorItem.setProgress(msg.getProgress());
					errorItem.refreshView();
				}
			}
		} else {
			// Otherwise, fall back to a full list update.
			updateItem(msg);
		}
	}

}
