/*
 * A singleton Canvas that carries drawing, input and commands for the whole UI. getInstance builds
 * it once and starts TickThread. setScreen swaps the visible screen under screenLock. Key, pointer
 * and soft-key events go to currentPanel and then call wake, which notifies any thread waiting on
 * the canvas's monitor. Changes to the command list and to full-screen mode are sent onto the
 * event thread. showNotify and hideNotify use menuLock to work with commandAction when a host menu
 * pick arrives while the canvas is hidden.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The one canvas every screen is drawn on. It paints the current screen, hands it the keys, the
 * pointer and the soft-key commands, and shows native displayables (text boxes, alerts) through
 * the Display. It also sets up UiTheme's canvas, midlet and active screen and runs TickThread.
 */
public class DisplayCanvas extends Canvas implements CommandListener {

    /**
     * Set once by getInstance and never cleared. Every static accessor below returns it, and each
     * gives null before the first getInstance(midlet).
     */
    private static DisplayCanvas instance;
    /**
     * Defaults kept until the constructor measures the real canvas; sizeChanged then updates them
     * only while full-screen mode is on.
     */
    private static int screenWidth = 240;
    private static int screenHeight = 320;

    /** The screen drawn on this canvas; it changes before the old screen is hidden. */
    BaseScreen currentPanel;
    /** The height with the soft-key bar shown. */
    public int fullHeight = 320;

    private final MIDlet midlet;
    /**
     * Can be a native displayable rather than a BaseScreen. currentPanel then still holds the last
     * canvas screen, which is why paint and input always go to currentPanel.
     */
    private SizeChangeListener currentScreen;
    /**
     * Receives any command that neither the panel nor the command itself handled.
     */
    private CommandListener3 commandHandler;
    /**
     * true between showNotify and hideNotify.
     */
    private boolean foreground;
    /**
     * Serializes setScreen, so two threads cannot interleave hide, show and setCurrent.
     */
    private final Object screenLock = new Object();
    /** The device's event thread, which delivers the keys and paints. */
    private Thread eventThread;
    /** The mode last handed to the host, on the event thread. */
    private boolean fullScreen = true;
    /** Whether an entry of the host's Menu list reached the canvas since the canvas was hidden. */
    private boolean menuPicked;
    /**
     * Guards menuPicked and is the monitor that commandAction notifies and showNotify waits on.
     */
    private final Object menuLock = new Object();
    /**
     * The key last pressed on this canvas while shown, 0 once released. A key pressed on another
     * displayable (the centre key that picks an entry of the host's Menu list) ends on the canvas
     * shown again; its repeats and release are not the screen's, as on a phone.
     */
    private int pressedKey;

    private DisplayCanvas(MIDlet midlet) {
        this.midlet = midlet;
        setCommandListener(this);
        // Measures the height with the soft-key bar first, then switches to full screen for
        // screenWidth and screenHeight. The super calls bypass the queued override because the
        // measurement must happen now.
        super.setFullScreenMode(false);
        this.fullHeight = getHeight();
        super.setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        // eventThread stays null until this queued task runs. Until then, onEventThread and
        // commandAction find no match and queue their work, which still ends up on that thread.
        invokeLater(new Runnable() {
            public void run() {
                eventThread = Thread.currentThread();
            }
        });
    }

    /**
     * Runs the task on the device's event thread: now when called there, else after the events
     * already queued. The host keeps one list of soft-key commands and the canvas's size for the
     * mode it last measured, and reads them there while it paints and shows its Menu; a change
     * made on another thread meanwhile left the Menu naming other commands, or none, and the
     * screen drawn off by the status bar's height.
     */
    private void onEventThread(Runnable task) {
        // A background thread calling addCommand has it queued, while the event thread applies it
        // at once, in order with its own painting.
        if (Thread.currentThread() == this.eventThread) {
            task.run();
        } else {
            invokeLater(task);
        }
    }

