package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/**
 * What one screen sets in AppConfig is what the next screen reads.
 */
public class AppConfigTest {

	@After
	public void signOut() {
		AppConfig.clearSession();
		AppConfig.mode = 0;
	}

	@Test
	public void addingToAGroupOpensThePickerInAddMode() throws Exception {
		DisplayCanvas.getInstance(HeadlessDevice.midlet());
		UserDetails user = new UserDetails("c=1", "+919876543210", "token", "uid1");
		user.setCurrentGroup(new Group("uid1:1", "Friends"));
		AppConfig.saveUser(user, false);
		AppConfig.mode = 5;
		AppCommand add = new AppCommand("", 4, 1);

		new ContactLimitListener(null, add).handleCommand(add, null);

		assertEquals("Add to Group", ScreenManager.getScreen(14).getTitle());
	}
}
