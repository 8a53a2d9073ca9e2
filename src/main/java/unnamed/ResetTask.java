/*
 * Timer task that, when it fires, turns on automatic PIN submission and cancels the timer it was
 * given.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

class ResetTask extends TimerTask {
	private final Timer timer;
	private final NetworkTask owner;

	ResetTask(NetworkTask owner, Timer timer) {
		this.owner = owner;
		this.timer = timer;
	}

	public void run() {
		PinVerificationScreen.setAutoSubmit(true);
		timer.cancel();
	}
}
