package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Data holder class for user information.
 */
public class UserDetails implements Marker {

	/**
	 * Set only through setActive; no method here clears or sets it on its own.
	 */
	private boolean active = false;
	private String cookie;
	private String msisdn;
	private String countryCode;
	private String uid;
	private String token;
	private String name;
	private String email;
	/**
	 * "m" or "f"; "NA" until setGender stores a value.
	 */
	private String gender = "NA";
	private int mode;

	private Session session;

	private Image avatar;
	private String currentChatId;
	private final Vector numbers;

	private transient Group currentGroup;

	public UserDetails(String cookie, String msisdn, String token, String uid) {
		this.cookie = cookie;
		this.msisdn = msisdn;
		this.token = token;
		this.uid = uid;
		// Created once per user and never replaced. setNumbers refills this same vector, so any
		// caller holding getNumbers() sees the change.
		this.numbers = new UniqueVector(this);
	}

	public String getCountryCode() {
		// An unset country code falls back to "91". A single leading '+' is dropped, so "+44"
		// gives "44".
		String code = (null == this.countryCode) ? "91" : countryCode;
		return (code.startsWith("+")) ? code.substring(1) : code;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public String getToken() {
		return token;
	}

	public String getUid() {
		return uid;
	}

	public String getCookie() {
		return cookie;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	public String getGender() {
		return gender;
	}

	public Image getAvatar() {
		return avatar;
	}

	/**
	 * This is the live vector, not a copy; changes made through it change this user's numbers.
	 */
	public Vector getBlockedList() {
		return numbers;
	}

	/**
	 * Builds a new JsonArray on each call, so changing the result does not touch this user's numbers.
	 */
	public JsonArray getNumbersList() {
		JsonArray list = new JsonArray();
		for (int i = 0; i < numbers.size(); i++) {
			list.add(numbers.elementAt(i));
		}
		return list;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setAvatar(Image avatar) {
		this.avatar = avatar;
	}

	public void setBlocklist(JsonArray numbers) {
		// Replaces the contents instead of merging. Any null entries in the source list are
		// skipped.
		this.numbers.removeAllElements();
		for (int i = 0; i < numbers.size(); i++) {
			String addr = numbers.stringAt(i);
			if (addr != null) {
				this.numbers.addElement(addr);
			}
		}
	}

	public int getFreeSmsCount() {
		return mode;
	}

	public void setFreeSmsCount(int mode) {
		this.mode = mode;
		// Changing the count also refreshes the free SMS counters the screens show.
		MessageDispatcher.refreshUnread(mode);
	}

	public String getCurrentChatId() {
		return currentChatId;
	}

	public void setCurrentChatId(String currentChatId) {
		this.currentChatId = currentChatId;
	}

	/**
	 * The invite an SMS chat's Invite sends: it goes out by id, as an invite by SMS does, and that
	 * carries the user's name (MessageRequests.sendMessageById), so the chat shows the name.
	 */
	public ChatMessage getInviteMessage() {
		return new ChatMessage(-1, name, 0, 0, 0, 0, null, null, MessageType.SMS, false);
	}

	public Group getCurrentGroup() {
		return currentGroup;
	}

	public void setCurrentGroup(Group currentGroup) {
		this.currentGroup = currentGroup;
	}

	public void setSession(Session session) {
		this.session = session;
	}

	public Session getSession() {
		return session;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String toString() {
		return "UserDetails{" + "cookie:" + this.cookie + ", msisdn:" + this.msisdn + ", token:" + this.token + ", uid:" + this.uid + "}";
	}
}
