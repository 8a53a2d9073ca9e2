/*
 * Shows an owner screen and then opens a FormScreen menu over it for one item, with Copy and
 * Delete entries. The listener records the command's label, "@item" when it is given the menu's
 * item, and " back" when the owner is already current at the moment of the call. A recorded "
 * back" therefore proves that the menu closes before the listener is told.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/**
 * A FormScreen menu hands the chosen command, with the item it was opened for, to its listener
 * and returns to the screen it was opened over.
 */
public class FormScreenTest {

    private DisplayCanvas canvas;
    private HandlingCommandSource owner;
    /**
     * The menu's target, compared by identity in the listener.
     */
    private final Displayable2 item = new Displayable2();
    private final Vector seen = new Vector();
    private AppCommand copy;
    private AppCommand delete;
    private FormScreen menu;

    @Before
    public void openMenu() throws Exception {
        canvas = DisplayCanvas.getInstance(HeadlessDevice.midlet());
        owner = new HandlingCommandSource();
        canvas.setScreen(owner);
        copy = new AppCommand("Copy", 1, 0);
        delete = new AppCommand("Delete", 1, 0);
        // The current-screen check runs inside the listener, so it shows the screen at the time of
        // the call, not at assertion time.
        menu = new FormScreen(item, (command, target) -> seen.addElement(command.getLabel()
                + (target == item ? "@item" : "") + (canvas.getCurrentScreen() == owner ? " back" : "")),
                new AppCommand[] { copy, delete }, "Message", null);
        // Shows the menu over the owner that is current at this point, which is the screen it
        // returns to.
        menu.navigateTo();
        HeadlessDevice.painted(canvas);
    }

    @Test
    public void chosenRowGoesToListenerAfterReturning() {
        assertSame(menu, canvas.getCurrentScreen());
        // Down moves from Copy to Delete. Press and release then choose it, giving "[Delete@item
        // back]".
        canvas.keyPressed(canvas.getKeyCode(Canvas.DOWN));
        canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
        canvas.keyReleased(canvas.getKeyCode(Canvas.FIRE));
        assertEquals("[Delete@item back]", seen.toString());
    }

    @Test
    public void closeKeyReturnsAndTellsListener() throws Exception {
        // a soft key's command runs on the device's event thread
        canvas.commandAction(MenuCommands.closeCommand, canvas);
        // The command runs later on the event thread, so the test waits until something has been
        // recorded.
        Phone.await(() -> !seen.isEmpty());
        assertEquals("[Close@item back]", seen.toString());
    }
}
