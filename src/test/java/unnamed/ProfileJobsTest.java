/*
 * Starts the app as a signed-up user through AppDriver and steers the profile screens with key
 * actions, commands and row selection. Each test then checks what reached AppConfig, the server,
 * the screen or the record store. Server messages are injected with push, and awaitOpened checks a
 * URL the app asked the platform to open. Work that depends on the server lands asynchronously, so
 * such results are awaited rather than asserted at once.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;

/**
 * The profile and settings jobs, each from the program's start with a signed-up user.
 */
public class ProfileJobsTest {

	/**
	 * AppConfig's notification flags outlive a test, and one test turns all three off; resetting
	 * them here keeps the next test from starting with them off. The restart test also calls this
	 * to simulate a fresh process.
	 */
	@After
	public void defaultSettings() {
		AppConfig.setVibrate(true);
		AppConfig.setSound(true);
		AppConfig.setFreeSms(true);
	}

	/** The chat list's tab bar: up to the tabs, the profile tab is focused, select. */
	private static ProfileScreen openProfile() throws Exception {
		AppDriver.action(Canvas.UP);
		AppDriver.action(Canvas.FIRE);
		// waitFor returns the screen object once it is current, so callers can keep it and compare
		// it later.
		return AppDriver.waitFor(ProfileScreen.class);
	}

	/** The profile's first row: the edit screen. */
	private static ProfileEditScreen openProfileEdit() throws Exception {
		openProfile();
		// The edit row is the profile's focused first row, so FIRE alone opens it.
		AppDriver.action(Canvas.FIRE);
		return AppDriver.waitFor(ProfileEditScreen.class);
	}

	@Test
	public void profileShowsTheUsersName() throws Exception {
		AppDriver.startSignedUp("9876543611");
		ApiClient.updateName("Asha Rao");
		openProfile();
		assertNotNull(AppDriver.find("Asha Rao"));
	}

	@Test
	public void editedProfileReachesTheServer() throws Exception {
		AppDriver.startSignedUp("9876543612");
		ApiClient.updateName("Asha");
		openProfileEdit();
		AppDriver.type("Asha Rao");
		// The first DOWN moves focus from the name to the email field, the second to the gender
		// choice, where RIGHT changes it; the test then expects "f" to be saved.
		AppDriver.action(Canvas.DOWN);
		AppDriver.type("asha@example.com");
		AppDriver.action(Canvas.DOWN);
		AppDriver.action(Canvas.RIGHT);
		AppDriver.command(MenuCommands.saveAltCommand);
		AppDriver.waitFor(ProfileScreen.class);
		// Saving returns to the profile before the update shows, so the name is awaited rather
		// than asserted at once.
		AppDriver.await(() -> AppDriver.find("Asha Rao") != null);
		assertEquals("asha@example.com", AppConfig.getUser().getEmail());
		assertEquals("f", AppConfig.getUser().getGender());
	}

	@Test
	public void clearDeletesTheCharacterBeforeTheCaretAndSaveSendsTheRest() throws Exception {
		AppDriver.startSignedUp("9876543623");
		ApiClient.updateName("Asha");
		ProfileEditScreen edit = openProfileEdit();
		AppDriver.type("Vikram K");
		// The clear command deletes one character before the caret, so eight typed characters
		// become seven, ending in a space.
		AppDriver.command(MenuCommands.clearCommand);
		InputField name = ProfileEditScreen.getNameField(edit);
		assertEquals("Vikram ", name.getText());
		// the phone answers keys: one opens the text box, which holds the shortened name
		AppDriver.key('a');
		// Any key opens the phone's text box, which starts from the field's shortened text.
		assertEquals("Vikram ", AppDriver.waitFor(TextBox.class).getString());
		AppDriver.command(UiTheme.okAction);
		AppDriver.waitFor(ProfileEditScreen.class);
		AppDriver.command(MenuCommands.saveAltCommand);
		AppDriver.waitFor(ProfileScreen.class);
		AppDriver.await(() -> AppDriver.find("Vikram") != null);
		// The saved name has no trailing space, so the save trims what the field holds.
		assertEquals("Vikram", AppConfig.getUser().getName());
	}

