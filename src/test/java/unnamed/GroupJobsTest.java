/*
 * Runs whole group jobs end to end. AppDriver starts the app signed up with a contacts file and
 * works its screens by labels, commands, taps and keys. Phone objects stand for other members'
 * devices, and their classes are reached by name through call and make. Each test first builds the
 * group through makeGroup, or through the picker directly, then acts in the UI. It waits until the
 * change shows on another phone, on the server from AppDriver.server(), or in the user's own
 * registries.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The group jobs, each from the program's start with a signed-up user whose address book holds
 * Bina (on hike, a phone of her own) and Dev (not on hike): a group with both is made through New
 * Group Chat, then group info (rename, photo, add, remove, save a member as a contact, invite all)
 * or leaving it. Chetan, on hike too, is in no address book of the user.
 */
public class GroupJobsTest {

	/**
	 * Made once for the class and shared by every test. Each holds its own number.
	 */
	private static Phone bina;
	private static Phone chetan;
	/**
	 * The address-book file makeGroup writes. The contact-saving test reads it back to find the
	 * new entry.
	 */
	private File contacts;

	@BeforeClass
	public static void otherMembers() throws Exception {
		bina = new Phone("9811111111");
		chetan = new Phone("9822222222");
	}

	/** Starts signed up, makes the group with Bina and Dev, and returns its id; the chat shows. */
	private String makeGroup() throws Exception {
		// The contacts are written before the start so that the app reads them when it starts.
		contacts = AppDriver.contacts("Bina;Shah;9811111111", "Dev;Nair;9833333333");
		AppDriver.startSignedUp("9876543216");
		// Waits until the second contact's number is registered in its +91 form, so the picker can
		// offer both contacts.
		AppDriver.await(() -> ItemRegistry.getInstance().findByName("+919833333333") != null);
		final String group = AppDriver.createGroup("Bina", "Dev");
		// Returns only once the group has reached the first member's phone.
		Phone.await(() -> groupOf(bina, group) != null);
		return group;
	}

	private void openGroupInfo() throws Exception {
		AppDriver.command("Group Info");
		AppDriver.waitFor(GroupInfoScreen.class);
	}

	/** The phone's group of this id, or null. */
	private static Object groupOf(Phone phone, String id) throws Exception {
		// Calls NamedItemRegistry.getInstance and then findByName on the other phone by name,
		// because the test holds no typed reference to that phone's objects.
		return phone.call(phone.call("unnamed.NamedItemRegistry", "getInstance"), "findByName", id);
	}

	/** The item whose select command has the label (an icon), in the row that shows the text. */
	private static Displayable2 icon(String rowText, String command) {
		// Starts from the row holding the text and checks its items in order. It returns the first
		// one whose default command has the label.
		Form2 row = AppDriver.find(rowText).parent;
		for (int i = 0; i < row.getItemCount(); i++) {
			AppCommand select = row.getItem(i).getDefaultCommand();
			if (select != null && command.equals(select.getLabel())) {
				return row.getItem(i);
			}
		}
		// A missing icon fails the test here with the label and row in the message.
		throw new AssertionError("no " + command + " by " + rowText);
	}

	/** Selects the icon with the command in the row that shows the text. */
	private static void press(String rowText, String command) throws Exception {
		AppDriver.select(icon(rowText, command));
	}

	@Test
	public void anEntryDeletedFromThePickerDropsItsOwnContact() throws Exception {
		// Two contacts share the first name with different numbers, so removing one pick must not
		// drop the other.
		AppDriver.contacts("Bina;Shah;9811111111", "Bina;;9844444444", "Dev;Nair;9833333333");
		AppDriver.startSignedUp("9876543216");
		AppDriver.await(() -> ItemRegistry.getInstance().findByName("+919833333333") != null);
		AppDriver.command("New Group Chat");
		AppDriver.waitFor(GroupCreateForm.class);
		// Both entries are picked, so the field ends with both names.
		AppDriver.select("Bina Shah");
		AppDriver.select("Bina");
		// the last entry's ';' deleted
		AppDriver.type("Bina Shah;Bina");
		AppDriver.select("Dev");
		AppDriver.command("Create");
		AppDriver.waitFor(ChatScreen.class);
		String group = ChatScreen.getCurrentConversation().getChatId();
		// The kept contact's number must reach the server's member list before the dropped
		// number's absence is checked.
		Phone.await(() -> AppDriver.server().membersOf(group).contains("+919811111111"));
		assertFalse(AppDriver.server().membersOf(group).contains("+919844444444"));
	}

