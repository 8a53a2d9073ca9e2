/*
 * Drives the whole app through AppDriver from a fresh signed-up install, then checks the chat
 * list's jobs against the UI tree and the fake server. The class setup writes the shared address
 * book once and signs Asha and Chetan up on the server, so every test sees two contacts on hike
 * and Bala off it. Each test calls start with a number of its own, so installs do not share chats.
 * It then steers by key actions, taps, holds and menu commands, and waits on a screen or a polled
 * condition before each assertion.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The chat list jobs, each from the program's start with a signed-up user whose address book
 * holds Asha and Chetan (on hike) and Bala (not on hike): the list, open a chat, delete one,
 * delete and leave a group, delete all, a new chat through the picker, create a group, invite
 * friends by SMS (and the notice the UI tick takes away).
 */
public class ChatListJobsTest {

	/**
	 * These are the address book's ten-digit numbers with +91 in front, the form the tests compare
	 * against chat ids.
	 */
	static final String ASHA = "+919811100002", BALA = "+919811100003", CHETAN = "+919811100004";

	@BeforeClass
	public static void contacts() throws Exception {
		// Each entry is given;family;number, the same format ContactFinderTest builds for its
		// address book.
		AppDriver.contacts("Asha;Rao;9811100002", "Bala;Iyer;9811100003", "Chetan;Das;9811100004");
		// Only Asha and Chetan sign up, which is what leaves Bala as the one contact off hike in
		// the invite test.
		AppDriver.signUpOther(ASHA);
		AppDriver.signUpOther(CHETAN);
	}

	/** Starts signed up on a new install and waits for the address book to be synced. */
	static String start(String number) throws Exception {
		String me = AppDriver.startSignedUp(number);
		// Polls until no reload is requested and Chetan's number is in ItemRegistry, which is
		// taken as the sign that the address book has been synced before any test looks at names.
		AppDriver.await(() -> !AppConfig.reloadRequested && ItemRegistry.getInstance().findByName(CHETAN) != null);
		return me;
	}

	/** The new-chat tab of the chat list: the picker. */
	static ContactPickerScreen newChat() throws Exception {
		// Moves focus up, then left to the new-chat tab, then fires it; waitFor then returns the
		// picker once it is the shown screen.
		AppDriver.action(Canvas.UP);
		AppDriver.action(Canvas.LEFT);
		AppDriver.action(Canvas.FIRE);
		return AppDriver.waitFor(ContactPickerScreen.class);
	}

	/** Sends the text in the open chat and goes back to the chat list. */
	static void sendInChat(String text) throws Exception {
		AppDriver.type(text);
		AppDriver.command("Send");
		// The blank command backs out of the chat, and waiting for HomeScreen keeps the caller's
		// next step from acting on the chat screen.
		AppDriver.command(MenuCommands.blankCommand);
		AppDriver.waitFor(HomeScreen.class);
	}

	@Test
	public void theChatListShowsAReceivedMessage() throws Exception {
		String me = start("9811100011");
		AppDriver.receive(me, ASHA, "Hello from Asha");
		assertNotNull(AppDriver.find("Asha Rao"));
	}

	@Test
	public void aChatOpensFromTheList() throws Exception {
		String me = start("9811100012");
		AppDriver.receive(me, ASHA, "First one");
		AppDriver.receive(me, ASHA, "Lunch today?");
		// Tapping the newest message's preview opens the chat; finding the first message as well
		// shows the whole conversation was loaded, not only the row's last text.
		AppDriver.tap("Lunch today?");
		AppDriver.waitFor(ChatScreen.class);
		// A one-to-one chat's id is the other person's number.
		assertEquals(ASHA, ChatScreen.getCurrentConversation().getChatId());
		assertNotNull(AppDriver.find("First one"));
		assertNotNull(AppDriver.find("Lunch today?"));
	}

