/*
 * Repeats chat jobs on a keypad device profile with no pointer events, using keys and the Menu
 * only. It reuses ChatJobsTest's phones, contacts and helpers. openChat starts the app signed up
 * and opens a contact's chat by moving with Down and pressing the centre key. fileMenu reaches a
 * file bubble with Up, opens its menu and picks an entry the same way. The tests check the current
 * screen, the input text, the download queue in TaskQueue2 and the opened gallery link.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.function.Predicate;

import javax.microedition.lcdui.Canvas;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Picking a contact, the emoticon and sticker panels and a received file on the keypad phone (nokia-keypad.xml, no pointer events), by keys and the Menu
 * only, with ChatJobsTest's phones: Bea and Cai in the address book, Bea a second phone.
 */
public class KeypadJobsTest {

	static {
		// Set in a static initializer so it is in place before HeadlessDevice.midlet() reads it.
		// Since the device starts only once per JVM, it takes effect only if no earlier test has
		// already started the device.
		System.setProperty("microemu.device", "org/microemu/device/default/nokia-keypad.xml");
	}

	@BeforeClass
	public static void phones() throws Exception {
		// Same phones and address book as ChatJobsTest, set up and later cleaned by its own
		// methods.
		ChatJobsTest.phones();
	}

	@AfterClass
	public static void clean() throws Exception {
		ChatJobsTest.clean();
	}

	/** New Chat: the picker, a row reached with Down and selected, its chat; also after a filter typed at once. */
	@Test
	public void contactIsPickedByKeys() throws Exception {
		openChat("Cai");
		// A one-to-one chat's id is the contact's number.
		assertEquals(ChatJobsTest.caiMsisdn, ChatScreen.getCurrentConversation().getChatId());

		// The blank soft-key command leads back to the home screen, as the wait after it shows.
		AppDriver.command(MenuCommands.blankCommand);
		AppDriver.waitFor(HomeScreen.class);
		AppDriver.command("New Chat");
		ContactPickerScreen picker = AppDriver.waitFor(ContactPickerScreen.class);
		// the input takes the keys as the picker opens, before any Down
		assertTrue(picker.getFocusedItem() instanceof InputField);
		// The filter is typed in mixed case and must still keep the matching contact's row.
		AppDriver.type("bE");
		// Presses Down until that contact's row has the focus.
		AppDriver.focusByKeys(Canvas.DOWN, "Bea");
		AppDriver.action(Canvas.FIRE);
		AppDriver.waitFor(ChatScreen.class);
		// The matching contact's number is the second phone's number.
		assertEquals("+919811100402", ChatScreen.getCurrentConversation().getChatId());
	}

	/** New Chat, the contact's row reached with Down and selected: its chat. */
	private static ChatScreen openChat(String name) throws Exception {
		// Each call starts the app anew, signed up with ChatJobsTest's number.
		AppDriver.startSignedUp(ChatJobsTest.NUMBER);
		AppDriver.command("New Chat");
		AppDriver.waitFor(ContactPickerScreen.class);
		// Waits until the contacts are listed, or the Down presses could run past an empty list.
		AppDriver.await(() -> AppDriver.find(name) != null);
		AppDriver.focusByKeys(Canvas.DOWN, name);
		AppDriver.action(Canvas.FIRE);
		return AppDriver.waitFor(ChatScreen.class);
	}

	/**
	 * The sticker and emoticon panels by the Menu, each entry picked with the centre key, whose release is not the panel's:
	 * Send Sticker shows the sticker panel and fetches no more stickers; closed, the Menu offers
	 * Emoticons, whose panel inserts nothing until the next press inserts the focused emoticon.
	 */
	@Test
	public void panelOpenedWithTheMenusCentreKeyIgnoresItsRelease() throws Exception {
		ChatScreen chat = openChat("Bea");
		// Text typed first, so the checks can show the panels leave it alone until an emoticon is
		// inserted.
		AppDriver.type("rep");
		AppDriver.menu("Send Sticker", true);
		// After Send Sticker, the chat itself is current again.
		assertTrue(AppDriver.current() == chat);
		AppDriver.command(MenuCommands.blankCommand);
		AppDriver.menu("Emoticons", true);
		// While the emoticon panel shows, the input field is out of the chat's main slot.
		assertTrue(chat.mainSlot.indexOf(chat.inputField) < 0);
		// The centre key's release from the Menu inserted nothing.
		assertEquals("rep", chat.getInputText());
		// Reads the focused emoticon before the press, so the inserted text can be compared
		// against its name.
		EmoticonModel focused = (EmoticonModel) chat.getFocusedItem().getAttribute("model");
		AppDriver.action(Canvas.FIRE);
		assertEquals("rep" + focused.name, chat.getInputText());
	}

	/** The file bubble reached with Up, its menu (Select), the entry reached with Down and selected. */
	private static void fileMenu(ChatScreen chat, ChatMessage file, String entry) throws Exception {
		// The cast selects the Predicate form of focusByKeys. It matches the bubble, an ErrorItem,
		// that holds this message.
		AppDriver.focusByKeys(Canvas.UP, (Predicate<Displayable2>) i -> i instanceof ErrorItem && ((ErrorItem) i).getMessage().equals(file));
		AppDriver.command("Select");
		AppDriver.waitFor(FormScreen.class);
		AppDriver.focusByKeys(Canvas.DOWN, entry);
		AppDriver.action(Canvas.FIRE);
	}

	/** A received file by its bubble's menu: a running download cancelled by Delete; Download, its menu again at once, then Open. */
	@Test
	public void receivedPhotoIsCancelledOrDownloadedAndOpenedByItsMenu() throws Exception {
		ChatScreen chat = openChat("Bea");
		ChatMessage first = ChatJobsTest.receivePhoto(chat);
		synchronized (AppDriver.server()) {
			// a slow server: the download waits for it, and the user cancels it meanwhile
			fileMenu(chat, first, "Download");
			// Delete is chosen while the server is still held, so the task is still queued when it
			// is cancelled.
			AppDriver.await(() -> AppDriver.current() == chat && TaskQueue2.getInstance().hasTask(first.getId()));
			fileMenu(chat, first, "Delete");
		}
		// Once the server is released, the task must be gone, its bubble removed and no local file
		// made.
		AppDriver.await(() -> AppDriver.current() == chat && !TaskQueue2.getInstance().hasTask(first.getId()));
		assertTrue(ChatJobsTest.bubble(chat, first) == null && !first.isLocalFile());

		ChatMessage photo = ChatJobsTest.receivePhoto(chat);
		fileMenu(chat, photo, "Download");
		// at once, on the bubble the started download put in its place, Select opens its menu
		AppDriver.waitFor(ChatScreen.class);
		AppDriver.command("Select");
		AppDriver.waitFor(FormScreen.class);
		// Closes the menu, then waits for the download to finish with the chat shown.
		AppDriver.command("Close");
		AppDriver.await(() -> AppDriver.current() == chat && photo.isLocalFile());
		fileMenu(chat, photo, "Open");
		// The gallery link carries the file path without its first 8 characters.
		AppDriver.awaitOpened("localapp://gallery/open?file=" + photo.getFilePath().substring(8));
	}
}
