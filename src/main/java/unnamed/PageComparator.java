/*
 * Orders Sticker objects by comparing their sticker id strings; an argument of any other type
 * fails the cast with ClassCastException.
 */
package unnamed;

class PageComparator implements ObjectComparator {
    private final Playlist pageList;

    PageComparator(Playlist mList) {
        this.pageList = mList;
    }

    public int compare(Object o1, Object o2) {
        Sticker s1 = (Sticker) o1;
        Sticker s2 = (Sticker) o2;
        return s1.getStickerId().compareTo(s2.getStickerId());
    }
}
