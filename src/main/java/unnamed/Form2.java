/*
 * Keeps an ordered, lock-guarded list of child items and drives their layout, focus, scrolling and
 * input. Readers take a copy through snapshot, so iteration runs outside the lock while the list
 * changes. Only the outermost container on a screen scrolls: its init clamps the offset and then
 * runs the scroll work that scrollToFocus or realign flagged earlier. Focus moves through
 * attachItemAt, which unfocuses the old child, focuses the new one and pushes the focus up through
 * every enclosing container. Keys, commands and pointer events reach the focused child first and
 * fall back to this container's own navigation, scrolling and default command.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * An item that holds other items. It lays them out in rows (one item a row, or as many as the
 * style's columns, key 4), keeps one focused child, scrolls when it is a screen slot taller than
 * its view, and routes keys, pointer events and commands to the focused child. A style may name a
 * view (key 39) that lays out and paints the children instead.
 */
public class Form2 extends Displayable2 {

    /**
     * Guarded by lock: every read and write of the list happens in a synchronized block, and other
     * code iterates over a snapshot copy.
     */
    public final ObjectArrayList items = new ObjectArrayList();
    /**
     * Mirrors items.getSize() and is refreshed inside the lock after each insert or removal. It is
     * read without the lock, so it can briefly lag a change made by another thread.
     */
    public int itemCount;
    /**
     * Index of focusedItem, or -1 when nothing is focused. insertItem and removeItem shift it so
     * that it keeps pointing at the same child.
     */
    public int focusIndex = -1;
    public Displayable2 focusedItem;
    /**
     * Set together with focusIndex when the focus moves, and reset to -1 by clearFocus and clear.
     * getSelectedIndex returns focusIndex, not this field.
     */
    public int selectedIndex = -1;
    public int pendingIndex = -1;
    /**
     * The width and height last passed to init. availHeight also serves as the view height for
     * scrolling.
     */
    public int availWidth;
    public int availHeight;
    /** Vertical space between rows. */
    public int gap;
    /** Items in a row; 0 or 1 means one. */
    public int columns;
    /** Each column gets an equal share of the width (style key 5, "equal"). */
    public boolean equalColumns;
    public int orientation;
    public boolean active;
    public boolean expanded;
    public Displayable2 headerItem;
    /** Where the container was painted on the screen (its content origin). */
    public int originX;
    public int originY;
    public int offsetX;
    public int offsetY;
    public ItemContainer panel;
    /**
     * Becomes true once a drag has moved more than 8 px from the press, so the release counts as a
     * drag and not as a tap.
     */
    public boolean scrolling;
    /**
     * Content-relative y of the last press; drags measure their distance from it.
     */
    public int pressY;
    /** When the pointer was pressed; a press held this long (ms) is a long press. */
    private long pressTime;
    private static final int LONG_PRESS = 800;
    protected int pointerY;
    /**
     * The scroll offset at the press. A drag sets the offset to this value plus the distance
     * moved, so scrolling follows the finger instead of adding up steps.
     */
    private int pressScroll;
    /** The scroll offset the slot was last painted at: what the user sees, and what a press hits. */
    private int paintedScrollY;
    /**
     * The child that took the last press, this container when it was the target itself, or null. A
     * release acts only on it.
     */
    private Displayable2 pressedItem;
    /**
     * Set on the root when the focus moved before layout. init consumes it and reveals the focused
     * item.
     */
    private boolean focusScrollPending;
    /**
     * Set on the root by realign. The next init of a scrolling slot scrolls to the end and anchors
     * there.
     */
    private boolean endScrollPending;
    /**
     * While true, each init keeps the view at the end if it was at the end before the layout.
     * clear resets it.
     */
    private boolean endAnchored;
    private int focusDirection;
    private ItemActionListener itemActionListener;
    /**
     * Monitor guarding items. getLock exposes it so that callers can group several changes under
     * one lock.
     */
    private final Object lock = new Object();

    public Form2(Style style) {
        this(null, false, style, 0);
    }

    public Form2(boolean gridMode, Style style) {
        this(null, gridMode, style, 0);
    }

    public Form2(String label, boolean gridMode, Style style, int layout) {
        // Any method the super constructor calls runs before items is assigned, which is why
        // snapshot checks items for null.
        super(label, layout < 0 ? 0 : layout, 0, style);
    }

    public Object getLock() {
        return this.lock;
    }

    protected String getTypeName() {
        return "container";
    }

    public void applyStyle(Style style, boolean reset) {
        super.applyStyle(style, reset);
        // The keys are read only on a reset. columns keeps its old value when key 4 is absent,
        // while equalColumns is recomputed each time and gap always follows the vertical padding.
        if (reset && style != null) {
            Integer cols = style.getInt(4);
            if (cols != null) {
                this.columns = cols.intValue();
            }
            this.equalColumns = "equal".equals(style.getObject(5));
            this.gap = this.paddingVertical;
            // panel becomes null when the view is not an ItemContainer, so handleKeyPressed stops
            // sending keys to the earlier one.
            this.panel = this.view instanceof ItemContainer ? (ItemContainer) this.view : null;
        }
    }

    /**
     * Applies each child's own style again.
     */
    public void applyStylesRecursive(Style style, boolean top) {
        // Each child reapplies its own style, not the one passed in, and recurses with it.
        // requestInit then schedules a new layout here.
        Object[] children = snapshot();
        for (int i = 0; i < children.length; i++) {
            Displayable2 child = (Displayable2) children[i];
            if (child.style != null) {
                child.applyStyle(child.style);
            }
            child.applyStylesRecursive(child.style, false);
        }
        requestInit();
    }

    // ------------------------------------------------------------------ children

    protected Object[] snapshot() {
        if (this.items == null) {
            // Still in the constructor: a style applied there finds no children yet.
            return new Displayable2[0];
        }
        // Copying under the lock lets callers iterate over the children while other threads, or
        // the children's own callbacks, change the list.
        synchronized (this.lock) {
            Object[] copy = new Displayable2[this.items.getSize()];
            return this.items.toArray(copy);
        }
    }

    public void add(Displayable2 item) {
        // Appends by inserting at the current size; the add-style aliases below all end up here.
        insertItem(this.items.getSize(), item);
    }

    public void addChild(Displayable2 item) {
        add(item);
    }

