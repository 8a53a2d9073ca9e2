/*
 * Base for canvas screens that keep their items in one Form2, mainSlot, and lay it out lazily. A
 * change only clears layoutValid, and paint then recomputes the inner area from the style's
 * paddings, also when the display size has changed. Painting fills white, lets the style's parent
 * draw, then paints the slot clipped to the inner area. Key and pointer events go to the slot
 * before BaseScreen, with a repaint after each; commands climb from the focused item through its
 * parents before reaching the screen's listener. getActiveSlot, layoutSlots and the forward hooks
 * are the points a screen with more slots can override.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A styled screen drawn on DisplayCanvas: a background from its style, a content container
 * (mainSlot) that holds the items, commands on the soft keys, and animation through TickThread.
 * Keys, pointer events and commands go to the focused item first, then to the screen's
 * CommandListener3.
 */
public class HandlingCommandSource extends BaseScreen {

    /** Told when the focus moves from one part of the screen to another. */
    public interface FocusListener {
        void onFocusChanged(HandlingCommandSource screen);
    }

    /** When the user last pressed a key or touched the screen; TickThread idles after a while. */
    public long lastTouch = System.currentTimeMillis();
    /** The name the screen's frame style is kept under in UiTheme. */
    public String frameKey;
    public Style style;
    /** The container that holds the screen's items. */
    protected Form2 mainSlot;
    /** The size of the screen and the area the content is laid out in. */
    protected int viewWidth;
    protected int viewHeight;
    protected int innerX;
    protected int innerY;
    protected int innerWidth;
    protected int innerHeight;
    protected FocusListener focusListener;
    private boolean layoutValid;
    /**
     * Items passed to register, kept without duplicates until onDetach hides and forgets them.
     */
    private final ObjectArrayList registered = new ObjectArrayList();

    public HandlingCommandSource() {
        this(null, null, true);
    }

    public HandlingCommandSource(String title, Style style) {
        this(title, style, true);
    }

    public HandlingCommandSource(String title, Style style, boolean createContainer) {
        this.title = title;
        // The slot is created with no style and gets this screen as its parent.
        this.mainSlot = new Form2(null);
        this.mainSlot.setParent(this);
        // frameKey falls back to the type name and is replaced by the style's name when it has
        // one: a style named "popup" gives "popup", no name gives "screen".
        this.frameKey = getTypeName();
        if (style != null) {
            this.style = style;
            if (style.name != null) {
                this.frameKey = style.name;
            }
            // applyStyles is an overridable hook called from the constructor, so an override runs
            // before the subclass's own field initializers.
            applyStyles(style);
        }
    }

    protected String getTypeName() {
        return "screen";
    }

    // ------------------------------------------------------------------ commands

    public void addCommand(AppCommand command) {
        addCommand2(command);
    }

    public void removeCommand(AppCommand command) {
        removeCommand2(command);
    }

    public void removeStyle(AppCommand command) {
        removeCommand(command);
    }

    public void setCommandListener(CommandListener3 listener) {
        setListener(listener);
    }

    public void setCommandHandler(CommandListener3 listener) {
        setListener(listener);
    }

    public CommandListener3 getFallbackListener() {
        return getListener();
    }

    public CommandListener3 getCommandHandler() {
        return getListener();
    }

    public CommandListener3 getHandler() {
        return getListener();
    }

    /** The command an item is selected with: its default command. */
    protected AppCommand getStyle(Displayable2 item) {
        return item == null ? null : item.getDefaultCommand();
    }

    /**
     * Runs the command as if its soft key had been pressed.
     */
    public boolean dispatchCommand(AppCommand command) {
        // The repaint follows whether or not the command was handled.
        boolean handled = forwardCommand(command);
        repaint();
        return handled;
    }

