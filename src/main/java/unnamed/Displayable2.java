/*
 * Base item of the screens: it holds position, size, spacing taken from its style, focus state and
 * commands, and walks up its parent chain to find the listener, the change listener and the
 * screen. A container calls measure or one of its aliases, which runs init only when laidOut is
 * false or the given width changed. init takes the chrome off, lets the view or the layout hook
 * size the content, then adds the chrome back and applies the width rules. paintItem draws the
 * background, the skin and the content at an origin it records in absX and absY. Size changes go
 * through requestInit, which clears laidOut up the chain. navigateTo and unfocus swap styles and
 * put the item's commands on the screen or take them off.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An item of the screens drawn on DisplayCanvas: it is laid out and painted inside a Form2, takes
 * its paddings, margins, layout, background and border from its Style and carries its own
 * commands. Subclasses fill in the content hooks layout(int, int, int), paint(int, int, int, int,
 * Graphics), handleKey and handlePointer.
 */
public class Displayable2 {

    /** Position of the item relative to the content origin of its parent. */
    public int posX;
    public int posY;
    /** Size of the whole item: content, paddings, borders and margins. */
    public int width;
    public int height;
    /** The size the item asked for at its last layout; the same values as width and height. */
    public int prefWidth;
    public int prefHeight;
    /** The last column and row of the item, relative to its origin. */
    public int maxX;
    public int maxY;
    public int contentWidth;
    public int contentHeight;
    /** Scroll offset of a container (0 or negative) and where scrolling is heading. */
    public int scrollY;
    public int targetScrollY;
    public int viewY;
    public int viewZ;
    /** 0 for plain items; items with a command or listener become interactive (3). */
    public int interactivity;
    /**
     * Low two bits: 1 left, 2 right, 3 centered. 0x30 is vertical centering and 0x20 bottom
     * alignment; 0x800 expands to the full width; 0x400 lets the item shrink.
     */
    public int layoutFlags;

    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;
    /**
     * Both come from their own style keys (-11 and 32713) and fall back to the general padding, as
     * the four sides do.
     */
    public int paddingVertical;
    public int paddingHorizontal;
    public int marginLeft;
    public int marginRight;
    public int marginTop;
    public int marginBottom;
    /** Border widths: top and bottom together, and left and right together. */
    public int borderHeight;
    public int borderWidth;
    /**
     * Resolved against the screen width and height; init uses minHeight but works out the minimum
     * width again against the width it is given.
     */
    protected int minWidth;
    protected int minHeight;

    public Style style;
    /**
     * The style shown when not focused; unfocus falls back to it when it gets no style.
     */
    protected Style normalStyle;
    public Form2 parent;
    /** The screen a top-level container (a slot) belongs to; items find it through their parents. */
    public HandlingCommandSource screen;
    public String id;
    protected String label;

    /**
     * A hidden item is laid out at size 0, paints nothing and cannot take the focus.
     */
    public boolean hidden;
    /**
     * Set by onShow and cleared by onHide; isShown needs it.
     */
    public boolean visible;
    public boolean focused;
    public boolean focusable = true;
    /**
     * False until init runs; requestInit clears it here and in the parents, so the next measure
     * lays the item out again.
     */
    public boolean laidOut;
    protected boolean anchorLeft;
    protected boolean anchorRight;
    protected int overflowMode;
    /**
     * The width init was last given, before any style limit narrowed it; -1 until the first
     * layout, which is when init takes the style's layout flags.
     */
    protected int lastAvailWidth = -1;

    public CommandListener2 commandHandler;
    /**
     * Created by the first addCommand; a command is held at most once.
     */
    public IdentityArrayList commandSet;
    protected AppCommand defaultCommand;
    protected ResponseListener changeListener;
    /**
     * Created by the first setAttribute.
     */
    private Hashtable attributes;

    /** A line (a date separator) its container shows above the item, and where. */
    protected Displayable2 labelItem;
    protected int labelPosX;
    protected int labelPosY;

    /** The view that lays out and paints the content instead of the item (style key 39). */
    protected ViewItem view;

    /**
     * When set, getRgbData returns this array without painting.
     */
    protected int[] rgbData;
    /**
     * When set, getRgbData reads its pixels from this image and does not paint the item.
     */
    protected Image scaledImage;
    protected int requestedWidth;
    protected int requestedHeight;
    /** Screen position of the item's origin, recorded when it was last painted. */
    protected int absX;
    protected int absY;

