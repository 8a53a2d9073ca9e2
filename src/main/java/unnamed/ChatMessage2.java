/*
 * Holds one chat message and builds it either from explicit values or from a received JSON object.
 * The JSON constructor first reads the kind-specific metadata under "md": a sticker, the first
 * attached file, contact or location, or a list of DND numbers. After that it reads the common
 * fields: timestamp, id, type, text and poke flag. contentType selects which of file, contact or
 * location getPayload returns. toFilesJson and toStickerJson write the same keys the parser reads,
 * for sending a message back out.
 */
package unnamed;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class ChatMessage2 {

	private String messageId;
	private Date timeStamp;
	private String message;
	private MessageType type;
	/**
	 * Stays null unless the "dndnumbers" array is present and non-empty.
	 */
	private Vector dndNumbers;
	private boolean poke;
	private FileInfo file;

	private Sticker sticker;
	/* kind specifies what type of message it is
		0         - Text message
		1         - File message
		2         - Sticker message

	*/
	private byte kind = 0;

	// this field specifies the type of attached file
	// 1 - file, 2 - contact, 3 - location
	private byte contentType;

	private LocationInfo location;
	private ContactInfo contact;

	/**
	 * Used for messages created locally. contentType stays 0, so getPayload returns the file
	 * field.
	 */
	public ChatMessage2(final MessageType messageType, final String id, final String msg, final long time, final Vector dndNums, final boolean poke, final byte kind) {
		this.type = messageType;
		this.messageId = id;
		this.message = msg;
		this.timeStamp = new Date(time);
		this.dndNumbers = dndNums;
		this.poke = poke;
		this.kind = kind;
	}

	/**
	 * All parsing runs in one try block. A failure at any step leaves the fields not yet assigned
	 * at their defaults, and no exception reaches the caller. A kind of 2 means a sticker. Any
	 * other value is replaced by 0 or, when "md" has "files", by 1.
	 */
	public ChatMessage2(final JsonObject data, final byte kind) {
		try {

			final JsonObject md = data.getObject("md");

			if (kind == 2) {
				this.kind = 2;
				final String stid = md.getString("stId");
				final String catid = md.getString("catId");
				this.sticker = new Sticker(catid, stid);
			}
			else {
				this.kind = 0;
				if ((md != null) && md.hasKey("files")) {
					final JsonArray f = md.getArray("files");
					this.kind = 1;

					// only the first attached file is read
					if (f.size() > 0) {
						final JsonObject content = f.getObject(0);
						final String notes = content.getString("ct");
						// The "ct" value decides the payload: 1 for a file, 2 for a contact, 3 for
						// a location.
						this.contentType = this.detectContentType(notes);
						if (this.contentType == 1) {
							String fileName = content.getString("fn");
							/* formatting the file name */
							String fName;
							try {
								// With a dot, the name is split at the first dot. For example
								// "holiday.jpg" gives "holiday", which has more than 6 characters
								// and is cut to "holid", so the result is "holid_" plus the
								// compact current time plus ".jpg".
								if (fileName.indexOf(".") != -1) {
									String ex = fileName.substring(fileName.indexOf("."), fileName.length());
									fName = fileName.substring(0, fileName.indexOf("."));
									if (fName.length() > 6)
										fName = fName.substring(0, 5);
									fileName = new StringBuffer().append(fName).append("_").append(TextUtils.formatDateTimeCompact(System.currentTimeMillis())).append(ex).toString();
								}
								else {
									// Without a dot, the extension comes from the content type
									// after "/". For example "photo" with "image/png" becomes
									// "photo_" plus the compact current time plus ".png".
									String ex = notes.substring(notes.indexOf("/") + 1, notes.length());
									fName = fileName;
									if (fName.length() > 6)
										fName = fName.substring(0, 5);
									fileName = new StringBuffer().append(fName).append("_").append(TextUtils.formatDateTimeCompact(System.currentTimeMillis())).append(".").append(ex).toString();
								}
							}
							catch (final Exception e) {}

							final String artist = content.getString("fk");

							String tn = "";
							Image thumbnail = null;
							if (content.hasKey("tn")) {
								tn = content.getString("tn");

								// The thumbnail is Base64-decoded into an image and then scaled to
								// 60 by 60.
								if ((tn != null) && (tn.length() > 0)) {
									final byte[] image = Base64Codec.decode(tn);
									thumbnail = Image.createImage(image, 0, image.length);
									thumbnail = ProfileScreen.resizeImage(thumbnail, 60, 60);
								}
							}

							final String genre = "";
							final String duration = "";
							this.file = new FileInfo(artist, fileName, notes, thumbnail, genre, duration);
						}
						else if (this.contentType == 3) {
							String address = "";
							if (content.hasKey("add"))
								address = content.getString("add");
							final long longitude = content.getLongValue("long");
							final long latitude = content.getLongValue("lat");

							this.location = new LocationInfo(address, null, longitude, latitude);
						}
						else if (this.contentType == 2) {
							// The contact name comes from "fn" and falls back to "name" when "fn"
							// is null or empty.
							String name = content.getString("fn");
							if ((name == null) || (name.length() <= 0))
								if (content.hasKey("name"))
									name = content.getString("name");

							String phoneNumbers[] = null;

							if (content.hasKey("phone_numbers")) {
								final JsonArray numbers = content.getArray("phone_numbers");
								phoneNumbers = new String[numbers.size()];
								// Each array entry is an object. If it has several keys, the value
								// of the last key enumerated is the one kept for that slot.
								for (int j = 0; j < numbers.size(); j++) {
									final JsonObject attr = numbers.getObject(j);
									final Enumeration keys = attr.keys();
									while (keys.hasMoreElements()) {
										final String key = (String) keys.nextElement();

										phoneNumbers[j] = attr.getString(key);
									}
								}
							}

							String emails[] = null;
							if (content.hasKey("emails")) {
								final JsonArray emailIds = content.getArray("emails");
								emails = new String[emailIds.size()];

								for (int j = 0; j < emailIds.size(); j++) {
									final JsonObject attr = emailIds.getObject(j);
									final Enumeration keys = attr.keys();
									while (keys.hasMoreElements()) {
										final String key = (String) keys.nextElement();

										emails[j] = attr.getString(key);
									}
								}
							}

							this.contact = new ContactInfo(name, phoneNumbers, emails);
						}
					}
				}
				else if ((md != null) && md.hasKey("dndnumbers")) {
					final JsonArray nums = md.getArray("dndnumbers");
					if (nums.size() > 0) {
						this.dndNumbers = new Vector(nums.size());
						for (int i = 0; i < nums.size(); i++)
							this.dndNumbers.addElement(nums.getItem(i));
					}
				}
			}

			// The common fields are read after the metadata, so a failure in the metadata part
			// also leaves these unset.
			this.timeStamp = new Date(data.getLong("ts"));
			this.messageId = data.getFieldString("i");
			// The type is SMS when the data has a key named after SMS, otherwise the other type.
			// The message text is read from the key named after that type.
			this.type = data.hasKey(MessageType.SMS.toString()) ? MessageType.SMS : MessageType.HIKE;
			this.message = data.getString(this.type.toString());
			this.poke = data.getBoolean("poke", false);

			// the message text is used as the location's address
			if (this.contentType == 3)
				this.location.setAddress(this.message);
		}
		catch (final Exception e) {}
	}

	/**
	 * Null or any unrecognised content type counts as 1. "contact" is checked before "location",
	 * so a string containing both gives 2.
	 */
	private byte detectContentType(final String contentIn) {

		if (contentIn == null)
			return 1;
		if (contentIn.indexOf("contact") != -1)
			return 2;
		else if (contentIn.indexOf("location") != -1)
			return 3;
		else
			return 1;
	}

	/**
	 * Only the payload matching contentType is returned. Contact (2) and location (3) are named
	 * explicitly, and every other value falls back to the file.
	 */
	public Object getPayload() {
		if (this.contentType == 2)
			return this.contact;
		else if (this.contentType == 3)
			return this.location;
		else
			return this.file;

	}

	public String getMessageId() {
		return this.messageId;
	}

	public Date getTimeStamp() {
		return this.timeStamp;
	}

	public String getMessage() {
		return this.message;
	}

	public MessageType getType() {
		return this.type;
	}

	@Override
	public String toString() {
		return "MqttMessage{" + "messageId:" + this.messageId + ", timeStamp:" + this.timeStamp + ", message:" + this.message + ", type:" + this.type + " is Poke Message: " + this.poke + "}";
	}

	public Vector getDndNumbers() {
		return this.dndNumbers;
	}

	public boolean isPoke() {
		return this.poke;
	}

	public void setFile(final FileInfo f) {
		this.file = f;
	}

	public boolean isFileMessage() {
		if (this.kind == 1)
			return true;
		else
			return false;
	}

	public byte getContentType() {
		return this.contentType;
	}

	/**
	 * Builds {"files":[{...}]} from the current file with the keys fk, fn, ct, tn and fs. "ct"
	 * falls back to the album when the notes are null or empty. Returns null if a put throws
	 * AppException.
	 */
	public JsonObject toFilesJson() {
		final JsonObject rets = new JsonObject();
		final JsonArray files = new JsonArray();
		final JsonObject file = new JsonObject();

		try {
			file.put("fk", (Object) this.file.getTitle());
			file.put("fn", (Object) this.file.getArtist());

			if ((this.file.getNotes() == null) || (this.file.getNotes().length() <= 0))
				file.put("ct", (Object) this.file.getAlbum());
			else
				file.put("ct", (Object) this.file.getNotes());

			file.put("tn", (Object) this.file.getGenre());
			file.put("fs", (Object) this.file.getYear());

			files.add(file);
			rets.put("files", files);
		} catch (final AppException ea) {
			ea.printStackTrace();
			return null;
		}
		return rets;
	}

	public Sticker getSticker() {
		return this.sticker;
	}

	public void setSticker(final Sticker sticker) {
		this.sticker = sticker;

	}

	public boolean isStickerMessage() {
		if (this.kind == 2)
			return true;
		else
			return false;
	}

	/**
	 * Writes the sticker's ids under "stId" and "catId", the keys the parser reads from "md".
	 * Returns null on AppException.
	 */
	public JsonObject toStickerJson() {
		final JsonObject stickerJson = new JsonObject();
		try {
			stickerJson.put("stId", (Object) this.sticker.getStickerId());
			stickerJson.put("catId", (Object) this.sticker.getCategoryId());

		} catch (final AppException ea) {
			ea.printStackTrace();
			return null;
		}
		return stickerJson;
	}

}
