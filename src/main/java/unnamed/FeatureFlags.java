/*
 * Reports pointer support from the current DisplayCanvas, and false while no canvas exists.
 */
package unnamed;

/**
 * What the device's UI offers. A touch device gets tappable buttons and long-press menus in place
 * of focus and extra menu commands.
 */
public final class FeatureFlags {

	private FeatureFlags() {
	}

	public static boolean isTouchEnabled() {
		DisplayCanvas canvas = DisplayCanvas.peekInstance();
		return canvas != null && canvas.hasPointerEvents();
	}
}
