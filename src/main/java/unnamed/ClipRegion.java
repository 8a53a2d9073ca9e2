package unnamed;

/**
 * Keeps track of the minimum clipping region between calls to reset().
 */
public class ClipRegion {
	/** Minimum x-coordinate. */
    private int minX = Integer.MAX_VALUE;
    /** Minimum y-coordinate. */
    private int minY = Integer.MAX_VALUE;
    /** Maximum x-coordinate. */
    private int maxX = Integer.MIN_VALUE;
    /** Maximum y-coordinate. */
    private int maxY = Integer.MIN_VALUE;
    /** A flag indicating whether this clipping region has a region assigned to it. */
    private boolean containsRegion;

    /** Creates a new clipping region. */
    public ClipRegion()
    {
        // nop
    }

    /** Resets this clipping region making it empty. */
    public void reset()
    {
        // Restore the sentinels: mins at MAX_VALUE and maxes at MIN_VALUE, so the first include
        // after a reset replaces all four bounds.
        minX = Integer.MAX_VALUE;
        minY = Integer.MAX_VALUE;
        maxX = Integer.MIN_VALUE;
        maxY = Integer.MIN_VALUE;
        containsRegion = false;
    }

    /** 
     * Makes sure that this clipping region includes the range defined by the given dimensions.
     * 
     * @param x x-coordinate
     * @param y y-coordinate
     * @param width width of the region
     * @param height height of the region
     */
    public void include(int x, int y, int width, int height)
    {
        if (x < minX) {
            minX = x;
        }
        if (y < minY) {
            minY = y;
        }
        // maxX and maxY hold the exclusive far edge. include(10, 5, 20, 8) gives maxX 30 and maxY
        // 13, so getWidth returns 20 and getHeight 8.
        if (x + width > maxX) {
            maxX = x + width;
        }
        if (y + height > maxY) {
            maxY = y + height;
        }
        // Set on every call, whatever the width or height.
        containsRegion = true;
    }

    /**
     * Checks whether this clipping region includes any regions.
     * 
     * @return true if region is included.
     */
    public boolean isContainsRegion()
    {
        return containsRegion;
    }

    /** Returns the minimum x-coordinate included in the clipping region. */
    public int getMinX()
    {
        // An untouched bound still holds its sentinel, so an empty region reports 0 instead of
        // MAX_VALUE.
        if (minX == Integer.MAX_VALUE) return 0;
        return minX;
    }

    /** Returns the minimum y-coordinate included in the clipping region. */    
    public int getMinY()
    {
        if (minY == Integer.MAX_VALUE) return 0;
        return minY;
    }
    
    /** Returns the width of the clipping region. */
    public int getWidth()
    {
        // The maxX sentinel stands for an empty region and gives width 0; otherwise width is maxX
        // minus minX.
        if (maxX == Integer.MIN_VALUE) return 0;
        return maxX - minX;
    }

    /** Returns the height of the clipping region. */
    public int getHeight()
    {
        if (maxY == Integer.MIN_VALUE) return 0;
        return maxY - minY;
    }

    /** 
     * Returns a simple representation of this object for debugging purposes. 
     */
    public String toString()
    {
        StringBuffer buffy = new StringBuffer();
        buffy.append("ClipReg.");
        buffy.append("( ");
        buffy.append(minX).append(", ");
        buffy.append(minY).append(", ");
        buffy.append(maxX).append(", ");
        buffy.append(maxY);
        buffy.append(" ); containsRegion=").append(containsRegion);
        buffy.append("] ").append(super.toString());
        return buffy.toString();
    }
}
