package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Comparator;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;

import chatservice.ChatServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of a chat (texts, nudges, typing, stickers, files) and its sticker and file workers, each from the
 * program's start with a signed-up user whose address book holds Bea and Cai, friends on the
 * service. Bea is a second phone; Cai is only signed up.
 */
public class ChatJobsTest {

	static final String NUMBER = "9811100401";
	private static Phone bea;
	static String caiMsisdn;
	private static File home;

	/** The phone's files (a photo, a memory card), the address book and the server's sticker art. */
	@BeforeClass
	public static void phones() throws Exception {
		home = Files.createTempDirectory("chatjobs").toFile();
		File phone = new File(home, ".microemulator/filesystem");
		new File(phone, "C:/Data/Images").mkdirs();
		new File(phone, "E:").mkdirs();
		new File(home, "stickers/doggy").mkdirs();
		new File(home, "stickers/love").mkdirs();
		File[] pictures = { new File(phone, "C:/Data/Images/beach.png"), new File(home, "stickers/doggy/chatjobs1.png"),
				new File(home, "stickers/doggy/chatjobs2.png"), new File(home, "stickers/love/chatjobs3.png") };
		for (int i = 0; i < pictures.length; i++) {
			ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB), "png", pictures[i]);
		}
		AppDriver.contacts("Bea;Bee;9811100402", "Cai;Cee;9811100403");
		System.setProperty("user.home", home.getPath());
		System.setProperty("chatservice.stickers", new File(home, "stickers").getPath());
		bea = new Phone("9811100402");
		caiMsisdn = AppDriver.signUpOther("9811100403");
		// the status icons load on first use, unlocked: loaded once here, a bubble built on another thread
		// and the checks below get the same images, which they compare by identity
		ChatAssets.getImage(2);
		ChatAssets.getImage(4);
	}

	@AfterClass
	public static void clean() throws Exception {
		Files.walk(home.toPath()).sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
	}

	/** From the program's start on a new install, the chat with Bea through New Chat. */
	private static ChatScreen openChat() throws Exception {
		AppDriver.startSignedUp(NUMBER);
		return AppDriver.openChat("Bea");
	}

	/** What Bea's phone holds of the last message in the chat (getText, getSticker...), or null. */
	private static Object beasLast(String getter) throws Exception {
		Object last = bea.lastMessage(AppConfig.getAccount().getMsisdn());
		return last == null ? null : bea.call(last, getter);
	}

	static ChatMessage last() {
		ConversationModel chat = ItemRegistry2.getInstance().findConversation(bea.msisdn);
		return chat == null ? null : chat.getLastMessage();
	}

	/** The status icon a message bubble of the open chat shows. */
	private static Image statusIcon(String text) {
		Displayable2 bubble = AppDriver.find(text);
		while (!(bubble instanceof ContactItem)) {
			bubble = bubble.parent;
		}
		return ((ImageItem2) ((Form2) bubble).getItem(0)).getImage();
	}

	@Test
	public void textReachesTheFriendAndShowsSentThenDelivered() throws Exception {
		openChat();
		AppDriver.type("hello Bea");
		// a slow server: it has the message (sent) but hands it on to Bea only when let go
		synchronized (AppDriver.server()) {
			AppDriver.command("Send");
			AppDriver.await(() -> statusIcon("hello Bea") == ChatAssets.getImage(2));
		}
		AppDriver.await(() -> statusIcon("hello Bea") == ChatAssets.getImage(4));
		AppDriver.await(() -> "hello Bea".equals(beasLast("getText")));
	}

	@Test
	public void nudgeReachesTheFriend() throws Exception {
		ChatScreen chat = openChat();
		AppDriver.tap(chat.inputField);
		AppDriver.await(() -> last() != null && last().isPoke());
		AppDriver.await(() -> Boolean.TRUE.equals(beasLast("isPoke")));
	}

	@Test
	public void typingShowsOnBothPhones() throws Exception {
		final ChatScreen chat = openChat();
		String msisdn = AppConfig.getAccount().getMsisdn();
		// Bea writes first, so that her phone has the chat too
		bea.send(msisdn, "hi");
		AppDriver.await(() -> last() != null && "hi".equals(last().getText()));
		bea.call("unnamed.MessageRequests", "sendPresence", true, msisdn);
		AppDriver.await(() -> chat.bottomSlot.getItem(0) instanceof ImageItem2);
		bea.call("unnamed.MessageRequests", "sendPresence", false, msisdn);
		AppDriver.await(() -> !(chat.bottomSlot.getItem(0) instanceof ImageItem2));

		AppDriver.type("typing");
		AppDriver.await(() -> bea.chat(msisdn) != null && (Boolean) bea.call(bea.chat(msisdn), "isTyping"));
	}

	/** The item of the emoticon or sticker panel for the emoticon's text or the sticker. */
	private static Displayable2 panelItem(Form2 form, String name) {
		return AppDriver.find(form, i -> i.getAttribute("model") instanceof EmoticonModel && ((EmoticonModel) i.getAttribute("model")).name.equals(name)
				|| i.getAttribute("model") instanceof Sticker && ((Sticker) i.getAttribute("model")).getStickerId().equals(name));
	}

	@Test
	public void anEmoticonGoesIntoTheTextAndToTheRecentList() throws Exception {
		ChatScreen chat = openChat();
		AppDriver.tap(chat.smileyButton);
		// the panel takes the message list's place, and gives it back
		assertTrue(chat.mainSlot.indexOf(chat.inputField) < 0);
		AppDriver.tap(panelItem(chat.mainSlot, ":-0"));
		assertEquals(":-0", chat.getInputText());
		assertTrue(chat.mainSlot.getItemCount() == 1 && chat.mainSlot.getItem(0) == chat.inputField);
		AppDriver.command("Send");
		AppDriver.await(() -> ":-0".equals(beasLast("getText")));
		// the bubble shows it as an image: the emoticon layout leaves one empty line of text
		assertEquals("", ((TextItem) AppDriver.find(":-0")).lines.getLabel(0));
		AppDriver.tap(chat.smileyButton);
		// the recent page: the emoticon just used, not the others
		assertTrue(panelItem(chat.mainSlot, ":-0") != null && panelItem(chat.mainSlot, ":))") == null);
	}

	@Test
	public void stickerReachesTheFriend() throws Exception {
		ChatScreen chat = openChat();
		// the input bar is one row: the sticker button, the input and the smiley button
		assertEquals(chat.stickerButton.getY(), chat.smileyButton.getY());
		AppDriver.tap(chat.stickerButton);
		ImageItem2 teasing = (ImageItem2) panelItem(chat.mainSlot, "003_teasing.png");
		assertTrue(teasing.getImage() != null);
		AppDriver.tap(teasing);
		AppDriver.await(() -> last() != null && last().isSticker());
		AppDriver.await(() -> beasLast("getSticker") != null);
		Object sticker = beasLast("getSticker");
		assertEquals("humanoid/003_teasing.png", bea.call(sticker, "getCategoryId") + "/" + bea.call(sticker, "getStickerId"));
	}

	@Test
	public void tapAfterTheCategoryTabSendsTheStickerUnderTheFinger() throws Exception {
		ChatScreen chat = openChat();
		AppDriver.tap(chat.stickerButton);
		// the tab takes the focus; the panel, entered from below, is not scrolled away under the finger
		AppDriver.tap(chat.stickerTabs.getItem(0));
		AppDriver.tap(panelItem(chat.mainSlot, "001_love1.png"));
		AppDriver.await(() -> last() != null && last().isSticker() && "001_love1.png".equals(last().getSticker().getStickerId()));
	}

	@Test
	public void tapWhereNoStickerIsSendsNothing() throws Exception {
		ChatScreen chat = openChat();
		AppDriver.tap(chat.stickerButton);
		// a drag from a sticker focuses it and sends nothing
		Displayable2 teasing = panelItem(chat.mainSlot, "003_teasing.png");
		AppDriver.drag(teasing.getX() + 1, teasing.getY() + 1, 20);
		// a tap below "More Stickers", in its cell: no sticker is there
		Displayable2 more = AppDriver.find("More Stickers");
		AppDriver.drag(more.getX() + 1, more.getY() + more.getHeight() + 4, 0);
		assertTrue(last() == null);
		AppDriver.tap(panelItem(chat.mainSlot, "002_love2.png"));
		AppDriver.await(() -> last() != null && last().isSticker());
		assertEquals(1, ItemRegistry2.getInstance().findConversation(bea.msisdn).getMessages().size());
	}

	@Test
	public void stickerSetIsDownloadedToTheMemoryCard() throws Exception {
		ChatScreen chat = openChat();
		AppDriver.select(chat.stickerButton);
		AppDriver.select(chat.stickerTabs.getItem(1));
		AppDriver.waitFor(FormScreen.class);
		AppDriver.select("Download");
		AppDriver.await(() -> AppDriver.current() == chat && panelItem(chat.mainSlot, "chatjobs2.png") != null);
		assertTrue(((ImageItem2) panelItem(chat.mainSlot, "chatjobs1.png")).getImage() != null);
		assertTrue(new File(home, ".microemulator/filesystem/E:/hike/images/stickers/doggy_chatjobs1.png.stk").isFile());
		// each sticker of the set has a cell of its own, which a tap sends: the first one too
		Sticker first = (Sticker) AppDriver.find(chat.mainSlot, i -> i.getAttribute("model") instanceof Sticker).getAttribute("model");
		AppDriver.tap(panelItem(chat.mainSlot, first.getStickerId()));
		AppDriver.await(() -> last() != null && last().isSticker() && first.getStickerId().equals(last().getSticker().getStickerId()));
	}

	@Test
	public void stickerReceivedFromASetNotOnThePhoneIsFetched() throws Exception {
		final ChatScreen chat = openChat();
		fromBea("\"Sticker\",\"md\":{\"catId\":\"love\",\"stId\":\"chatjobs3.png\"}");
		AppDriver.await(() -> AppDriver.find(chat.mainSlot, i -> i instanceof ProfileImageScreen && ((ProfileImageScreen) i).hasImage()
				&& "chatjobs3.png".equals(((ProfileImageScreen) i).getProfile().getSticker().getStickerId())) != null);
		assertTrue(new File(home, ".microemulator/filesystem/E:/hike/images/stickers/love_chatjobs3.png.stk").isFile());
	}

	@Test
	public void photoIsUploadedAndReachesTheFriend() throws Exception {
		ChatScreen chat = openChat();
		// a photo over 500 KB is compressed before its upload; the transfer queued after it runs too
		File images = new File(home, ".microemulator/filesystem/C:/Data/Images");
		BufferedImage noise = new BufferedImage(700, 700, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 700 * 700; i++) {
			noise.setRGB(i % 700, i / 700, (int) (Math.random() * 0xFFFFFF));
		}
		ImageIO.write(noise, "png", new File(images, "big.png"));
		// the text typed before is back in the input once the file is sent, and Send sends it
		AppDriver.type("draft2");
		sendPhoto(chat);
		AppDriver.await(() -> last() != null && last().isFile() && last().getStatus() == 3);
		assertEquals("draft2", chat.getInputText());
		AppDriver.command("Send");
		AppDriver.await(() -> "draft2".equals(beasLast("getText")));
		new File(images, "beach.png").setLastModified(System.currentTimeMillis() + 60000);
		// its bubble ends at the right while the upload waits for the server, and once it is sent, with no bar left
		synchronized (AppDriver.server()) {
			sendPhoto(chat);
			AppDriver.await(() -> last().isFile() && last().getFilePath().endsWith("beach.png") && bubble(chat, last()) != null);
			assertTrue(bubble(chat, last()).getItemCount() == 2 && atRight(bubble(chat, last())));
		}
		AppDriver.await(() -> last().getStatus() == 3 && bubble(chat, last()).getItemCount() == 1 && atRight(bubble(chat, last())));
		assertEquals("file:///C:/Data/Images/beach.png", last().getFilePath());
		AppDriver.await(() -> beasLast("getFileInfo") != null);
		Object file = beasLast("getFileInfo");
		assertEquals(last().getFileInfo().getKey(), bea.call(file, "getKey"));
		assertEquals("image/png", bea.call(file, "getMimeType"));
	}

	/** Whether the file bubble's icon ends at the right of the screen. */
	private static boolean atRight(ErrorItem bubble) {
		Displayable2 icon = AppDriver.find(bubble, i -> i instanceof IconWidget);
		return icon.getX() + icon.width == DisplayCanvas.getScreenWidth();
	}

	/** The attach button's Send Photo, from the phone's pictures: the newest. */
	private static void sendPhoto(ChatScreen chat) throws Exception {
		AppDriver.tap(chat.actionForm);
		AppDriver.select("Send Photo");
		AppDriver.select("Phone");
	}

	/** Bea's phone uploads the photo and sends it; it shows in the open chat. */
	static ChatMessage receivePhoto(final ChatScreen chat) throws Exception {
		Object file = bea.call("unnamed.ApiClient", "uploadFile", "file:///C:/Data/Images/beach.png", "image/png", 77L,
				bea.call("unnamed.TaskQueue2", "getInstance"), 0);
		fromBea("\"File\",\"md\":{\"files\":[{\"fk\":\"" + bea.call(file, "getKey") + "\",\"fn\":\"beach.png\",\"ct\":\"image/png\"}]}");
		AppDriver.await(() -> last() != null && last().isFile() && bubble(chat, last()) != null);
		return last();
	}

	/** A message from Bea as the server hands it on (d's "hm" and what follows it). */
	private static void fromBea(String text) throws Exception {
		String msisdn = AppConfig.getAccount().getMsisdn();
		AppDriver.server().push(msisdn, AppDriver.message(bea.msisdn, msisdn, text));
	}

	/** The file bubble of the open chat for the message. */
	static ErrorItem bubble(ChatScreen chat, ChatMessage message) {
		return (ErrorItem) AppDriver.find(chat.mainSlot, i -> i instanceof ErrorItem && ((ErrorItem) i).getMessage().equals(message));
	}

	@Test
	public void receivedPhotoIsDownloadedAndOpened() throws Exception {
		final ChatScreen chat = openChat();
		final ChatMessage photo = receivePhoto(chat);
		AppDriver.tap(bubble(chat, photo));
		AppDriver.await(() -> photo.isLocalFile());
		// downloaded, its bubble keeps no bar
		assertEquals(1, bubble(chat, photo).getItemCount());
		String path = photo.getFilePath();
		assertTrue(path.startsWith("file:///E:/chatapp/beach_"));
		assertTrue(new File(home, ".microemulator/filesystem/" + path.substring(8)).length() > 0);
		AppDriver.tap(bubble(chat, photo));
		AppDriver.awaitOpened("localapp://gallery/open?file=" + path.substring(8));
	}

	@Test
	public void fileNoLongerOnTheServerIsReportedAndStaysToDownload() throws Exception {
		final ChatScreen chat = openChat();
		fromBea("\"File\",\"md\":{\"files\":[{\"fk\":\"gone\",\"fn\":\"old.png\",\"ct\":\"image/png\"}]}");
		AppDriver.await(() -> last() != null && last().isFile() && bubble(chat, last()) != null);
		ChatMessage photo = last();
		AppDriver.tap(bubble(chat, photo));
		AppDriver.await(() -> AppDriver.current() instanceof Alert2
				&& "Requested file does not exists any more.".equals(((Alert2) AppDriver.current()).getText()));
		assertTrue(!photo.isLocalFile() && MessageDispatcher.getMenuItems(photo, null)[0] == MenuCommands.downloadCommand);
	}

	@Test
	public void downloadIsCancelledAndAnUnsentPhotoIsSentAgain() throws Exception {
		ChatScreen chat = openChat();
		final ChatMessage photo = receivePhoto(chat);
		synchronized (AppDriver.server()) {
			// a slow server: the download waits for it, and the user cancels it meanwhile through the
			// file's menu (the Select soft key of a keypad phone; a touch phone has no such menu)
			AppDriver.select(bubble(chat, photo));
			chat.handleCommand(MenuCommands.selectAltCommand, bubble(chat, photo));
			AppDriver.select("Delete");
		}
		AppDriver.await(() -> AppDriver.current() == chat && !TaskQueue2.getInstance().hasTask(photo.getId()));
		assertTrue(bubble(chat, photo) == null && !photo.isLocalFile());
		assertTrue(ItemRegistry2.getInstance().findRecord(photo.getId()) == null);

		// a photo whose upload an earlier run left undone (no key, no transfer queued)
		AppDriver.command(MenuCommands.blankCommand);
		AppDriver.waitFor(HomeScreen.class);
		MessageDispatcher.addMediaMessage("file:///C:/Data/Images/beach.png", new FileInfo("", "", "image/png", null, "", ""),
				System.currentTimeMillis(), null, bea.msisdn, 0L, 0, MessageType.HIKE, (byte) 1);
		final ChatMessage unsent = last();
		AppDriver.select("Bea");
		final ChatScreen again = AppDriver.waitFor(ChatScreen.class);
		AppDriver.tap(bubble(again, unsent));
		AppDriver.await(() -> unsent.getStatus() == 3 && unsent.getFileInfo().getKey().length() > 0);
		AppDriver.await(() -> beasLast("getFileInfo") != null
				&& unsent.getFileInfo().getKey().equals(bea.call(beasLast("getFileInfo"), "getKey")));
	}

	/** How many of the user's own messages in the chat with the number have the text. */
	private static int sent(String msisdn, String text) {
		ResourceCache messages = ItemRegistry2.getInstance().findConversation(msisdn).getMessages();
		int count = 0;
		for (int i = 0; i < messages.size(); i++) {
			ChatMessage message = (ChatMessage) messages.get(i);
			count += message.isMine() && text.equals(message.getText()) ? 1 : 0;
		}
		return count;
	}

	@Test
	public void aTapOnAStickerBubbleOpensItsMenu() throws Exception {
		final ChatScreen chat = openChat();
		AppDriver.tap(chat.stickerButton);
		AppDriver.tap(panelItem(chat.mainSlot, "003_teasing.png"));
		// delivered, its last status here (each one builds the bubble again), and drawn without the focus
		final ProfileImageScreen[] bubble = new ProfileImageScreen[1];
		AppDriver.await(() -> {
			bubble[0] = (ProfileImageScreen) AppDriver.find(chat.mainSlot, i -> i instanceof ProfileImageScreen);
			return bubble[0] != null && ((ImageItem2) bubble[0].getItem(0)).getImage() == ChatAssets.getImage(4) && !bubble[0].focused;
		});
		final ImageItem2 image = bubble[0].imageView;
		int x = image.getX();
		// on the image, beside the status icon: the menu opens, no Nudge goes out
		AppDriver.tap(image);
		AppDriver.command("Close");
		// closed, the bubble keeps the focus, its image where it was drawn, inside it; Delete removes it
		AppDriver.await(() -> AppDriver.current() == chat && bubble[0].focused);
		assertTrue(image.getX() == x && x + image.width <= bubble[0].getX() + bubble[0].width);
		AppDriver.tap(image);
		AppDriver.select("Delete");
		AppDriver.await(() -> last() == null);
	}

	@Test
	public void aBubbleHeldWhileItIsDeliveredOpensItsMenu() throws Exception {
		openChat();
		AppDriver.type("held");
		final ChatServer server = AppDriver.server();
		synchronized (server) {
			AppDriver.command("Send");
			AppDriver.await(() -> statusIcon("held") == ChatAssets.getImage(2));
			// pressed while sent; the server lets the delivery report go (wait frees it), which builds the bubble again
			AppDriver.hold("held", () -> {
				AppDriver.await(() -> {
					server.wait(100);
					return statusIcon("held") == ChatAssets.getImage(4);
				});
				return null;
			});
		}
		// the release opens the new bubble's menu, and no Nudge goes out
		AppDriver.select("Delete");
		AppDriver.await(() -> last() == null);
		// the server reports the delivery as it relays the message, which Bea's phone takes in a moment later
		AppDriver.await(() -> "held".equals(beasLast("getText")));
	}

	@Test
	public void theMessageMenuOpensALinkCopiesPastesForwardsDeletesAndShowsInfo() throws Exception {
		final ChatScreen chat = openChat();
		final String text = "see http://example.com/page";
		AppDriver.receive(AppConfig.getAccount().getMsisdn(), bea.msisdn, text);
		AppDriver.tap(text);
		AppDriver.select("Get Link");
		AppDriver.awaitOpened("http://example.com/page");

		AppDriver.tap(text);
		AppDriver.select("Copy");
		AppDriver.tap(chat.getMessageInput());
		AppDriver.select("Paste");
		assertEquals(text, chat.getInputText());

		AppDriver.tap(text);
		AppDriver.select("Forward");
		AppDriver.await(() -> AppDriver.find("Cai") != null);
		AppDriver.select("Cai");
		AppDriver.await(() -> AppDriver.find(text) != null && sent(caiMsisdn, text) == 1);
		// back to the chat list and into the chat with Bea again: the forward is not sent again
		AppDriver.command(MenuCommands.blankCommand);
		AppDriver.await(() -> AppDriver.find("Bea") != null);
		AppDriver.select("Bea");
		final ChatScreen again = AppDriver.waitFor(ChatScreen.class);
		AppDriver.await(() -> AppDriver.find(text) != null);
		Thread.sleep(500);
		assertEquals(1, sent(caiMsisdn, text) + sent(bea.msisdn, text));

		AppDriver.tap(text);
		AppDriver.select("Delete");
		AppDriver.await(() -> AppDriver.find(text) == null && last() == null);

		// a contact card: its menu (a keypad phone's Select soft key) shows who it is
		fromBea("\"\",\"md\":{\"files\":[{\"ct\":\"contact\",\"fn\":\"Dina\",\"phone_numbers\":[{\"mobile\":\"9811100404\"}]}]}");
		AppDriver.await(() -> last() != null && bubble(again, last()) != null);
		again.handleCommand(MenuCommands.selectAltCommand, bubble(again, last()));
		AppDriver.select("View");
		AppDriver.await(() -> AppDriver.find("Dina") != null && AppDriver.find("9811100404") != null);
	}
}
