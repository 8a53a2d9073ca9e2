/*
 * Drives the whole program through AppDriver from a signed-up start and checks each background job
 * by what reaches the screen, the registries or a second Phone. Server events go in as JSON
 * through server().push, and restarts check what survives from one run to the next. Some tests
 * swap private fields by reflection, such as the ping monitor or the emulator's device, and put
 * the old value back in a finally block so later tests see the real one. Anything that depends on
 * a background thread is polled with await rather than asserted at once.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import notifications.NotificationService;

import org.junit.After;
import org.junit.Test;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;

/**
 * The background jobs, each from the program's start with a signed-up user: connect and log in,
 * receive, the outbound queue, delivery and read reports, keep-alive, reconnect, address-book sync,
 * device token, the new-message alert and the legacy import (the UI tick is in ChatListJobsTest).
 */
public class BackgroundJobsTest {

	/**
	 * The number as typed at sign-up. The lookups below use the same digits with a +91 prefix,
	 * which is the form the app keeps numbers in.
	 */
	private static final String NUMBER = "9811107001";

	/** 1x1 PNGs, red and blue. */
	private static final String RED = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC";
	private static final String BLUE = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNgYPgPAAEDAQAIicLsAAAAAElFTkSuQmCC";

	/**
	 * Runs after every test so contacts set for one test are not seen by the next; several tests
	 * await an exact ItemRegistry size, which leftover contacts would change.
	 */
	@After
	public void dropAddressBook() {
		System.clearProperty("localmsg.contacts");
	}

	// connect and log in

	@Test
	public void aSavedAccountLogsInWhenTheProgramStarts() throws Exception {
		String me = AppDriver.startSignedUp(NUMBER);
		// The restart must reconnect from the saved account alone. The receive at the end checks
		// that the session really takes messages, not only that the connected flag is set.
		AppDriver.restart();
		AppDriver.await(() -> ConnectionManager2.getInstance().getConnected());
		assertEquals(me, AppConfig.getUser().getMsisdn());
		AppDriver.receive(me, "+919811107099", "are you there?");
	}

	// receive: the server's own events

	@Test
	public void theServersEventsReachTheChatList() throws Exception {
		String me = AppDriver.startSignedUp(NUMBER);
		AppDriver.server().push(me, "{\"t\":\"ij\",\"d\":\"+919811107098\"}");
		AppDriver.server().push(me, "{\"t\":\"gcj\",\"f\":\"+919811107097\",\"to\":\"g7\",\"d\":{\"gcname\":\"Hikers\",\"gcjlist\":"
				+ "{\"+919811107097\":{\"name\":\"Ravi\",\"onhike\":true}}}}");
		AppDriver.server().push(me, "{\"t\":\"gcn\",\"f\":\"+919811107097\",\"to\":\"g7\",\"d\":\"Trekkers\"}");
		AppDriver.await(() -> AppDriver.find("I am available") != null
				&& AppDriver.find("Group name has been changed.") != null);
		assertNotNull(AppDriver.find("Trekkers"));
	}

	@Test
	public void aContactWhoJoinsLeavesTheInviteList() throws Exception {
		AppDriver.contacts("Bala;;9811107005");
		String me = AppDriver.startSignedUp(NUMBER);
		// Waiting for the sync to register the single contact makes the ij event below update an
		// existing entry rather than arrive before the address book is known.
		AppDriver.await(() -> ItemRegistry.getInstance().size() == 1);
		AppDriver.server().push(me, "{\"t\":\"ij\",\"d\":\"+919811107005\"}");
		AppDriver.await(() -> AppDriver.find("I am available") != null);
		AppDriver.command("Invite");
		AppDriver.waitFor(InviteFriendsForm.class);
		// The contact has joined, so the invite form must no longer list them.
		assertNull(AppDriver.find("Bala"));
	}

	/** A number in the address book signs up: the server tells (uj), and the two chat on the app. */
	@Test
	public void aContactWhoSignsUpIsChattedWithOnTheApp() throws Exception {
		AppDriver.contacts("Dina;;9811107009");
		String me = AppDriver.startSignedUp(NUMBER);
		AppDriver.await(() -> ItemRegistry.getInstance().size() == 1);
		// The Phone is created only after the sync, so its sign-up is what produces the "just
		// joined" entry; no event is pushed by hand here.
		Phone dina = new Phone("9811107009");
		AppDriver.await(() -> AppDriver.find("Dina just joined") != null);
		AppDriver.select("Dina just joined");
		AppDriver.waitFor(ChatScreen.class);
		AppDriver.type("welcome");
		AppDriver.command("Send");
		// Phone.await is used because the condition is read on the second phone; its message
		// objects are reached through call, by method name.
		Phone.await(() -> dina.lastMessage(me) != null && "welcome".equals(dina.call(dina.lastMessage(me), "getText")));
	}