    public void addCommand(final Command command) {
        onEventThread(new Runnable() {
            public void run() {
                DisplayCanvas.super.addCommand(command);
            }
        });
    }

    public void removeCommand(final Command command) {
        onEventThread(new Runnable() {
            public void run() {
                DisplayCanvas.super.removeCommand(command);
            }
        });
    }

    public void setFullScreenMode(final boolean mode) {
        onEventThread(new Runnable() {
            public void run() {
                // Written on the event thread, which also delivers sizeChanged, so sizeChanged
                // reads the mode that was actually applied.
                fullScreen = mode;
                DisplayCanvas.super.setFullScreenMode(mode);
            }
        });
    }

    /**
     * The canvas, made on the first call for the given MIDlet.
     */
    public static synchronized DisplayCanvas getInstance(MIDlet midlet) {
        // Later calls ignore the midlet argument and return the first canvas. synchronized keeps
        // two first calls from building two canvases and two TickThreads.
        if (instance == null) {
            instance = new DisplayCanvas(midlet);
            // The UiTheme statics are filled in before the tick thread starts, so they are set
            // from its first run.
            UiTheme.canvas = instance;
            UiTheme.midlet = midlet;
            TickThread tick = new TickThread();
            UiTheme.tickThread = tick;
            tick.start();
        }
        return instance;
    }

    public static DisplayCanvas getInstance() {
        return instance;
    }

    public static DisplayCanvas getActive() {
        return instance;
    }

