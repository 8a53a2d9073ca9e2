/*
 * Runs the real program inside MicroEmulator's headless device so that tests act as a user would.
 * start, end, restart and the install helpers set up or tear down the program, its record stores
 * and its in-memory singletons. Input helpers such as key, command, menu, type, select, tap, hold
 * and drag inject events on the device's event thread through onDevice. waitFor, await and find
 * then observe what is shown. Every input waits until it has run and the canvas has serviced its
 * repaints, so a test can check the screen right afterwards. canvas, hike, requests and relayed
 * are static, shared by all tests in one JVM, and start must run before any input helper.
 */
package unnamed;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Predicate;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.SoftButton;
import org.microemu.device.impl.ui.CommandManager;
import org.microemu.app.ui.Message;

import com.bsb.hike.Hike;

import chatservice.ChatServer;

/**
 * The common driver of the job tests: the chat server stand-in (once per JVM, shared with Phone) and
 * com.bsb.hike.Hike started on MicroEmulator's headless device, driven the way a user drives it:
 * keys, commands on the shown screen's soft keys, text typed into the native editor.
 */
class AppDriver
{
	/**
	 * Set by start; null until then.
	 */
	static DisplayCanvas canvas;
	/**
	 * The MIDlet of the last start, which end destroys.
	 */
	private static Hike hike;
	/**
	 * Every URL the device has reported; nothing removes entries, so awaitOpened also matches a
	 * URL opened earlier in the same JVM.
	 */
	private static final Vector<String> requests = new Vector<String>();
	/**
	 * Numbers the messages built here, so each one gets a distinct id and timestamp within a JVM
	 * run.
	 */
	private static int relayed;

	static {
		// the headless device reports a platformRequest as a message
		Message.addListener((level, title, text, error) -> {
			if (text != null && text.indexOf("URL: ") >= 0) {
				// Keeps everything after "URL: "; a message "... URL: x" records "x".
				requests.addElement(text.substring(text.indexOf("URL: ") + 5));
			}
		});
	}

	static ChatServer server() throws Exception
	{
		return Phone.server();
	}

	/** Starts the program as it is started on the phone, with the account the record store holds. */
	static void start() throws Exception
	{
		// Makes sure the server is running before the program tries to connect.
		server();
		canvas = DisplayCanvas.getInstance(HeadlessDevice.midlet());
		// Screens and settings left over from an earlier start are dropped before the MIDlet is
		// built.
		ScreenManager.clearScreens();
		AppConfig.reset();
		hike = new Hike();
		// Calls startApp through MIDletBridge, as the emulator does when it launches a MIDlet.
		MIDletBridge.getMIDletAccess(hike).startApp();
		// new Hike() made itself this thread's MIDlet, which has no display: the device's again
		MIDletBridge.setCurrentMIDlet(canvas.getMidlet());
		// Returns only once the canvas has been painted, so the first screen can be inspected.
		HeadlessDevice.painted(canvas);
	}

