package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

import com.bsb.hike.Hike;

/**
 * The program's start on MicroEmulator's headless device: the first screen follows the account
 * kept in the record store.
 */
public class HikeTest {

	private Object startHike() throws Exception {
		// The canvas stays on the device's MIDlet, which outlives each test's Hike.
		DisplayCanvas.getInstance(HeadlessDevice.midlet());
		ScreenManager.clearScreens();
		MIDletBridge.getMIDletAccess(new Hike()).startApp();
		return DisplayCanvas.peekInstance().getCurrentScreen();
	}

	@After
	public void stopHike() {
		AppConfig.setRunning(false);
		AppConfig.clearSession();
	}

	@Test
	public void aNewUserSeesTheWelcomeScreen() throws Exception {
		HeadlessDevice.midlet();
		AppConfig.clearSession();
		assertTrue(startHike() instanceof HomeForm);
	}

	@Test
	public void aSavedUserAndSettingsComeBackAfterARestartWithTheChatList() throws Exception {
		HeadlessDevice.midlet();
		AppConfig.saveUser(new UserDetails("c=1", "+919876543210", "token", "uid1"), true);
		AppConfig.setVibrate(false);
		RecordStore store = RecordStore.openRecordStore("/hike_08.db", false);
		byte[] saved = store.getRecord(1);
		store.closeRecordStore();
		// The process ends: nothing is in memory any more, the store keeps what was saved.
		AppConfig.clearSession();
		AppConfig.setVibrate(true);
		store = RecordStore.openRecordStore("/hike_08.db", false);
		store.setRecord(1, saved, 0, saved.length);
		store.closeRecordStore();

		assertTrue(startHike() instanceof HomeScreen);
		assertEquals("+919876543210", AppConfig.getAccount().getMsisdn());
		assertFalse(AppConfig.isVibrate());
	}
}