    public Displayable2() {
        this(null, 0, 0, null);
    }

    public Displayable2(Style style) {
        this(null, 0, 0, style);
    }

    /**
     * appearanceMode goes straight into interactivity; with a null style all spacing stays 0 and
     * style stays null.
     */
    public Displayable2(String label, int layout, int appearanceMode, Style style) {
        this.label = label;
        this.layoutFlags = layout;
        this.interactivity = appearanceMode;
        if (style != null) {
            applyStyle(style);
        }
    }

    // ------------------------------------------------------------------ commands

    /**
     * The listener of this item, or of the nearest parent that has one.
     */
    public CommandListener2 getCommandListener() {
        for (Displayable2 d = this; d != null; d = d.parent) {
            if (d.commandHandler != null) {
                return d.commandHandler;
            }
        }
        return null;
    }

    public void setCommandListener(CommandListener2 listener) {
        this.commandHandler = listener;
        // A listener only lifts a plain item (0) to 3; an item in another mode keeps it, and
        // clearing the listener does not make the item plain again.
        if (listener != null && this.interactivity == 0) {
            this.interactivity = 3;
        }
    }

    public void setListener(CommandListener2 listener) {
        setCommandListener(listener);
    }

    public void setActionListener(CommandListener2 listener) {
        setCommandListener(listener);
    }

    public CommandListener2 getActionListener() {
        return this.commandHandler;
    }

    public CommandListener2 getListener() {
        return this.commandHandler;
    }

    public AppCommand getDefaultCommand() {
        return this.defaultCommand;
    }

    /**
     * The default command fires on the select key and on a tap; it makes the item interactive.
     */
    public void setDefaultCommand(AppCommand command) {
        this.defaultCommand = command;
        if (command != null && this.interactivity == 0) {
            this.interactivity = 3;
        }
    }

    public void setSelectCommand(AppCommand command) {
        setDefaultCommand(command);
    }

    public void setCommand(AppCommand command) {
        setDefaultCommand(command);
    }

    /**
     * Runs the command when the item holds it (among its commands or as its default command), as
     * pressing it would; true when it was run. FormUtils.hasCommand, e.g. GroupInfoScreen's "Edit
     * Image", which selects the group image.
     */
    public boolean hasCommand(AppCommand command) {
        // Unlike fireDefaultCommand, this passes null rather than the screen to handleAction; a
        // held command that declines also gives false.
        if ((this.commandSet != null && this.commandSet.contains(command)) || this.defaultCommand == command) {
            return command.handleAction(this, null);
        }
        return false;
    }

    /**
     * The item's commands are on the screen's soft keys while the item has the focus.
     */
    public void addCommand(AppCommand command) {
        if (this.commandSet == null) {
            this.commandSet = new IdentityArrayList();
        }
        // A command already held is ignored, so this item never adds it to the screen twice.
        if (this.commandSet.contains(command)) {
            return;
        }
        this.commandSet.add(command);
        if (this.interactivity == 0) {
            this.interactivity = 3;
        }
        // Only a focused item has its commands on the soft keys; an unfocused one hands them over
        // later in navigateTo.
        if (this.focused) {
            HandlingCommandSource s = getScreen();
            if (s != null) {
                s.addCommand2(command);
            }
        }
    }

    public void removeCommand(AppCommand command) {
        // A command the item does not hold changes nothing; the screen's soft keys are only
        // touched while the item is focused.
        if (this.commandSet == null || !this.commandSet.remove(command)) {
            return;
        }
        if (this.focused) {
            HandlingCommandSource s = getScreen();
            if (s != null) {
                s.removeCommand2(command);
            }
        }
    }

    /**
     * Runs the default command as the select key does: the listener of the item or its parents
     * gets it, else the screen's listener.
     */
    protected boolean fireDefaultCommand() {
        AppCommand command = getDefaultCommand();
        if (command == null) {
            return false;
        }
        return command.handleAction(this, getScreen());
    }

    public void setChangeListener(ResponseListener listener) {
        this.changeListener = listener;
    }

    public void setResponseListener(ResponseListener listener) {
        this.changeListener = listener;
    }

    /**
     * Tells the change listener of this item, or of the nearest parent that has one, that the
     * user changed the item.
     */
    public void notifyStateChanged() {
        for (Displayable2 d = this; d != null; d = d.parent) {
            if (d.changeListener != null) {
                // The listener gets this item, not the parent that owns the listener, and only the
                // nearest listener is told.
                d.changeListener.onResponse(this);
                return;
            }
        }
    }