	/**
	 * The program ends as its process does: the last start's Hike is destroyed (it saves), its main
	 * loop ends, its connection drops, and what the process held in memory is gone.
	 */
	static void end() throws Exception
	{
		HeadlessDevice.midlet();
		server();
		if (hike != null && MIDletBridge.getMIDletContext(hike) != null) { // else the user closed it
			MIDletBridge.getMIDletAccess(hike).destroyApp(true);
		}
		// Waits up to 5 seconds for each main loop thread, so end does not return while a loop
		// still runs, yet a loop that never ends blocks for no longer than that.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof MainLoopThread) {
				thread.join(5000);
			}
		}
		// The rest clears what the process held in memory, so the next start sees only what the
		// record stores hold.
		ConnectionManager2.getDispatcher().close();
		ScreenManager.clearScreens();
		AppConfig.saveUser(null, false);
		RecentCache.getInstance().clear();
		ItemRegistry.getInstance().removeAllElements();
		ItemRegistry2.getInstance().clearItems();
		NamedItemRegistry.getInstance().removeAllElements();
		EntryStore.getInstance().removeAllElements();
		PhotoStore.getInstance().removeAllElements();
		MessageClient.pendingIds.clear();
	}

	/** The program ends and is started again on the same install (the record stores stay). */
	static void restart() throws Exception
	{
		end();
		start();
	}

	/** A new install: the program ended, no record stores, no account. */
	private static void install() throws Exception
	{
		// Ending first means no running program holds the stores when they are deleted.
		end();
		String[] stores = RecordStore.listRecordStores();
		// listRecordStores may return null when there are no stores.
		for (int i = 0; stores != null && i < stores.length; i++) {
			// a thread of the ended program (a message sent on a timer) may still be saving into it for a moment
			for (int tries = 0; ; tries++) {
				try {
					RecordStore.deleteRecordStore(stores[i]);
					break;
				} catch (Exception e) {
					// Up to 21 attempts, 100 ms apart (about 2 seconds), before the test fails.
					if (tries == 20) {
						throw new AssertionError("record store still open: " + stores[i]);
					}
					Thread.sleep(100);
				}
			}
		}
		AppConfig.clearSession();
	}

	/** A new user on a new install: the program starts at the welcome screen. */
	static HomeForm startNew() throws Exception
	{
		install();
		start();
		return waitFor(HomeForm.class);
	}

	/**
	 * A user who signed up before (with the number and the PIN the server issued) on a new install:
	 * the program starts at the chat list, connected and subscribed. Returns the full number.
	 */
	static String startSignedUp(String number) throws Exception
	{
		install();
		// The validated full number is the one used for sign-up, the PIN lookup and the
		// subscription check.
		String msisdn = ApiClient.validatePhone(number);
		ApiClient.signUp(msisdn, server().pinFor(msisdn));
		start();
		waitFor(HomeScreen.class);
		// Waits for both the connection and the server's subscription, so a message pushed right
		// afterwards is delivered.
		await(() -> ConnectionManager2.getInstance().getConnected() && server().isListening(msisdn));
		return msisdn;
	}

	/** Signs the number up on the server only (someone else on hike); the app keeps its account. */
	static String signUpOther(String number) throws Exception
	{
		HeadlessDevice.midlet();
		server();
		// The account saved now is put back after signing the other number up, so the app's own
		// account stays what it was; with no account before, the session is cleared instead.
		UserDetails own = AppConfig.getCurrentUser();
		String msisdn = ApiClient.validatePhone(number);
		ApiClient.signUp(msisdn, server().pinFor(msisdn));
		if (own != null) {
			AppConfig.saveUser(own, true);
		} else {
			AppConfig.clearSession();
		}
		return msisdn;
	}

	/** The phone's address book, the stand-in contacts service's file: one contact a line, "given;family;number". */
	static File contacts(String... lines) throws Exception
	{
		File book = File.createTempFile("contacts", ".txt");
		// The file is deleted when the JVM exits; each call replaces the property, so only the
		// latest book is read.
		book.deleteOnExit();
		Files.write(book.toPath(), Arrays.asList(lines));
		System.setProperty("localmsg.contacts", book.getPath());
		return book;
	}

	/**
	 * A chat message as the server relays it, from the number to the user or a group: hm is d's "hm"
	 * as JSON (a quoted text) and what follows it (such as "md").
	 */
	static String message(String from, String to, String hm)
	{
		relayed++;
		// For example, the third message built gets the id "3" and a ts of 1700000000 + 3.
		return "{\"t\":\"m\",\"f\":\"" + from + "\",\"to\":\"" + to + "\",\"d\":{\"i\":\"" + relayed + "\",\"ts\":"
				+ (1700000000 + relayed) + ",\"hm\":" + hm + "}}";
	}

	/** A text from the number to the user, as the server relays it; waits for it on the shown screen. */
	static void receive(String me, String from, String text) throws Exception
	{
		// The text is put between quotes as a JSON string, which is the form message expects for
		// hm.
		server().push(me, message(from, me, "\"" + text + "\""));
		// Returns once an item of the shown screen contains the text.
		await(() -> find(text) != null);
	}

	/** New Chat on the chat list: the picker, the contact once it is listed, its chat; returns the chat screen. */
	static ChatScreen openChat(String name) throws Exception
	{
		command("New Chat");
		waitFor(ContactPickerScreen.class);
		// The contact list may fill in after the picker has appeared, so the name is waited for
		// before selecting it.
		await(() -> find(name) != null);
		select(name);
		return waitFor(ChatScreen.class);
	}

	/** New Group Chat on the chat list: picks the contacts and creates the group, whose chat shows; returns its id. */
	static String createGroup(String... names) throws Exception
	{
		command("New Group Chat");
		waitFor(GroupCreateForm.class);
		for (String name : names) {
			select(name);
		}
		command("Create");
		waitFor(ChatScreen.class);
		// The id of the conversation the newly shown chat screen holds.
		return ChatScreen.getCurrentConversation().getChatId();
	}

	/** Waits for the program to ask the device to open the URL (platformRequest), which the device reports late. */
	static void awaitOpened(String url) throws Exception
	{
		await(() -> requests.contains(url));
	}

	/** What the device shows: a screen of the canvas, or a native displayable (a text box). */
	static Object current()
	{
		Displayable shown = Display.getDisplay(canvas.getMidlet()).getCurrent();
		// When the canvas or nothing is current, the canvas's own screen is the answer; otherwise
		// it is the native displayable.
		return shown == canvas || shown == null ? canvas.getCurrentScreen() : shown;
	}

	/** Presses and releases a key (a character, or a Canvas key code such as -5 FIRE). */
	static void key(int keyCode) throws Exception
	{
		onDevice(() -> {
			// The press and the release run in a single event.
			canvas.keyPressed(keyCode);
			canvas.keyReleased(keyCode);
		});
	}

	/**
	 * Runs a user's input as the phone does: on the device's event thread, which also paints, and
	 * for the program's MIDlet (so that leaving it ends the program, not the device). Waits for it
	 * and for the paint it asks for.
	 */
	private static void onDevice(Runnable input) throws Exception
	{
		AtomicBoolean done = new AtomicBoolean();
		// callSerially queues the input behind any events the device already has.
		Display.getDisplay(canvas.getMidlet()).callSerially(() -> {
			// The program's MIDlet context is set only while the input runs, then cleared in every
			// case.
			MIDletBridge.setThreadMIDletContext(MIDletBridge.getMIDletContext(hike));
			try {
				input.run();
			} finally {
				MIDletBridge.setThreadMIDletContext(null);
				done.set(true);
			}
		});
		// await also services repaints, so the paint that the input asked for is done before this
		// returns.
		await(done::get);
	}

	/** Presses and releases the key of a game action (Canvas.FIRE, UP, DOWN, LEFT, RIGHT). */
	static void action(int gameAction) throws Exception
	{
		// Maps the game action to this device's key code.
		key(canvas.getKeyCode(gameAction));
	}

	/**
	 * Picks the command (a label or the AppCommand itself) on what the device shows, as a user
	 * does: its soft key, else its entry in the device's Menu; fails when it isn't there.
	 */
	static void command(Object command) throws Exception
	{
		Object shown = current();
		Displayable target = shown instanceof Displayable ? (Displayable) shown : canvas;
		// getCommands is not public on Displayable, so it is reached by reflection.
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		// as the device holds them once the changes made so far have reached it
		Vector[] all = new Vector[1];
		// The commands are read on the event thread, after the changes queued before them have
		// been applied.
		onDevice(() -> {
			try {
				all[0] = (Vector) commands.invoke(target);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		for (int i = 0; i < all[0].size(); i++) {
			Command c = (Command) all[0].elementAt(i);
			// A command matches by identity or by label; the first match wins.
			if (c == command || c.getLabel().equals(command)) {
				if (onSoftKey(c)) {
					// A command on a soft key is delivered directly; any other command is reached
					// through the Menu list.
					onDevice(() -> MIDletBridge.getMIDletAccess(canvas.getMidlet()).getDisplayAccess().commandAction(c, target));
				} else {
					menu(c.getLabel());
				}
				return;
			}
		}
		// The failure lists the labels that were there, for example "[Back][Options]".
		throw new AssertionError("no command " + command + " on " + shown + ": " + labels(all[0]));
	}

	private static boolean onSoftKey(Command command)
	{
		// True only when a soft button currently holds this very command.
		Vector buttons = DeviceFactory.getDevice().getSoftButtons();
		for (int i = 0; i < buttons.size(); i++) {
			if (((SoftButton) buttons.elementAt(i)).getCommand() == command) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The device's Menu soft key, then the entry with the label in the list it shows, and Select,
	 * each from the device's window thread (here the test's), as MicroEmulator's window sends them.
	 */
	static void menu(String label) throws Exception
	{
		menu(label, false);
	}

	/**
	 * As menu(label), the entry picked with the d-pad's centre key instead of Select when selectKey:
	 * pressed on the list, released once the canvas shows again, as a finger lifts later.
	 */
	static void menu(String label, boolean selectKey) throws Exception
	{
		// The Menu command must be on a soft key, or the test fails here.
		assertTrue(onSoftKey(CommandManager.CMD_MENU));
		// the window's thread belongs to the MIDlet that owns the display
		MIDletBridge.setThreadMIDletContext(MIDletBridge.getMIDletContext(canvas.getMidlet()));
		try {
			CommandManager.getInstance().commandAction(CommandManager.CMD_MENU);
			// Waits for the list to be built, then for the device to actually show it.
			List list = waitFor(List.class);
			await(() -> Display.getDisplay(canvas.getMidlet()).getCurrent() == list);
			int entry = 0;
			// A label that is not in the list ends with the exception getString throws once the
			// index passes the last entry.
			while (!list.getString(entry).equals(label)) {
				entry++;
			}
			list.setSelectedIndex(entry, true);
			DisplayAccess access = MIDletBridge.getMIDletAccess().getDisplayAccess();
			if (selectKey) {
				access.keyPressed(canvas.getKeyCode(Canvas.FIRE));
			} else {
				access.commandAction(List.SELECT_COMMAND, list);
			}
			// Returns once the list is no longer shown, meaning the pick has been handled.
			await(() -> current() != list);
			if (selectKey) {
				access.keyReleased(canvas.getKeyCode(Canvas.FIRE));
				// The empty input waits for the release and the events before it to run.
				onDevice(() -> {});
			}
		} finally {
			MIDletBridge.setThreadMIDletContext(null);
		}
	}

	private static String labels(Vector commands)
	{
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < commands.size(); i++) {
			text.append('[').append(((Command) commands.elementAt(i)).getLabel()).append(']');
		}
		return text.toString();
	}

	/**
	 * Types into the focused text field (else the screen's first one): a key opens the native
	 * editor, the text is entered, OK.
	 */
	static void type(String text) throws Exception
	{
		// The shown screen is expected to be a DockPanel.
		DockPanel screen = (DockPanel) canvas.getCurrentScreen();
		if (!(screen.getFocusedItem() instanceof InputField)) {
			// Without a focused text field, the first InputField of the screen is focused.
			screen.focusItem(lookup(InputField.class), true, false);
		}
		// Pressing the key of the first character opens the editor; setString then replaces its
		// contents with the whole text.
		key(text.charAt(0));
		TextBox editor = waitFor(TextBox.class);
		// the device shows it a little later (Display.setCurrent is queued); OK comes after that
		await(() -> Display.getDisplay(canvas.getMidlet()).getCurrent() == editor);
		editor.setString(text);
		command(UiTheme.okAction);
		// Returns once the editor has closed and the canvas's screen has taken the text.
		await(() -> current() != editor);
	}

	/** The first item of the shown screen whose text contains the given text, or null. */
	static Displayable2 find(String text)
	{
		return lookup(text);
	}

	/** The first item of the shown screen, in any slot, that shows the text or is of the type. */
	private static Displayable2 lookup(Object text)
	{
		Object shown = canvas.getCurrentScreen();
		if (!(shown instanceof HandlingCommandSource)) {
			return null;
		}
		// A Class matches items of that type; a String matches a TextItem whose text contains it.
		Predicate<Displayable2> wanted = item -> text instanceof Class ? ((Class<?>) text).isInstance(item)
				: item instanceof TextItem && ((TextItem) item).getText() != null && ((TextItem) item).getText().indexOf((String) text) >= 0;
		HandlingCommandSource screen = (HandlingCommandSource) shown;
		// The main slot is searched first, then the other slots in their order.
		Displayable2 found = find(screen.mainSlot, wanted);
		Displayable2[] slots = screen.getChildren();
		for (int i = 0; found == null && i < slots.length; i++) {
			found = find(slots[i], wanted);
		}
		return found;
	}

	/** The first item in the container (or the item itself), at any depth, that is the one wanted. */
	static Displayable2 find(Displayable2 item, Predicate<Displayable2> wanted)
	{
		// Depth-first: an item is tested before its children, and only Form2 containers are
		// descended into.
		if (wanted.test(item)) {
			return item;
		}
		if (item instanceof Form2) {
			Displayable2[] children = ((Form2) item).getItems();
			for (int i = 0; i < children.length; i++) {
				Displayable2 found = find(children[i], wanted);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static Displayable2 item(Object what)
	{
		// Any value that is not a Displayable2 is taken as a text to find.
		Displayable2 item = what instanceof Displayable2 ? (Displayable2) what : find((String) what);
		if (item == null) {
			throw new AssertionError("no item \"" + what + "\" on " + current());
		}
		return item;
	}

	/** Focuses the item (or the one showing the text) and presses the select key on it. */
	static void select(Object what) throws Exception
	{
		((DockPanel) canvas.getCurrentScreen()).focusItem(item(what), true, false);
		action(Canvas.FIRE);
	}

	/**
	 * Presses the d-pad's key (Canvas.UP, DOWN...) until the focused item shows the text, or it or
	 * a container of it is the one wanted.
	 */
	static void focusByKeys(int gameAction, Object what) throws Exception
	{
		// At most 20 presses, checking before each one, so a focus that is already right takes no
		// press.
		for (int i = 0; i < 20 && !focused(what); i++) {
			action(gameAction);
		}
		assertTrue("no focus on " + what, focused(what));
	}

	@SuppressWarnings("unchecked")
	private static boolean focused(Object what)
	{
		Displayable2 item = ((DockPanel) canvas.getCurrentScreen()).getFocusedItem();
		if (what instanceof Predicate) {
			// Walks up from the focused item through its parents until one of them is wanted.
			while (item != null && !((Predicate<Displayable2>) what).test(item)) {
				item = item.parent;
			}
			return item != null;
		}
		// A focused list with a selectable row means that no row has focus yet.
		for (int i = 0; item instanceof Form2 && i < ((Form2) item).getItemCount(); i++) {
			if (((Form2) item).getItem(i).isSelectable()) {
				return false; // a list with no row focused
			}
		}
		// String.valueOf turns a null text into "null", so a null text never throws here.
		return item != null && find(item, i -> i instanceof TextItem && String.valueOf(((TextItem) i).getText()).indexOf((String) what) >= 0) != null;
	}

	/** Taps the item (or the one showing the text) where it was last painted: pointer press and release. */
	static void tap(Object what) throws Exception
	{
		// With nothing to run in between, the release follows the press at once.
		hold(what, null);
	}

	/** Presses the item (or the one showing the text) for a second: a long press. */
	static void hold(Object what) throws Exception
	{
		hold(what, () -> {
			Thread.sleep(1000);
			return null;
		});
	}

	/** Presses the item (or the one showing the text), runs what happens meanwhile, and releases it where it was last painted. */
	static void hold(Object what, Callable<?> meanwhile) throws Exception
	{
		// Fails at once when the item cannot be found at all.
		item(what);
		// its place on the screen is known once it is shown and laid out; a list that rebuilds its
		// rows meanwhile (a status changes) shows the text in a new item, so a text is looked up again
		final Displayable2[] item = new Displayable2[1];
		// Looked up again on each try until the item is shown and laid out with a height.
		await(() -> {
			item[0] = what instanceof Displayable2 ? (Displayable2) what : find((String) what);
			return item[0] != null && item[0].isShown() && item[0].getHeight() > 0;
		});
		// a press, the paint it asks for, the release
		onDevice(() -> canvas.pointerPressed(item[0].getX() + 1, item[0].getY() + 1));
		if (meanwhile != null) {
			meanwhile.call();
		}
		onDevice(() -> canvas.pointerReleased(item[0].getX() + 1, item[0].getY() + 1));
	}

	/** Whether the image item, painted as it is now with its image made black, draws all of the image inside its box. */
	static boolean drawnInside(ImageItem2 item)
	{
		// A new mutable image starts white and the default colour is black, so the fill makes
		// every pixel black.
		Image black = Image.createImage(item.getImage().getWidth(), item.getImage().getHeight());
		black.getGraphics().fillRect(0, 0, black.getWidth(), black.getHeight());
		item.setImage(black);
		// The box runs from the content's left edge to the inner right edge: the width less the
		// right margin, half the border, the right padding and the content x.
		int box = item.width - item.marginRight - (item.borderWidth >> 1) - item.paddingRight - item.getContentX();
		Image drawn = Image.createImage(box, item.getHeight());
		item.paint(0, 0, 0, box, drawn.getGraphics());
		int[] rgb = new int[box * drawn.getHeight()];
		drawn.getRGB(rgb, 0, box, 0, 0, box, drawn.getHeight());
		// Every image pixel must show: a 16 x 16 image needs 256 black pixels, and fewer means
		// part of it was clipped.
		return Arrays.stream(rgb).filter(pixel -> (pixel & 0xffffff) == 0).count() == black.getWidth() * black.getHeight();
	}

	/** A press at the point of the screen, where no item need be, dragged dy px down and released there; 0 taps. */
	static void drag(int x, int y, int dy) throws Exception
	{
		// Press, drag and release are three separate events, each of which is waited for.
		onDevice(() -> canvas.pointerPressed(x, y));
		onDevice(() -> canvas.pointerDragged(x, y + dy));
		onDevice(() -> canvas.pointerReleased(x, y + dy));
	}

	/** Waits for a screen (or native displayable) of the type to be shown, and returns it. */
	static <T> T waitFor(final Class<T> type) throws Exception
	{
		await(() -> type.isInstance(current()));
		// Returns the value shown, cast to the type.
		return type.cast(current());
	}

	/** Waits up to 20 seconds for the condition, as Phone.await does, then for the screen to be painted. */
	static void await(Callable<Boolean> condition) throws Exception
	{
		try {
			// On a timeout the failure names the screen shown instead of the bare condition.
			Phone.await(condition);
		} catch (AssertionError e) {
			throw new AssertionError("timed out; showing " + current());
		}
		// Pending paints finish before the caller inspects the screen.
		canvas.serviceRepaints();
	}
}
