/*
 * Each test opens the chat with a contact who is not on the service, which makes it an SMS chat,
 * and then drives that chat through AppDriver. Server events (sc for SMS credits, uj for a join)
 * are pushed as JSON, and the screens that follow are checked. openRavisChat must come first in
 * every test, since it sets the address book, signs up and opens the chat.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * The SMS chat, call and block jobs, each from the program's start with a signed-up user whose
 * address book holds Ravi, who is not on hike: his chat is an SMS chat.
 */
public class ChatExtrasJobsTest {

	/** Starts signed up with Ravi in the address book and opens his chat through New Chat. */
	private String openRavisChat() throws Exception {
		AppDriver.contacts("Ravi;Kumar;9812345678");
		String msisdn = AppDriver.startSignedUp("9876543215");
		// The chat can only be opened once the address-book sync has put the contact into
		// ItemRegistry.
		AppDriver.await(() -> ItemRegistry.getInstance().findByName("+919812345678") != null);
		AppDriver.openChat("Ravi");
		return msisdn;
	}

	@Test
	public void smsCreditsShowInTheChatAndNoneLeftOpensTheSmsPacks() throws Exception {
		String msisdn = openRavisChat();
		// Measured before any credits arrive, so the check after the packs screen compares against
		// the layout as first drawn.
		int inputWidth = ((ChatScreen) AppDriver.current()).getMessageInput().width;
		AppDriver.server().push(msisdn, "{\"t\":\"sc\",\"d\":3}");
		// indexOf(">3<") > 0 looks for the count as marked-up text inside the label, never at its
		// very start.
		AppDriver.await(() -> AppDriver.find("Free SMS left") != null
				&& ((TextItem) AppDriver.find("Free SMS left")).getText().indexOf(">3<") > 0);
		// the count is drawn in the colour its mark names
		TextItem counter = (TextItem) AppDriver.find("Free SMS left");
		Image drawn = Image.createImage(counter.width, counter.getHeight());
		counter.paint(0, 0, 0, counter.width, drawn.getGraphics());
		int[] rgb = new int[drawn.getWidth() * drawn.getHeight()];
		drawn.getRGB(rgb, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
		// The mask drops the alpha byte, so a pixel of that colour counts at any opacity.
		assertTrue(Arrays.stream(rgb).anyMatch(pixel -> (pixel & 0xffffff) == 0x2e91d3));
		// none left: the server's sc opens the SMS packs over the chat (ChatScreen.openSmsPacks)
		AppDriver.server().push(msisdn, "{\"t\":\"sc\",\"d\":0}");
		AppDriver.waitFor(InfoScreen.class);
		assertNotNull(AppDriver.find("used up your free SMS"));
		AppDriver.command("");
		// back in the chat, the input takes the row between its buttons as it did
		assertEquals(inputWidth, AppDriver.waitFor(ChatScreen.class).getMessageInput().width);
		// and so does sending with none left
		AppDriver.type("hello");
		// 5 is the length of "hello", so the counter shows the typed text as one SMS.
		assertNotNull(AppDriver.find("5/140 #1"));
		AppDriver.command("Send");
		// With no credits left, Send opens the same InfoScreen instead of sending.
		AppDriver.waitFor(InfoScreen.class);
	}

	/** The server's uj: Ravi joins hike, and his chat is an app chat from then on: no SMS invite. */
	@Test
	public void aContactWhoJoinsIsChattedWithOnTheApp() throws Exception {
		String msisdn = openRavisChat();
		assertTrue(ChatScreen.getCurrentConversation().isSms());
		AppDriver.server().push(msisdn, "{\"t\":\"uj\",\"d\":{\"msisdn\":\"+919812345678\"}}");
		// isSms changes on the open conversation itself, so the chat does not need to be reopened.
		AppDriver.await(() -> !ChatScreen.getCurrentConversation().isSms());
		AppDriver.type("hello");
		AppDriver.command("Send");
		assertTrue(AppDriver.current() instanceof ChatScreen);
		assertNotNull(AppDriver.find("hello"));
	}

	/** Invite in the SMS chat sends Ravi the invite by SMS, from the user's name. */
	@Test
	public void inviteInTheChatSendsAnSmsInvite() throws Exception {
		String msisdn = openRavisChat();
		AppConfig.getAccount().setName("Kiran");
		AppDriver.command("Invite");
		// The invite shown must carry the name set just before.
		AppDriver.await(() -> AppDriver.find("Kiran") != null);
		// inviteFor returns who invited the number on the server, which must be the user.
		AppDriver.await(() -> msisdn.equals(AppDriver.server().inviteFor("+919812345678")));
	}

	@Test
	public void callAsksThePhoneToDialTheChatsNumber() throws Exception {
		openRavisChat();
		AppDriver.command("Call");
		// Call must open a tel: URL with the chat's number in the +91 form.
		AppDriver.awaitOpened("tel:+919812345678");
	}

	@Test
	public void aBlockedChatOpensTheBlockedScreenUntilUnblocked() throws Exception {
		String msisdn = openRavisChat();
		AppDriver.server().push(msisdn, "{\"t\":\"sc\",\"d\":5}");
		// The credit count appears as >5< once the event is handled, so the Send below has credits
		// to use.
		AppDriver.await(() -> AppDriver.find(">5<") != null);
		AppDriver.type("hi");
		AppDriver.command("Send");
		AppDriver.command("Block");
		AppDriver.waitFor(BlockedScreen.class);
		assertNotNull(AppDriver.find("blocked  Ravi"));
		// back in the chat list, the chat opens the blocked screen, not the chat
		AppDriver.command("");
		AppDriver.waitFor(HomeScreen.class);
		AppDriver.select("Ravi");
		AppDriver.waitFor(BlockedScreen.class);
		AppDriver.command("Unblock");
		AppDriver.waitFor(ChatScreen.class);
		// Unblock must leave the account's blocked list empty, not only reopen the chat.
		assertTrue(AppConfig.getAccount().getBlockedList().isEmpty());
	}
}
