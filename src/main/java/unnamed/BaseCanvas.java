/*
 * Stores the size a subclass passes to setSize.
 */
package unnamed;

/**
 * Keeps the width and height a canvas was given.
 */
public class BaseCanvas {
    protected int width;
    protected int height;

    protected void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
