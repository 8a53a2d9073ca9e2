/*
 * Runs one background thread, started by init, that pings through ConnectionManager2's dispatcher
 * in a loop, announcing 10 seconds first and 20 seconds afterwards.
 */
package unnamed;

public class KeepAliveThread extends Thread {

	private static Object lock = new Object();
	private static Object staticLock = new Object();
	private boolean stopped = false;
	private static boolean enabled = true;
	private static KeepAliveThread thread;
	
	private KeepAliveThread () {
	}
	
	public void run() {
		int interval = 10000;
		// Sleeping 90% of the interval sends each ping before the announced interval runs out.
		long sleepTime = interval * 90 / 100;
		boolean firstRun = true;
		while (!stopped) {
			sendPing(interval);			
			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
			}
			if (firstRun) {
				firstRun = false;
				interval = 20000;
				sleepTime = interval * 90L / 100L;
			}
		}
	}
	
	private void sendPing(int interval) {
		synchronized(lock) {
			ConnectionManager2.getDispatcher().ping(interval);
		}
	}
	
	/**
	 * Starts the one pinging thread, if it is not running yet.
	 */
	public static void init() {
		// The lock makes check-and-start atomic, so concurrent callers start only one thread.
		synchronized(staticLock) {
			if (thread == null) {
				thread = new KeepAliveThread();
				thread.start();
			}
		}
	}
	
	public static void release() {
	}

}