	@Test
	public void chosenPhotoIsUploadedAndShown() throws Exception {
		// The folder sits under MicroEmulator's file system in the user's home, and nanoTime keeps
		// each run's folder apart.
		File photos = new File(System.getProperty("user.home"), ".microemulator/filesystem/C:/Data/Images/profile-" + System.nanoTime());
		photos.mkdirs();
		// A 300 by 240 PNG is the folder's only file, so the picker has exactly one photo to take.
		ImageIO.write(new BufferedImage(300, 240, BufferedImage.TYPE_INT_RGB), "png", new File(photos, "me.png"));
		// setProperty returns the previous value, which the finally block puts back.
		String folder = System.setProperty("fileconn.dir.photos", "file:///C:/Data/Images/" + photos.getName() + "/");
		try {
			AppDriver.startSignedUp("9876543613");
			openProfileEdit();
			AppDriver.select("Edit Picture");
			// The upload completes later; the user's avatar is set once it is done.
			AppDriver.await(() -> AppConfig.getUser().getAvatar() != null);
			ProfileScreen profile = AppDriver.waitFor(ProfileScreen.class);
			// The header is the first item of the profile's mainSlot and the picture is the
			// header's first item; assertSame requires the very Image kept on the user.
			Form2 header = (Form2) profile.mainSlot.getItem(0);
			assertSame(AppConfig.getUser().getAvatar(), ((ImageItem2) header.getItem(0)).getImage());
		} finally {
			// Done in finally, so a failing test leaves no files behind.
			for (File f : photos.listFiles()) {
				f.delete();
			}
			photos.delete();
			System.setProperty("fileconn.dir.photos", folder);
		}
	}

	@Test
	public void freeSmsScreenShowsTheCreditsTheServerGives() throws Exception {
		String msisdn = AppDriver.startSignedUp("9876543614");
		openProfile();
		AppDriver.select("Free SMS");
		AppDriver.waitFor(FreeSmsScreen.class);
		// blankCommand leaves the free SMS screen back to the profile.
		AppDriver.command(MenuCommands.blankCommand);
		AppDriver.waitFor(ProfileScreen.class);
		// The pushed message must set the user's free SMS count to 7, which is what the await
		// waits for.
		AppDriver.server().push(msisdn, "{\"t\":\"sc\",\"d\":7}");
		AppDriver.await(() -> AppConfig.getUser().getFreeSmsCount() == 7);
		// The screen is opened again so it shows the new count rather than the one it read before.
		AppDriver.select("Free SMS");
		AppDriver.waitFor(FreeSmsScreen.class);
		assertNotNull(AppDriver.find("7"));
		AppDriver.select("Start zundering");
		AppDriver.waitFor(ContactPickerScreen.class);
	}

	@Test
	public void rewardsRowOpensTheUsersRewardsPage() throws Exception {
		String msisdn = AppDriver.startSignedUp("9876543615");
		// The pushed account data must give the user a session before the rewards row is used; the
		// URL awaited below ends with the user's uid.
		AppDriver.server().push(msisdn, "{\"t\":\"ai\",\"d\":{\"reward_token\":\"r1\",\"show_rewards\":true}}");
		AppDriver.await(() -> AppConfig.getUser().getSession() != null);
		openProfile();
		AppDriver.select("Rewards");
		AppDriver.awaitOpened("http://rewards.example/rewards/s40/" + AppConfig.getUser().getUid());
	}

	@Test
	public void helpRowOpensTheHelpPage() throws Exception {
		AppDriver.startSignedUp("9876543616");
		openProfile();
		AppDriver.select("Help");
		AppDriver.awaitOpened("http://www.chatservice.example/help");
	}

	@Test
	public void notificationSettingsAreKeptAcrossARestart() throws Exception {
		AppDriver.startSignedUp("9876543617");
		openProfile();
		AppDriver.select("Notifications");
		NotificationSettingsScreen settings = AppDriver.waitFor(NotificationSettingsScreen.class);
		AppDriver.select("Feel the Vibes");
		AppDriver.select("Hear the Sounds");
		AppDriver.select("Free SMS to India");
		// assertSame works because ImageCache2 returns one shared Image per path, and each of the
		// three selects toggled one box to this image.
		Image off = ImageCache2.loadImage("/notification_checkbox_disabled.png");
		assertSame(off, settings.vibrateBox.getImage());
		assertSame(off, settings.soundBox.getImage());
		assertSame(off, settings.freeSmsBox.getImage());

		// A new process: what the record store keeps, over the settings' defaults.
		RecordStore store = RecordStore.openRecordStore("/hike_08.db", false);
		// The settings are saved into record 1 while the app still runs.
		byte[] saved = store.getRecord(1);
		store.closeRecordStore();
		// After the app ends, the flags in memory are reset to on. If the start did not read the
		// store, they would stay on and the final assert would fail.
		AppDriver.end();
		defaultSettings();
		store = RecordStore.openRecordStore("/hike_08.db", false);
		// Writing the saved bytes back into record 1 means the start reads exactly what the
		// settings screen stored.
		store.setRecord(1, saved, 0, saved.length);
		store.closeRecordStore();
		AppDriver.start();
		AppDriver.waitFor(HomeScreen.class);
		assertFalse(AppConfig.isVibrate() || AppConfig.isSound() || AppConfig.isFreeSms());
	}