    /**
     * The main slot's focused item and the items around it get the command first (DockPanel gives
     * an outer slot with the focus its chance before), then the screen's listener.
     */
    protected boolean forwardCommand(AppCommand command) {
        // Starting from the slot's focused item, each parent in turn is offered the command. The
        // first handleAction that returns true ends the walk; only if none does is handleAction
        // called with the screen in place of an item.
        for (Displayable2 d = this.mainSlot.getFocusItem(); d != null; d = d.parent) {
            if (command.handleAction(d, null)) {
                return true;
            }
        }
        return command.handleAction(null, this);
    }

    /**
     * The item's commands leave the soft keys.
     */
    public void detach(Displayable2 item) {
        // An item without commands has nothing to remove.
        if (item.commandSet == null) {
            return;
        }
        Object[] commands = item.commandSet.getElements();
        // The loop stops at the first null, treating it as the end of the list.
        for (int i = 0; i < commands.length && commands[i] != null; i++) {
            removeCommand2((AppCommand) commands[i]);
        }
    }

    /**
     * An item with a native editor; it is hidden with the screen.
     */
    public void register(Displayable2 item) {
        // Registering the same item twice has no effect, so onDetach hides it once.
        if (!this.registered.contains(item)) {
            this.registered.add(item);
        }
    }

    // ------------------------------------------------------------------ title and state

    public void setTitle(String title) {
        setTitle2(title);
    }

    public void resetText(String title) {
        setTitle2(title);
    }

    public boolean isActive() {
        return isShown();
    }

    public int getWidth() {
        return getDisplayWidth();
    }

    public int getHeight() {
        return getDisplayHeight();
    }

    /**
     * Shows this screen on the canvas.
     */
    public void show() {
        DisplayCanvas canvas = DisplayCanvas.peekInstance();
        if (canvas == null) {
            // Without a canvas nothing is shown.
            return;
        }
        if (canvas.currentPanel != this) {
            canvas.setScreen(this);
        } else {
            // Already current: BaseScreen's show runs again instead of a new setScreen.
            super.show();
        }
    }

    public void onShow() {
        // Cleared so the layout is computed afresh on the first paint after each show.
        this.layoutValid = false;
        onAttach();
    }

    public void onHide() {
        onDetach();
    }

    public void onAttach() {
        this.mainSlot.onShow();
    }

    public void onDetach() {
        this.mainSlot.onHide();
        Object[] items = this.registered.getElements();
        for (int i = 0; i < items.length && items[i] != null; i++) {
            ((Displayable2) items[i]).onHide();
        }
        // Forgetting the items means each one must be registered again after the screen is next
        // shown.
        this.registered.clear();
    }

    // ------------------------------------------------------------------ style and layout

    /**
     * The style of the screen's title (ChatScreen gives it through FormUtils.addAlertItem): the
     * canvas shows the title itself (BaseScreen.show), so the screen's own style stays.
     */
    public void applyStyle(Style style) {
        // The style itself is not applied; only a fresh layout is requested.
        invalidate();
    }

    /** Hook for screens that take more from their style (DockPanel: the slots' styles). */
    public void applyStyles(Style style) {
    }

    public void applyStylesRecursive(Style style, boolean top) {
        this.mainSlot.applyStylesRecursive(style, top);
        invalidate();
    }

    public void refreshLayout() {
        this.mainSlot.requestInit();
        invalidate();
    }

    /**
     * The screen is laid out again before it is painted next.
     */
    public void invalidate() {
        this.layoutValid = false;
        // When hidden, nothing is repainted; the cleared flag still makes the next paint lay out
        // again.
        if (isShown()) {
            repaint();
        }
    }

    public void sizeChanged(int width, int height) {
        this.mainSlot.sizeChanged(width, height);
        invalidate();
    }

    public int getScrollOffset() {
        return this.mainSlot.scrollY;
    }

    public int getScrollStep() {
        return 0;
    }

