/*
 * Base for application screens, built on DockPanel's slots. navigateTo records the screen it was
 * reached from, rebuilds through the onLeave/onEnter hooks and shows itself; goBack returns to the
 * recorded screen without rebuilding it. Many public methods are alternate names that funnel into
 * attachSlotItem, removeItem, clear, focusItem or refreshLayout. The top slot also holds a bar set
 * by setContent, tracked in content so getCurrent can tell whether that bar is still in place.
 */
package unnamed;

/**
 * An application screen: it is built by onEnter when it is navigated to, keeps the screen it was
 * reached from for goBack, and offers shortcuts to put items into its slots (-1 main, 16 top, 32
 * bottom, 4 left, 8 right).
 */
public class NavigableScreen extends DockPanel {

    /**
     * Set by navigateTo and cleared by initState; goBack reads it.
     */
    private SizeChangeListener previousScreen;
    /**
     * -1 until setPendingCommand stores ScreenManager's id, and onShow only records ids other than
     * -1.
     */
    private int screenId = -1;
    /**
     * Set by key repeats and cleared on release.
     */
    private boolean keyHeld;
    /** The top slot setContent last made (a tab bar). */
    private Form2 content;

    public NavigableScreen(Style style) {
        this((String) null, style);
    }

    public NavigableScreen(String title, Style style) {
        super(title, style);
    }

    // ------------------------------------------------------------------ navigation

    /**
     * Builds the screen afresh and shows it; the screen shown before becomes the one goBack
     * returns to.
     */
    public void navigateTo() {
        DisplayCanvas canvas = DisplayCanvas.peekInstance();
        SizeChangeListener current = canvas == null ? null : canvas.getCurrentScreen();
        // Navigating to the screen already shown keeps the older previous screen, so goBack never
        // leads back to the screen itself. With no canvas, nothing is recorded.
        if (current != null && current != this) {
            this.previousScreen = current;
        }
        // Content from an earlier visit is dropped before it is built again.
        onLeave();
        onEnter();
        show();
    }

    /**
     * Returns to the screen this one was reached from, as it was left.
     */
    public void goBack() {
        SizeChangeListener previous = this.previousScreen;
        DisplayCanvas canvas = DisplayCanvas.peekInstance();
        // Does nothing without a recorded screen or canvas. previousScreen is kept, so calling
        // goBack again goes to the same screen.
        if (previous == null || canvas == null) {
            return;
        }
        canvas.setScreen(previous);
    }

    public SizeChangeListener getPreviousScreen() {
        return this.previousScreen;
    }

    public void setPreviousScreen(SizeChangeListener screen) {
        this.previousScreen = screen;
    }

    /** Stores the id ScreenManager made this screen under. */
    public void setPendingCommand(int id) {
        this.screenId = id;
    }

    /**
     * Builds the screen again and paints it.
     */
    public void refresh() {
        // Rebuilds like navigateTo, but leaves previousScreen alone and does not call show.
        onLeave();
        onEnter();
        invalidate();
        repaint();
    }

    /**
     * The screen shown is the one to come back to (AppConfig's screen id), unless it is the
     * error or the status screen.
     */
    public void onShow() {
        super.onShow();
        if (this.screenId != -1 && this.screenId != 10) {
            AppConfig.setScreenId(this.screenId);
        }
    }

    /** Hook: builds the screen's content. */
    public void onEnter() {
    }

    /** Hook: drops the screen's content. */
    public void onLeave() {
    }

    public Object getLock() {
        // The main slot's lock. stateLock returns the same object, so both names guard the same
        // state.
        return this.mainSlot.getLock();
    }

    public Object stateLock() {
        return getLock();
    }

    public void initState() {
        this.previousScreen = null;
    }

    /**
     * True when the screen is hidden only for a while: the app is in the background, or an alert
     * or popup that returns here is shown.
     */
    public boolean checkSuspended() {
        DisplayCanvas canvas = DisplayCanvas.peekInstance();
        // With no canvas, the screen also counts as only hidden for a while.
        if (canvas == null || !canvas.isForeground()) {
            return true;
        }
        BaseScreen next = canvas.currentPanel;
        if (next instanceof Alert2) {
            return ((Alert2) next).returnScreen == this;
        }
        return next instanceof FormScreen && ((FormScreen) next).getPreviousScreen() == this;
    }

    /** True while a key is held down. */
    public boolean isNavigating() {
        return this.keyHeld;
    }