	@Test
	public void renameReachesTheOtherMembers() throws Exception {
		final String group = makeGroup();
		openGroupInfo();
		// Group info opens with its name field taking the typed text.
		AppDriver.type("Weekend trip");
		AppDriver.command("Save");
		AppDriver.waitFor(ChatScreen.class);
		// The new name must reach the first member's copy of the group.
		Phone.await(() -> "Weekend trip".equals(bina.call(groupOf(bina, group), "getName")));
	}

	/**
	 * The group's members, the owner among them on each phone, and its new name are kept:
	 * after a restart its info shows them.
	 */
	@Test
	public void theMembersAndTheNewNameAreKeptOverARestart() throws Exception {
		final String group = makeGroup();
		// The user, the owner, is a member on the other phone too.
		assertNotNull(bina.call(groupOf(bina, group), "getMember", AppConfig.getAccount().getMsisdn()));
		openGroupInfo();
		AppDriver.type("Weekend trip");
		AppDriver.command("Save");
		AppDriver.waitFor(ChatScreen.class);
		// A restart makes the app rebuild the group from what it stored.
		AppDriver.restart();
		AppDriver.waitFor(HomeScreen.class);
		AppDriver.await(() -> AppDriver.find("Weekend trip") != null);
		AppDriver.select("Weekend trip");
		AppDriver.waitFor(ChatScreen.class);
		openGroupInfo();
		assertNotNull(AppDriver.find("You (owner)"));
		assertNotNull(AppDriver.find("Bina"));
		assertNotNull(AppDriver.find("Dev"));
	}

	@Test
	public void aNewPhotoReachesTheOtherMembers() throws Exception {
		final String group = makeGroup();
		// Writes a 300x240 PNG into the emulator's Images folder. The nanoTime suffix keeps the
		// name unused by earlier runs.
		File folder = new File(System.getProperty("user.home"), ".microemulator/filesystem/C:/Data/Images");
		folder.mkdirs();
		File photo = new File(folder, "group-" + System.nanoTime() + ".png");
		ImageIO.write(new BufferedImage(300, 240, BufferedImage.TYPE_INT_RGB), "png", photo);
		try {
			openGroupInfo();
			AppDriver.command("Edit Image");
			// The other phone must have stored an entry for the group, which is how the new photo
			// is seen to arrive.
			Phone.await(() -> bina.call("unnamed.EntryStore", "findByName", group) != null);
			AppDriver.waitFor(GroupInfoScreen.class);
		} finally {
			photo.delete();
			// Also deletes the file named with "_200x200.jpg" in place of ".png", so no images are
			// left for later tests.
			new File(folder, photo.getName().replace(".png", "_200x200.jpg")).delete();
		}
	}

