/*
 * Drives UiTheme.activeScreen at roughly one frame every 50 ms. Each pass ticks the screen and the
 * registered listeners with one shared ClipRegion, repaints the rectangle they marked, and sleeps
 * for the rest of the frame. When the screen has not been touched for 180000 ms, passes drop to
 * one-second sleeps. After about twenty more of these, the thread waits on the canvas monitor,
 * having called setInputWaiting(true), until something notifies it. With no active screen, the
 * thread sleeps a second at a time and clears UiTheme's caches if cleanupPending is set. Each pass
 * swallows every exception, so the loop ends only when stopped is true.
 */
package unnamed;

public class TickThread extends Thread {

    /**
     * When true and the canvas shows a screen other than activeScreen, the loop sets activeScreen
     * to null. The next pass without a screen then calls UiTheme.clearCache and resets this flag.
     */
    protected static boolean cleanupPending;

    /**
     * Objects ticked after the screen on every active frame. The list is created on the first
     * addListener.
     */
    private static ObjectArrayList listeners;

    /**
     * How many milliseconds the last pass ran past its 50 ms frame, measured after the sleep. It
     * stays -1 until the first such pass ends.
     */
    long lastDelay = -1;

    private boolean stopped;

    public void run() {
        long sleepMs = 50;
        long tickStart = 0;
        long sleepUntil = 0;
        int idleCount = 0;
        HandlingCommandSource screen = null;
        ClipRegion clipRegion = null;
        long lastStartTime = 0;
        clipRegion = new ClipRegion();

        while (!stopped) {
            try {
                screen = UiTheme.activeScreen;
                if (screen != null && screen.isActive()) {
                    tickStart = System.currentTimeMillis();

                    if (tickStart - screen.lastTouch < 180000) {
                        screen.tick(tickStart, clipRegion);

                        if (listeners != null) {
                            Object[] arr = listeners.getElements();
                            for (int i = 0; i < arr.length; i++) {
                                Displayable2 l = (Displayable2) arr[i];
                                // A null entry ends the walk, so no slot after it is ticked.
                                if (l == null) break;
                                l.tick(tickStart, clipRegion);
                            }
                        }

                        if (clipRegion.isContainsRegion()) {
                            screen.repaintRegion(clipRegion.getMinX(),
                                    clipRegion.getMinY(),
                                    clipRegion.getWidth() + 1,
                                    clipRegion.getHeight() + 1);
                            // The region is reset only after the repaint, so the next pass starts
                            // from an empty region.
                            clipRegion.reset();
                            screen.flushChanges();
                        }

                        long tickElapsed = System.currentTimeMillis() - tickStart;
                        // Integer.MIN_VALUE marks a pass that used the whole 50 ms. Example: a
                        // tick of 20 ms leaves a 30 ms sleep, while a tick of 60 ms takes the 10
                        // ms sleep below.
                        if (tickElapsed >= 50) {
                            sleepMs = -2147483648;
                        } else {
                            sleepMs = 50 - tickElapsed;
                        }
                    } else if (sleepMs != 1000) {
                        // The first idle pass switches to 1000 ms and zeroes the count, and later
                        // idle passes count up. The 22nd idle pass reaches 21 and waits on the
                        // canvas.
                        sleepMs = 1000;
                        idleCount = 0;
                    } else {
                        ++idleCount;
                        if (idleCount > 20) {
                            idleCount = 0;
                            DisplayCanvas canvas = DisplayCanvas.peekInstance();
                            if (canvas != null) {
                                synchronized (canvas) {
                                    canvas.setInputWaiting(true);
                                    canvas.wait();
                                }
                                // continue skips the cleanup check, the sleep and the lastDelay
                                // update once the wait ends.
                                continue;
                            }
                        }
                    }

                    if (cleanupPending) {
                        // The screen is dropped only when the canvas has moved on, so cleanup
                        // waits until no screen is active.
                        if (UiTheme.canvas.getCurrentScreen() != screen) {
                            UiTheme.activeScreen = null;
                        }
                    }

                    if (sleepMs == -2147483648) {
                        sleep(10);
                    } else {
                        sleep(sleepMs);
                    }

                    // Example: a 20 ms tick followed by a 30 ms sleep gives about 0. An idle pass
                    // with a 1000 ms sleep gives about 950.
                    lastDelay = System.currentTimeMillis() - tickStart - 50;
                } else {
                    if (cleanupPending) {
                        UiTheme.clearCache();
                        cleanupPending = false;
                    }
                    sleepMs = 1000;
                    sleep(sleepMs);
                }
            } catch (InterruptedException e) {
            } catch (Exception e) {
            }
        }
    }

    public static void addListener(Displayable2 listener) {
        if (listeners == null) {
            listeners = new ObjectArrayList();
        }
        // Adding a listener that is already registered changes nothing.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(Displayable2 listener) {
        // Removing a listener before any was added is a no-op.
        if (listeners != null) {
            listeners.remove(listener);
        }
    }
}
