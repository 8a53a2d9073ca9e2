/*
 * A persistable chat message. It holds text, a sticker, or a file, contact or location payload,
 * plus its delivery status and ids. Whether the message is the user's own is fixed when it is
 * built and saved with it, and many accessors read that flag. writeTo and readFrom share one
 * versioned field order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One stored chat message: a row of a conversation's ResourceCache. Status 0-3 are the states
 * of the user's own messages, 4 an unread one (a read receipt is due) and 5 a read one.
 * msisdn is the conversation's address (a number or a group id), participant the member who
 * sent it (null for the user's own one-to-one messages).
 */
public class ChatMessage implements Toggleable, Marker {
	/**
	 * Written first by writeTo; readFrom rejects any greater version.
	 */
	private static final int VERSION = 1;

	private long conversationId;
	private String text;
	private int status;
	private long timestamp;
	private long id;
	private long serverId;
	private String msisdn;
	private String participant;
	private MessageType type;
	private boolean poke;
	private boolean pending;
	private boolean mine;
	private Sticker sticker;
	private String mediaUrl;
	private Object payload;
	private boolean hasPayload;
	private byte mediaType;
	/** Transfer progress in percent; not saved. */
	private int progress;

	/** A sticker message. */
	public ChatMessage(long conversationId, Sticker sticker, int status, long timestamp, long id, long serverId,
			String msisdn, String participant, MessageType type) {
		// A sticker message has null text; isSticker tests the sticker field.
		this(conversationId, null, status, timestamp, id, serverId, msisdn, participant, type, false);
		this.sticker = sticker;
	}

	/** A text message; poke marks a nudge. */
	public ChatMessage(long conversationId, String text, int status, long timestamp, long id, long serverId,
			String msisdn, String participant, MessageType type, boolean poke) {
		this.conversationId = conversationId;
		this.text = text;
		this.status = status;
		this.timestamp = timestamp;
		this.id = id;
		this.serverId = serverId;
		this.msisdn = msisdn;
		this.participant = participant;
		this.type = type;
		this.poke = poke;
		// Fixed here and never recomputed. For example, a non-system message with participant null
		// is mine, and one whose participant equals the account's msisdn is mine. A system message
		// never is. Without an account, only a null participant counts.
		this.mine = type != MessageType.SYSTEM && (participant == null || (AppConfig.getAccount() != null
				&& participant.equals(AppConfig.getAccount().getMsisdn())));
	}

	/** A message with a payload: a FileInfo (mediaType 1), ContactInfo (2) or LocationInfo (3). */
	public ChatMessage(long conversationId, String mediaUrl, Object payload, boolean hasPayload, int status,
			long timestamp, long id, long serverId, String msisdn, String participant, MessageType type,
			byte mediaType) {
		// A payload message gets empty text, not null.
		this(conversationId, "", status, timestamp, id, serverId, msisdn, participant, type, false);
		this.mediaUrl = mediaUrl;
		this.payload = payload;
		this.hasPayload = hasPayload;
		this.mediaType = mediaType;
	}

	public long getId() {
		return id;
	}

	/** The server's id of a received message, else the local id. */
	public long getMessageId() {
		// For example, serverId 0 and id 42 give 42; serverId 900 gives 900.
		return serverId > 0 ? serverId : id;
	}

	/** Creation order within the conversation. */
	public long getOrder() {
		return id;
	}

	public long getSyncId() {
		return serverId;
	}

	public long getConversationId() {
		return conversationId;
	}

	/** The key of the conversation in ItemRegistry2, as MessageDispatcher builds it. */
	public String getConversationKey() {
		// An address that isHikeUserId accepts keys by itself. Otherwise the participant is used,
		// or the address when there is no participant.
		if (MessageDispatcher.isHikeUserId(msisdn)) {
			return msisdn;
		}
		return participant == null ? msisdn : participant;
	}

	public String getRemoteId() {
		return msisdn;
	}

	public String getSenderId() {
		return msisdn;
	}

	public String getRecipient() {
		return msisdn;
	}

	public String getSender() {
		return participant;
	}

	public String getParticipant() {
		return participant;
	}

	public String getSenderMsisdn() {
		return participant;
	}

	/** The sender's name as its own chat shows it (the chat list's rows name each chat's sender). */
	public String getSenderName() {
		return MessageDispatcher.getSenderName(this, getConversationKey());
	}

