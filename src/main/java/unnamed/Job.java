/*
 * Each onStart hands this listener to a new JobThread and returns at once.
 */
package unnamed;

/**
 * Unlinks the account on the server in the background; the error screen's Retry runs it again.
 */
class Job extends ManagedListener {

	public void onStart() {
		new JobThread(this).start();
	}
}