	/** A row names the sender of its own chat, not of the chat open last. */
	@Test
	public void aRowNamesTheSenderOfItsOwnChat() throws Exception {
		String me = start("9811100023");
		// Bala's chat is opened and left first, so a row for Asha that borrowed the last open
		// chat's sender would show Bala instead.
		AppDriver.receive(me, BALA, "From Bala");
		AppDriver.select("From Bala");
		AppDriver.waitFor(ChatScreen.class);
		AppDriver.command(MenuCommands.blankCommand);
		AppDriver.waitFor(HomeScreen.class);
		AppDriver.receive(me, ASHA, "From Asha");
		Displayable2 row = AppDriver.find("From Asha");
		// Climbs parent links from the found text up to its ChatListItem2 row, so the name search
		// below stays inside Asha's row.
		while (!(row instanceof ChatListItem2)) {
			row = row.parent;
		}
		assertNotNull(AppDriver.find(row, item -> item instanceof TextItem && "Asha".equals(((TextItem) item).getText())));
	}

	@Test
	public void aChatIsDeleted() throws Exception {
		String me = start("9811100013");
		AppDriver.receive(me, BALA, "Call me back");
		// Holding the row opens its menu; the confirmation then names the contact by full name and
		// is awaited before Yes is selected.
		AppDriver.hold("Call me back");
		AppDriver.select("Delete");
		AppDriver.await(() -> AppDriver.find("Delete chat with \"Bala Iyer\"") != null);
		AppDriver.select("Yes");
		AppDriver.waitFor(HomeScreen.class);
		// Both the registry entry under Bala's number and the message text must be gone.
		assertNull(ItemRegistry2.getInstance().findByName(BALA));
		assertNull(AppDriver.find("Call me back"));
	}

	@Test
	public void aGroupIsDeletedAndLeft() throws Exception {
		String me = start("9811100014");
		// createGroup returns the group id and leaves the group's chat open, which sendInChat
		// relies on to type and send.
		String group = AppDriver.createGroup("Asha", "Chetan");
		sendInChat("Hi all");
		AppDriver.hold("Hi all");
		AppDriver.select("Delete and leave group");
		AppDriver.select("Yes");
		AppDriver.waitFor(HomeScreen.class);
		assertNull(ItemRegistry2.getInstance().findByName(group));
		// Leaving is checked on the server's member list, polled because it changes after the home
		// screen is already back.
		AppDriver.await(() -> !AppDriver.server().membersOf(group).contains(me));
	}

	@Test
	public void deleteAllChatsEmptiesTheListAndLeavesTheGroups() throws Exception {
		String me = start("9811100015");
		AppDriver.receive(me, BALA, "Me too");
		String group = AppDriver.createGroup("Asha", "Chetan");
		sendInChat("Hi all");
		// The menu command opens a confirmation, and its Delete command carries the deletion out.
		AppDriver.command("Delete All Chats");
		AppDriver.command("Delete");
		AppDriver.waitFor(HomeScreen.class);
		// A size of zero means the one-to-one chat and the group are both gone from ItemRegistry2.
		assertEquals(0, ItemRegistry2.getInstance().size());
		assertNull(AppDriver.find("Me too"));
		AppDriver.await(() -> !AppDriver.server().membersOf(group).contains(me));
	}

	@Test
	public void aGroupSomeoneElseMadeIsListed() throws Exception {
		String me = start("9811100022");
		// Pushes a packet from Asha that names the group id asha:1 and a member list holding this
		// user and Chetan, the way a group made on another phone reaches this one.
		AppDriver.server().push(me, "{\"t\":\"gcj\",\"f\":\"" + ASHA + "\",\"to\":\"asha:1\",\"d\":{\"gcjlist\":{\""
				+ me + "\":{\"name\":\"Me\",\"onhike\":true},\"" + CHETAN + "\":{\"name\":\"Chetan\",\"onhike\":true}}}}");
		// The group must be in NamedItemRegistry before its first message is pushed, so that
		// message lands in a group the app already knows.
		AppDriver.await(() -> NamedItemRegistry.getInstance().findByName("asha:1") != null);
		AppDriver.server().push(me, AppDriver.message(ASHA, "asha:1", "\"Hello group\""));
		AppDriver.await(() -> AppDriver.find("Hello group") != null);
		assertNotNull(AppDriver.find("Group Chat"));
	}