	public long getTimestamp() {
		return timestamp;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setPending(boolean pending) {
		this.pending = pending;
	}

	/**
	 * What a download of the file gave (ChatScreen): the path it was saved to, which is the file's
	 * local path (getFilePath), or "" when it failed.
	 */
	public void setStatusText(String statusText) {
		this.mediaUrl = statusText;
	}

	public MessageType getType() {
		return type;
	}

	public MessageType getMessageType() {
		return type;
	}

	public void setType(MessageType type) {
		this.type = type;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isMine() {
		return mine;
	}

	public boolean isOutgoing() {
		return mine;
	}

	public boolean isIncoming() {
		return !mine;
	}

	/** The user's own messages: shown in hike style, with a status icon. */
	public boolean isHike() {
		return mine;
	}

	public boolean hasContact() {
		return mine;
	}

	/** Own messages are found again by id, received ones by address and time. */
	public boolean isLocal() {
		return mine;
	}

	public boolean isInfo() {
		return type == MessageType.SYSTEM;
	}

	public boolean isGroupEvent() {
		// A group event is a system message whose address isHikeUserId accepts.
		return type == MessageType.SYSTEM && MessageDispatcher.isHikeUserId(msisdn);
	}

	public boolean isPoke() {
		return poke;
	}

	/** An invite, sent by id only (MessageDispatcher sets it for messages already sent). */
	public boolean isReference() {
		return pending;
	}

	/** True when no read receipt is due: the user's own and system messages. */
	public boolean isSendable() {
		// Sendable means no receipt is owed: own messages and system messages.
		return mine || type == MessageType.SYSTEM;
	}

	public boolean isPersistable() {
		// An id of -1 marks a message that is not persistable.
		return id != -1;
	}

	public boolean isChecked() {
		return isPersistable();
	}

	public boolean isSticker() {
		return sticker != null;
	}

	/** Stickers are the media items of a chat. */
	public boolean isMedia() {
		return isSticker();
	}

	public Sticker getSticker() {
		return sticker;
	}

	public boolean isFile() {
		return hasPayload;
	}

	/** A payload message: shown as an ErrorItem, with its transfer progress and the file menu. */
	public boolean isFailed() {
		return hasPayload;
	}

	/** 1 file, 2 contact, 3 location. */
	public byte getContentType() {
		return mediaType;
	}

	public byte getFileType() {
		return mediaType;
	}

	public int getMediaStatus() {
		return mediaType;
	}

	public Object getMediaPayload() {
		return payload;
	}

	public void setMediaPayload(FileInfo info) {
		this.payload = info;
	}

	public FileInfo getFileInfo() {
		return payload instanceof FileInfo ? (FileInfo) payload : null;
	}

	public FileInfo getFile() {
		return getFileInfo();
	}

	public FileInfo getMedia() {
		return getFileInfo();
	}

	public void setFileInfo(FileInfo info) {
		this.payload = info;
	}

	/** The shared contact, shown by the info command. */
	public ContactInfo getDetails() {
		return payload instanceof ContactInfo ? (ContactInfo) payload : null;
	}

	public String getFilePath() {
		return mediaUrl;
	}

	public String getPayloadUrl() {
		return mediaUrl;
	}

	/** A file that has a local path. */
	public boolean isLocalFile() {
		// A file counts as local only when it has a payload and a non-empty path;
		// setStatusText("") after a failed download turns this false.
		return hasPayload && mediaUrl != null && mediaUrl.length() > 0;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public boolean equals(Object o) {
		// Equality and hashCode use only id, so two messages with the same id match in Vector
		// lookups whatever their content.
		return o instanceof ChatMessage && ((ChatMessage) o).id == id;
	}

	public int hashCode() {
		// Folds the high and low 32 bits of id, which matches equals.
		return (int) (id ^ (id >>> 32));
	}

	public void writeTo(DataOutputStream out) throws IOException {
		// The field order here must match readFrom exactly; progress is not written.
		out.writeInt(VERSION);
		out.writeLong(conversationId);
		ObjectSerializer.writeString(text, out);
		out.writeInt(status);
		out.writeLong(timestamp);
		out.writeLong(id);
		out.writeLong(serverId);
		ObjectSerializer.writeString(msisdn, out);
		ObjectSerializer.writeString(participant, out);
		// The type is stored by its toString and rebuilt with MessageType.fromString; null stays
		// null.
		ObjectSerializer.writeString(type == null ? null : type.toString(), out);
		out.writeBoolean(poke);
		out.writeBoolean(pending);
		// mine is stored and restored as it is, not recomputed, so a later change of account does
		// not alter it.
		out.writeBoolean(mine);
		ObjectSerializer.writeString(mediaUrl, out);
		out.writeBoolean(hasPayload);
		out.writeByte(mediaType);
		ObjectSerializer.writeObject(payload, out);
		ObjectSerializer.writeObject(sticker, out);
	}

	public void readFrom(DataInputStream in) throws IOException {
		int version = in.readInt();
		if (version > VERSION) {
			throw new IOException("invalid persistence version " + version);
		}
		conversationId = in.readLong();
		text = ObjectSerializer.readString(in);
		status = in.readInt();
		timestamp = in.readLong();
		id = in.readLong();
		serverId = in.readLong();
		msisdn = ObjectSerializer.readString(in);
		participant = ObjectSerializer.readString(in);
		String typeName = ObjectSerializer.readString(in);
		type = typeName == null ? null : MessageType.fromString(typeName);
		poke = in.readBoolean();
		pending = in.readBoolean();
		mine = in.readBoolean();
		mediaUrl = ObjectSerializer.readString(in);
		hasPayload = in.readBoolean();
		mediaType = in.readByte();
		payload = ObjectSerializer.readObject(in);
		// The sticker is read back as a Sticker, so only a Sticker or null may be written in that
		// slot.
		sticker = (Sticker) ObjectSerializer.readObject(in);
	}

	public String toString() {
		return "ChatMessage{id:" + id + ", to:" + msisdn + ", from:" + participant + ", text:" + text + "}";
	}
}
