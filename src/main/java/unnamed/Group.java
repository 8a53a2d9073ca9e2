/*
 * Holds one group chat's fields and a Hashtable of GroupMember objects keyed by msisdn; many of
 * the paired getters and setters read and write the same few fields. setMembers replaces or merges
 * that table, and the Vector views copy it. writeTo and readFrom save a version number, four
 * strings, the active flag, a count and then each member in turn. The active flag alone decides
 * isActive, isSelectable, isChanged and isImageChanged.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A group chat: id, name, topic, owner, an active flag and its members keyed by msisdn. Held by
 * the NamedItemRegistry singleton and saved in /hike_05.db.
 */
public class Group implements Marker, Persistable {
	private String id;
	private String name;
	private String topic;
	private String owner;
	/** False once the group chat has ended (GCE). */
	private boolean active = true;
	/**
	 * getMembers() hands out this live table, so changes callers make to it go straight into the
	 * group.
	 */
	private Hashtable members = new Hashtable();

	public Group(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getKey() {
		return id;
	}

	public String getGroupId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getGroupName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setGroupName(String name) {
		this.name = name;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	/** The topic; lists search it as the second field. */
	public String getDescription() {
		return topic;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getOwnerId() {
		return owner;
	}

	/** GET_OR_CREATE names the member who set the group up: kept as its owner. */
	public void setParticipantName(String msisdn) {
		this.owner = msisdn;
	}

	/**
	 * Replaces the members with the given msisdn-to-GroupMember table, or merges them into the
	 * current ones.
	 */
	public void setMembers(Hashtable table, boolean merge) {
		// Without merge a fresh table is built, so a table handed out earlier keeps the old
		// members. Entries are copied one by one, and an msisdn already present is overwritten:
		// merging {A, C} into {A, B} gives {A, B, C}, with A taken from the new table.
		if (!merge) {
			members = new Hashtable();
		}
		for (Enumeration e = table.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			members.put(key, table.get(key));
		}
	}

	public void storeData(Hashtable table, boolean merge) {
		setMembers(table, merge);
	}

	public Hashtable getMembers() {
		return members;
	}

	/** The members, sorted by name when asked. */
	public Vector getMembers(boolean sorted) {
		Vector list = new Vector();
		// Hashtable order is unspecified, so an unsorted result comes in no fixed order.
		for (Enumeration e = members.elements(); e.hasMoreElements();) {
			list.addElement(e.nextElement());
		}
		if (sorted) {
			VectorSorter.sort(list, new NameComparator(this));
		}
		return list;
	}

	public GroupMember getMember(String msisdn) {
		return msisdn == null ? null : (GroupMember) members.get(msisdn);
	}

	public boolean hasMember(String msisdn) {
		return msisdn != null && members.containsKey(msisdn);
	}

	public boolean containsMember(String msisdn) {
		return hasMember(msisdn);
	}

	public int getMemberCount() {
		return members.size();
	}

	public int getParticipantCount() {
		return members.size();
	}

	/** The msisdns of the members not on hike, to invite. */
	public Vector getPendingInvites() {
		Vector invites = new Vector();
		for (Enumeration e = members.elements(); e.hasMoreElements();) {
			GroupMember member = (GroupMember) e.nextElement();
			// Members without an msisdn are skipped, since there is nothing to invite.
			if (!member.isOnHike() && member.getMsisdn() != null) {
				invites.addElement(member.getMsisdn());
			}
		}
		return invites;
	}

	/** Sets the active flag: a join sets it, the end of the chat clears it. */
	public void setMuted(boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isSelectable() {
		return active;
	}

	/**
	 * Whether the group can still be changed (members, photo, name) and the change be told to
	 * its chat: while it is active.
	 */
	public boolean isChanged() {
		return active;
	}

	public boolean isImageChanged() {
		return active;
	}

	public void writeTo(DataOutputStream output) throws IOException {
		// persistence version
		output.writeInt(1);
		ObjectSerializer.writeString(id, output);
		ObjectSerializer.writeString(name, output);
		ObjectSerializer.writeString(topic, output);
		ObjectSerializer.writeString(owner, output);
		output.writeBoolean(active);
		// Members are written without their keys; readFrom restores each key from the member's own
		// msisdn.
		output.writeInt(members.size());
		for (Enumeration e = members.elements(); e.hasMoreElements();) {
			((GroupMember) e.nextElement()).writeTo(output);
		}
	}

	public void readFrom(DataInputStream input) throws IOException {
		int version = input.readInt();
		// Any number above 1 fails before a field changes; lower numbers are read with the same
		// layout.
		if (version > 1) {
			throw new IOException("invalid persistence version " + version);
		}
		id = ObjectSerializer.readString(input);
		name = ObjectSerializer.readString(input);
		topic = ObjectSerializer.readString(input);
		owner = ObjectSerializer.readString(input);
		active = input.readBoolean();
		// The old members are dropped before reading, so a failure part way leaves only the
		// members read so far.
		members = new Hashtable();
		int count = input.readInt();
		for (int i = 0; i < count; i++) {
			GroupMember member = new GroupMember(null, null, false, false, null, (byte) 0);
			member.readFrom(input);
			// A stored member with no msisdn is dropped, so getMemberCount can be lower than the
			// count that was written.
			if (member.getMsisdn() != null) {
				members.put(member.getMsisdn(), member);
			}
		}
	}
}
