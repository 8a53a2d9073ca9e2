/*
 * Tracks an inclusive window [firstIndex, lastIndex] of indexes into a DataSource and converts
 * between window-local and global indexes. setSource, called by the constructor, sizes the window
 * to at most maxSize. After that, scrollDown and scrollUp move one step at a time, keeping the
 * window within pageSize.
 */
package unnamed;

class ScrollWindow {
    private int firstIndex;
    private int lastIndex;
    private final int pageSize;
    private final int maxSize;
    private DataSource source;

    public ScrollWindow(int maxSize, int pageSize, DataSource source) {
        this.maxSize = maxSize;
        this.pageSize = pageSize;
        this.setSource(source);
    }

    public boolean hasNext() {
        return this.lastIndex < this.source.getCount() - 1;
    }

    public boolean hasPrevious() {
        return this.firstIndex > 0;
    }

    public boolean contains(int index) {
        return index >= this.firstIndex && index <= this.lastIndex;
    }

    public int toGlobal(int index) {
        return index + this.firstIndex;
    }

    public int toLocal(int index) {
        return index - this.firstIndex;
    }

    /**
     * Always extends lastIndex by one, and slides firstIndex up once the span reaches pageSize.
     * With 0..9 and pageSize 10, the window becomes 1..10 and the method returns true. It does not
     * check the source count; hasNext is that check.
     */
    public boolean scrollDown() {
        boolean shifted = false;
        ++this.lastIndex;
        if(this.lastIndex - this.firstIndex >= this.pageSize && this.pageSize > 0) {
            ++this.firstIndex;
            shifted = true;
        }

        return shifted;
    }

    /**
     * At the top it returns false without moving. Otherwise firstIndex steps back, and lastIndex
     * follows only when the span has reached pageSize.
     */
    public boolean scrollUp() {
        boolean shifted = false;
        if(this.firstIndex == 0) {
            return false;
        } else {
            --this.firstIndex;
            if(this.lastIndex - this.firstIndex >= this.pageSize && this.pageSize > 0) {
                shifted = true;
                --this.lastIndex;
            }

            return shifted;
        }
    }

    public int getFirstIndex() {
        return this.firstIndex;
    }

    public int getLastIndex() {
        return this.lastIndex;
    }

    public int getWindowSize() {
        return this.lastIndex - this.firstIndex + 1;
    }

    /**
     * With 25 items and maxSize 10, mode 2 gives 15..24 and any other mode gives 0..9. An empty
     * source gives a window size of 0.
     */
    public void setSource(DataSource source) {
        this.source = source;
        int size = source.getCount();
        int visible = size;
        if(size > this.maxSize) {
            visible = this.maxSize;
        }

        // mode 2 anchors the window at the end of the data
        if(source.getMode() == 2) {
            this.lastIndex = size - 1;
            this.firstIndex = size - visible;
        } else {
            this.firstIndex = 0;
            this.lastIndex = visible - 1;
        }

    }
}
