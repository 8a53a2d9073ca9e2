package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Base for items drawn inside a Displayable2 owner. The owner is transient, so persisted state is
 * geometry, flags and view values only.
 */
public abstract class ViewItem implements Persistable {

    /** Taken from the owner component's viewZ */
    protected int viewZ;
    
    /** Taken from the owner component's viewY */
    protected int viewY;
    
    /** Relative position on the x-axis. */
    protected int x;
    
    /** Relative position on the y-axis */
    protected int y;
   
    /** Height of the item */
    protected int height;
    
    /** Width of the item */
    protected int width;

    /** The owner component */
    protected transient Displayable2 owner;
    
    /** Indicates this item is visible. */
    protected boolean shown;

    /**
     * True only when the style priority has both bits 1 and 2 set.
     */
    protected boolean active;

    /**
     * True only when bit 2 is set without bit 1.
     */
    protected boolean highlighted;
    
    /** The style-related priorities of this item. */
    protected int styleFlags;

    /**
     * Delegates to the owner, so attach must have run first.
     */
    protected void layoutWith(Style s, int contentWidth, int contentHeight) {
        this.owner.layout(s,contentWidth,contentHeight);
    }

    protected void drawWith(Style s, int w, int h) {
        this.owner.draw(s,w,h);
    }

    /**
     * Owner, position and view values are set before updateSize, so subclasses size against the
     * new owner.
     */
    protected void attach(Displayable2 component, int availableWidth, int x_local, int y_local) {
        this.owner = component;
        this.x = x_local;
        this.y = y_local;
        // take the view values from the containing component
        this.viewZ = component.viewZ;
        this.viewY = component.viewY;
        
        updateSize(component, availableWidth, x_local, y_local);
    }

    protected abstract void updateSize(Displayable2 component, int availableWidth, int xLocal, int yLocal);
    
    /**
     * Draw the contents of the view item into the containing component.
     * 
     * @param d The containing component to paint into.
     * @param x_draw_screen
     * @param y_draw_screen
     * @param x_view
     * @param y_view
     * @param g
     */
    protected abstract void paintItem(Displayable2 d, int x_draw_screen, int y_draw_screen, int x_view, int y_view, Graphics g);

    /** 
     * Set the item visible, then load & apply the style passed in.
     * @param attrs the style attributes to apply to this item
     * @param preferredWidth
     */
    public void show(Style attrs, int preferredWidth) {
        // First, set the item as visible.
        this.shown = true;
        // now load the supplied style
        if (attrs != null) {
            applyStyle(attrs);
        }
    }
    
    /**
     * Hiding still applies the style, which can change active and highlighted.
     */
    protected void hide(Style attrs) {
        // First, set the item as invisible.
        this.shown = false;
        // now load the supplied style
        if (attrs != null) {
            applyStyle(attrs);
        }
    }

    /**
     * Apply the specified style to this View Item.
     * @param attrs The style to apply.
     */
    protected void applyStyle(Style attrs) {
        // Without an owner the last view values are kept.
        if (this.owner != null) {
            this.viewZ = this.owner.viewZ;
            this.viewY = this.owner.viewY;
        }
        // grab the priorities of the current style for later use
        this.styleFlags = attrs.priority;
        // For example, priority 3 makes the item active, 2 makes it highlighted only, and 1 makes
        // it neither.
        if ((this.styleFlags & 3) == 3) {
            // item is now active
            this.active = true;
            this.highlighted = false;
        } else {
            // it's not activated now
            this.active = false;
            // but highlight it if bit 2 is set
            if ((this.styleFlags & 2) == 2) {
                this.highlighted = true;
            } else {
                this.highlighted = false;
            }
        }
        // Passes true, so the base loadAttributes does not copy the view values a second time.
        loadAttributes(attrs,true);
    }
    
    /**
     * Load the attributes of the given style into this item.
     * @param attrs
     * @param activated
     */
    protected void loadAttributes(Style attrs, boolean activated) {
        // View values are copied only when activated is false and an owner exists.
        if ((!activated) && (this.owner != null)) {
            this.viewZ = this.owner.viewZ;
            this.viewY = this.owner.viewY;
        }
    }
    
    /* ***********************************************************  
     * hooks for update
     * *********************************************************** */
    
    /**
     * Periodic update. Default implementation calls
     * <code>needsTick()</code> and, if it returns true, <code>clipTo</code>.
     */
    public void tick(long currentTime, ClipRegion clipTo) {
        if (needsTick()) {
            clipTo(this.owner,clipTo);
        }
    }
    
    /**
     * Convenience method to expand the clip region to the size of the
     * supplied element.
     * 
     * @param elem
     * @param clipTo
     */
    protected void clipTo(Displayable2 elem, ClipRegion clipTo) {
        // Uses the element's position and size, not this item's own.
        clipTo.include(elem.getX(), elem.getY(), elem.width, elem.height);
    }

    /**
     * Indicates whether this view item requires special handling via a call
     * to its <code>tick(long,ClipRegion)</code> method.  The default
     * implementation always returns false.
     * 
     * @return true if the item requires periodic update via a call to
     *         <code>tick</code>.
     */
    public boolean needsTick() {
        return false;
    }
    
    /* ***********************************************************  
     * lifecycle hooks
     * *********************************************************** */
    