    protected boolean keyRepeated(int keyCode) {
        // Only repeats set the flag, so a single short press never makes isNavigating true.
        this.keyHeld = true;
        return super.keyRepeated(keyCode);
    }

    protected boolean keyReleased(int keyCode) {
        // The flag is still true while the superclass handles the release, and is cleared
        // afterwards.
        boolean handled = super.keyReleased(keyCode);
        this.keyHeld = false;
        return handled;
    }

    protected Form2 getActiveSlot() {
        // Falls back to the main slot when nothing has the focus.
        return this.focus != null ? this.focus : this.mainSlot;
    }

    // ------------------------------------------------------------------ slots

    public void addItem(int slot, Displayable2 item) {
        // The slot-taking adders below all end in attachSlotItem with the same slot code, so their
        // names do not change behaviour.
        attachSlotItem(slot, item);
    }

    public void addItemAt(int slot, Displayable2 item) {
        attachSlotItem(slot, item);
    }

    public void addSection(int slot, Displayable2 item) {
        attachSlotItem(slot, item);
    }

    public void attachContent(int slot, Displayable2 item) {
        attachSlotItem(slot, item);
    }

    public void setContent(int slot, Displayable2 item) {
        attachSlotItem(slot, item);
    }

    public void insertItem(int slot, Displayable2 item) {
        attachSlotItem(slot, item);
    }

    public void insertChild(int slot, Displayable2 item) {
        attachSlotItem(slot, item);
    }

    public void setItem(int slot, Displayable2 item) {
        attachSlotItem(slot, item);
    }

    public void setItemAt(int slot, Displayable2 item) {
        attachSlotItem(slot, item);
    }

    public void addComponentWithFlags(int slot, Displayable2 item) {
        attachSlotItem(slot, item);
    }

    public void addItem(Displayable2 item) {
        attachSlotItem(-1, item);
    }

    /** Sets the screen's main content: the item takes the place of what the main slot held. */
    public void addComponent(Displayable2 item) {
        // Clearing first leaves the main slot holding only this item.
        this.mainSlot.clear();
        attachSlotItem(-1, item);
    }

    public void addContent(Displayable2 item) {
        attachSlotItem(-1, item);
    }

    public void setMainForm(Form2 form) {
        attachSlotItem(-1, form);
    }

    /** The logo or title row above the content. */
    public void setHeader(Displayable2 item) {
        attachSlotItem(16, item);
    }

    /**
     * The bar above the content (a tab bar, the chat's actions); null takes it away.
     */
    public void setContent(Displayable2 item) {
        // Passing the bar already in place does nothing, rather than removing it and adding it
        // back.
        if (item == this.topSlot && item != null) {
            return;
        }
        // The old top slot goes first, so a null item just leaves the screen without a bar.
        removeSlot(16);
        if (item instanceof Form2) {
            Form2 bar = (Form2) item;
            // A Form2 becomes the top slot itself instead of an item inside one, and its old
            // parent link is cut first.
            bar.parent = null;
            this.topSlot = bar;
            bar.setParent(this);
            // A bar added while the screen is visible is told it is shown at once.
            if (isShown()) {
                bar.onShow();
            }
            invalidate();
        } else if (item != null) {
            attachSlotItem(16, item);
        }
        // Remembers whatever top slot results. A later attachSlotItem(16, …) replaces topSlot, and
        // getCurrent then returns null.
        this.content = this.topSlot;
    }

    public void setCurrent(Displayable2 item) {
        setContent(item);
    }

    public void showItem(Displayable2 item) {
        setContent(item);
    }

    /**
     * The bar setContent put above the content, while it is still there: not a top slot made
     * since for other items (the contact picker's input), which is no bar to move to.
     */
    public Displayable2 getCurrent() {
        return this.content == this.topSlot ? this.content : null;
    }

    public Displayable2 getCurrentItem() {
        return getCurrent();
    }

    /** Gives the focus to the form. */
    public void showForm(Form2 form) {
        focusItem(form);
    }

    public boolean removeItem(Displayable2 item) {
        if (item == null) {
            return false;
        }
        // Items with no parent slot, like null items, give false, and nothing is invalidated.
        Form2 slot = item.parent;
        if (slot == null) {
            return false;
        }
        boolean removed = slot.removeItem(item);
        invalidate();
        return removed;
    }

    /**
     * Takes away an outer slot, or empties the main slot.
     */
    public void removeItem(int slot) {
        // An outer slot is removed. The main slot cannot be removed, so it is emptied instead; any
        // other slot that removeSlot refuses stays as it is.
        if (!removeSlot(slot) && getSlot(slot) == this.mainSlot) {
            this.mainSlot.clear();
        }
        invalidate();
    }

