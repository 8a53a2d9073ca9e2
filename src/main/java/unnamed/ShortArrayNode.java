package unnamed;

/**
 * Each node stores a small array of values.
 */
public final class ShortArrayNode
{
    public final int index;
    public short[] values;
    /**
     * The constructor does not set size, so it starts at 0.
     */
    public short size;

    public ShortArrayNode next;

    public ShortArrayNode(final int index, final short[] data)
    {
        super();
        this.index = index;
        this.values = data;
    }
}
