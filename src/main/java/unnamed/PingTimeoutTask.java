/*
 * Timer task that, when run, passes a ping timeout exception to its PingMonitor's error listener.
 */
package unnamed;

import java.util.TimerTask;

class PingTimeoutTask extends TimerTask {
    private final PingMonitor owner;

    PingTimeoutTask(PingMonitor ping) {
        this.owner = ping;
    }

    public void run() {
        PingMonitor.getErrorListener(this.owner).onError(new Exception("ping timeout exception"));
    }
}