    /** The canvas, or null when none was made yet. */
    public static DisplayCanvas peekInstance() {
        return instance;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public MIDlet getMidlet() {
        return this.midlet;
    }

    public SizeChangeListener getCurrentScreen() {
        return this.currentScreen;
    }

    public boolean isForeground() {
        return this.foreground;
    }

    /**
     * Shows the screen: a canvas screen is drawn here, anything else is handed to the Display. The
     * new screen becomes currentPanel before the old one is hidden, and the current screen only
     * once it is shown.
     */
    public void setScreen(SizeChangeListener screen) {
        // A null screen is ignored, and whatever is shown stays.
        if (screen == null) {
            return;
        }
        Display display = Display.getDisplay(this.midlet);
        synchronized (this.screenLock) {
            // The host's own Menu list gives the display back to the canvas when it closes; until
            // then a screen shown meanwhile waits behind it, and the Menu keeps its entries.
            Displayable shown = display.getCurrent();
            // ours is true when the Display shows nothing, the canvas, or the screen this canvas
            // put there last. Otherwise a foreign displayable such as the host menu is up, and the
            // canvas is not forced over it.
            boolean ours = shown == null || shown == this || shown == this.currentScreen;
            if (screen instanceof BaseScreen) {
                BaseScreen next = (BaseScreen) screen;
                BaseScreen previous = this.currentPanel;
                this.currentPanel = next;
                // Only a different previous screen is hidden, so asking for the same screen again
                // never hides it.
                if (previous != null && previous != next) {
                    previous.hide();
                }
                // Back from a native displayable (the text editor) the screen was never hidden.
                if (previous != next || this.currentScreen == next) {
                    // So calling setScreen(A) twice shows A twice with no hide between, while A
                    // after a text box only becomes current again.
                    next.show();
                }
                this.currentScreen = next;
                // A screen that handles commands becomes UiTheme's active screen; any other screen
                // raises TickThread's cleanup flag, as a native displayable does below.
                if (next instanceof HandlingCommandSource) {
                    UiTheme.activeScreen = (HandlingCommandSource) next;
                } else {
                    TickThread.cleanupPending = true;
                }
                // shown != this skips a setCurrent that is already in effect. When ours is false,
                // a foreign displayable stays up, and the canvas appears when it gives control
                // back.
                if (shown != this && ours) {
                    display.setCurrent(this);
                }
                // Repaints even when the Display shows something else, so the canvas is up to date
                // when it comes back.
                repaintScreen();
            } else {
                // currentPanel is left as it was, so the same BaseScreen is drawn again once the
                // native displayable closes.
                this.currentScreen = screen;
                TickThread.cleanupPending = true;
                display.setCurrent((Displayable) screen);
            }
        }
        // Outside screenLock, so threads waiting on the canvas's monitor are woken without that
        // lock held.
        wake();
    }

    /**
     * Shows an alert that goes back to the owner when it is done.
     */
    public void showScreenWithOwner(SizeChangeListener screen, SizeChangeListener owner) {
        // The return screen is set only on an Alert2; any other screen is shown and the owner is
        // dropped.
        if (screen instanceof Alert2) {
            ((Alert2) screen).returnScreen = owner;
        }
        setScreen(screen);
    }

    public void setCommandHandler(CommandListener3 handler) {
        this.commandHandler = handler;
    }

    /**
     * A soft key: the screen routes the command to its focused item and its listener; the
     * handler the screen registered gets what they leave. It runs on the event thread, as the
     * keys do: an entry of the host's Menu list comes while the list is still shown (picked by a key
     * on another thread, or tapped on this one), and runs once the canvas is shown again.
     */
    public void commandAction(final Command command, final Displayable displayable) {
        // Off the event thread, or while hidden, the command is queued and tried again; each pass
        // sets menuPicked, which ends showNotify's wait. The retry queues itself again until
        // isShown is true.
        if (Thread.currentThread() != this.eventThread || !isShown()) {
            invokeLater(new Runnable() {
                public void run() {
                    commandAction(command, displayable);
                }
            });
            synchronized (this.menuLock) {
                this.menuPicked = true;
                this.menuLock.notifyAll();
            }
            return;
        }
        // Plain lcdui commands are dropped; only an AppCommand carries the program's handling.
        if (!(command instanceof AppCommand)) {
            return;
        }
        AppCommand appCommand = (AppCommand) command;
        BaseScreen panel = this.currentPanel;
        boolean handled = false;
        // touch runs only on this path, so only a command sent to a command-handling panel stamps
        // the active screen.
        if (panel instanceof HandlingCommandSource) {
            touch();
            handled = ((HandlingCommandSource) panel).dispatchCommand(appCommand);
        } else {
            // A panel that cannot dispatch lets the command try itself against the current screen,
            // with no item.
            handled = appCommand.handleAction(null, this.currentScreen);
        }
        // The registered handler gets the command only when it went unhandled; with none
        // registered, the command is dropped.
        if (!handled && this.commandHandler != null) {
            this.commandHandler.onCommand(appCommand, this.currentScreen);
        }
        wake();
    }

    /**
     * Asks the host for a paint. MicroEmulator 2.0.4's EventDispatcher.put throws a
     * NullPointerException when its own thread takes the pending paint at that moment; the
     * request is then made again, as a paint of its own.
     */
    public void repaintRegion(int x, int y, int width, int height) {
        try {
            repaint(x, y, width, height);
        } catch (NullPointerException e) {
            repaint(x, y, width, height);
        }
    }

    public void repaintScreen() {
        repaintRegion(0, 0, getWidth(), getHeight());
    }

    /**
     * callSerially runs the task on the event thread after the pending events, even when it is
     * called from that thread.
     */
    public void invokeLater(Runnable task) {
        Display.getDisplay(this.midlet).callSerially(task);
    }

    public void vibrate(int millis) {
        Display.getDisplay(this.midlet).vibrate(millis);
    }

    /**
     * TickThread calls it before it waits on this canvas; every event wakes it (wake), so there
     * is nothing to keep.
     */
    public void setInputWaiting(boolean waiting) {
    }

    /**
     * Stamps UiTheme's active screen, not currentPanel; with a panel that does not handle
     * commands, it stamps whichever screen registered last.
     */
    private void touch() {
        HandlingCommandSource active = UiTheme.activeScreen;
        if (active != null) {
            active.lastTouch = System.currentTimeMillis();
        }
    }

    /**
     * Notifies on the canvas's own monitor, which must be held for notifyAll, hence
     * synchronized(this).
     */
    private void wake() {
        synchronized (this) {
            notifyAll();
        }
    }

    protected void paint(Graphics g) {
        // The field is read once into a local, so a setScreen on another thread cannot swap it
        // between the null check and the call; every handler below does the same.
        BaseScreen panel = this.currentPanel;
        if (panel != null) {
            panel.paint(g);
        }
    }

    protected void keyPressed(int keyCode) {
        // Recorded before delivery, so keyReleased and keyRepeated can match against it.
        this.pressedKey = keyCode;
        touch();
        BaseScreen panel = this.currentPanel;
        if (panel != null) {
            panel.keyPressed(keyCode);
        }
        wake();
    }

    protected void keyReleased(int keyCode) {
        // A release of a key pressed elsewhere, or of an older key after a newer press, is
        // dropped.
        if (keyCode != this.pressedKey) {
            return;
        }
        this.pressedKey = 0;
        touch();
        BaseScreen panel = this.currentPanel;
        if (panel != null) {
            panel.keyReleased(keyCode);
        }
        wake();
    }

    protected void keyRepeated(int keyCode) {
        // Repeats count only for the key held since its press on this canvas.
        if (keyCode != this.pressedKey) {
            return;
        }
        touch();
        BaseScreen panel = this.currentPanel;
        if (panel != null) {
            panel.keyRepeated(keyCode);
        }
        wake();
    }

    /**
     * Pointer events are passed on unfiltered; only keys keep track of a press.
     */
    protected void pointerPressed(int x, int y) {
        touch();
        BaseScreen panel = this.currentPanel;
        if (panel != null) {
            panel.pointerPressed(x, y);
        }
        wake();
    }

    protected void pointerReleased(int x, int y) {
        touch();
        BaseScreen panel = this.currentPanel;
        if (panel != null) {
            panel.pointerReleased(x, y);
        }
        wake();
    }

    protected void pointerDragged(int x, int y) {
        touch();
        BaseScreen panel = this.currentPanel;
        if (panel != null) {
            panel.pointerDragged(x, y);
        }
        wake();
    }

    protected void sizeChanged(int width, int height) {
        // The size goes into screenWidth and screenHeight in full-screen mode and into fullHeight
        // when the soft-key bar is shown, judged by the mode last applied.
        if (this.fullScreen) {
            screenWidth = width;
            screenHeight = height;
        } else {
            this.fullHeight = height;
        }
        BaseScreen panel = this.currentPanel;
        if (panel != null) {
            panel.sizeChanged(width, height);
        }
        // Repaints the whole canvas, since the panel may have laid itself out again for the new
        // size.
        repaintScreen();
    }

    /**
     * Back from the host's Menu list (a displayable that is none of the program's screens): the
     * host asks to show the canvas and then reads the picked entry, and it rebuilds that list, its
     * selection back on the first entry, as the canvas is shown. So the entry is waited for here,
     * a moment at the most (Back picks none).
     */
    protected void showNotify() {
        this.foreground = true;
        // While the canvas is being shown, the Display's current displayable is still the one
        // being left.
        Displayable leaving = Display.getDisplay(this.midlet).getCurrent();
        // Only a foreign displayable leads to the wait; the canvas, a program screen or nothing
        // return at once.
        if (leaving != null && leaving != this && !(leaving instanceof SizeChangeListener)) {
            synchronized (this.menuLock) {
                // A pick that arrived first skips the wait. Otherwise commandAction's notifyAll
                // ends it, and with no pick it ends after 200 ms.
                if (!this.menuPicked) {
                    try {
                        this.menuLock.wait(200);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
        wake();
    }

    protected void hideNotify() {
        // Reset on hide, so the next showNotify waits for a fresh pick and no held key carries
        // over.
        this.foreground = false;
        this.pressedKey = 0;
        synchronized (this.menuLock) {
            this.menuPicked = false;
        }
    }
}
