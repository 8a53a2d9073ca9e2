package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.Before;
import org.junit.Test;

/**
 * A screen shown on DisplayCanvas gets the keys, the taps and the soft-key commands.
 */
public class DisplayCanvasTest {

    private DisplayCanvas canvas;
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
        screen.setCommandListener((command, source) -> seen.addElement(command.getLabel() + "@" + (source == screen)));
        canvas.setScreen(screen);
        HeadlessDevice.painted(canvas);
    }

    private Form2 row(String name) {
        Form2 row = new Form2(null);
        row.add(new TextItem(null, name, null));
        row.setDefaultCommand(open);
        row.setListener((command, item) -> seen.addElement(command.getLabel() + ":" + ((TextItem) ((Form2) item).getItem(0)).getText()));
        screen.attachItem(row, null);
        return row;
    }

    /** The select key, pressed and released: the command runs on the release. */
    private void select() {
        canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
        canvas.keyReleased(canvas.getKeyCode(Canvas.FIRE));
    }

    @Test
    public void screenGetsKeyAndSoftKeyCommand() {
        assertSame(screen, canvas.getCurrentScreen());
        assertSame(canvas, Display.getDisplay(canvas.getMidlet()).getCurrent());
        assertSame(screen, UiTheme.activeScreen);
        select();
        canvas.commandAction(back, canvas);
        assertEquals("[Open:first, Back@true]", seen.toString());
    }

    @Test
    public void arrowKeyMovesFocusToNextItem() {
        canvas.keyPressed(canvas.getKeyCode(Canvas.DOWN));
        select();
        assertSame(second, screen.getFocusOwner());
        assertEquals("[Open:second]", seen.toString());
    }

    @Test
    public void focusedItemsCommandIsOnSoftKeysOnlyWhileFocused() {
        AppCommand delete = new AppCommand("Delete", 1, 0);
        first.addCommand(delete);
        canvas.commandAction(delete, canvas);
        canvas.keyPressed(canvas.getKeyCode(Canvas.DOWN));
        assertEquals("[Delete:first]", seen.toString());
        assertEquals(false, screen.commands.contains(delete));
    }

    @Test
    public void alertShownWithOwnerReturnsToItOnItsCommand() {
        Alert2 alert = new Alert2("Title", "Text", null, ConnectionState.RECONNECTING);
        canvas.showScreenWithOwner(alert, screen);
        assertSame(alert, canvas.getCurrentScreen());
        canvas.commandAction(Alert2.defaultCommand, canvas);
        assertSame(screen, canvas.getCurrentScreen());
    }

    @Test
    public void tapRunsTappedItemsCommand() {
        canvas.pointerPressed(second.getX() + 1, second.getY() + 1);
        canvas.pointerReleased(second.getX() + 1, second.getY() + 1);
        assertEquals("[Open:second]", seen.toString());
    }
}