    public void notifyChanged() {
        notifyStateChanged();
    }

    /**
     * A value was set by the program: only the item's look changes.
     */
    public void notifyChanged(Object value) {
        repaint();
    }

    // ------------------------------------------------------------------ screen, parent, state

    public HandlingCommandSource getScreen() {
        // The first screen found up the chain wins; an item outside any slot gets null, and then
        // repaint, requestInit and command changes reach no screen.
        for (Displayable2 d = this; d != null; d = d.parent) {
            if (d.screen != null) {
                return d.screen;
            }
        }
        return null;
    }

    public HandlingCommandSource getCommandSource() {
        return getScreen();
    }

    public Form2 getParent() {
        return this.parent;
    }

    public Object getAttribute(String key) {
        return this.attributes == null ? null : this.attributes.get(key);
    }

    public void setAttribute(String key, Object value) {
        if (this.attributes == null) {
            this.attributes = new Hashtable();
        }
        // A null value removes the key, since a Hashtable cannot store null.
        if (value == null) {
            this.attributes.remove(key);
        } else {
            this.attributes.put(key, value);
        }
    }

    public Object getProperty(String key) {
        return getAttribute(key);
    }

    public void setProperty(String key, Object value) {
        setAttribute(key, value);
    }

    /** Nothing reads the state; the item is painted again. */
    public void setState(int state) {
        repaint();
    }

    /**
     * A text line the container shows across its width above this item; null removes it.
     */
    public void setSeparator(String text, Style style) {
        // A separator adds to the item's height in its container, so a layout is requested.
        this.labelItem = text == null ? null : new TextItem(null, text, style);
        requestInit();
    }

    public void setLabel(String label) {
        this.label = label;
        requestInit();
    }

    public void setAppearance(int mode) {
        this.interactivity = mode;
    }

    public boolean isShown() {
        HandlingCommandSource s = getScreen();
        // Shown only when onShow has run, the item is not hidden and its screen is shown too.
        return this.visible && !this.hidden && s != null && s.isShown();
    }

    public boolean isEnabled() {
        return !this.hidden;
    }

    /**
     * Items take the focus when they are interactive, shown and focusable.
     */
    public boolean isSelectable() {
        return !this.hidden && this.focusable && this.interactivity != 0;
    }

    public boolean canShrink() {
        return (this.layoutFlags & 0x400) != 0;
    }

    public boolean contains(int x, int y) {
        // x and y are relative to the item's origin, and the margins count as inside.
        return x >= 0 && y >= 0 && x < this.width && y < this.height;
    }

    public int getX() {
        // The screen position recorded by the last paintItem, not posX.
        return this.absX;
    }

    public int getY() {
        return this.absY;
    }

    public int getHeight() {
        return this.height;
    }

    // ------------------------------------------------------------------ style

    protected String getTypeName() {
        return "item";
    }

    public void setStyle(Style style) {
        applyStyle(style);
    }

    public void applyStyle(Style style) {
        applyStyles(style);
    }

    public void applyStyles(Style style) {
        applyStyle(style, true);
    }

