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
	private String displayName;
	private String avatarUrl;
	/**
	 * Shown as "NA" until setStatus stores a value.
	 */
	private String status = "NA";
	private int mode;

	private Session session;

	private Image avatar;
	private String region;
	private final Vector numbers;

	private transient Callback listener;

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

	public String getDisplayName() {
		return displayName;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getStatus() {
		return status;
	}

	public Image getAvatar() {
		return avatar;
	}

	/**
	 * This is the live vector, not a copy; changes made through it change this user's numbers.
	 */
	public Vector getNumbers() {
		return numbers;
	}

	/**
	 * Builds a new IdList on each call, so changing the result does not touch this user's numbers.
	 */
	public IdList getNumbersList() {
		IdList list = new IdList();
		for (int i = 0; i < numbers.size(); i++) {
			list.add(numbers.elementAt(i));
		}
		return list;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setAvatar(Image avatar) {
		this.avatar = avatar;
	}

	public void setNumbers(IdList numbers) {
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

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
		// Changing the mode also refreshes the unread state for that mode.
		MessageUpdater.refreshUnread(mode);
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public Callback getListener() {
		return listener;
	}

	public void setListener(Callback listener) {
		this.listener = listener;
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