    private int styleSize(int key, int fallbackKey, int range) {
        if (this.style == null) {
            return 0;
        }
        // Without a style every padding is 0. Otherwise Displayable2.sizeOr reads the size under
        // key, with the size under fallbackKey as its alternative. range is the screen width for
        // side paddings and the height for top and bottom.
        return Displayable2.sizeOr(this.style, key, range, this.style.getSize(fallbackKey, range));
    }

    /**
     * Lays out the content area: the screen less its style's paddings.
     */
    protected void layoutScreen() {
        // Marked first: a change made while the layout runs (from another thread) asks for the
        // next one.
        this.layoutValid = true;
        // Example: on a 240 by 320 screen with left and right paddings of 4 and top and bottom
        // paddings of 10 and 6, the content area starts at (4, 10) and is 232 wide and 304 high.
        int w = this.viewWidth;
        int h = this.viewHeight;
        int left = styleSize(-7, -6, w);
        int right = styleSize(-8, -6, w);
        int top = styleSize(-10, -6, h);
        int bottom = styleSize(-9, -6, h);
        this.innerX = left;
        this.innerY = top;
        layoutSlots(left, top, w - left - right, h - top - bottom, null);
    }

    /**
     * Lays out the main slot in the given area; y is where it starts scrolling from.
     */
    protected void layoutSlots(int x, int y, int width, int height, Form2 ignore) {
        // innerY is left as the caller set it. The area's height also becomes the slot's available
        // height, and clampScroll runs only after the new measurements.
        this.innerX = x;
        this.innerWidth = width;
        this.innerHeight = height;
        this.mainSlot.measure(width, width, height);
        this.mainSlot.availHeight = height;
        this.mainSlot.clampScroll();
    }

    public void releaseSlots() {
        this.mainSlot.clear();
        invalidate();
    }

    public void attachItem(Displayable2 item, Style style) {
        if (style != null) {
            item.applyStyles(style);
        }
        this.mainSlot.add(item);
    }

    /**
     * Replaces the item at the index of the main slot.
     */
    public void replaceSlotItem(int index, Displayable2 item, boolean updateAll) {
        // Without updateAll no relayout is requested, so the change shows only at the next layout.
        this.mainSlot.setItem(index, item);
        if (updateAll) {
            invalidate();
        }
    }

    public void attachOwner(Form2 slot) {
        slot.setParent(this);
        invalidate();
    }

    public void refreshSlot(Form2 slot) {
        repaint();
    }

    protected Displayable2[] getChildren() {
        return new Displayable2[0];
    }

    protected void collectPaintables(ObjectArrayList target, Displayable2 item) {
        this.mainSlot.collectPaintables(target);
    }

    // ------------------------------------------------------------------ focus

    /** The slot that has the focus. */
    protected Form2 getActiveSlot() {
        return this.mainSlot;
    }

    public Displayable2 getFocusOwner() {
        return getActiveSlot().getFocusItem();
    }

    /**
     * The innermost focused item.
     */
    public Displayable2 getFocusedItem() {
        Displayable2 item = getFocusOwner();
        // Descends through nested forms. If the focus owner is a Form2 whose focused item is
        // another Form2 holding a focused TextItem, the TextItem is returned; a Form2 with nothing
        // focused is returned itself.
        while (item instanceof Form2 && ((Form2) item).focusedItem != null) {
            item = ((Form2) item).focusedItem;
        }
        return item;
    }

    // ------------------------------------------------------------------ painting and animation

