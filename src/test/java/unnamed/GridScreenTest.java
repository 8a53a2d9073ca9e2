package unnamed;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * The Privacy screen's rows reach their jobs: "Reset account" asks first, and Cancel comes back.
 */
public class GridScreenTest {

    @Test
    public void resetRowAsksAndCancelReturns() throws Exception {
        DisplayCanvas canvas = DisplayCanvas.getInstance(HeadlessDevice.midlet());
        NavigableScreen privacy = ScreenManager.getScreen(7);
        privacy.navigateTo();
        HeadlessDevice.painted(canvas);
        canvas.keyPressed(canvas.getKeyCode(Canvas.DOWN));
        canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
        canvas.keyReleased(canvas.getKeyCode(Canvas.FIRE));
        assertTrue(canvas.getCurrentScreen() instanceof Alert2);
        Object[] commands = ((Alert2) canvas.getCurrentScreen()).getCommands();
        canvas.commandAction((AppCommand) commands[1], canvas);
        assertSame(privacy, canvas.getCurrentScreen());
    }
}
