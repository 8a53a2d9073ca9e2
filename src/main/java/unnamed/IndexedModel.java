/*
 * Pairs an int index with a Marker and renders both for debug output, for example "index=3,
 * model=..." with the Marker's own text.
 */
package unnamed;

public class IndexedModel
{
    private int index;
    private Marker model;

    public IndexedModel(int index, Marker model)
    {
        this.index = index;
        this.model = model;
    }

    public int getIndex()
    {
        return index;
    }

    public Marker getModel()
    {
        return model;
    }

    public String toString()
    {
        return "index=" + index + ", model=" + model;
    }
}