    /**
     * Takes the layout, paddings, margins, border widths and view from the style. The item is
     * laid out again before it is painted next.
     */
    public void applyStyle(Style style, boolean reset) {
        if (style == null) {
            return;
        }
        this.style = style;
        // While focused, the style applied here is the focus style, so normalStyle keeps the one
        // from before the focus.
        if (!this.focused) {
            this.normalStyle = style;
        }
        // Without reset only the style reference changes; spacing, layout flags and view keep
        // their old values.
        if (!reset) {
            requestInit();
            return;
        }
        // Every size here except the minimum height is resolved against the screen width.
        int range = DisplayCanvas.getScreenWidth();
        // The style's priority supplies the layout flags and replaces any set through
        // setLayoutFlags.
        this.layoutFlags = style.priority;
        this.anchorLeft = (this.layoutFlags & 3) == 1;
        this.anchorRight = (this.layoutFlags & 3) == 2;
        // Key -6 is the general padding; each side, and the horizontal and vertical padding, falls
        // back to it where the style has no key of its own.
        int padding = style.getSize(-6, range);
        this.paddingLeft = sizeOr(style, -7, range, padding);
        this.paddingRight = sizeOr(style, -8, range, padding);
        this.paddingTop = sizeOr(style, -10, range, padding);
        this.paddingBottom = sizeOr(style, -9, range, padding);
        this.paddingHorizontal = sizeOr(style, -11, range, padding);
        this.paddingVertical = sizeOr(style, 32713, range, padding);
        this.marginLeft = style.getSize(-2, range);
        this.marginRight = style.getSize(-3, range);
        this.marginTop = style.getSize(-4, range);
        this.marginBottom = style.getSize(-5, range);
        this.minWidth = style.getSize(226, range);
        this.minHeight = style.getSize(227, DisplayCanvas.getScreenHeight());
        BaseLayer border = style.skin;
        if (border != null) {
            // BaseLayer keeps left, right, top and bottom in x, y, height and width.
            this.borderWidth = border.getX() + border.getY();
            this.borderHeight = border.getHeight() + border.getWidth();
        } else {
            this.borderWidth = 0;
            this.borderHeight = 0;
        }
        Object viewType = style.getObject(39);
        if (viewType instanceof ViewItem) {
            // A view is kept while the style names the same class, so its state survives a style
            // change such as a focus; a new class gets a fresh instance.
            if (this.view == null || this.view.getClass() != viewType.getClass()) {
                this.view = createView((ViewItem) viewType);
            }
            if (this.view != null) {
                // The width passed is the one from the last layout, 0 before the first.
                this.view.show(style, this.width);
            }
        } else {
            // A style without a ViewItem under key 39 drops the view, and the layout and paint
            // hooks are used again.
            this.view = null;
        }
        requestInit();
    }

    /** The size under the key, or the fallback where the style has none. */
    static int sizeOr(Style style, int key, int range, int fallback) {
        // Presence is tested with getObject, so a key set to zero still overrides the fallback.
        return style.getObject(key) == null ? fallback : style.getSize(key, range);
    }