	@Test
	public void aMembersJoinReachesTheGroupChat() throws Exception {
		AppDriver.contacts("Chitra;;9811107007");
		String me = AppDriver.startSignedUp(NUMBER);
		AppDriver.await(() -> ItemRegistry.getInstance().size() == 1);
		// Chitra is listed in g9 with onhike false. The uj that follows must add the join line to
		// the group chat too, not only to Chitra's own chat.
		AppDriver.server().push(me, "{\"t\":\"gcj\",\"f\":\"+919811107097\",\"to\":\"g9\",\"d\":{\"gcname\":\"Hikers\",\"gcjlist\":"
				+ "{\"+919811107007\":{\"name\":\"Chitra\",\"onhike\":false}}}}");
		AppDriver.server().push(me, "{\"t\":\"uj\",\"d\":{\"msisdn\":\"+919811107007\",\"count\":0}}");
		AppDriver.await(() -> ItemRegistry2.getInstance().findConversation("g9") != null);
		assertEquals("Chitra just joined Chatter, say 'Hi' :)",
				ItemRegistry2.getInstance().findConversation("g9").getLastMessage().getText());
	}

	@Test
	public void aNewAvatarReplacesTheOneKeptFromTheLastRun() throws Exception {
		String me = AppDriver.startSignedUp(NUMBER);
		AppDriver.receive(me, "+919811107094", "new face");
		// The ic event carries the avatar image in its d field. Finding the entry in EntryStore
		// shows the avatar was kept, and the restart checks it survives a new run.
		AppDriver.server().push(me, "{\"t\":\"ic\",\"f\":\"+919811107094\",\"d\":\"" + RED + "\"}");
		AppDriver.await(() -> EntryStore.findByName("+919811107094") != null);
		AppDriver.restart();
		AppDriver.await(() -> EntryStore.findByName("+919811107094") != null);
		AppDriver.server().push(me, "{\"t\":\"ic\",\"f\":\"+919811107094\",\"d\":\"" + BLUE + "\"}");
		int[] rgb = new int[1];
		// getRGB gives ARGB, so 0xFF0000FF is opaque pure blue. An avatar still red from the last
		// run keeps the wait failing.
		AppDriver.await(() -> {
			Image avatar = ItemRegistry2.getInstance().findConversation("+919811107094").getAvatar();
			avatar.getRGB(rgb, 0, 1, 0, 0, 1, 1);
			return rgb[0] == 0xFF0000FF;
		});
	}

	@Test
	public void aMessageLeftUnhandledAtExitIsHandledAtTheNextStart() throws Exception {
		String me = AppDriver.startSignedUp(NUMBER);
		// received and kept in /hike_10.db, but the program ended before handling it
		MessageStore.getInstance().addListener(new Message("/p", AppDriver.message("+919811107093", me, "\"kept\""), Constants.AT_LEAST_ONCE));
		// Only the next start can find this kept record, since the running program never handled
		// it; the await shows the text was handled then.
		AppDriver.restart();
		AppDriver.await(() -> AppDriver.find("kept") != null);
	}

	// the outbound queue and its acknowledgement

	@Test
	public void aMessageWrittenOfflineIsSentAfterARestart() throws Exception {
		String me = AppDriver.startSignedUp(NUMBER);
		final Phone peer = new Phone("9811107002");
		peer.send(me, "write back");
		AppDriver.await(() -> AppDriver.find("write back") != null);
		AppDriver.select("write back");
		AppDriver.waitFor(ChatScreen.class);
		// startWriting is used here to take the connection down. The await confirms the app is
		// offline before the text is typed, so Send has to queue the message rather than send it.
		ConnectionManager2.getInstance().startWriting();
		AppDriver.await(() -> !ConnectionManager2.getInstance().getConnected());
		AppDriver.type("written offline");
		AppDriver.command("Send");
		// The restart must send the queued text over the new connection; the peer's last message
		// proves it went out exactly as typed.
		AppDriver.restart();
		Phone.await(() -> "written offline".equals(peer.call(peer.lastMessage(me), "getText")));
		// the message shows as delivered, and the outbox is empty
		AppDriver.await(() -> PhotoStore.getInstance().isEmpty()
				&& ItemRegistry2.getInstance().findConversation("+919811107002").getLastMessage().getStatus() == 3);
	}

	// delivery and read reports

