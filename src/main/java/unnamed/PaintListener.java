package unnamed;

/**
 * Callback with one method that receives the screen to paint.
 */
public interface PaintListener {

    public void paint(HandlingCommandSource screen);
}
