/*
 * Managed listener that keeps a reset-account listener and does nothing when started.
 */
package unnamed;

class DisplayHandler extends ManagedListener {

	private final ResetAccountListener display;

	DisplayHandler(ResetAccountListener display) {
		this.display = display;
	}

	public void onStart() {
	}

}