    /**
     * Each item gets its own view, made like the one the style names.
     */
    private static ViewItem createView(ViewItem template) {
        try {
            // Needs a public constructor without arguments; on any failure the item has no view
            // and init uses its own layout hook.
            return (ViewItem) template.getClass().newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Applies the styles of the items below this one again; containers override it.
     */
    public void applyStylesRecursive(Style style, boolean top) {
        requestInit();
    }

    public int getLayout() {
        return this.layoutFlags;
    }

    public int getLayoutFlags() {
        return this.layoutFlags;
    }

    public void setLayoutFlags(int flags) {
        takeLayoutFlags(flags);
        requestInit();
    }

    private void takeLayoutFlags(int flags) {
        // the style's layout (expand 0x800, vertical 0x30) stays, as a focus change applies it again
        this.layoutFlags = flags | (this.style != null ? this.style.priority & ~3 : 0);
        // The anchors follow the flags given, not the merged value, and a bit set in the style's
        // priority cannot be cleared this way.
        this.anchorLeft = (flags & 3) == 1;
        this.anchorRight = (flags & 3) == 2;
    }

    public void setLayout(int flags) {
        setLayoutFlags(flags);
    }

    public void setAlignment(int flags) {
        // Keeps every bit but the lowest two and replaces those; e.g. flags 0x803 with alignment 2
        // give 0x802.
        setLayoutFlags((this.layoutFlags & ~3) | (flags & 3));
    }

    public boolean isRightAligned() {
        return (this.layoutFlags & 3) == 2;
    }

    public boolean isCentered() {
        return (this.layoutFlags & 3) == 3;
    }

    public boolean isHorizontallyCentered() {
        return isCentered();
    }

    public boolean isVerticallyCentered() {
        return (this.layoutFlags & 0x30) == 0x30;
    }

    public boolean isBottomAligned() {
        return (this.layoutFlags & 0x30) == 0x20;
    }

    public int getLeftMargin() {
        return this.marginLeft;
    }

    public int getRightMargin() {
        return this.marginRight;
    }

    public int getMinimumWidth() {
        return this.minWidth;
    }

    // ------------------------------------------------------------------ layout

    /** Space taken left of the content. */
    protected int getContentX() {
        // Half of the combined left and right border counts here; e.g. margin 2, borderWidth 4 and
        // padding 3 put the content at 7.
        return this.marginLeft + (this.borderWidth >> 1) + this.paddingLeft;
    }

    /** Space taken above the content. */
    protected int getContentY() {
        return this.marginTop + (this.borderHeight >> 1) + this.paddingTop;
    }

    int horizontalChrome() {
        // init takes this from the available width before the content is laid out and adds it back
        // to the content width afterwards.
        return this.marginLeft + this.marginRight + this.borderWidth + this.paddingLeft + this.paddingRight;
    }

    private int verticalChrome() {
        return this.marginTop + this.marginBottom + this.borderHeight + this.paddingTop + this.paddingBottom;
    }

    /**
     * Lays the item out for the given widths (only when it is not laid out yet or the width
     * changed) and returns its height.
     */
    public int measure(int firstLineWidth, int availWidth, int availHeight) {
        // A change of only firstLineWidth or availHeight does not lay out again an item that is
        // already laid out.
        if (!this.laidOut || availWidth != this.lastAvailWidth) {
            init(firstLineWidth, availWidth, availHeight);
        }
        return this.height;
    }

    public int measureHeight(int firstLineWidth, int availWidth, int availHeight) {
        return measure(firstLineWidth, availWidth, availHeight);
    }

    public int layoutItem(int firstLineWidth, int availWidth, int availHeight) {
        return measure(firstLineWidth, availWidth, availHeight);
    }

    /**
     * Lays the item out and returns its width.
     */
    public int resize(int firstLineWidth, int availWidth, int availHeight) {
        measure(firstLineWidth, availWidth, availHeight);
        return this.width;
    }

    public int measureWidth(int firstLineWidth, int availWidth, int availHeight) {
        return resize(firstLineWidth, availWidth, availHeight);
    }

    /**
     * Lays the content out in what the chrome leaves and sets the item's size from it. An item
     * with the expand layout (0x800) takes the whole width.
     */
    protected void init(int firstLineWidth, int availWidth, int availHeight) {
        // a selectable item shows its style's layout from the first show, as it does once a focus
        // has applied the style again, so that a focus does not move it; this is its layout, so no
        // other is asked for
        if (this.lastAvailWidth == -1 && this.style != null && isSelectable()) {
            takeLayoutFlags(this.style.priority);
        }
        int chromeW = horizontalChrome();
        int chromeH = verticalChrome();
        // The width from the container is kept for the minimum width and for lastAvailWidth, since
        // availWidth may be narrowed below.
        int givenWidth = availWidth;
        // The style's width (key 58) and maximum width (key 59) are relative to the width given.
        int fixedWidth = -1;
        if (this.style != null && this.style.getObject(58) != null) {
            fixedWidth = this.style.getSize(58, availWidth);
        }
        // e.g. given 240 and a style maximum of 150 with no fixed width, the item lays out in 150.
        if (this.style != null && this.style.getObject(59) != null) {
            int maxWidth = this.style.getSize(59, availWidth);
            if (fixedWidth == -1 || fixedWidth > maxWidth) {
                availWidth = Math.min(availWidth, maxWidth);
            }
        }
        // A fixed width replaces both widths, even when it is wider than the width given.
        if (fixedWidth != -1) {
            availWidth = fixedWidth;
            firstLineWidth = fixedWidth;
        }
        int contentAvail = availWidth - chromeW;
        // Chrome wider than the space is clamped to 0, so the hooks never get a negative width.
        if (contentAvail < 0) {
            contentAvail = 0;
        }
        int first = firstLineWidth - chromeW;
        if (first < 0) {
            first = 0;
        }
        // A view gets the content width and sizes itself; the layout hook is not called.
        if (this.view != null) {
            this.view.attach(this, contentAvail, 0, 0);
            this.contentWidth = this.view.width;
            this.contentHeight = this.view.height;
        } else {
            layout(first, contentAvail, availHeight - chromeH);
        }
        int w = this.contentWidth + chromeW;
        // Expanding, overflowing and fixed-width items take exactly the available width; e.g.
        // content 100 and chrome 20 in 240 give 120, or 240 with 0x800 set.
        if ((this.layoutFlags & 0x800) != 0 || w > availWidth || fixedWidth != -1) {
            w = availWidth;
        }
        // the style's minimum width (key 226) is relative to the width given too
        int minWidth = this.style == null ? 0 : this.style.getSize(226, givenWidth);
        if (w < minWidth) {
            w = minWidth;
        }
        // When the item ended wider than content plus chrome, the content is told the width it now
        // has.
        if (w - chromeW > this.contentWidth) {
            alignHorizontal(w - chromeW);
        }
        int h = this.contentHeight + chromeH;
        if (h < this.minHeight) {
            h = this.minHeight;
        }
        // A hidden item still runs its layout but takes no space.
        if (this.hidden) {
            w = 0;
            h = 0;
        }
        this.width = w;
        this.height = h;
        this.prefWidth = w;
        this.prefHeight = h;
        this.maxX = w - 1;
        this.maxY = h - 1;
        // Recording the width as given, not as narrowed, lets measure compare it with what the
        // container passes next time.
        this.lastAvailWidth = givenWidth;
        this.laidOut = true;
    }

    /**
     * Hook: the item was made wider than its content; the content may align itself in the width.
     */
    protected void alignHorizontal(int newContentWidth) {
    }

    /**
     * Content hook: sets contentWidth and contentHeight for the given widths.
     */
    protected void layout(int firstLineWidth, int availWidth, int availHeight) {
        // A plain item has empty content, so its size comes only from the chrome and the minimum
        // sizes.
        this.contentWidth = 0;
        this.contentHeight = 0;
    }

    /** The layout a view asks its owner for. */
    protected void layout(Style style, int availWidth, int availHeight) {
        // The whole width serves as the first line's width too.
        layout(availWidth, availWidth, availHeight);
    }

    /** The drawing a view asks its owner for: a repaint of the item. */
    protected void draw(Style style, int width, int height) {
        repaint();
    }

    /**
     * The item is laid out again before it is painted next, and so are its parents.
     */
    public void requestInit() {
        this.laidOut = false;
        for (Form2 p = this.parent; p != null; p = p.parent) {
            // The walk stops at the first parent already marked, because its own parents were
            // cleared when it was.
            if (!p.laidOut) {
                break;
            }
            p.laidOut = false;
        }
        // The screen is invalidated every time, even when the walk stopped early.
        HandlingCommandSource s = getScreen();
        if (s != null) {
            s.invalidate();
        }
    }

    public void relayout() {
        requestInit();
    }

    public void resize() {
        requestInit();
    }

    public void refresh() {
        requestInit();
    }

    public boolean needsRefresh() {
        return !this.laidOut;
    }

    public void setLayoutValid(boolean valid) {
        this.laidOut = valid;
    }

    public void setPosition(int x, int y, int width) {
        this.posX = x;
        this.posY = y;
        // Only a width change lays the item out again, with that width for both lines and the
        // screen height as the height.
        if (width != this.width) {
            init(width, width, DisplayCanvas.getScreenHeight());
        }
    }

    // ------------------------------------------------------------------ painting

    /**
     * Paints the whole item with its origin at x, y: background, border, then the content.
     */
    public void paintItem(int x, int y, int leftBorder, int rightBorder, Graphics g) {
        // The origin is recorded before the hidden check, so getX and getY follow a hidden item
        // too.
        this.absX = x;
        this.absY = y;
        if (this.hidden) {
            return;
        }
        Style s = this.style;
        // Background and border cover the area inside the margins.
        int bx = x + this.marginLeft;
        int by = y + this.marginTop;
        int bw = this.width - this.marginLeft - this.marginRight;
        int bh = this.height - this.marginTop - this.marginBottom;
        // The style's parent paints the background first, then the skin draws the border over it.
        if (s != null && s.parent != null) {
            s.parent.paintContent(bx, by, bw, bh, g);
        }
        if (s != null && s.skin != null) {
            s.skin.draw(bx, by, bw, bh, g);
        }
        int cx = x + getContentX();
        int cy = y + getContentY();
        // The right edge of the content: the right margin, half the border and the right padding
        // come off the item's right edge.
        int right = x + this.width - this.marginRight - (this.borderWidth >> 1) - this.paddingRight;
        if (this.view != null) {
            this.view.paintItem(this, cx, cy, cx, right, g);
        } else {
            paint(cx, cy, cx, right, g);
        }
    }

    /**
     * Content hook: paints the content with its origin at x, y.
     */
    public void paint(int x, int y, int leftBorder, int rightBorder, Graphics g) {
    }

    public void repaint() {
        HandlingCommandSource s = getScreen();
        // Only a screen that is shown repaints.
        if (s != null && s.isShown()) {
            s.repaint();
        }
    }

    /**
     * Adds the item's area on the screen to the region.
     */
    public void repaint(ClipRegion clip) {
        // Uses the position from the last paint, 0, 0 before any paint.
        clip.include(this.absX, this.absY, this.width, this.height);
    }

    public void paintTo(ClipRegion clip, int x, int y, int width, int height) {
        clip.include(this.absX + x, this.absY + y, width, height);
    }

    public void paintRegion(ClipRegion clip, int x, int y, int width, int height) {
        paintTo(clip, x, y, width, height);
    }

    public void collectPaintables(ObjectArrayList target) {
        target.add(this);
    }

    /**
     * The item drawn into an image, as ARGB pixels.
     */
    public int[] getRgbData(boolean needOpaque, int alpha) {
        // A stored array wins over both the image and painting.
        if (this.rgbData != null) {
            return this.rgbData;
        }
        // At least 1 by 1, so an item not laid out yet still gives a valid image.
        int w = Math.max(1, this.width);
        int h = Math.max(1, this.height);
        Image image = this.scaledImage;
        if (image == null) {
            image = Image.createImage(w, h);
            // Painting at 0, 0 also sets absX and absY to 0 until the item is painted on screen
            // again.
            paintItem(0, 0, 0, w, image.getGraphics());
        }
        // A new array on each call; it is not kept in rgbData.
        int[] rgb = new int[image.getWidth() * image.getHeight()];
        image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return rgb;
    }

    public int[] getIndices(boolean needOpaque, int alpha) {
        return getRgbData(needOpaque, alpha);
    }

    // ------------------------------------------------------------------ events

    /**
     * Animation: a view that moves asks for the area to be painted again.
     */
    public void tick(long now, ClipRegion clip) {
        if (this.view != null) {
            this.view.tick(now, clip);
        }
    }

    /**
     * Key hook: an item with a default command takes the select key; the command runs when the
     * key is released.
     */
    protected boolean handleKey(int keyCode, int gameAction) {
        // FIRE is taken only when a default command exists, so the container can use the key
        // otherwise; nothing runs on the press.
        return gameAction == Canvas.FIRE && getDefaultCommand() != null;
    }

    protected boolean handleKeyRelease(int keyCode, int gameAction) {
        if (gameAction == Canvas.FIRE) {
            // The release runs the command whether or not the press was taken here.
            return fireDefaultCommand();
        }
        return false;
    }

    /**
     * Pointer hook, x and y relative to the item's origin.
     */
    protected boolean handlePointer(int x, int y) {
        return false;
    }

    /**
     * Called with the focused style when the item takes the focus; its commands go on the soft
     * keys. Returns the style it had before.
     */
    protected Style navigateTo(Style focusStyle, int direction) {
        Style old = this.style;
        this.focused = true;
        // The old style is saved only when the focus style differs; applying it resets the
        // spacing, the layout and the view.
        if (focusStyle != null && focusStyle != this.style) {
            this.normalStyle = old;
            applyStyle(focusStyle);
        }
        HandlingCommandSource s = getScreen();
        if (s != null && this.commandSet != null) {
            Object[] commands = this.commandSet.getElements();
            // The element array can have empty slots after the last command, so the loop stops at
            // the first null.
            for (int i = 0; i < commands.length && commands[i] != null; i++) {
                s.addCommand2((AppCommand) commands[i]);
            }
        }
        return old;
    }

    /**
     * Called when the item loses the focus, with the style it had before it took it.
     */
    protected void unfocus(Style original) {
        // A second unfocus does nothing.
        if (!this.focused) {
            return;
        }
        this.focused = false;
        // With no style given, the one saved by navigateTo or applyStyle is put back.
        if (original == null) {
            original = this.normalStyle;
        }
        if (original != null && original != this.style) {
            applyStyle(original);
        }
        HandlingCommandSource s = getScreen();
        if (s != null) {
            s.detach(this);
        }
    }

    /** The style the item shows while focused (style key 1), or null. */
    protected Style getFocusedStyle() {
        // Reads from the unfocused style, so a call while focused still finds key 1 of the normal
        // style.
        Style s = this.normalStyle != null ? this.normalStyle : this.style;
        if (s == null) {
            return null;
        }
        Object focusedStyle = s.getObject(1);
        return focusedStyle instanceof Style ? (Style) focusedStyle : null;
    }

    public void onShow() {
        this.visible = true;
        if (this.view != null) {
            this.view.onShow();
        }
    }

    public void onHide() {
        this.visible = false;
        if (this.view != null) {
            this.view.onHide();
        }
    }
}