	@Test
	public void deliveryAndReadReportsGoBothWays() throws Exception {
		String me = AppDriver.startSignedUp(NUMBER);
		final Phone peer = new Phone("9811107003");
		final Object theirs = peer.send(me, "did you read this");
		AppDriver.await(() -> AppDriver.find("did you read this") != null);
		AppDriver.select("did you read this");
		AppDriver.waitFor(ChatScreen.class);
		// Opening the chat is what reports the peer's message as read: the peer's copy reaches
		// status 5. The user's own reply reaches the same value below once the peer reports it.
		Phone.await(() -> Integer.valueOf(5).equals(peer.call(theirs, "getStatus")));

		AppDriver.type("yes I did");
		AppDriver.command("Send");
		// Taken right after Send, this is the reply itself. Holding the object lets the awaits
		// watch its status change in place.
		final ChatMessage mine = ItemRegistry2.getInstance().findConversation("+919811107003").getLastMessage();
		AppDriver.await(() -> mine.getStatus() == 3);
		// the peer's chat screen shows the reply: it is read
		peer.call("unnamed.MessageRequests", "sendSingleMessage", peer.lastMessage(me));
		AppDriver.await(() -> mine.getStatus() == 5);
	}

	// keep-alive

	@Test
	public void anIdleConnectionIsPingedAndTheServerAnswers() throws Exception {
		AppDriver.startSignedUp(NUMBER);
		final boolean[] answered = { false };
		// The override records the answer and still calls super, so the monitor's own handling of
		// the reply runs as before.
		watchPings(new PingMonitor(ConnectionManager2.getDispatcher(), 20000) {
			public void onPingResponse() {
				answered[0] = true;
				super.onPingResponse();
			}
		});
		AppDriver.await(() -> answered[0]);
	}

	@Test
	public void anUnansweredPingMakesANewConnection() throws Exception {
		AppDriver.startSignedUp(NUMBER);
		// onPingResponse does nothing here, so the answer is never seen and the connection must
		// drop. The kept monitor goes back in the finally block even if the await fails, and then
		// the reconnect is awaited with the original monitor in place.
		PingMonitor kept = watchPings(new PingMonitor(ConnectionManager2.getDispatcher(), 200) {
			public void onPingResponse() {
			}
		});
		try {
			AppDriver.await(() -> !ConnectionManager2.getInstance().getConnected());
		} finally {
			watchPings(kept);
		}
		AppDriver.await(() -> ConnectionManager2.getInstance().getConnected());
	}

	/** Puts the monitor in place of the connection's ping monitor and pings now; returns the one replaced. */
	private static PingMonitor watchPings(PingMonitor monitor) throws Exception {
		// pingMonitor is declared on ConnectionManager and read from the dispatcher instance, so
		// getDeclaredField must be called on that class.
		Field field = ConnectionManager.class.getDeclaredField("pingMonitor");
		field.setAccessible(true);
		PingMonitor replaced = (PingMonitor) field.get(ConnectionManager2.getDispatcher());
		field.set(ConnectionManager2.getDispatcher(), monitor);
		Field thread = KeepAliveThread.class.getDeclaredField("thread");
		// The field is static, hence get(null). Interrupting the keep-alive thread wakes it, so a
		// ping goes out now with the new monitor instead of after its wait.
		thread.setAccessible(true);
		((Thread) thread.get(null)).interrupt();
		return replaced;
	}

	// reconnect

	@Test
	public void aDroppedConnectionIsMadeAgainAndWhatCameMeanwhileArrives() throws Exception {
		String me = AppDriver.startSignedUp(NUMBER);
		Phone peer = new Phone("9811107006");
		// Closing the input stream from outside drops the connection as a network fault would. The
		// peer sends only after the drop is seen, so its message can arrive only over a new
		// connection.
		ConnectionManager2.getInputStream(ConnectionManager2.getInstance()).close();
		AppDriver.await(() -> !ConnectionManager2.getInstance().getConnected());
		peer.send(me, "sent while you were away");
		AppDriver.await(() -> AppDriver.find("sent while you were away") != null);
	}

	// address-book sync

	@Test
	public void theAddressBookIsSyncedAtTheStart() throws Exception {
		// Each entry is first name, last name and number, separated by ';'. The Zoë entry checks
		// that a non-ASCII name survives the sync, and signUpOther puts only the first number on
		// the service.
		AppDriver.contacts("Asha;Rao;9811107004", "Bala;;9811107005", "Zo\u00eb;;9811107006");
		AppDriver.signUpOther("9811107004");
		AppDriver.startSignedUp(NUMBER);
		AppDriver.await(() -> ItemRegistry.getInstance().size() == 3);
		assertEquals("Zo\u00eb", ItemRegistry.getInstance().findByName("+919811107006").getName());
		assertTrue(ItemRegistry.getInstance().findByName("+919811107004").isOnHike());
		assertFalse(ItemRegistry.getInstance().findByName("+919811107005").isOnHike());
		AppDriver.command("New Chat");
		AppDriver.waitFor(ContactPickerScreen.class);
		AppDriver.await(() -> AppDriver.find("Asha") != null);
	}