    protected void paint(Graphics g) {
        int w = getDisplayWidth();
        int h = getDisplayHeight();
        // Layout also reruns when the display size differs from the last layout, even if nothing
        // invalidated it.
        if (!this.layoutValid || w != this.viewWidth || h != this.viewHeight) {
            this.viewWidth = w;
            this.viewHeight = h;
            layoutScreen();
        }
        // The whole screen starts from white under the style's background.
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, w, h);
        if (this.style != null && this.style.parent != null) {
            this.style.parent.paintContent(0, 0, w, h, g);
        }
        paintSlots(g);
    }

    protected void paintSlots(Graphics g) {
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        // clipRect narrows the current clip to the content area. The saved clip is set back
        // afterwards so later painting is not confined to that area.
        g.clipRect(this.innerX, this.innerY, this.innerWidth, this.innerHeight);
        this.mainSlot.paint(this.innerX, this.innerY, this.innerX, this.innerX + this.innerWidth, g);
        g.setClip(cx, cy, cw, ch);
    }

    public void repaintRegion(int x, int y, int width, int height) {
        DisplayCanvas canvas = DisplayCanvas.peekInstance();
        if (canvas != null) {
            canvas.repaintRegion(x, y, width, height);
        }
    }

    public void flushChanges() {
        flushRepaints();
    }

    public void tick(long now, ClipRegion clip) {
        this.mainSlot.tick(now, clip);
    }

    // ------------------------------------------------------------------ keys and pointer

    protected boolean keyPressed(int keyCode) {
        boolean handled = handleInput(keyCode, getGameAction2(keyCode));
        // The content handles the key before BaseScreen does, and only the content's answer is
        // returned.
        super.keyPressed(keyCode);
        repaint();
        return handled;
    }

    protected boolean keyRepeated(int keyCode) {
        boolean handled = handleInput(keyCode, getGameAction2(keyCode));
        super.keyRepeated(keyCode);
        repaint();
        return handled;
    }

    protected boolean keyReleased(int keyCode) {
        // Releases go straight to the active slot rather than through handleInput.
        boolean handled = getActiveSlot().handleKeyReleased(keyCode, getGameAction2(keyCode));
        super.keyReleased(keyCode);
        repaint();
        return handled;
    }

    /**
     * A key for the content: the main slot handles it.
     */
    protected boolean handleInput(int keyCode, int gameAction) {
        return this.mainSlot.handleInput(keyCode, gameAction);
    }

    protected boolean pointerPressed(int x, int y) {
        // The forward hook runs first, then the press focuses the item under it; only focusAt's
        // result is returned.
        forwardPointerPress(x, y);
        boolean handled = focusAt(x, y);
        super.pointerPressed(x, y);
        repaint();
        return handled;
    }

    protected boolean pointerReleased(int x, int y) {
        forwardPointerRelease(x, y);
        Form2 slot = getActiveSlot();
        // Screen coordinates become the slot's own by subtracting its origin: a release at (50,
        // 120) on a slot at (0, 40) arrives as (50, 80).
        boolean handled = slot.handlePointerReleased(x - slot.originX, y - slot.originY);
        super.pointerReleased(x, y);
        repaint();
        return handled;
    }

    protected boolean pointerDragged(int x, int y) {
        // Each drag gets a fresh ClipRegion for the slot to use.
        ClipRegion clip = new ClipRegion();
        boolean handled = routeKeyEvent(x, y, clip);
        super.pointerDragged(x, y);
        repaint();
        return handled;
    }

    /**
     * Keys the screen keeps for itself, which items leave alone: the soft keys.
     */
    public boolean isKeyReserved(int keyCode, int gameAction) {
        // Only these two key codes are reserved; every other key can reach the items.
        return keyCode == -6 || keyCode == -7;
    }

    /** A press: the item under it takes the focus. */
    protected boolean focusAt(int x, int y) {
        return this.mainSlot.pressAt(x - this.mainSlot.originX, y - this.mainSlot.originY);
    }

    protected boolean forwardPointerPress(int x, int y) {
        return false;
    }

    protected boolean forwardPointerRelease(int x, int y) {
        return false;
    }

    /** A drag, which scrolls. */
    protected boolean routeKeyEvent(int x, int y, ClipRegion clip) {
        return this.mainSlot.routeKeyEvent(x - this.mainSlot.originX, y - this.mainSlot.originY, clip);
    }
}
