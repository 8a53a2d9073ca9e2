/*
 * Wraps one chat identifier string and, in the constructor, resolves it once to either a Group
 * through NamedItemRegistry or a Contact2 through ItemRegistry, the branch chosen by
 * MessageDispatcher.isHikeUserId. Nearly every query branches on that same test and reads
 * whichever field was filled; the other stays null, and a lookup miss leaves both null. The
 * conversation record from ItemRegistry2 is cached by getInfo, but getDisplayName and getSendAs
 * look it up afresh on each call. The methods after getNumber forward to the earlier ones.
 */
package unnamed;

public final class ChatEntity implements Marker {

	private String number;
	Contact2 contact;
	Group groupChat;
	/**
	 * Filled on the first getInfo call; a null result is not stored, so a missing record is looked
	 * up again on every call.
	 */
	ConversationModel cachedInfo;
	
	public ChatEntity (String number) {
		this.number = number;
		// number must already be assigned here, because isGroupChat reads it.
		if (isGroupChat()) {
			groupChat = NamedItemRegistry.getInstance().findByName(number);
		} else {
			contact = ItemRegistry.getInstance().findByName(number);
		}
	}
	
	public ConversationModel getInfo() {
		if (cachedInfo == null) {
			cachedInfo = ItemRegistry2.getInstance().findByName(number);		
		}
		return cachedInfo;
	}
	
	public boolean isGroupChat() {
		return MessageDispatcher.isHikeUserId(number);
	}
	
	public boolean isBlocked() {
		return AppConfig.getAccount().getBlockedList().contains(getChatId());
	}
	
	/**
	 * Yields the group's own id for a group, or the number itself when
	 * PhoneNumbers.toInternational accepts it; otherwise null, which isBlocked and isEmpty depend
	 * on.
	 */
	public String getChatId() {
		String chatId = null;
		if (isGroupChat()) {
			if (groupChat != null) {
				chatId = groupChat.getId();
			}
		} else {
			if (PhoneNumbers.toInternational(number) != null) {
				chatId = number;
			}
		}
		// the user's own id is never returned as a chat id
		return chatId != null && !AppConfig.getAccount().getMsisdn().equals(chatId) ? chatId : null;
	}
	
	public boolean isGroupActive() {
		if (isGroupChat()) {
			if (groupChat != null) {
				return groupChat.isActive();
			} else {
				return false;
			}
		} else {
			// Non-group chats always count as active; a group counts only when it was found and
			// reports itself active.
			return true; 
		}
	}
	
	public String getDisplayName() {
		String displayName = "";
		// The name is chosen in order: the conversation record, then the group name or "Group
		// Chat", then the contact name or the raw number.
		ConversationModel info = ItemRegistry2.getInstance().findByName(number);
		if (info != null) {
			displayName = info.getDisplayName();
		} else if (isGroupChat()) {
			displayName = groupChat != null ? groupChat.getName() : "Group Chat";
		} else {
			displayName = contact != null ? contact.getName() : number; 
		}		
		// Any of those sources may yield null, so the check guards the equals calls below.
		if (displayName != null) {
			// bot ids are shown with fixed names
			if (displayName.equals("+hike1+")) {
				displayName = "Emma";
			} else if (displayName.equals("+hike+")) {
				displayName = "team talkly";
			} else if (displayName.equals("+hike2+")) {
				displayName = "Games on talkly";
			}
		} 
		return displayName;
	}
	
	public String getSenderName() {
		if (isGroupChat()) {
			if (groupChat == null) {
				return null;
			}
			String groupId = groupChat.getId();
			// A contact saved under the group's id supplies the name; without one the id itself is
			// returned.
			Contact2 saveContact = ItemRegistry.getInstance().findByName(groupId);
			if (saveContact != null) {
				return saveContact.getName();
			}
			return groupId;
		} else {
			return contact != null ? contact.getName() : number;
		}
	}
	
	/**
	 * SMS is the default and remains when neither a contact nor a conversation record is found.
	 */
	public MessageType getSendAs() {
		MessageType sendAs = MessageType.SMS;
		if (isGroupChat()) {
			// group chats are always sent as app messages
			sendAs = MessageType.HIKE;
		} else {
			if (contact != null) {
				sendAs = contact.isAppUser() ? MessageType.HIKE : MessageType.SMS;
			} else {
				if (contact == null) {
					// With no contact, the conversation record's isArchived flag selects between
					// HIKE and SMS.
					ConversationModel info = ItemRegistry2.getInstance().findByName(number);
					if (info != null) {
						sendAs = info.isArchived() ? MessageType.HIKE : MessageType.SMS;
					}
				}
			}
		}
		return sendAs;
	}
	
	public Marker getEntity() {
		if (isGroupChat()) {
			return groupChat;
		} else {
			return contact;
		}
	}
	
	/**
	 * Follows the same rule as getSendAs, true where that method picks SMS, but reads the record
	 * through the cached getInfo.
	 */
	public boolean isNonContact() {
		if (isGroupChat()) {
			return false;
		} else {
			if (contact != null) {
				return !contact.isAppUser(); 
			} else if (getInfo() != null) {
				return !getInfo().isArchived();
			}
		}
		return true;		
	}
	
	public String getNumber() {
		return number;
	}

	public String getId() {
		return getChatId();
	}

	/** True when no chat is open: the id gives no chat. */
	public boolean isEmpty() {
		return getChatId() == null;
	}

	public String getName() {
		return getDisplayName();
	}

	public boolean isSms() {
		return isNonContact();
	}

	public boolean isGroup() {
		return isGroupChat();
	}

	public boolean isActive() {
		return isGroupActive();
	}

	public ConversationModel getConversation() {
		return getInfo();
	}

	/** The group of a group chat, else null. */
	public Group getGroup() {
		return isGroupChat() ? groupChat : null;
	}

	public Group getGroupInfo() {
		return getGroup();
	}

	public MessageType getMessageMode() {
		return getSendAs();
	}

	public String getPeerId() {
		return number;
	}

	public String getKey() {
		return number;
	}

	public String getMsisdn() {
		return number;
	}
	
	@Override
	public String toString() {
		// Each part is computed live, so this queries AppConfig and the registries.
		return new StringBuffer().append("chatEntity: ").append("blocked - ").append(isBlocked())
			.append(" groupChat - ").append(isGroupChat())
			.append(" number - ").append(getNumber())
			.append(" group active - ").append(isGroupActive())
			.append(" send as - ").append(getSendAs()).toString();
		
	}
}
