/*
 * A choice item that can draw a small red dot on top of its normal look; setMarked changes the
 * flag and requests a repaint so the change shows.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MarkedCell extends ChoiceItem
{
    public boolean marked = false;
    
    
    public MarkedCell(String text, Image image, int interactive)
    {
        this(text, image, interactive, null);
    }


    public MarkedCell(String text, Image image, int interactive, Style style)
    {
        super(text, image, interactive, style);
    }


    public void paint(int x, int y, int width, int height, Graphics g)
    {
        super.paint(x, y, width, height, g);
        if (marked)
        {
            // small red dot near the right edge
            g.setColor(0xFF0000);
            // A five-pixel circle, 20 pixels left of the item's preferred right edge and 5 pixels
            // above y.
            g.fillArc(x + this.prefWidth - 20, y - 5, 5, 5, 0, 360);
        }
    }
    
    
    public void setMarked(boolean marked )
    {
        this.marked = marked;
        repaint();
    }
    

}