	@Test
	public void aNewChatWithAContactFromThePicker() throws Exception {
		start("9811100016");
		newChat();
		// a tap opens the row under it (Bala's is the second)
		AppDriver.tap("Bala");
		AppDriver.waitFor(ChatScreen.class);
		assertEquals(BALA, ChatScreen.getCurrentConversation().getChatId());
	}

	@Test
	public void aTypedNumberOpensAChatWithIt() throws Exception {
		start("9811100017");
		newChat();
		// A number that is in no address book entry; the picker offers a row to chat with what was
		// typed.
		AppDriver.type("9811100099");
		AppDriver.select("Tap to chat");
		AppDriver.waitFor(ChatScreen.class);
		// The typed ten digits come back with +91 in front, the same form as the contacts' chat
		// ids.
		assertEquals("+919811100099", ChatScreen.getCurrentConversation().getChatId());
	}

	/** The picker's search finds a name whatever the case typed. */
	@Test
	public void thePickerFindsAContactByNameInAnyCase() throws Exception {
		start("9811100021");
		newChat();
		// The mixed case matches no spelling in the address book, so only a case-blind search can
		// find Asha.
		AppDriver.type("aSHA");
		AppDriver.select("Asha");
		AppDriver.waitFor(ChatScreen.class);
		assertEquals(ASHA, ChatScreen.getCurrentConversation().getChatId());
	}

	@Test
	public void aBlockedContactLeadsToTheBlockedScreen() throws Exception {
		start("9811100018");
		// Bala is blocked by writing straight into the account's blocked list before the picker
		// opens.
		AppConfig.getAccount().getBlockedList().addElement(BALA);
		newChat();
		AppDriver.select("Bala");
		AppDriver.waitFor(BlockedScreen.class);
		assertNotNull(AppDriver.find("You've blocked"));
	}

	@Test
	public void aGroupIsCreatedWithTwoContacts() throws Exception {
		String me = start("9811100019");
		String group = AppDriver.createGroup("Asha", "Chetan");
		// The server's member set must equal exactly the creator plus the two picked contacts.
		AppDriver.await(() -> AppDriver.server().membersOf(group).equals(new HashSet<String>(Arrays.asList(me, ASHA, CHETAN))));
	}

	/** The invite shows a timed notice, which the UI tick takes away by itself. */
	@Test
	public void inviteFriendsSendsAnSmsInvite() throws Exception {
		String me = start("9811100020");
		AppDriver.command("Invite");
		InviteFriendsForm invite = AppDriver.waitFor(InviteFriendsForm.class);
		// Asha is on hike already: she isn't listed
		assertNotNull(AppDriver.find("Bala"));
		assertNull(AppDriver.find("Asha"));
		// Bala's row: the name above the number, the invite button right of both
		Displayable2 name = AppDriver.find("Bala"), number = AppDriver.find(BALA);
		// Positions only mean something once both items are laid out and shown, so they are
		// awaited first.
		AppDriver.await(() -> name.isShown() && number.isShown());
		// The name text sits two parents below the ChatListItem row that holds the invite button.
		ImageItem2 button = ((ChatListItem) name.parent.parent).inviteButton;
		// The number's top at or below the name's bottom means the two are stacked.
		assertTrue(number.getY() >= name.getY() + name.getHeight());
		// The button must start past the leftmost text's x plus half the number's width, i.e. to
		// the right of the text column's middle.
		assertTrue(button.getX() > Math.max(name.getX(), number.getX()) + number.width / 2);
		AppDriver.select("Bala");
		AppDriver.waitFor(Alert2.class);
		// The alert goes away by itself and the form comes back, with no key pressed.
		AppDriver.await(() -> AppDriver.current() == invite);
		// Done only once the server records this user as the one who invited Bala.
		AppDriver.await(() -> me.equals(AppDriver.server().inviteFor(BALA)));
	}
}
