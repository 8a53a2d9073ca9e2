package unnamed;

import javax.microedition.midlet.MIDlet;

import org.microemu.app.Headless;

/**
 * MicroEmulator's headless device for the tests: Headless.main starts this MIDlet on the default
 * device (or the one the system property microemu.device names), with record stores in memory and
 * the system class loader (so the test and the MIDlet share the app's classes). midlet() starts it
 * once and returns it.
 */
public class HeadlessDevice extends MIDlet {

    /**
     * Set by startApp on the emulator's thread and read by midlet(), both under the class lock.
     */
    private static HeadlessDevice started;

    /**
     * Being synchronized on the class matters. wait releases the lock so startApp can enter its
     * own synchronized block and notify.
     */
    static synchronized MIDlet midlet() throws InterruptedException {
        if (started == null) {
            String device = System.getProperty("microemu.device", "org/microemu/device/default/device.xml");
            Headless.main(new String[] { "--device", device, "--appclassloader", "system", HeadlessDevice.class.getName() });
            // Waits up to 100 times 100 ms, ten seconds in all. The null check before each wait
            // also covers wakeups that come before startApp has run. If the MIDlet never starts,
            // null is returned.
            for (int i = 0; started == null && i < 100; i++) {
                HeadlessDevice.class.wait(100);
            }
        }
        return started;
    }

    /**
     * Waits until the device shows the canvas, then until its screen is painted.
     */
    static void painted(DisplayCanvas canvas) throws Exception {
        Phone.await(() -> canvas.isShown());
        // repaint only queues a paint; serviceRepaints blocks until the queued paint has been
        // done.
        canvas.repaint();
        canvas.serviceRepaints();
    }

    protected void startApp() {
        synchronized (HeadlessDevice.class) {
            started = this;
            // Wakes midlet(), which is waiting on the same class monitor.
            HeadlessDevice.class.notifyAll();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