	/** A signed-up user on the Privacy screen (screen 7, from the profile's row). */
	private static String privacy(String number) throws Exception {
		String msisdn = AppDriver.startSignedUp(number);
		openProfile();
		AppDriver.select("Privacy");
		AppDriver.waitFor(GridScreen.class);
		return msisdn;
	}

	@Test
	public void unlinkEndsTheSessionOnTheServerAndHere() throws Exception {
		String msisdn = privacy("9876543618");
		AppDriver.select("Unlink account");
		AppDriver.waitFor(HomeForm.class);
		assertNull(AppConfig.getUser());
		// isListening holds while the number's client is subscribed; dropping it happens after the
		// screen changes, so it is awaited.
		AppDriver.await(() -> !AppDriver.server().isListening(msisdn));
	}

	@Test
	public void resetAsksThenUnlinksAndClearsThePhone() throws Exception {
		String msisdn = privacy("9876543619");
		// A message from another number creates one chat, so the reset has something to clear.
		AppDriver.server().push(msisdn, AppDriver.message("+919812340019", msisdn, "\"hi\""));
		AppDriver.await(() -> ItemRegistry2.getInstance().size() == 1);
		AppDriver.select("Reset account");
		// Cancel must return to the Privacy screen with nothing changed; only the second attempt
		// confirms.
		AppDriver.command("Cancel");
		AppDriver.waitFor(GridScreen.class);
		AppDriver.select("Reset account");
		AppDriver.command("Reset");
		AppDriver.waitFor(HomeForm.class);
		assertNull(AppConfig.getUser());
		// Unlike unlink, a reset also empties the chat registry.
		assertEquals(0, ItemRegistry2.getInstance().size());
		AppDriver.await(() -> !AppDriver.server().isListening(msisdn));
	}

	@Test
	public void deleteAsksThenDeletesTheAccountOnTheServer() throws Exception {
		String msisdn = privacy("9876543620");
		AppDriver.select("Delete account");
		AppDriver.command("Delete");
		AppDriver.waitFor(HomeForm.class);
		assertNull(AppConfig.getUser());
		// push is expected to report false once the account is gone from the server.
		assertFalse(AppDriver.server().push(msisdn, "{\"t\":\"sc\",\"d\":1}"));
	}

	@Test
	public void criticalUpdateIsShownAndUpdateLeavesForTheDownload() throws Exception {
		String msisdn = AppDriver.startSignedUp("9876543621");
		AppDriver.server().push(msisdn, "{\"t\":\"update\",\"d\":{\"version\":\"2.0\",\"critical\":true,"
				+ "\"url\":\"http://update.example/s40\",\"i\":\"u1\",\"os\":\"s40\",\"msg\":\"Get 2.0\"}}");
		AppDriver.waitFor(UpdateScreen.class);
		assertNotNull(AppDriver.find("Get 2.0"));
		List<Object> commands = Arrays.asList(((UpdateScreen) AppDriver.current()).getCommands());
		// A critical update offers blankSecondaryCommand but not dismissCommand, so it cannot be
		// waved away.
		assertTrue(commands.contains(MenuCommands.blankSecondaryCommand) && !commands.contains(MenuCommands.dismissCommand));
		AppDriver.command("Update");
		AppDriver.awaitOpened("http://update.example/s40");
		// Choosing Update opens the download URL and stops the app.
		assertFalse(AppConfig.isRunning());
	}

	@Test
	public void anInvalidEmailIsRefusedBeforeItIsSent() throws Exception {
		AppDriver.startSignedUp("9876543622");
		ApiClient.updateName("Asha");
		ProfileEditScreen edit = openProfileEdit();
		AppDriver.action(Canvas.DOWN);
		AppDriver.type("asha@example");
		// The address has nothing after the @ part's name but no dot, so saving is refused with an
		// alert. OK then returns to the same edit screen object, and the email stays unset.
		AppDriver.command(MenuCommands.saveAltCommand);
		AppDriver.await(() -> AppDriver.find("Invalid email address!") != null);
		AppDriver.command("OK");
		assertSame(edit, AppDriver.waitFor(ProfileEditScreen.class));
		assertNull(AppConfig.getUser().getEmail());
	}

	@Test
	public void emailRule() {
		// Spaces around an address are accepted. Refused: a one-letter last part, a doubled dot, a
		// dot at the start or end of the local part, a dot right after @, two @ signs, nothing
		// before @, and no @ at all.
		assertTrue(ProfileEditScreen.isValidEmail(" a.b@c.co "));
		String[] invalid = { "a@b.c", "a..b@c.com", ".a@b.com", "a.@b.com", "a@.b.com", "a@b@c.com", "@b.com", "ab.com" };
		for (int i = 0; i < invalid.length; i++) {
			assertFalse(invalid[i], ProfileEditScreen.isValidEmail(invalid[i]));
		}
	}
}
