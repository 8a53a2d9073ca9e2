/*
 * Drives one shared DisplayCanvas on the headless device with a fresh HandlingCommandSource per
 * test. Before each test, two one-line rows are attached, the first and then the second, and the
 * screen is shown and painted. Every handled command appends a string to seen, in order. Row
 * listeners add "label:row text", and the screen listener adds "label@" plus whether the source
 * was the screen. The tests then compare seen.toString() against the order expected from keys,
 * taps, soft-key commands or the host's own List.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.Test;

/**
 * A screen shown on DisplayCanvas gets the keys, the taps and the soft-key commands.
 */
public class DisplayCanvasTest {

    private DisplayCanvas canvas;
    /**
     * Filled from command listeners and compared as a whole through toString, so both which
     * commands ran and their order are checked.
     */
    private final Vector seen = new Vector();
    private AppCommand open;
    private AppCommand back;
    private HandlingCommandSource screen;
    private Form2 first;
    private Form2 second;

    @Before
    public void showScreen() throws Exception {
        canvas = DisplayCanvas.getInstance(HeadlessDevice.midlet());
        open = new AppCommand("Open", 8, 0);
        back = new AppCommand("Back", 2, 1);
        screen = new HandlingCommandSource("Test", null);
        first = row("first");
        second = row("second");
        screen.addCommand(back);
        // The boolean shows that the canvas passes the screen, not itself, as the source, so
        // "Back@true" is expected.
        screen.setCommandListener((command, source) -> seen.addElement(command.getLabel() + "@" + (source == screen)));
        canvas.setScreen(screen);
        // Waiting for the paint gives the rows their positions, which the tap test and focus moves
        // rely on.
        HeadlessDevice.painted(canvas);
    }

    private Form2 row(String name) {
        Form2 row = new Form2(null);
        row.add(new TextItem(null, name, null));
        row.setDefaultCommand(open);
        // The listener reads the row's own first TextItem, so each entry in seen names the row
        // that ran, such as "Open:second".
        row.setListener((command, item) -> seen.addElement(command.getLabel() + ":" + ((TextItem) ((Form2) item).getItem(0)).getText()));
        // Rows attach in creation order, and the first attached row holds the focus at the start:
        // a bare select runs "Open:first".
        screen.attachItem(row, null);
        return row;
    }

    /** A soft key's command: the device's event thread runs it after the events queued before it. */
    private void command(AppCommand command) throws Exception {
        canvas.commandAction(command, canvas);
        // A one-element array lets the lambda set a flag the waiting thread can read.
        boolean[] done = new boolean[1];
        Display.getDisplay(canvas.getMidlet()).callSerially(() -> done[0] = true);
        Phone.await(() -> done[0]);
    }

    /** The select key, pressed and released: the command runs on the release. */
    private void select() {
        canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
        canvas.keyReleased(canvas.getKeyCode(Canvas.FIRE));
    }

    @Test
    public void screenGetsKeyAndSoftKeyCommand() throws Exception {
        assertSame(screen, canvas.getCurrentScreen());
        assertSame(canvas, Display.getDisplay(canvas.getMidlet()).getCurrent());
        assertSame(screen, UiTheme.activeScreen);
        // The select key runs the focused first row's default command, then Back goes to the
        // screen's listener, giving "[Open:first, Back@true]".
        select();
        command(back);
        assertEquals("[Open:first, Back@true]", seen.toString());
    }

    @Test
    public void arrowKeyMovesFocusToNextItem() {
        // One Down moves the focus from the first row to the second, so the select that follows
        // runs the second row's Open.
        canvas.keyPressed(canvas.getKeyCode(Canvas.DOWN));
        select();
        assertSame(second, screen.getFocusOwner());
        assertEquals("[Open:second]", seen.toString());
    }

    @Test
    public void focusedItemsCommandIsOnSoftKeysOnlyWhileFocused() throws Exception {
        AppCommand delete = new AppCommand("Delete", 1, 0);
        first.addCommand(delete);
        // Delete is offered while the first row is focused, so it reaches that row's listener.
        // After Down it must be gone from the screen's command list.
        command(delete);
        canvas.keyPressed(canvas.getKeyCode(Canvas.DOWN));
        assertEquals("[Delete:first]", seen.toString());
        assertEquals(false, screen.commands.contains(delete));
    }

    @Test
    public void alertShownWithOwnerReturnsToItOnItsCommand() throws Exception {
        Alert2 alert = new Alert2("Title", "Text", null, ConnectionState.RECONNECTING);
        canvas.showScreenWithOwner(alert, screen);
        assertSame(alert, canvas.getCurrentScreen());
        // The alert's default command takes the canvas back to the owner passed to
        // showScreenWithOwner.
        command(Alert2.defaultCommand);
        assertSame(screen, canvas.getCurrentScreen());
    }

    @Test
    public void tapRunsTappedItemsCommand() {
        // One pixel inside the row's top-left corner, so the point falls in the second row's box.
        // Press and release together make the tap.
        canvas.pointerPressed(second.getX() + 1, second.getY() + 1);
        canvas.pointerReleased(second.getX() + 1, second.getY() + 1);
        assertEquals("[Open:second]", seen.toString());
    }

    /** An entry tapped in the host's Menu list comes on the event thread while the list shows. */
    @Test
    public void menuEntryRunsOnceCanvasIsShownAgain() throws Exception {
        Display display = Display.getDisplay(canvas.getMidlet());
        List menu = new List("Menu", List.IMPLICIT);
        display.setCurrent(menu);
        Phone.await(() -> display.getCurrent() == menu);
        // Replaces the setup listener so that each entry records whether the canvas was current
        // when the command ran.
        screen.setCommandListener((command, source) -> seen.addElement(display.getCurrent() == canvas));
        // Queued on the event thread while the List is shown, the runnable makes the canvas
        // current and then sends Back. The listener must run only after that, so it records true.
        display.callSerially(() -> {
            display.setCurrent(canvas);
            canvas.commandAction(back, canvas);
        });
        Phone.await(() -> seen.size() == 1);
        assertEquals("[true]", seen.toString());
    }
}