    public void addItem(Displayable2 item) {
        add(item);
    }

    public void append(Displayable2 item) {
        add(item);
    }

    public void appendItem(Displayable2 item) {
        add(item);
    }

    public void setContent(Displayable2 item) {
        add(item);
    }

    /**
     * Inserts the item before the given index; the focus stays on the item it was on.
     */
    public void insertItem(int index, Displayable2 item) {
        // An out-of-range index, including -1, appends. Example: with the focus on index 2, an
        // insert at 1 moves focusIndex to 3, still on the same child; with nothing focused it
        // stays -1.
        synchronized (this.lock) {
            if (index < 0 || index > this.items.getSize()) {
                index = this.items.getSize();
            }
            this.items.insert(index, item);
            this.itemCount = this.items.getSize();
            if (this.focusIndex >= index && this.focusedItem != null) {
                this.focusIndex++;
            }
        }
        // Parenting and onShow run after the lock is released, so the child's callbacks never run
        // while it is held.
        attachChild(item);
        requestInit();
        // A shown slot that has the focus but nothing focused focuses its first item.
        if (this.focusedItem == null && this.visible && this.screen != null
                && this.screen.getActiveSlot() == this && item.isSelectable()) {
            focusFirst(0);
        }
    }

    public void insertChild(int index, Displayable2 item) {
        insertItem(index, item);
    }

    /**
     * Focuses the child at the index (the form DockPanel calls).
     */
    public void insertChild(int index, Displayable2 item, int direction, boolean force) {
        attachItemAt(index, item, direction, force);
    }

    /**
     * Replaces the child at the index.
     */
    public void setItem(int index, Displayable2 item) {
        // An index outside the list appends the item instead of replacing one. If the replaced
        // child had the focus, the new item takes it only when selectable; otherwise nothing stays
        // focused.
        Displayable2 old;
        synchronized (this.lock) {
            if (index < 0 || index >= this.items.getSize()) {
                old = null;
            } else {
                old = (Displayable2) this.items.set(index, item);
            }
        }
        if (old == null) {
            add(item);
            return;
        }
        detachChild(old);
        attachChild(item);
        // a press held on the old item (its status changed meanwhile) is released on the new one
        if (old == this.pressedItem) {
            this.pressedItem = item;
        }
        if (old == this.focusedItem) {
            this.focusedItem = null;
            this.focusIndex = -1;
            if (item.isSelectable()) {
                attachItemAt(index, item, 0, true);
            }
        }
        requestInit();
    }

    public void insertAt(int index, Displayable2 item) {
        setItem(index, item);
    }

    /**
     * Removing a child before the focus shifts focusIndex down. Removing the focused child moves
     * the focus to the nearest selectable child at or before that index. Example: in [A,B,C]
     * focused on B, removing 1 tries C (now index 1) first, then A.
     */
    public Displayable2 removeItem(int index) {
        Displayable2 old;
        synchronized (this.lock) {
            if (index < 0 || index >= this.items.getSize()) {
                return null;
            }
            old = (Displayable2) this.items.removeAt(index);
            this.itemCount = this.items.getSize();
            if (index < this.focusIndex) {
                this.focusIndex--;
            }
        }
        detachChild(old);
        if (old == this.focusedItem) {
            this.focusedItem = null;
            this.focusIndex = -1;
            focusNearest(index);
        }
        requestInit();
        return old;
    }

    /**
     * Returns false and changes nothing when the item is not a child.
     */
    public boolean removeItem(Displayable2 item) {
        int index = indexOf(item);
        if (index == -1) {
            return false;
        }
        removeItem(index);
        return true;
    }

    /**
     * Keeps the first count children.
     */
    public void trimTo(int count) {
        // Removes from the end one at a time, so each removal updates the focus. A count of zero
        // or less empties the list; a count above the size does nothing.
        while (this.itemCount > count && this.itemCount > 0) {
            removeItem(this.itemCount - 1);
        }
    }

    public void setSize(int count) {
        trimTo(count);
    }

    public int getSize() {
        return this.itemCount;
    }

    public void clear() {
        Object[] old;
        synchronized (this.lock) {
            // snapshot locks the same monitor again, which a Java monitor allows for the thread
            // that already holds it.
            old = snapshot();
            this.items.clear();
            this.itemCount = 0;
        }
        // Children are detached after the lock is released. Focus, selection, scroll and the end
        // anchor are then all reset.
        for (int i = 0; i < old.length; i++) {
            detachChild((Displayable2) old[i]);
        }
        this.focusedItem = null;
        this.focusIndex = -1;
        this.selectedIndex = -1;
        this.scrollY = 0;
        this.targetScrollY = 0;
        this.endAnchored = false;
        requestInit();
    }

    public void clearChildren() {
        clear();
    }

    public void clearItems() {
        clear();
    }

    public void clearContent() {
        clear();
    }

    public void deleteAll() {
        clear();
    }

    /**
     * A child added to a container that is shown is shown at once, so its life-cycle calls match
     * its parent's.
     */
    private void attachChild(Displayable2 item) {
        item.parent = this;
        if (this.visible) {
            item.onShow();
        }
    }

    /**
     * Unfocuses, unparents, then hides the child. parent is cleared only while it still points
     * here, so a child already given to another container keeps its new parent.
     */
    private void detachChild(Displayable2 item) {
        if (item.focused) {
            item.unfocus(null);
        }
        if (item.parent == this) {
            item.parent = null;
        }
        if (item.visible) {
            item.onHide();
        }
    }

    /**
     * Returns null for any out-of-range index instead of throwing.
     */
    public Displayable2 getItem(int index) {
        synchronized (this.lock) {
            if (index < 0 || index >= this.items.getSize()) {
                return null;
            }
            return (Displayable2) this.items.get(index);
        }
    }

    public Displayable2 getItemAt(int index) {
        return getItem(index);
    }

    /** The focused child. */
    public Displayable2 getItem() {
        return this.focusedItem;
    }

    /** The focused child, else the whole container. */
    public Displayable2 getContent() {
        return this.focusedItem != null ? this.focusedItem : this;
    }

    public Displayable2[] getItems() {
        // The cast needs snapshot's arrays to be Displayable2[]; snapshot allocates them as that
        // type.
        return (Displayable2[]) snapshot();
    }

    protected Displayable2[] getChildren() {
        return getItems();
    }