    public void removeItemAt(int slot) {
        removeItem(slot);
    }

    public void removeCommandType(int slot) {
        removeItem(slot);
    }

    public void hideComponent(Displayable2 item) {
        // The item keeps its place and is only hidden, then set up again.
        item.hidden = true;
        item.requestInit();
    }

    /**
     * Drops every slot's content and the screen's commands.
     */
    public void clear() {
        releaseSlots();
        removeScreenCommands();
        // The focus goes back to the main slot so that it does not point at content just dropped.
        this.focus = this.mainSlot;
    }

    public void clearItems() {
        clear();
    }

    public void clearState() {
        clear();
    }

    public void releaseResources() {
        clear();
    }

    public void releaseContent() {
        clear();
    }

    // ------------------------------------------------------------------ access

    public Form2 getForm() {
        return this.mainSlot;
    }

    public Form2 getFormAt(int slot) {
        return getSlot(slot);
    }

    /**
     * The list the screen shows: the main slot, or the data list it holds alone.
     */
    public Form2 getCurrentForm() {
        Form2 form = this.mainSlot;
        // Unwraps nested single ConversationScreen items; for example, a main slot holding one
        // ConversationScreen that holds another gives the inner one.
        while (form.getItemCount() == 1 && form.getItem(0) instanceof ConversationScreen) {
            form = (Form2) form.getItem(0);
        }
        return form;
    }

    public int getItemCount() {
        // Counts rows of the unwrapped list, not of the main slot.
        return getCurrentForm().getItemCount();
    }

    public Displayable2 getItemAt(int index) {
        return getCurrentForm().getItemAt(index);
    }

    // ------------------------------------------------------------------ focus and layout

    public void focusItem(Displayable2 item) {
        focusItem(item, false, false);
    }

    public void focusComponent(Displayable2 item) {
        focusItem(item, false, false);
    }

    public void setActive(boolean active) {
        // false does nothing.
        if (active) {
            invalidate();
        }
    }

    /**
     * The command the screen offers on a soft key; an earlier one stays (BlockedScreen sets its
     * Back, then Unblock).
     */
    public void setDefaultCommand(AppCommand command) {
        // null is ignored. Earlier commands are never removed here.
        if (command != null) {
            addCommand(command);
        }
    }

    public void setLayoutFlags(int flags) {
        this.mainSlot.setLayoutFlags(flags);
    }

    public void setMenuFlags(int flags) {
        setLayoutFlags(flags);
    }

    public boolean hasCommands() {
        Object[] commands = getCommands();
        // Only the first entry is checked, since the command array may be padded with nulls.
        return commands != null && commands.length > 0 && commands[0] != null;
    }

    public void setTimeout(int flags) {
        setLayoutFlags(flags);
    }

    public void redraw() {
        repaint();
    }

    public void refreshView() {
        refreshLayout();
    }

    public void updateLayout() {
        refreshLayout();
    }

    public void relayout() {
        refreshLayout();
    }

    /**
     * Takes the screen's commands off the soft keys so that they can be set again; the focused
     * item's commands stay.
     */
    public void resetLayout() {
        removeScreenCommands();
        // Walks from the focused item up through its parents, adding back the commands of each
        // focused item that has a set. Each set's entries stop at the first null.
        for (Displayable2 d = getFocusedItem(); d != null; d = d.parent) {
            if (d.focused && d.commandSet != null) {
                Object[] own = d.commandSet.getElements();
                for (int i = 0; i < own.length && own[i] != null; i++) {
                    addCommand2((AppCommand) own[i]);
                }
            }
        }
        refreshLayout();
    }

    private void removeScreenCommands() {
        Object[] commands = getCommands();
        if (commands != null) {
            // from the end: each removal shifts the later commands down
            for (int i = commands.length - 1; i >= 0; i--) {
                if (commands[i] != null) {
                    removeCommand2((AppCommand) commands[i]);
                }
            }
        }
    }

    public void refreshItem(Displayable2 item) {
        // Only this item is set up again, then the screen is repainted.
        item.requestInit();
        repaint();
    }

    /** The field takes the focus (the keys), laid out again. */
    public void refreshInput(Displayable2 field) {
        // The focus moves first, then the field is set up again in its focused state.
        focusItem(field);
        field.requestInit();
        repaint();
    }
}
