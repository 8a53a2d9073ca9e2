/*
 * Attaches 30 one-line rows to one screen, so the content is taller than the canvas, and presses
 * Down 29 times to move the focus from the first row to the last. After a repaint, the last row's
 * box must lie fully within the canvas height.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * A screen's content taller than the canvas scrolls so that the focused item shows.
 */
public class Form2Test {

    @Test
    public void focusedItemScrollsIntoView() throws Exception {
        DisplayCanvas canvas = DisplayCanvas.getInstance(HeadlessDevice.midlet());
        HandlingCommandSource screen = new HandlingCommandSource();
        Form2 last = null;
        for (int i = 0; i < 30; i++) {
            last = new Form2(null);
            last.add(new TextItem(null, "row " + i, null));
            last.setDefaultCommand(new AppCommand("Open", 8, 0));
            screen.attachItem(last, null);
        }
        canvas.setScreen(screen);
        HeadlessDevice.painted(canvas);
        // 29 presses go from row 0 to row 29, the last one.
        for (int i = 0; i < 29; i++) {
            canvas.keyPressed(canvas.getKeyCode(Canvas.DOWN));
        }
        // Paints again so the item positions reflect the scroll that the focus moves caused.
        HeadlessDevice.painted(canvas);
        assertTrue(screen.getFocusOwner() == last);
        assertTrue(last.getY() >= 0 && last.getY() + last.getHeight() <= canvas.getHeight());
    }
}