    public int getItemCount() {
        return this.itemCount;
    }

    public int size() {
        return this.itemCount;
    }

    public int count() {
        return this.itemCount;
    }

    public int indexOf(Displayable2 item) {
        synchronized (this.lock) {
            return this.items.indexOf(item);
        }
    }

    // ------------------------------------------------------------------ focus

    public boolean isSelectable() {
        // A hidden or non-focusable container never takes the focus. Otherwise it counts when it
        // has a default command, or when it is interactive and is either empty or has a command
        // handler. Failing that, it counts when any child, checked recursively, is selectable.
        if (this.hidden || !this.focusable) {
            return false;
        }
        // A form with a handler of its own is a target itself (a chat bubble with its menu).
        if (this.defaultCommand != null || this.interactivity != 0 && (this.itemCount == 0 || this.commandHandler != null)) {
            return true;
        }
        Object[] children = snapshot();
        for (int i = 0; i < children.length; i++) {
            if (((Displayable2) children[i]).isSelectable()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasFocus() {
        // A root slot shown on a screen counts as focused even when its focused flag is false.
        return this.focused || this.parent == null && this.screen != null;
    }

    public int getFocusIndex() {
        return this.focusIndex;
    }

    public int getCursorPosition() {
        return this.focusIndex;
    }

    public int getSelectedIndex() {
        return this.focusIndex;
    }

    public void setSelectedIndex(int index) {
        // Unlike the other setters, this records selectedIndex first. setFocusIndex then
        // overwrites it when the focus lands on a child, or resets it to -1 for an out-of-range
        // index.
        this.selectedIndex = index;
        setFocusIndex(index);
    }

    public void selectIndex(int index, boolean force) {
        setFocusIndex(index);
    }

    public void selectItem(int index) {
        setFocusIndex(index);
    }

    public void setFocus(int index) {
        setFocusIndex(index);
    }

    /** The item that owns the focus: the focused child, or the item focused inside it. */
    public Displayable2 getFocusItem() {
        // Descends through nested containers until one has no focused child. Returns null when
        // nothing here is focused.
        Displayable2 item = this.focusedItem;
        while (item instanceof Form2 && ((Form2) item).focusedItem != null) {
            item = ((Form2) item).focusedItem;
        }
        return item;
    }

    public Displayable2 getFocusedItem() {
        return this.focusedItem;
    }

    public int getFocusDirection() {
        return this.focusDirection;
    }

    /**
     * Focuses the child at the index; -1 takes the focus away from every child.
     */
    public void setFocusIndex(int index) {
        setFocusIndex(index, 0);
    }

    /**
     * Focuses the child at the index, entering from the direction; -1 with a direction focuses the
     * first selectable child met from there.
     */
    public void setFocusIndex(int index, int direction) {
        // Any index outside 0..itemCount-1 clears the focus first. Example: setFocusIndex(-1,
        // Canvas.UP) clears it and then focuses the last selectable child. A valid index is
        // forced, so even a non-selectable child takes the focus.
        if (index < 0 || index >= this.itemCount) {
            clearFocus(-1);
            if (direction != 0) {
                focusFirst(direction);
            }
            return;
        }
        Displayable2 item = getItem(index);
        if (item != null) {
            attachItemAt(index, item, direction, true);
        }
    }

    /** The row no longer shows as focused. */
    public void deselect() {
        unfocus(null);
    }

    public void clearFocus(int index) {
        // The indexes are reset before the old child is unfocused, so callbacks from unfocus see
        // no focused child. A repaint happens only when something was focused.
        Displayable2 old = this.focusedItem;
        this.focusedItem = null;
        this.focusIndex = -1;
        this.selectedIndex = -1;
        if (old != null) {
            old.unfocus(null);
            repaint();
        }
    }

    /**
     * Moves the focus to the given child, which gets its focused style and shows its commands.
     */
    protected void attachItemAt(int index, Displayable2 item, int direction, boolean force) {
        // Without force, a non-selectable item is ignored. Focusing the child that already has the
        // focus only refreshes focusIndex and returns, skipping the listener and the scroll.
        if (item == null || (!force && !item.isSelectable())) {
            return;
        }
        Displayable2 old = this.focusedItem;
        if (old == item && item.focused) {
            this.focusIndex = index;
            return;
        }
        // The old child loses its focused style before the new one gains its own.
        if (old != null && old != item) {
            old.unfocus(null);
        }
        this.focusedItem = item;
        this.focusIndex = index;
        this.selectedIndex = index;
        this.focusDirection = direction;
        item.navigateTo(item.getFocusedStyle(), direction);
        // Entering a nested container also focuses its first selectable child from the same
        // direction, so the focus descends to the innermost selectable item.
        if (item instanceof Form2) {
            Form2 inner = (Form2) item;
            if (inner.focusedItem == null) {
                inner.focusFirst(direction);
            }
        }
        if (this.itemActionListener != null) {
            this.itemActionListener.onItemAction(this, item, 0);
        }
        // The containers around this one focus it too, so keys and commands reach the item.
        Form2 outer = this.parent;
        // Checking outer.focusedItem stops the climb at the first ancestor that already focuses
        // this container; otherwise the recursion climbs to the root.
        if (outer != null && outer.focusedItem != this) {
            int outerIndex = outer.indexOf(this);
            if (outerIndex != -1) {
                outer.attachItemAt(outerIndex, this, direction, true);
            }
        }
        // Each level asks for a scroll, but scrollToFocus always acts on the root, which reveals
        // its whole focus chain.
        scrollToFocus();
        repaint();
    }

    /**
     * The container itself takes the focus, entering from the given direction.
     */
    public void requestFocus(int direction, boolean force) {
        this.focusDirection = direction;
        // With a child already focused, the focus stays where it was and only the scroll position
        // is refreshed.
        if (this.focusedItem == null) {
            focusFirst(direction);
        } else {
            scrollToFocus();
        }
    }

    protected Style navigateTo(Style focusStyle, int direction) {
        // When the container regains the focus, its remembered child gets its focused style back
        // unless it already has it. focusIndex and focusedItem stay as they were.
        Style old = super.navigateTo(focusStyle, direction);
        this.focusDirection = direction;
        Displayable2 item = this.focusedItem;
        if (item != null && !item.focused) {
            item.navigateTo(item.getFocusedStyle(), direction);
        }
        return old;
    }

    /**
     * The focused child loses the focus with its container; it gets it back when the container
     * does.
     */
    protected void unfocus(Style original) {
        super.unfocus(original);
        // focusedItem is kept, unlike in clearFocus, so that navigateTo can restore it.
        Displayable2 item = this.focusedItem;
        if (item != null && item.focused) {
            item.unfocus(null);
        }
    }

    /**
     * The first selectable child, or the last when entering upwards.
     */
    void focusFirst(int direction) {
        // Runs without force, so only selectable children qualify, and nothing changes when none
        // is selectable. Example: with three children and the first not selectable, direction 0
        // focuses index 1, while UP focuses index 2 if that child is selectable.
        Object[] children = snapshot();
        boolean up = direction == Canvas.UP || direction == Canvas.LEFT;
        for (int n = 0; n < children.length; n++) {
            int i = up ? children.length - 1 - n : n;
            Displayable2 child = (Displayable2) children[i];
            if (child.isSelectable()) {
                attachItemAt(i, child, direction, false);
                return;
            }
        }
    }

    private void focusNearest(int index) {
        Object[] children = snapshot();
        // Searches from the index down to 0, starting no higher than the last child, then falls
        // back to the first selectable child. With no children the loop does not run and
        // focusFirst finds nothing.
        for (int i = Math.min(index, children.length - 1); i >= 0; i--) {
            if (((Displayable2) children[i]).isSelectable()) {
                attachItemAt(i, (Displayable2) children[i], 0, false);
                return;
            }
        }
        focusFirst(0);
    }

    /**
     * Moves the focus to the next selectable child in the direction of the game action. Returns
     * false when there is none.
     */
    protected boolean moveFocus(int gameAction) {
        boolean forward;
        // LEFT and RIGHT move the focus only in a grid (columns above 1). In a single column they
        // return false, leaving the key to the enclosing container or the caller.
        if (gameAction == Canvas.DOWN || (gameAction == Canvas.RIGHT && this.columns > 1)) {
            forward = true;
        } else if (gameAction == Canvas.UP || (gameAction == Canvas.LEFT && this.columns > 1)) {
            forward = false;
        } else {
            return false;
        }
        Object[] children = snapshot();
        int i = this.focusIndex;
        // Example: with columns 3 and the focus at 4, DOWN tries index 7 only. When 7 is missing
        // or not selectable the move fails instead of searching further.
        if (this.columns > 1 && (gameAction == Canvas.UP || gameAction == Canvas.DOWN)) {
            // In a grid, up and down move a whole row, or leave the grid.
            i += forward ? this.columns : -this.columns;
            if (i >= 0 && i < children.length && ((Displayable2) children[i]).isSelectable()) {
                attachItemAt(i, (Displayable2) children[i], gameAction, false);
                return true;
            }
            return false;
        }
        // Steps over non-selectable children. With no focus (-1), DOWN starts at index 0, while UP
        // fails at once.
        while (true) {
            i += forward ? 1 : -1;
            if (i < 0 || i >= children.length) {
                return false;
            }
            Displayable2 child = (Displayable2) children[i];
            if (child.isSelectable()) {
                attachItemAt(i, child, gameAction, false);
                return true;
            }
        }
    }

    public boolean isFocusedAt(int x, int y) {
        Displayable2 item = this.focusedItem;
        // y is relative to the content origin as painted; subtracting scrollY (0 or negative)
        // turns it into content coordinates.
        return item != null && isOverItem(x, y - this.scrollY, item);
    }

    protected boolean isOverItem(int x, int y, Displayable2 item) {
        return item != null && x >= item.posX && y >= item.posY && x < item.posX + item.width
                && y < item.posY + item.height;
    }

    /** Index of the child at the point (relative to the content, before scrolling), or -1. */
    protected int indexAt(int x, int y) {
        // Where children overlap, the first in list order wins; hidden children never match.
        Object[] children = snapshot();
        for (int i = 0; i < children.length; i++) {
            Displayable2 child = (Displayable2) children[i];
            if (!child.hidden && isOverItem(x, y, child)) {
                return i;
            }
        }
        return -1;
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.itemActionListener = listener;
    }

    public void setCommandHandler(CommandListener2 listener) {
        setCommandListener(listener);
    }

    // ------------------------------------------------------------------ layout

    public void setColumns(int columns) {
        // Values below 1 become 1, whereas applyStyle stores the style's number as given.
        this.columns = columns < 1 ? 1 : columns;
        requestInit();
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        requestInit();
    }

    public boolean isRightToLeft() {
        return false;
    }

    /** Re-lays the children out with the given widths (the form DockPanel calls). */
    public void scrollTo(int firstLineWidth, int availWidth, int availHeight) {
        init(firstLineWidth, availWidth, availHeight);
    }

    public void layoutItems(int firstLineWidth, int availWidth, int availHeight) {
        init(firstLineWidth, availWidth, availHeight);
    }

    protected void init(int firstLineWidth, int availWidth, int availHeight) {
        // a slot showing the end of a list anchored there keeps showing it as the list grows
        boolean atEnd = this.endAnchored && this.scrollY <= getViewHeight() - this.height;
        this.availWidth = availWidth;
        this.availHeight = availHeight;
        // After super.init, the offset is clamped to the new height. The deferred focus reveal
        // runs next and the end scroll last, so the end anchor wins when both are pending.
        super.init(firstLineWidth, availWidth, availHeight);
        clampScroll();
        if (this.focusScrollPending && scrolls()) {
            this.focusScrollPending = false;
            revealFocus();
        }
        if ((this.endScrollPending || atEnd) && scrolls()) {
            this.endScrollPending = false;
            this.endAnchored = true;
            // Asking for -height and letting clampScroll limit it lands exactly at the bottom.
            // Example: with a view of 300 and a height of 800, the offset becomes -500.
            scrollTo(-this.height, false);
        }
    }

    /**
     * Places the children in rows: one a row, or columns of them. An item wider than what its row
     * leaves is laid out again in the rest of the row. Rows are aligned by the items' layout.
     */
    protected void layout(int firstLineWidth, int availWidth, int availHeight) {
        Object[] children = snapshot();
        int y = 0;
        int maxWidth = 0;
        // perRow is the column count in a grid, every child in one row when orientation is
        // non-zero, and otherwise 1.
        int perRow = this.columns > 1 ? this.columns : (this.orientation != 0 ? children.length : 1);
        if (perRow < 1) {
            perRow = 1;
        }
        // Example: availWidth 240, three equal columns and padding 6 give (240 - 12) / 3 = 76 per
        // column. -1 means columns take their items' own widths.
        int columnWidth = this.equalColumns && perRow > 1 ? (availWidth - (perRow - 1) * this.paddingHorizontal) / perRow : -1;
        int i = 0;
        boolean first = true;
        while (i < children.length) {
            int end = Math.min(children.length, i + perRow);
            int rowWidth = 0;
            int rowHeight = 0;
            // A lone item in a row is measured at full width and aligned as a whole; rows of
            // several go through layoutRow.
            if (end - i == 1 && columnWidth < 0) {
                Displayable2 child = (Displayable2) children[i];
                child.measure(availWidth, availWidth, availHeight);
                rowWidth = child.hidden ? 0 : child.width;
            } else {
                rowWidth = layoutRow(children, i, end, availWidth, availHeight, columnWidth);
            }
            for (int n = i; n < end; n++) {
                Displayable2 child = (Displayable2) children[n];
                if (!child.hidden && child.height > rowHeight) {
                    rowHeight = child.height;
                }
            }
            // The gap goes only between rows that have height, so hidden rows and the first row
            // add none.
            if (rowHeight > 0 && !first) {
                y += this.gap;
            }
            int labelHeight = 0;
            // Labels of a row sit above it at one shared y. The row then starts below the tallest
            // label plus a gap.
            for (int n = i; n < end; n++) {
                Displayable2 label = ((Displayable2) children[n]).labelItem;
                if (label != null && !((Displayable2) children[n]).hidden) {
                    label.measure(availWidth, availWidth, availHeight);
                    label.labelPosX = label.isRightAligned() ? availWidth - label.width
                            : label.isCentered() ? (availWidth - label.width) / 2 : 0;
                    ((Displayable2) children[n]).labelPosX = label.labelPosX;
                    ((Displayable2) children[n]).labelPosY = y;
                    labelHeight = Math.max(labelHeight, label.height);
                }
            }
            if (labelHeight > 0) {
                y += labelHeight + this.gap;
            }
            int x = 0;
            if (end - i == 1 && columnWidth < 0) {
                Displayable2 child = (Displayable2) children[i];
                if (child.isRightAligned()) {
                    x = availWidth - child.width;
                } else if (child.isCentered()) {
                    x = (availWidth - child.width) / 2;
                }
            }
            for (int n = i; n < end; n++) {
                Displayable2 child = (Displayable2) children[n];
                // Hidden children still get a position, so posX and posY hold current values, but
                // they take no width.
                if (child.hidden) {
                    child.posX = x;
                    child.posY = y;
                    continue;
                }
                // When the last item of a row of several is right-aligned and there is room, it
                // moves to the right edge.
                if (n == end - 1 && n > i && child.isRightAligned() && x + child.width < availWidth) {
                    x = availWidth - child.width;
                }
                child.posX = x;
                child.posY = y;
                // Vertical alignment works within the row's height; other items stay at the row's
                // top.
                if (child.isVerticallyCentered()) {
                    child.posY += (rowHeight - child.height) / 2;
                } else if (child.isBottomAligned()) {
                    child.posY += rowHeight - child.height;
                }
                // Example: equal columns of 76 with padding 6 place items at x 0, 82 and 164.
                x += (columnWidth < 0 ? child.width : columnWidth) + this.paddingHorizontal;
            }
            if (rowWidth > maxWidth) {
                maxWidth = rowWidth;
            }
            if (rowHeight > 0) {
                first = false;
            }
            y += rowHeight;
            i = end;
        }
        // The widest row and the final y, which includes gaps and labels, become the content size.
        this.contentWidth = maxWidth;
        this.contentHeight = y;
    }

    /**
     * Sizes the items of a row of several: each gets its natural width; what the row leaves over
     * goes to the items that expand (layout 0x800), and when the row is too wide its widest item
     * takes what the others leave; with equal columns each item is laid out in its column's width.
     * Returns the row's width.
     */
    private int layoutRow(Object[] children, int start, int end, int availWidth, int availHeight, int columnWidth) {
        // Works in three passes: natural sizes, redistribution, then the final row width. An
        // expanding item's natural width is capped at its content plus its chrome.
        int[] natural = new int[end - start];
        int sum = 0;
        int expanders = 0;
        int widest = -1;
        int cellWidth = columnWidth < 0 ? availWidth : columnWidth;
        for (int n = start; n < end; n++) {
            Displayable2 child = (Displayable2) children[n];
            child.measure(cellWidth, cellWidth, availHeight);
            if (child.hidden) {
                continue;
            }
            int w = child.width;
            if ((child.layoutFlags & 0x800) != 0) {
                w = Math.min(w, child.contentWidth + child.horizontalChrome());
                expanders++;
            }
            natural[n - start] = w;
            sum += w + (n > start ? this.paddingHorizontal : 0);
            // widest holds an absolute child index, hence the - start when reading natural.
            if (widest == -1 || w > natural[widest - start]) {
                widest = n;
            }
        }
        // Example: availWidth 200, padding 4 and naturals 50, 60 (expanding) and 40 give a sum of
        // 158 and extra 42, so the expanding item grows to 102. With equal columns, extra stays 0.
        int extra = columnWidth < 0 ? availWidth - sum : 0;
        for (int n = start; n < end; n++) {
            Displayable2 child = (Displayable2) children[n];
            if (child.hidden) {
                continue;
            }
            int w = natural[n - start];
            // Example: naturals 120 and 90 with padding 4 in availWidth 200 give extra -14, so the
            // 120 item shrinks to 106. The width never drops below 1.
            if (extra < 0 && n == widest) {
                w = Math.max(1, w + extra);
            } else if (extra > 0 && (child.layoutFlags & 0x800) != 0) {
                // The share is recomputed for each expanding item, so the remainder lands on the
                // last one. Example: extra 10 over three expanding items gives 3, 3 and 4.
                int share = extra / expanders;
                w += share;
                extra -= share;
                expanders--;
            }
            // Only items whose width changed are measured again.
            if (w != child.width) {
                child.measure(w, w, availHeight);
            }
        }
        // The row width is summed from the children's final widths, after any re-measure.
        int width = 0;
        for (int n = start; n < end; n++) {
            Displayable2 child = (Displayable2) children[n];
            if (!child.hidden) {
                width += child.width + (n > start ? this.paddingHorizontal : 0);
            }
        }
        return width;
    }

    public int getPreferredWidth() {
        return this.width;
    }

    public int getExtent() {
        return this.height;
    }

    public int getLabelHeight() {
        return 0;
    }

    public int getTitleHeight() {
        return 0;
    }

    public void setLayoutPaused(boolean laidOut) {
        // Writes the flag straight into laidOut: true marks layout as done, and false makes the
        // next paint run init.
        this.laidOut = laidOut;
    }

    /** Layout waits for the next measure or paint anyway, so there is nothing to pause. */
    public void setAutoLayout(boolean auto) {
    }

    public void setLayoutDirty(boolean dirty) {
        if (dirty) {
            requestInit();
        }
    }

    public void setInvalidated(boolean valid) {
        this.laidOut = valid;
    }

    public void refreshLayout() {
        requestInit();
        repaint();
    }

    public void refreshLayout(boolean all) {
        // With all set, every child's style is reapplied first, which also requests layout.
        if (all) {
            applyStylesRecursive(this.style, true);
        }
        refreshLayout();
    }

    /** The chat puts its message list back: it shows its end, as after a rebuild. */
    public void finishLayout() {
        realign();
    }

    /**
     * A list anchored at its end (the chat's messages): the slot holding it shows its end after
     * its next layout.
     */
    public void realign() {
        // The flag goes on the root because only the root scrolls; it takes effect in the root's
        // next init.
        root().endScrollPending = true;
        refreshLayout();
    }

    public void notifyLayoutChanged() {
        refreshLayout();
    }

    /**
     * The size of the screen changed: everything is laid out again.
     */
    public void sizeChanged(int width, int height) {
        // Marks the whole subtree as not laid out, so the next paint of each container runs init
        // again. The width and height are only passed down.
        Object[] children = snapshot();
        for (int i = 0; i < children.length; i++) {
            Displayable2 child = (Displayable2) children[i];
            child.laidOut = false;
            if (child instanceof Form2) {
                ((Form2) child).sizeChanged(width, height);
            }
        }
        this.laidOut = false;
    }

    public boolean isTracking() {
        return this.scrolling;
    }

    // ------------------------------------------------------------------ scrolling

    /** The height a slot shows; containers inside other containers do not scroll. */
    public int getViewHeight() {
        return this.availHeight;
    }

    private boolean scrolls() {
        // Only the outermost container shown on a screen scrolls; clampScroll keeps every other
        // container at offset 0.
        return this.parent == null && this.screen != null;
    }

    public int getTopIndex() {
        // Returns the pixel offset, not an item index.
        return this.scrollY;
    }

    void clampScroll() {
        // The allowed range is min..0, and when the content fits the view min is 0. Example: with
        // a view of 300 and a height of 800 the range is -500..0. targetScrollY is set to the same
        // value so the two agree.
        int min = Math.min(0, getViewHeight() - this.height);
        if (!scrolls() || this.scrollY > 0) {
            this.scrollY = 0;
        } else if (this.scrollY < min) {
            this.scrollY = min;
        }
        this.targetScrollY = this.scrollY;
    }

    /**
     * Sets the scroll offset (0 or negative).
     */
    public void scrollTo(int offset, boolean smooth) {
        // The offset is 0 at the top and grows negative as the content moves up. It is clamped
        // before the repaint.
        this.scrollY = offset;
        clampScroll();
        repaint();
    }

    public void setOffset(int offset, boolean smooth) {
        scrollTo(offset, smooth);
    }

    public void scrollBy(int delta) {
        // A positive delta moves toward the top.
        scrollTo(this.scrollY + delta, false);
    }

    /**
     * Scrolls the child at the index into view.
     */
    public void scrollTo(int index) {
        // Does nothing for an out-of-range index.
        Displayable2 item = getItem(index);
        if (item != null) {
            scrollIntoView(item.posY, item.height);
        }
    }

    private void scrollIntoView(int top, int h) {
        // Does nothing in a nested container or before layout has run.
        if (!scrolls() || !this.laidOut) {
            return;
        }
        int view = getViewHeight();
        // Example: view 300, an item with top 400 and height 100, scrollY 0: its bottom at 500 is
        // past 300, so scrollY becomes -200. An item with top 400 and height 500 would get -600,
        // hiding its top, so its top is aligned instead at -400.
        if (top + this.scrollY < 0) {
            this.scrollY = -top;
        } else if (top + h + this.scrollY > view) {
            this.scrollY = view - top - h;
            if (top + this.scrollY < 0) {
                this.scrollY = -top;
            }
        }
        clampScroll();
    }

    /** The slot holding this container: its outermost parent. */
    private Form2 root() {
        Form2 root = this;
        while (root.parent != null) {
            root = root.parent;
        }
        return root;
    }

    /**
     * Scrolls the slot holding this container so that the focused item shows; when the slot is
     * not laid out yet, that happens after its next layout.
     */
    protected void scrollToFocus() {
        Form2 root = root();
        if (root.laidOut) {
            root.revealFocus();
        } else {
            root.focusScrollPending = true;
        }
    }

    /**
     * Shows the focused child, or, while that is taller than the view, the item focused inside it.
     */
    private void revealFocus() {
        Displayable2 item = this.focusedItem;
        if (item == null) {
            return;
        }
        int top = item.posY;
        int view = getViewHeight();
        // Descends only while the current item is taller than the view. top adds each container's
        // content offset, so it stays relative to the root's content.
        while (item.height > view && item instanceof Form2 && ((Form2) item).focusedItem != null) {
            Form2 form = (Form2) item;
            item = form.focusedItem;
            top += form.getContentY() + item.posY;
        }
        scrollIntoView(top, item.height);
    }

    // ------------------------------------------------------------------ painting

    /**
     * Paints the children with the content origin at x, y.
     */
    public void paint(int x, int y, int leftBorder, int rightBorder, Graphics g) {
        if (!this.laidOut) {
            // A container that is not laid out lays itself out on the first paint, using the last
            // width seen or the screen size.
            int w = this.lastAvailWidth > 0 ? this.lastAvailWidth : DisplayCanvas.getScreenWidth();
            init(w, w, this.availHeight > 0 ? this.availHeight : DisplayCanvas.getScreenHeight());
        }
        this.originX = x;
        this.originY = y;
        if (this.parent == null) {
            this.absX = x;
            this.absY = y;
            // Recording the painted offset lets a later press map to what was on screen even if
            // scrollY changes first.
            this.paintedScrollY = this.scrollY;
            // a slot has no container to paint its background (the chat's attach button)
            if (this.style != null && this.style.parent != null) {
                this.style.parent.paintContent(x, y, this.width, this.height, g);
            }
        }
        if (this.view != null) {
            // A style's view takes over painting entirely, and the children are then not painted
            // here.
            this.view.paintItem(this, x, y + this.scrollY, leftBorder, rightBorder, g);
            return;
        }
        paintChildren(x, y + this.scrollY, g);
    }

    protected void paintChildren(int x, int y, Graphics g) {
        // Children wholly above or below the clip are skipped, but their absolute positions are
        // still updated.
        int clipTop = g.getClipY();
        int clipBottom = clipTop + g.getClipHeight();
        Object[] children = snapshot();
        for (int i = 0; i < children.length; i++) {
            Displayable2 child = (Displayable2) children[i];
            int cy = y + child.posY;
            if (child.hidden || cy > clipBottom || cy + child.height < clipTop) {
                child.absX = x + child.posX;
                child.absY = cy;
                continue;
            }
            if (child.labelItem != null) {
                Displayable2 label = child.labelItem;
                // The label is drawn at the y that layout stored for it above the row, not at the
                // child's posY.
                label.paintItem(x + child.labelPosX, y + child.labelPosY, x + child.labelPosX,
                        x + child.labelPosX + label.width, g);
            }
            child.paintItem(x + child.posX, cy, x + child.posX, x + child.posX + child.width, g);
        }
    }

    public void collectPaintables(ObjectArrayList target) {
        // Recurses, so every descendant adds its paintables.
        super.collectPaintables(target);
        Object[] children = snapshot();
        for (int i = 0; i < children.length; i++) {
            ((Displayable2) children[i]).collectPaintables(target);
        }
    }

    public void tick(long now, ClipRegion clip) {
        super.tick(now, clip);
        Object[] children = snapshot();
        for (int i = 0; i < children.length; i++) {
            ((Displayable2) children[i]).tick(now, clip);
        }
    }

    // ------------------------------------------------------------------ life cycle

    public void onShow() {
        super.onShow();
        Object[] children = snapshot();
        for (int i = 0; i < children.length; i++) {
            ((Displayable2) children[i]).onShow();
        }
        // Children are shown first. Then, if this is the screen's active slot with nothing
        // focused, the first selectable child takes the focus.
        if (this.screen != null && this.screen.getActiveSlot() == this && this.focusedItem == null
                && this.itemCount > 0) {
            focusFirst(0);
        }
    }

    public void onHide() {
        super.onHide();
        Object[] children = snapshot();
        for (int i = 0; i < children.length; i++) {
            ((Displayable2) children[i]).onHide();
        }
    }

    public void show() {
        onShow();
        // laidOut is reset after onShow, so the next paint lays everything out again.
        this.laidOut = false;
    }

    public void onAttach() {
        onShow();
    }

    public void onDetach() {
        onHide();
    }

    protected void onFirstShow() {
        refreshLayout();
    }

    /**
     * A slot taken off its screen keeps its items: screens put the same form back (the tab bars).
     */
    public void dispose() {
        // Without a screen, scrolls() is false, so the next clamp resets the offset to 0. Items
        // and focus stay.
        onHide();
        this.screen = null;
    }

    /** An image source relative to this container; it stays as it is. */
    public String resolveUrl(String url, Displayable2 child) {
        return url;
    }

    public void setParent(HandlingCommandSource screen) {
        this.screen = screen;
    }

    public Form2 getParentForm() {
        return this.parent;
    }

    // ------------------------------------------------------------------ keys

    public boolean handleInput(int keyCode, int gameAction) {
        return handleKeyPressed(keyCode, gameAction);
    }

    /**
     * The focused child gets the key first; then the arrows move the focus, or scroll a slot
     * taller than its view; the select key runs this container's default command.
     */
    protected boolean handleKeyPressed(int keyCode, int gameAction) {
        // A nested container's handleKeyPressed is called directly, so its whole chain (its own
        // child, panel and focus move) runs before this level tries.
        Displayable2 item = this.focusedItem;
        if (item != null) {
            boolean handled;
            if (item instanceof Form2) {
                handled = ((Form2) item).handleKeyPressed(keyCode, gameAction);
            } else {
                handled = item.handleKey(keyCode, gameAction);
            }
            if (handled) {
                return true;
            }
        } else if (this.itemCount > 0 && isNavigation(gameAction) && this.focusIndex == -1) {
            int before = this.focusIndex;
            focusFirst(gameAction);
            if (this.focusIndex != before) {
                return true;
            }
        }
        if (this.panel != null && this.panel.handleKey(keyCode, gameAction, null)) {
            return true;
        }
        if (moveFocus(gameAction)) {
            return true;
        }
        if (scrolls() && (gameAction == Canvas.UP || gameAction == Canvas.DOWN)) {
            int before = this.scrollY;
            // Example: a 320-pixel view scrolls 80 per press, and a 20-pixel view scrolls 10. UP
            // adds because offsets are negative. At either limit scrollY does not change, so the
            // key falls through.
            int step = Math.max(10, getViewHeight() / 4);
            scrollBy(gameAction == Canvas.UP ? step : -step);
            if (this.scrollY != before) {
                return true;
            }
        }
        // The select key runs this container's default command when it is released.
        return gameAction == Canvas.FIRE && this.defaultCommand != null;
    }

    private static boolean isNavigation(int gameAction) {
        return gameAction == Canvas.UP || gameAction == Canvas.DOWN || gameAction == Canvas.LEFT
                || gameAction == Canvas.RIGHT;
    }

    protected boolean handleKeyReleased(int keyCode, int gameAction) {
        // The focused child gets the release first. The default command runs only for a FIRE
        // release it left unhandled, matching the press that handleKeyPressed consumed.
        Displayable2 item = this.focusedItem;
        boolean handled = false;
        if (item instanceof Form2) {
            handled = ((Form2) item).handleKeyReleased(keyCode, gameAction);
        } else if (item != null) {
            handled = item.handleKeyRelease(keyCode, gameAction);
        }
        if (!handled && gameAction == Canvas.FIRE && this.defaultCommand != null) {
            handled = fireDefaultCommand();
        }
        return handled;
    }

    /**
     * Runs a command as the soft key would: the focused item's listener first, then this
     * container's own handling.
     */
    public boolean forwardCommand(AppCommand command) {
        // The recursion hands the command to the innermost focused item first, and each level then
        // falls back outward.
        Displayable2 item = this.focusedItem;
        if (item instanceof Form2 && ((Form2) item).forwardCommand(command)) {
            return true;
        }
        if (item != null && command.handleAction(item, null)) {
            return true;
        }
        return handleCommandEvent(command);
    }

    protected boolean handleCommandEvent(AppCommand command) {
        // Only this container's own default command is handled; any other command returns false.
        if (command == this.defaultCommand && command != null) {
            return fireDefaultCommand();
        }
        return false;
    }

    // ------------------------------------------------------------------ pointer

    public int getPointerY() {
        return this.pointerY;
    }

    /**
     * x and y are relative to the content origin, before scrolling.
     */
    public boolean pressAt(int x, int y) {
        return handlePointerPressed(x, y);
    }

    public boolean forwardPointerPress(int x, int y) {
        // Records the press state for drag and tap detection and resets scrolling. It always
        // returns false, so it never claims the press itself.
        this.pressY = y;
        this.pressTime = System.currentTimeMillis();
        this.pointerY = y;
        this.pressScroll = this.scrollY;
        this.scrolling = false;
        return false;
    }

    public boolean forwardPointerRelease(int x, int y) {
        this.pointerY = y;
        return false;
    }

    /**
     * Focuses the child under the point and lets it have the press.
     */
    protected boolean handlePointerPressed(int x, int y) {
        // a slot scrolled since it was painted (to a focus it took while laid out for this press)
        // goes back to where it shows, so that the press hits the item under the finger; where it
        // can't (its content got shorter: the chat's message list, focused from the input, loses
        // 5 px below it), the press still counts where the items were painted
        if (scrolls() && this.scrollY != this.paintedScrollY) {
            scrollTo(this.paintedScrollY, false);
        }
        forwardPointerPress(x, y);
        // A slot converts with paintedScrollY to match the screen; nested containers use scrollY,
        // which clampScroll keeps at 0 for them.
        int cy = y - (scrolls() ? this.paintedScrollY : this.scrollY);
        int index = indexAt(x, cy);
        this.pressedItem = null;
        if (index == -1) {
            // a container with no items and a command of its own (the chat's attach button) is the target
            this.pressedItem = this.itemCount == 0 && this.defaultCommand != null && contains(x, y) ? this : null;
            return this.pressedItem != null;
        }
        Displayable2 child = getItem(index);
        if (child == null) {
            return false;
        }
        boolean handled = false;
        // A selectable child takes the focus and becomes the release target. The press is then
        // forwarded into the child with coordinates relative to it, and, inside a nested
        // container, relative to its content.
        if (child.isSelectable()) {
            attachItemAt(index, child, 0, false);
            this.pressedItem = child;
            handled = true;
        }
        int rx = x - child.posX;
        int ry = cy - child.posY;
        if (child instanceof Form2) {
            Form2 inner = (Form2) child;
            handled |= inner.handlePointerPressed(rx - child.getContentX(), ry - child.getContentY());
        } else {
            handled |= child.handlePointer(rx, ry);
        }
        return handled;
    }

    /**
     * A tap (not a drag) on the focused child runs its default command. A child that the press
     * focused may have been laid out again in its focused style since, so a release near the press
     * counts even where the child no longer reaches.
     */
    protected boolean handlePointerReleased(int x, int y) {
        this.pointerY = y;
        Displayable2 child = this.pressedItem;
        this.pressedItem = null;
        // A drag, or a press that found no target, ends here and resets scrolling for the next
        // gesture.
        if (this.scrolling || child == null) {
            this.scrolling = false;
            return false;
        }
        if (child == this) {
            return fireDefaultCommand();
        }
        int cy = y - this.scrollY;
        // The release must land on the child that is still focused, or within 8 px of the press
        // vertically. Example: a press at y 100 and a release at 106 off the child still count.
        if (child != this.focusedItem || (!isOverItem(x, cy, child) && Math.abs(y - this.pressY) > 8)) {
            return false;
        }
        if (child instanceof Form2) {
            Form2 inner = (Form2) child;
            int rx = x - child.posX - child.getContentX();
            int ry = cy - child.posY - child.getContentY();
            // A press held 800 ms or more first offers the inner container a long press. If it
            // declines, the tap goes to the inner container and finally to the child's default
            // command.
            if (System.currentTimeMillis() - this.pressTime >= LONG_PRESS && inner.handleSelect(rx, ry)) {
                return true;
            }
            if (inner.handlePointerReleased(rx, ry)) {
                return true;
            }
        }
        return child.fireDefaultCommand();
    }

    /**
     * A long press (not a drag) on this container, x and y relative to its content; the tap's
     * handling follows when it takes none.
     */
    protected boolean handleSelect(int x, int y) {
        return false;
    }

    /**
     * Dragging scrolls a slot taller than its view.
     */
    protected boolean handlePointerDragged(int x, int y) {
        this.pointerY = y;
        if (!scrolls()) {
            return false;
        }
        // Example: a press at y 200 with scrollY -100 and the finger now at 150 gives delta -50,
        // which exceeds 8. Scrolling starts and the offset becomes -150, clamped to the content.
        int delta = y - this.pressY;
        if (!this.scrolling && Math.abs(delta) > 8) {
            this.scrolling = true;
        }
        if (this.scrolling) {
            scrollTo(this.pressScroll + delta, false);
            return true;
        }
        return false;
    }

    protected boolean routeKeyEvent(int x, int y, ClipRegion clip) {
        boolean handled = handlePointerDragged(x, y);
        if (handled) {
            // After a drag scroll, the slot's whole visible area is marked for repaint, since all
            // of it moves.
            clip.include(this.originX, this.originY, this.width, getViewHeight());
        }
        return handled;
    }
}
