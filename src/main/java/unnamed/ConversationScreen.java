/*
 * Keeps a form's items in step with a DataSource: setDataSource rebuilds every item from the
 * source, and onMessage, which the source calls as this screen's registered listener, applies one
 * change at a time. Message type 10 or index -1 forces a rebuild, type 1 adds an item, type 3 puts
 * a new item at an existing index and type 2 removes one. When the form is already laid out, an
 * append, a type 3 change and removal of the last item adjust positions and heights by hand
 * instead of laying the form out again. Both paths change items under getLock(), and mode 2 lists
 * are realigned after a rebuild, an append at the end or removal of the last item.
 */
package unnamed;

public class ConversationScreen extends Form2 implements MessageListener {

    /**
     * Never null after construction, since both the constructor and setDataSource reject null.
     */
    protected DataSource dataSource;
    /**
     * Cached from dataSource.getMode() on every rebuild; the value 2 triggers realign and the
     * selection relayout.
     */
    private int listMode;
    /**
     * True while the source's placeholder is the form's only item; the next added item clears it
     * and calls onFirstShow.
     */
    private boolean placeholderShown;

    public ConversationScreen(DataSource dataSource, Style style) {
        this(dataSource, false, style);
    }

    public ConversationScreen(DataSource dataSource, boolean gridMode, Style style) {
        super(gridMode, style);

        if (dataSource == null) {
            throw new NullPointerException();
        }

        setDataSource(dataSource);
    }

    /**
     * Rebuilds from scratch: registers this screen as listener, drops focus and items, resets the
     * laid-out sizes, then creates one item per index from 0 to count-1 with createItem; an empty
     * source shows its placeholder if it offers one.
     */
    public void setDataSource(DataSource dataSource) {
        if (dataSource == null) {
            throw new NullPointerException();
        }

        synchronized (getLock()) {
            selectedIndex = -1;
            try {
                this.dataSource = dataSource;
                dataSource.setListener(this);
                listMode = dataSource.getMode();

                int count = this.dataSource.getCount();

                setFocusIndex(-1);
                clear();

                // Once laid out, the height falls back to the fixed chrome (padding, border,
                // label, title and header) with no content, so the appended items grow it from
                // there.
                if (laidOut) {
                    contentHeight = 0;
                    height = paddingTop + borderHeight + getLabelHeight() + getTitleHeight()
                            + (headerItem != null ? headerItem.height : 0);

                    targetScrollY = height;
                    scrollTo(0, false);
                }

                for (int i = 0; i < count; i++) {
                    appendItem(dataSource.createItem(i));
                }

                if (count == 0) {
                    Displayable2 placeholder = dataSource.getPlaceholder();
                    if (placeholder != null) {
                        placeholderShown = true;
                        appendItem(placeholder);
                    }
                } else {
                    placeholderShown = false;
                }
                // a list anchored at its end (mode 2, the chat) shows its end, as after an append
                if (listMode == 2) {
                    realign();
                }
            } catch (Exception e) {
            }
        }
    }

