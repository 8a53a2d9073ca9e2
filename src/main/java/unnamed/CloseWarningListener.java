/*
 * The commands of the warning shown before a link opens. OK passes the pending link to
 * platformRequest, and OK or Cancel returns to the home form.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;

import com.bsb.hike.Hike;

/**
 * The "May close Hike application" warning: OK opens the pending link, Cancel returns.
 */
class CloseWarningListener implements CommandListener3 {
	private final HomeForm home;

	CloseWarningListener(HomeForm home) {
		this.home = home;
	}

	public void onCommand(AppCommand c, SizeChangeListener displayable) {
		if (c.getLabel().equals("OK")) {
			try {
				// A ConnectionNotFoundException is ignored, so the user returns home whether or
				// not the link opened.
				Hike.sMidlet.platformRequest(HomeForm.getPendingTitle(home));
			} catch (ConnectionNotFoundException e) {
			}
			home.navigateTo();
		} else if (c.getLabel().equals("Cancel")) {
			home.navigateTo();
		}
	}
}