    /**
     * Hook; does nothing by default.
     */
    public void onShow() {
        
    }
    
    /**
     * Hook; does nothing by default.
     */
    public void onHide() {
        
    }
    
    protected HandlingCommandSource getScreen() {
        // Throws after destroy, because owner is null then.
        return this.owner.getScreen();
    }
    
    /* ************************************************************************
     * Event handling methods for item interaction.
     * ************************************************************************ */
    
    /**
     * Notify that the item was clicked.
     * 
     * @param xScreen the screen x-coord of the click event.
     * @param yScreen the screen y-coord of the click event.
     * @return true if the item has consumed the event; false by default.
     */
    public boolean pointerPressed(int xScreen, int yScreen) {
        return false;
    }
    
    /**
     * Notify that the item was dragged.
     * 
     * @param xScreen the screen x-coord of the drag event.
     * @param yScreen the screen y-coord of the drag event.
     * @return true if the item has consumed the event; false by default.
     * 
     * @see #pointerPressed(int, int)
     */
    public boolean pointerDragged(int xScreen, int yScreen) {
        return false;
    }

    /**
     * Notify that the pointer was released.
     * 
     * @param xScreen the screen x-coord of the release event.
     * @param yScreen the screen y-coord of the release event.
     * @return true if the item has consumed the event; false by default.
     * 
     * @see #pointerPressed(int, int)
     */
    public boolean pointerReleased(int xScreen, int yScreen) {
        return false;
    }
    
    /**
     * Notify that the pointer was held.
     * 
     * @param xScreen the screen x-coord of the hold event.
     * @param yScreen the screen y-coord of the hold event.
     * @return true if the item has consumed the event; false by default.
     * 
     * @see #pointerPressed(int, int)
     */
    public boolean pointerHeld(int xScreen, int yScreen) {
        return false;
    }
    
    
    /**
     * Request the owner to repaint if the given point lies in this item.
     * 
     * @param xScreen screen-coord x location of repaint hit
     * @param yScreen screen-coord y location of repaint hit
     * @param all_lazy the <code>ClipRegion</code> of lazy requests.
     *  
     * @return true if the item will repaint, false otherwise.
     */
    public boolean requestRepaint(int xScreen, int yScreen, ClipRegion all_lazy) {
        // contains returns false by default, so items that do not override it never trigger a
        // repaint.
        if (this.contains(xScreen,yScreen)) {
            this.owner.repaint(all_lazy);
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Determine whether the {x,y} coordinate passed in is contained
     * within the area occupied by this item.
     * 
     * @param xScreen
     * @param yScreen
     * @return true if this view item occupies the requested coordinate.
     */
    public boolean contains(int xScreen, int yScreen) {
        return false;
    }
    
    /* ***********************************************************
     * misc hooks
     * *********************************************************** */
    
    protected boolean canAttach(Displayable2 element, Style attrs) {
        return true;
    }
    
    /**
     * Lets the given widget paint its content with the Graphics provided.
     *
     * @see Widget#paintContent(int, int, int, int, Graphics)
     */
    public void paintWidget(Widget widget, int x0, int y0, int x1, int y1, Graphics g) {
        widget.paintContent(x0,y0,x1,y1,g);
    }
    
    public void paintLayer(BaseLayer layer, int x, int y, int w, int h, Graphics g) {
        layer.draw(x,y,w,h,g);
    }
    
    /**
     * <code>ViewItem</code>s may perform cleanup in here.
     */
    public void deactivate() {
        if (this.owner != null) {
            // Hides the owner component itself, not only this item.
            this.owner.visible = false;
        }
    }
    
    public void destroy() {
        // deactivate needs the owner, so it must run before owner is cleared.
        deactivate();
        this.owner = null;
    }
    
    protected boolean canFocus(Displayable2 disp) {
        // Focus depends only on the element's enabled state.
        return disp.isEnabled();
    }
    
    protected void refreshItem(Displayable2 element) {
        element.relayout();
    }
    
    protected void setWidth(int width) {
        this.width = width;
    }

    protected void setHeight(int height) {
        this.height = height;
    }
    
    protected void onResize(int width, int height) {
        
    }
    
    /* ***********************************************************
     * persistence methods
     * *********************************************************** */
    
    public void readFrom(DataInputStream is) throws IOException {
        // Order must match writeFields exactly: y before x, height before width, then flags and
        // view values.
        this.y           = is.readInt();
        this.x           = is.readInt();
        this.height      = is.readInt();
        this.width       = is.readInt();
        this.shown       = is.readBoolean();
        this.active      = is.readBoolean();
        this.highlighted = is.readBoolean();
        this.styleFlags  = is.readInt();
        this.viewZ       = is.readInt();
        this.viewY       = is.readInt();
    }
    
    public void writeTo(DataOutputStream os) throws IOException {
        // Read back in this same order by readFields.
        os.writeInt(this.y);
        os.writeInt(this.x);
        os.writeInt(this.height);
        os.writeInt(this.width);
        os.writeBoolean(this.shown);
        os.writeBoolean(this.active);
        os.writeBoolean(this.highlighted);
        os.writeInt(this.styleFlags);
        os.writeInt(this.viewZ);
        os.writeInt(this.viewY);
    }
    
}
