/*
 * A Canvas whose paint method is empty, so it draws nothing.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class PlaceholderCanvasB extends Canvas {
    protected void paint(Graphics g) {
    }
}
