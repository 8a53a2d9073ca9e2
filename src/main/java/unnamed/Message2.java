/*
 * Describes one list change, passed to MessageListener.onMessage: the kind of change, the row
 * index, and the new row where there is one.
 */
package unnamed;

/**
 * A change to a list: type 1 added, 2 removed, 3 changed, 10 everything; index -1 means the whole
 * list. The item, when there is one, is the new row.
 */
public class Message2 {

    /**
     * A single shared instance. Its setters would change it for every holder, so a change with
     * other values needs a new Message2.
     */
    public static final Message2 REFRESH = new Message2(10, -1, null);

    private int type;
    private int index;
    private Displayable2 data;

    public Message2(int type, int index, Displayable2 data) {
        this.type = type;
        this.index = index;
        this.data = data;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Displayable2 getData() {
        return this.data;
    }

    public void setData(Displayable2 data) {
        this.data = data;
    }

    /**
     * Returns the same field as getData.
     */
    public Displayable2 getItem() {
        return this.data;
    }
}
