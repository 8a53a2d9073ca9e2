/*
 * A contact record holds a few strings, a hike flag and an invite flag, and many of its accessors
 * are aliases over the same two fields, msisdn and onHike. Every setter of the hike flag goes
 * through setOnline, which also raises dirty. writeTo and readFrom store a versioned record field
 * by field in one fixed order. dirty is never written, so a contact read back starts out clean.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An address-book contact synced with the server, held by the ItemRegistry singleton.
 */
public class Contact2 implements Marker, Persistable {
	private String id;
	private String phoneNo;
	private String name;
	/**
	 * Backs getId, getMsisdn, getNumber and getStatusText alike, so changing it changes all four.
	 */
	private String msisdn;
	/**
	 * On hike; changed by setOnline, which marks the contact dirty for /hike_07.db. A contact on
	 * hike is the registry's hidden entry: it leaves the invite list.
	 */
	private boolean onHike;
	private boolean invited;
	/**
	 * Not written by writeTo, so it is false after construction or readFrom until setOnline or
	 * setDirty sets it.
	 */
	private boolean dirty;

	public Contact2() {
	}

	public Contact2(String id, String phoneNo, String name, String msisdn, boolean onHike) {
		this.id = id;
		this.phoneNo = phoneNo;
		this.name = name;
		this.msisdn = msisdn;
		this.onHike = onHike;
	}

	/** The number a chat or a group member is known by (the picker's callers), as getMsisdn. */
	public String getId() {
		return msisdn;
	}

	/** The address-book entry's id. */
	public String getKey() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** The name, or the msisdn when there is no name. */
	public String getDisplayName() {
		// Uses the same blank test as isPreferId, so a list that prefers the id also shows the
		// msisdn here.
		return TextUtils.isBlank(name) ? msisdn : name;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public String getNumber() {
		return msisdn;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	/** The list row's subtitle: the number. */
	public String getStatusText() {
		return msisdn;
	}

	/** Whether a list shows the id instead of the name: when there is no name. */
	public boolean isPreferId() {
		return TextUtils.isBlank(name);
	}

	public boolean isOnHike() {
		return onHike;
	}

	public boolean isAppUser() {
		return onHike;
	}

	public boolean isHikeUser() {
		return onHike;
	}

	public boolean isOnline() {
		return onHike;
	}

	public void setOnline(boolean online) {
		this.onHike = online;
		// Even setting the flag to its current value marks the contact dirty.
		this.dirty = true;
	}

	/**
	 * setRead and setHidden only forward to setOnline, so each of them changes onHike and dirties
	 * the contact.
	 */
	public void setRead(boolean online) {
		setOnline(online);
	}

	public boolean isHidden() {
		return onHike;
	}

	public void setHidden(boolean hidden) {
		setOnline(hidden);
	}

	/** Nothing in the program pins a contact, so VectorSorter keeps every contact in name order. */
	public boolean isPinned() {
		return false;
	}

	public boolean isInvited() {
		return invited;
	}

	public void setInvited(boolean invited) {
		// Unlike setOnline, this leaves dirty untouched, though writeTo stores invited.
		this.invited = invited;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public void writeTo(DataOutputStream output) throws IOException {
		// persistence version
		output.writeInt(1);
		// The fields are written in exactly the order readFrom reads them, so a change to one side
		// must be matched on the other and reflected in the version.
		ObjectSerializer.writeString(id, output);
		ObjectSerializer.writeString(phoneNo, output);
		ObjectSerializer.writeString(name, output);
		ObjectSerializer.writeString(msisdn, output);
		output.writeBoolean(onHike);
		output.writeBoolean(invited);
	}

	public void readFrom(DataInputStream input) throws IOException {
		int version = input.readInt();
		// Any version up to 1 is accepted, including 0 or a negative one. A record with a higher
		// version fails with IOException instead of being misread.
		if (version > 1) {
			throw new IOException("invalid persistence version " + version);
		}
		id = ObjectSerializer.readString(input);
		phoneNo = ObjectSerializer.readString(input);
		name = ObjectSerializer.readString(input);
		msisdn = ObjectSerializer.readString(input);
		onHike = input.readBoolean();
		invited = input.readBoolean();
	}
}
