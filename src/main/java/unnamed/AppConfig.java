/*
 * Holds the account and settings as static fields and saves them through the settings object.
 * writeTo and readFrom give that object its record layout. Setters that change a saved setting
 * call save at once. The other statics carry state between screens and are never saved. readFrom
 * skips the stored account while one is in memory.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * The signed-in account, the settings and the state the screens hand each other. The account and
 * the settings are kept in the "/hike_08.db" record store through settings.
 */
public final class AppConfig implements Persistable {

	/**
	 * What the contact picker is opened for: 5 a new chat or group, 8 forwarding, 15 adding to the
	 * current group.
	 */
	public static int mode;

	/**
	 * What is being forwarded: 1 text, 3 a file, 4 a sticker; 0 once it is sent or dropped.
	 */
	public static int forwardType;

	/**
	 * The screen the current flow was opened from, and the one before that.
	 */
	public static int currentState;
	public static int pendingState;

	/**
	 * Set on start when an account exists, and by setSyncing.
	 */
	public static boolean reloadRequested;

	/**
	 * Recently sent emoticon ids, newest first.
	 */
	public static IntArrayList recentEmoticons = new IntArrayList();

	/**
	 * Numbers already saved to the phone book from a group's member list.
	 */
	public static Vector excludedNumbers = new Vector();

	/**
	 * A blank update record until another is assigned.
	 */
	public static UpdateInfo updateInfo = new UpdateInfo("", false, "", "", null);

	/**
	 * The account and settings record; RecordStoreUtil reads and writes it.
	 */
	public static final Persistable settings = new AppConfig();

	private static final String STORE = "/hike_08.db";

	private static UserDetails user;
	private static String phoneNumber;
	private static String userId;
	/**
	 * These three default to on until load reads the stored values.
	 */
	private static boolean vibrate = true;
	private static boolean sound = true;
	private static boolean freeSms = true;
	private static boolean indianUser;
	/**
	 * True by default; Hike clears it in destroyApp and sets it again before the main loop starts.
	 */
	private static boolean running = true;
	private static int screenId;
	private static int failures;
	private static long lastId;

	private AppConfig() {
	}

	/**
	 * Reads the saved account and settings.
	 */
	public static void load() {
		RecordStoreUtil.readInto(settings, STORE);
	}

	public static void save() {
		RecordStoreUtil.writeFrom(settings, STORE);
	}

	public static UserDetails getInstance() {
		return user;
	}

	public static UserDetails getAccount() {
		return user;
	}

	public static UserDetails getUser() {
		return user;
	}

	public static UserDetails getUserConfig() {
		return user;
	}

	public static UserDetails getCurrentUser() {
		return user;
	}

	public static UserDetails getProfile() {
		return user;
	}

	public static UserDetails getSettings() {
		return user;
	}

	public static UserDetails getCurrent() {
		return user;
	}

	public static UserDetails currentChat() {
		return user;
	}

	public static UserDetails getUserDetails() {
		return user;
	}

	/**
	 * With persist false the account is kept only in memory until the next save.
	 */
	public static void saveUser(UserDetails details, boolean persist) {
		user = details;
		if (persist) {
			save();
		}
	}

	/**
	 * Drops the account, as after deleting it; the next start shows the welcome screen.
	 */
	public static void clearSession() {
		// The settings are kept. save writes the absent-account flag, so a later load leaves user
		// null.
		user = null;
		phoneNumber = null;
		save();
	}

	/**
	 * Forgets what the screens handed each other.
	 */
	public static void reset() {
		mode = 0;
		forwardType = 0;
		currentState = 0;
		pendingState = 0;
	}

	public static int getStartScreenId() {
		// 0 without an account, 5 with one; Hike opens this screen at start.
		return user == null ? 0 : 5;
	}

	public static void setPhoneNumber(String number) {
		phoneNumber = number;
		save();
	}

	public static String getPhoneNumber() {
		return phoneNumber;
	}

	public static void setUserId(String id) {
		userId = id;
	}

	public static void setIndianUser(boolean indian) {
		indianUser = indian;
	}

	public static boolean isFreeSmsEnabled() {
		// Free SMS counts only when the user is marked Indian and the setting is on.
		return indianUser && freeSms;
	}

	public static void setVibrate(boolean on) {
		vibrate = on;
		save();
	}

	public static boolean isVibrate() {
		return vibrate;
	}

	public static void setSound(boolean on) {
		sound = on;
		save();
	}

	public static boolean isSound() {
		return sound;
	}

	public static void setFreeSms(boolean on) {
		freeSms = on;
		save();
	}

	public static boolean isFreeSms() {
		return freeSms;
	}

	/**
	 * The id of the screen to go back to, e.g. from the error screen.
	 */
	public static void setScreenId(int id) {
		screenId = id;
	}

	public static int getScreenId() {
		return screenId;
	}

