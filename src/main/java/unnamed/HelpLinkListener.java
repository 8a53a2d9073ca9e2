/*
 * Handling any command asks the platform, through the MIDlet held in sMidlet, to open the help
 * page. If the platform cannot handle the request, the exception is dropped and the screen stays
 * as it is.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;

import com.bsb.hike.Hike;

/**
 * The "Help" row on the profile screen opens the help page in the browser.
 */
class HelpLinkListener implements CommandListener2 {
	private final ProfileScreen screen;

	HelpLinkListener(ProfileScreen screen) {
		this.screen = screen;
	}

	public void handleCommand(AppCommand cmd, Displayable2 owner) {
		try {
			Hike.sMidlet.platformRequest("http://www.chatservice.example/help");
		} catch (ConnectionNotFoundException ignore) {
		}
	}
}