	@Test
	public void theWholeAddressBookIsPostedAgainWhenTheServerAsks() throws Exception {
		AppDriver.contacts("Bala;;9811107008");
		Phone bala = new Phone("9811107008");
		String me = AppDriver.startSignedUp(NUMBER);
		AppDriver.await(() -> ItemRegistry.getInstance().size() == 1);
		// Bala deletes the account on the service, but the app is not told.
		bala.call("unnamed.ApiClient", "deleteAccount");
		// an unchanged contact is not posted again: the app still has Bala on hike
		AppDriver.restart();
		// Waiting for reloadRequested to clear makes the assertion run after the start-up sync, so
		// a true isOnHike shows that the sync skipped the unchanged contact.
		AppDriver.await(() -> !AppConfig.reloadRequested);
		assertTrue(ItemRegistry.getInstance().findByName("+919811107008").isOnHike());
		// postab asks for the whole address book to be posted again. The next restart posts it and
		// must learn that Bala is no longer on the service.
		AppDriver.server().push(me, "{\"t\":\"action\",\"d\":{\"postab\":true}}");
		AppDriver.await(() -> AppConfig.getUser().isActive());
		AppDriver.restart();
		AppDriver.await(() -> ItemRegistry.getInstance().findByName("+919811107008") != null
				&& !ItemRegistry.getInstance().findByName("+919811107008").isOnHike());
	}

	// device token: the program's start registers the phone's notification id with the server

	@Test
	public void theNotificationIdIsRegisteredWhenTheProgramStarts() throws Exception {
		String me = AppDriver.startSignedUp(NUMBER);
		// The server must hold exactly the id that NotificationService reports for this phone,
		// stored under the user's number.
		AppDriver.await(() -> NotificationService.getId().equals(AppDriver.server().deviceTokenFor(me)));
	}

	// the new-message alert

	@Test
	public void aNewMessageVibratesOnlyWhenVibrateIsOn() throws Exception {
		String me = AppDriver.startSignedUp(NUMBER);
		// the device's vibrator, watched
		final Field field = DeviceFactory.class.getDeclaredField("device");
		field.setAccessible(true);
		final Device device = DeviceFactory.getDevice();
		final Vector<Integer> vibrations = new Vector<Integer>();
		field.set(null, Proxy.newProxyInstance(Device.class.getClassLoader(), new Class[] { Device.class },
				(proxy, method, args) -> {
					if (method.getName().equals("vibrate")) {
						// The first argument of vibrate is recorded; 500 is the only value the
						// assertion below accepts.
						vibrations.add((Integer) args[0]);
					}
					// Every call, vibrate included, still reaches the real device, so the emulator
					// behaves as it did.
					return method.invoke(device, args);
				}));
		try {
			AppDriver.receive(me, "+919811107095", "buzz");
			AppDriver.await(() -> vibrations.size() == 1);
			AppConfig.setVibrate(false);
			AppDriver.receive(me, "+919811107095", "quiet");
			// Exactly one entry: the first message vibrated, and the second, which came with
			// vibrate off, added nothing.
			assertEquals(Arrays.asList(500), vibrations);
		} finally {
			// The real device and the vibrate setting are put back even when an assertion fails,
			// so later tests are unaffected.
			field.set(null, device);
			AppConfig.setVibrate(true);
		}
	}

	// the UI tick: ChatListJobsTest.inviteFriendsSendsAnSmsInvite

	// the legacy import

	@Test
	public void anOlderVersionsChatsAreImportedOnce() throws Exception {
		AppDriver.startSignedUp(NUMBER);
		// These record stores hold an older layout. The chat entry's first field repeats the
		// conversation key 42, tying the text to that conversation.
		store("/hike_03.db", "{\"conversation\":[{\"42\":[\"+919811107096\",false,\"1600000000000\"]}]}");
		store("/hike_04.db", "{\"chat\":[{\"43\":[\"42\",\"from the old version\",\"4\",\"1600000000000\",\"43\","
				+ "\"+919811107096\",\"+919811107096\",\"HIKE\"]}]}");
		AppDriver.restart();
		AppDriver.await(() -> AppDriver.find("from the old version") != null);
		// The chat store is gone after the import, so a later start has nothing left to import
		// again.
		assertFalse(Arrays.asList(RecordStore.listRecordStores()).contains("/hike_04.db"));
	}

	private static void store(String name, String json) throws Exception {
		RecordStore store = RecordStore.openRecordStore(name, true);
		byte[] data = json.getBytes("UTF-8");
		// A new store gets its first record, which has id 1; an existing store has record 1
		// replaced. Calling this twice therefore never adds a second JSON record.
		if (store.getNumRecords() == 0) {
			store.addRecord(data, 0, data.length);
		} else {
			store.setRecord(1, data, 0, data.length);
		}
		store.closeRecordStore();
	}
}
