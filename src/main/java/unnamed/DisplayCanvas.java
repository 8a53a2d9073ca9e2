package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class DisplayCanvas extends Canvas {
    protected void paint(Graphics g) {
    }
}
