package unnamed;

import com.bsb.hike.Hike;

class ExitDialogListener implements CommandListener3 {

	private final PinVerificationScreen pinVerificationScreen;

	ExitDialogListener(PinVerificationScreen pinVerificationScreen) {
		this.pinVerificationScreen = pinVerificationScreen;
	}

	/**
	 * Labels are matched exactly and case-sensitively; any other label is ignored.
	 */
	public void onCommand(AppCommand c, SizeChangeListener displayable) {
		if (c.getLabel().equals("Yes")) {
			Hike.sMidlet.closeHike(true);
		} else if (c.getLabel().equals("No"))
			this.pinVerificationScreen.navigateTo();
	}
}