	public static void incrementFailures() {
		// Counts up for the life of the process; it is not saved, and nothing in this class resets
		// it.
		failures++;
	}

	public static int getRetryCount() {
		return failures;
	}

	/** The server clock's lead on this one: nothing tells it, so none. */
	public static long getTimeOffset() {
		return 0;
	}

	public static long now() {
		return System.currentTimeMillis();
	}

	/**
	 * Ids name record stores, so they stay unique across runs: they follow the clock.
	 */
	public static synchronized long nextId() {
		long t = System.currentTimeMillis();
		// Strictly increasing even when the clock repeats or goes back. For example, a lastId of
		// 1000 and a clock at 1000 give 1001, and a clock at 1500 then gives 1500.
		lastId = t > lastId ? t : lastId + 1;
		return lastId;
	}

	public static long nextRequestId() {
		return nextId();
	}

	public static boolean isRunning() {
		return running;
	}

	public static void setRunning(boolean run) {
		running = run;
	}

	public static void setSyncing(boolean syncing) {
		reloadRequested = syncing;
	}

	/**
	 * Once an account is signed in, the one in memory is the newest: it is written back.
	 */
	public static boolean hasPendingWork() {
		return user != null;
	}

	public static void applyPending() {
		save();
	}

	public static Session getPendingSession() {
		// null without an account.
		return user == null ? null : user.getSession();
	}

	/**
	 * The avatar ProfileScreen.saveAvatarFile keeps; null when there is none.
	 */
	public static byte[] loadAvatarBytes() {
		try {
			// Any failure to open or read the file returns null, the same as a missing file.
			FileConnection fc = (FileConnection) Connector.open(System.getProperty("fileconn.dir.private") + "avtar.txt", Connector.READ);
			try {
				if (!fc.exists()) {
					return null;
				}
				DataInputStream in = fc.openDataInputStream();
				// The file size is cast to int and read fully.
				byte[] data = StreamUtil.readFully(in, (int) fc.fileSize());
				in.close();
				return data;
			} finally {
				fc.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public void writeTo(DataOutputStream out) throws IOException {
		UserDetails u = user;
		// The presence flag tells readFrom whether the account fields follow.
		out.writeBoolean(u != null);
		if (u != null) {
			ObjectSerializer.writeString(u.getCookie(), out);
			ObjectSerializer.writeString(u.getMsisdn(), out);
			ObjectSerializer.writeString(u.getToken(), out);
			ObjectSerializer.writeString(u.getUid(), out);
			ObjectSerializer.writeString(u.getCountryCode(), out);
			ObjectSerializer.writeString(u.getName(), out);
			ObjectSerializer.writeString(u.getEmail(), out);
			ObjectSerializer.writeString(u.getGender(), out);
			out.writeInt(u.getFreeSmsCount());
			// Set by the server's "postab": the next start's MainLoopThread pass posts the whole book.
			out.writeBoolean(u.isActive());
			Vector blocked = u.getBlockedList();
			out.writeInt(blocked.size());
			for (int i = 0; i < blocked.size(); i++) {
				out.writeUTF((String) blocked.elementAt(i));
			}
		}
		// These fields are always written, with or without an account, so readFrom can read them
		// in the same order.
		ObjectSerializer.writeString(phoneNumber, out);
		out.writeBoolean(vibrate);
		out.writeBoolean(sound);
		out.writeBoolean(freeSms);
		out.writeBoolean(indianUser);
		recentEmoticons.writeTo(out);
	}

	/**
	 * Does nothing while an account is signed in: what is in memory is newer than the store.
	 */
	public void readFrom(DataInputStream in) throws IOException {
		// Returns before reading anything, so the settings fields are also left as they are in
		// memory.
		if (user != null) {
			return;
		}
		if (in.readBoolean()) {
			// The first four strings are read in the order written (cookie, msisdn, token, uid)
			// and passed in that order to the constructor.
			UserDetails u = new UserDetails(ObjectSerializer.readString(in), ObjectSerializer.readString(in),
					ObjectSerializer.readString(in), ObjectSerializer.readString(in));
			u.setCountryCode(ObjectSerializer.readString(in));
			u.setName(ObjectSerializer.readString(in));
			u.setEmail(ObjectSerializer.readString(in));
			u.setGender(ObjectSerializer.readString(in));
			u.setFreeSmsCount(in.readInt());
			u.setActive(in.readBoolean());
			Vector blocked = u.getBlockedList();
			// Cleared so the list holds only the stored numbers.
			blocked.removeAllElements();
			for (int n = in.readInt(); n > 0; n--) {
				blocked.addElement(in.readUTF());
			}
			user = u;
		}
		phoneNumber = ObjectSerializer.readString(in);
		vibrate = in.readBoolean();
		sound = in.readBoolean();
		freeSms = in.readBoolean();
		indianUser = in.readBoolean();
		recentEmoticons.readFrom(in);
	}
}
