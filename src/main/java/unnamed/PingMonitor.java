/*
 * onPingSent arms one PingTimeoutTask on this monitor's Timer, and onPingResponse or cancel
 * disarms it. When the task fires, it reaches the listener through getErrorListener. pending is
 * guarded by this object's lock, and in this class only cancel clears it.
 */
package unnamed;

import java.util.Timer;

/**
 * Watches the answer to a ping: when no PINGRESP comes within the timeout after a ping, the
 * listener is told of a "ping timeout exception".
 */
public class PingMonitor
{
	private final ErrorCallback listener;
	private final long timeout;
	private final Timer timer = new Timer();
	private PingTimeoutTask pending;

	public PingMonitor(ErrorCallback listener, long timeout)
	{
		this.listener = listener;
		this.timeout = timeout;
	}

	/**
	 * A ping sent while an earlier one is still unanswered keeps the earlier deadline.
	 */
	public synchronized void onPingSent()
	{
		if (pending == null) {
			pending = new PingTimeoutTask(this);
			// timeout is in milliseconds, which is the unit Timer.schedule takes.
			timer.schedule(pending, timeout);
		}
	}

	public void onPingResponse()
	{
		cancel();
	}

	public synchronized void cancel()
	{
		if (pending != null) {
			// Cancelling a task that has already run has no effect, so a late response after a
			// timeout only clears pending.
			pending.cancel();
			pending = null;
		}
	}

	static ErrorCallback getErrorListener(PingMonitor monitor)
	{
		return monitor.listener;
	}
}
