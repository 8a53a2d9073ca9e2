/*
 * Repaints whatever screen the shared DisplayCanvas shows at the moment, through its
 * repaintScreen.
 */
package unnamed;

/**
 * Redraws the account screen once it is shown again after a dialog.
 */
final class UiUtil {

	private UiUtil() {
	}

	static void refresh(GridScreen context) {
		DisplayCanvas.peekInstance().repaintScreen();
	}
}
