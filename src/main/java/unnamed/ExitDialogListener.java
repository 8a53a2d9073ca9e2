/*
 * Acts on commands by label: "Yes" calls closeHike(true), "No" goes back to the owner screen, and
 * any other label does nothing.
 */
package unnamed;

import com.bsb.hike.Hike;

class ExitDialogListener implements CommandListener3 {

	private final NavigableScreen owner;

	ExitDialogListener(NavigableScreen owner) {
		this.owner = owner;
	}

	public void onCommand(AppCommand c, SizeChangeListener displayable) {
		if (c.getLabel().equals("Yes")) {
			Hike.sMidlet.closeHike(true);
		} else if (c.getLabel().equals("No"))
			this.owner.navigateTo();
	}
}