    public void onMessage(Message2 message) {

        int type = message.getType();
        int index = message.getIndex();

        // A bulk change or an index of -1 cannot be applied item by item, so the whole form is
        // rebuilt; setDataSource takes the lock itself.
        if (type == 10 || index == -1) {
            setDataSource(dataSource);
            return;
        }

        synchronized (getLock()) {
            if (type == 3 || type == 1) {
                Displayable2 item = message.getItem();

                // The message may carry a ready item; otherwise the source builds the one for that
                // index.
                if (item == null) {
                    item = dataSource.createItem(index);
                }

                if (type == 1) {
                    if (placeholderShown) {
                        placeholderShown = false;
                        onFirstShow();
                    }

                    // An index at or past the current item count means an append; smaller indexes
                    // go to insertItem.
                    if (index >= items.getSize()) {
                        if (!laidOut) {
                            appendItem(item);
                        } else {
                            setLayoutPaused(false);
                            appendItem(item);
                            // The new item is laid out alone at the full available width, and its
                            // x follows its alignment: with availWidth 240 and width 100,
                            // right-aligned gives 140 and centered gives 70.
                            int itemHeight = item.layoutItem(availWidth, availWidth, availHeight);
                            item.posX = 0;

                            if (item.isRightAligned()) {
                                item.posX = availWidth - item.width;
                            } else if (item.isCentered()) {
                                item.posX = (availWidth - item.width) / 2;
                            }

                            // The new item is positioned one gap below the current content.
                            item.posY = contentHeight + gap;

                            // Every ancestor grows by the same amount so enclosing forms stay
                            // consistent: an item 40 high with gap 4 adds 44 to contentHeight and
                            // height of this form and of each parent.
                            for (Displayable2 p = this; p != null; p = p.parent) {
                                p.contentHeight += itemHeight + gap;
                                p.height += itemHeight + gap;
                            }

                            setLayoutPaused(true);

                            if (listMode == 2) {
                                realign();
                            }
                        }
                    } else {
                        insertItem(index, item);
                    }
                } else {
                    if (index >= items.getSize()) {
                        // invalid index, regenerate the form
                        setDataSource(dataSource);
                    } else {
                        if (!laidOut) {
                            insertAt(index, item);
                        } else {
                            Displayable2 old = getItemAt(index);
                            int oldHeight = old.height;

                            setLayoutPaused(false);

                            // Focus and top index are saved so the change does not move the view:
                            // focus is dropped while the item at that index changes and restored
                            // afterwards, and scrollTo returns to the saved top index.
                            int f = getFocusIndex();
                            int ti = getTopIndex();

                            if (f == index) {
                                setFocusIndex(-1);
                            }

                            insertAt(index, item);
                            int itemHeight = item.layoutItem(availWidth, availWidth, availHeight);
                            item.posX = 0;

                            if (item.isRightAligned()) {
                                item.posX = availWidth - item.width;
                            } else if (item.isCentered()) {
                                item.posX = (availWidth - item.width) / 2;
                            }

                            // The new item takes the old item's y, so the items below keep their
                            // places; only a height change needs a layout pass through
                            // notifyLayoutChanged.
                            item.posY = old.posY;

                            if (f == index) {
                                setFocusIndex(index);
                            }

                            scrollTo(ti, false);
                            setLayoutPaused(true);

                            if (itemHeight != oldHeight) {
                                notifyLayoutChanged();
                            }
                        }
                    }
                }
            } else if (type == 2) {
                // For type 2, only the last item of a laid-out form takes the incremental path:
                // its height plus gap is subtracted from contentHeight, height and targetScrollY up
                // the parent chain.
                int cnt = items.getSize();

                if (!laidOut || index < cnt - 1) {
                    removeItem(index);
                } else {
                    // Here the form is laid out and index is at least cnt - 1; an index past the
                    // last item is out of range and forces a rebuild.
                    if (index >= cnt) {
                        setDataSource(dataSource);
                    } else {
                        setLayoutPaused(false);

                        Displayable2 item = removeItem(index);
                        // Only the last item can be taken out this way, because no item below it
                        // needs its posY moved; height 40 and gap 4 give a delta of 44.
                        int delta = item.height + gap;

                        for (Displayable2 p = this; p != null; p = p.parent) {
                            p.contentHeight -= delta;
                            p.height -= delta;
                            p.targetScrollY -= delta;
                        }

                        setLayoutPaused(true);

                        if (listMode == 2) {
                            realign();
                        }
                    }
                }
            }
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        int previousSelection = this.selectedIndex;

        super.setSelectedIndex(selectedIndex);

        // In mode 2 only a change to a real selection (not -1) relayouts the form; reselecting the
        // same index or clearing the selection does nothing extra.
        if (selectedIndex != -1 && previousSelection != selectedIndex && listMode == 2) {
            refreshLayout(false);
        }
    }
}
