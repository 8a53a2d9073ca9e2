package unnamed;

import static org.junit.Assert.assertSame;

import org.junit.Before;
import org.junit.Test;

/**
 * ScreenManager's screens navigate forward and come back to the screen they were reached from.
 */
public class ScreenManagerTest {

    private DisplayCanvas canvas;

    @Before
    public void startDevice() throws Exception {
        canvas = DisplayCanvas.getInstance(HeadlessDevice.midlet());
    }

    @Test
    public void goesToScreenAndBack() throws Exception {
        NavigableScreen info = ScreenManager.getScreen(22);
        info.navigateTo();
        NavigableScreen message = ScreenManager.getScreen(17);
        message.navigateTo();
        assertSame(message, canvas.getCurrentScreen());
        assertSame(info, message.getPreviousScreen());
        canvas.commandAction(MenuCommands.blankCommand, canvas);
        assertSame(info, canvas.getCurrentScreen());
        assertSame(info, ScreenManager.getScreen(22));
    }
}