	@Test
	public void aMemberAddedByNumberJoinsAndCanBeSavedAsAContact() throws Exception {
		final String group = makeGroup();
		openGroupInfo();
		// a tap on the label does nothing; the add icon is tapped in the middle of where it was painted, on the screen
		AppDriver.tap("Participants");
		assertTrue(AppDriver.current() instanceof GroupInfoScreen);
		Displayable2 add = icon("Participants", "Add");
		// which has the focus, and is drawn inside its box, which ends inside the screen
		assertTrue(add.focused && AppDriver.drawnInside((ImageItem2) add) && add.getX() + add.width <= DisplayCanvas.getScreenWidth());
		// The centre of the icon's box, in screen coordinates.
		int x = add.getX() + add.width / 2;
		int y = add.getY() + add.getHeight() / 2;
		assertTrue("the add icon is drawn at " + x + "," + y, x < DisplayCanvas.getScreenWidth() && y < DisplayCanvas.getScreenHeight());
		AppDriver.drag(x, y, 0);
		GroupCreateForm picker = AppDriver.waitFor(GroupCreateForm.class);
		// the members are not offered again
		assertNull(AppDriver.find("Bina"));
		// Moves the focus to the picker's input field so the typed number goes there.
		picker.focusItem(picker.inputField, true, false);
		AppDriver.type("9822222222");
		AppDriver.select("Tap to add");
		// the entry's ';' deleted drops the pick, though the user's own number is in no address book
		AppDriver.type("Tap to add");
		AppDriver.type("9822222222");
		AppDriver.select("Tap to add");
		// Add confirms the pick and returns to the chat.
		AppDriver.command("Add");
		AppDriver.waitFor(ChatScreen.class);
		// the added member has the whole group, the user as its owner
		Phone.await(() -> groupOf(chetan, group) != null && (Integer) chetan.call(groupOf(chetan, group), "getMemberCount") == 4
				&& AppConfig.getAccount().getMsisdn().equals(chetan.call(groupOf(chetan, group), "getOwnerId")));
		// Bina, not the owner, adds a number: the user stays the owner
		Hashtable<String, Object> pick = new Hashtable<String, Object>();
		// A member is built on the other phone with the constructor arguments it takes, the number
		// as key.
		pick.put("+919844444444", bina.make("unnamed.GroupMember", "+919844444444", "Esha", true, false, "", (byte) 1));
		bina.call("unnamed.MessageRequests", "sendSavedData", groupOf(bina, group), pick, true);
		// A later message: once it shows in the user's chat, the add that the first member sent
		// before it has been handled, so the owner check is not too early.
		bina.send(group, "welcome");
		final ConversationModel chat = ItemRegistry2.getInstance().findConversation(group);
		AppDriver.await(() -> chat.getLastMessage() != null && "welcome".equals(chat.getLastMessage().getText()));
		// The owner stays the user, even though the add came from another member.
		assertEquals(AppConfig.getAccount().getMsisdn(), NamedItemRegistry.getInstance().findByName(group).getOwnerId());
		// not in the address book: the member shows as a number, which can be saved as a contact
		openGroupInfo();
		// The Add icon in the number's row opens the form for saving it as a contact.
		press("+919822222222", "Add");
		AppDriver.waitFor(FormScreen.class);
		AppDriver.type("Chetan");
		press("Save as:", "Save");
		AppDriver.waitFor(GroupInfoScreen.class);
		// The new contact's line, with its number in +91 form, must be written to the address-book
		// file.
		assertTrue(new String(Files.readAllBytes(contacts.toPath()), "UTF-8").indexOf("Chetan;;+919822222222") >= 0);
	}

	@Test
	public void aRemovedMembersChatEnds() throws Exception {
		final String group = makeGroup();
		openGroupInfo();
		// Bina's row is one line from the first show, her status icon left of her name, as when it has the focus
		IconWidget row = (IconWidget) AppDriver.find("Bina");
		// Height, draw position and alignment are taken before the tap, so focusing is seen not to
		// change the row's layout.
		int[] first = { row.getHeight(), row.drawX, row.alignment };
		AppDriver.tap(row);
		AppDriver.await(() -> row.focused);
		assertArrayEquals(first, new int[] { row.getHeight(), row.drawX, row.alignment });
		// Kick removes the row here, and the removed member's phone must mark the group inactive.
		press("Bina", "Kick");
		AppDriver.await(() -> AppDriver.find("Bina") == null);
		Phone.await(() -> !(Boolean) bina.call(groupOf(bina, group), "isActive"));
	}

	@Test
	public void inviteAllSendsTheSmsUsersAnInvite() throws Exception {
		makeGroup();
		openGroupInfo();
		AppDriver.select("Invite all SMS users");
		// The server must record the user's number as the inviter of the contact who is no member
		// of the service.
		AppDriver.await(() -> AppConfig.getAccount().getMsisdn().equals(AppDriver.server().inviteFor("+919833333333")));
	}

	@Test
	public void leavingTheGroupTellsTheOthersAndShowsTheChatList() throws Exception {
		final String group = makeGroup();
		// Yes confirms leaving. The home screen shows, and the group is gone from the user's
		// registry.
		AppDriver.command("Leave group");
		AppDriver.command("Yes");
		AppDriver.waitFor(HomeScreen.class);
		assertNull(ItemRegistry2.getInstance().findByName(group));
		// The other phone's member table must no longer hold the user's number.
		Phone.await(() -> bina.call(bina.call(groupOf(bina, group), "getMembers"), "get", AppConfig.getAccount()
				.getMsisdn()) == null);
	}
}
