package unnamed;

/**
 * Callback that receives a width and a height.
 */
public interface SizeChangeListener {
    void sizeChanged(int w, int h);
}
