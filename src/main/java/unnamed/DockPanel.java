/*
 * Lays out and routes input for a container that surrounds the inherited main slot with up to four
 * optional edge slots (left, right, top, bottom), each a Form2 addressed by the codes 4, 8, 16 and
 * 32. layoutSlots subtracts the edge slots' measured sizes to get the inner rectangle for the main
 * slot, and paintSlots then places each edge slot and stores the origins that findSlotAt, focusAt
 * and routeKeyEvent later use for hit tests. The focus field names the slot that gets keys,
 * pointer presses and commands first. handleInput and accept move focus between slots with
 * findNeighbor; accept sets keyConsumed so handleInput can tell the key was already used. A sticky
 * focus change onto an edge slot sets focusLocked, which stops this automatic movement. Ticks,
 * size changes, attach and detach, and styles are passed on to each edge slot that exists.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class DockPanel extends Widget2 implements TabFilter {

    /**
     * Edge slots stay null until attachSlotItemStyled creates them, and removeSlot and
     * releaseSlots set them back to null, so every use checks for null first.
     */
    protected Form2 leftSlot;
    protected Form2 rightSlot;
    protected Form2 topSlot;
    protected Form2 bottomSlot;
    
    /**
     * The whole panel area as last passed to layoutSlots; paintSlots uses height to align the side
     * slots vertically and width to size the top and bottom slots.
     */
    private int height;
    private int width;
    
    /**
     * Set in layoutSlots from style flag 0x2000; when true, paintSlots paints the style's parent
     * content and skin behind that side slot.
     */
    private boolean rightBordered;
    private boolean leftBordered;
    
    /**
     * Slot that receives input first; it starts as mainSlot and is replaced only through
     * setFocusSlot or attachOwner.
     */
    protected Form2 focus;

    /**
     * Edge styles read in applyStyles are kept even when the slot does not exist yet, so a slot
     * created later by attachSlotItemStyled still gets its style.
     */
    private Style leftStyle;
    private Style rightStyle;
    private Style topStyle;
    private Style bottomStyle;

    /**
     * Panel origin recorded by layoutSlots; the top and bottom slots are placed at originX, and
     * the side slots' vertical position starts from originY.
     */
    private int originY;
        private int originX;

    /**
     * True after a sticky setFocusSlot onto an edge slot and cleared by any non-sticky one; while
     * it is set, handleInput, focusAt and accept leave focus where it is, and getFocusOwner
     * reports the main slot's item.
     */
    private boolean focusLocked;

    /**
     * Set by accept when it has already moved focus to a neighbour; handleInput clears it before
     * each key and reads it afterwards.
     */
    private boolean keyConsumed;

    public DockPanel(String id, Style style) {
        super(id, style);
        // mainSlot is provided by the superclass, so focus is valid from construction on, before
        // any edge slot exists.
        focus = mainSlot;
        mainSlot.setParent(this);
    }

    // slot codes: 4 = left, 8 = right, 16 = top, 32 = bottom, anything else = main slot
    protected Form2 getSlot(int slot) {
        // An edge code whose slot has not been created yields null, which setSlotItemAt uses as
        // its cue to create the slot.
        switch (slot) {
            case 4:
                return leftSlot;
            case 8:
                return rightSlot;
            case 16:
                return topSlot;
            case 32:
                return bottomSlot;
            default:
                return mainSlot;
        }
    }

    /**
     * Tests run in the fixed order top, bottom, left, right, main, and the edge tests check only
     * one axis, so a point in a corner goes to the top or bottom slot. With the top slot at
     * originY 0 and height 20, y 10 hits it but y 0 does not, because both bounds are strict. The
     * main slot is tested in its own coordinates; null means nothing matched.
     */
    public Form2 findSlotAt(int x, int y) {
        if ((topSlot != null) && 
            (y < topSlot.originY + topSlot.height) && 
            (y > topSlot.originY))
        {
            return topSlot;
        }
        if ((bottomSlot != null) && (y > bottomSlot.originY)) {
            return bottomSlot;
        }
        if ((leftSlot != null) && 
            (x < leftSlot.originX + leftSlot.width))
        {
            return leftSlot;
        }
        if ((rightSlot != null) && 
            (x > rightSlot.originX)) 
        {
            return rightSlot;
        }

        if (mainSlot.contains(x - mainSlot.originX, y - mainSlot.originY)) {
            return mainSlot;
        }
        
        return null;
    }

    public void setFocusItem(Displayable2 item, boolean sticky) {
        // slotOnly is false here, so the slot that contains the item is focused as well.
        focusItem(item, sticky, false);
    }

    public void replaceSlotItem(int slot, Displayable2 item, boolean updateAll) {
        // Code -1 does not replace anything; it clears focus inside the currently focused slot.
        if (slot == -1) {
            focus.clearFocus(-1);
        } else {
            super.replaceSlotItem(slot, item, updateAll);
        }
    }
    
    public void focusItem(Displayable2 item, boolean sticky, boolean slotOnly) {
        // Hidden items are never focused; the call returns with nothing changed.
        if (item.hidden) {
            return;
        }
        // An item that is already its parent's focused item starts the walk from the parent, so
        // the item itself is not added to the path.
        if ((item.parent != null) && (item.parent.focusedItem == item)) {
            item = item.parent;
        }

        // Ancestors are collected innermost first, all of them when sticky or else only selectable
        // ones; the loop below reads the list backwards so focus is set from the outermost
        // container inward. When this loop ends, item is the topmost ancestor.
        ObjectArrayList path = new ObjectArrayList();
        while (item.parent != null) {
            if (sticky || item.isSelectable()) {
                path.add(item);
            }
            item = item.parent;
        }
        
        Form2 slot = null;
        int direction = 0;
        // switch to the slot that contains the item
        if (!slotOnly && (item != focus) && (item instanceof Form2)) {
            slot = (Form2) item;
            // Direction is read before the slot gains focus and is applied only at the end, after
            // the nested children have been focused.
            direction = slot.getFocusDirection();
            setFocusSlot(slot, focusLocked, 0);
        }
        
        // focus the children of the slot
        int i = path.getSize();
        while (--i >= 0) {
            Displayable2 child = (Displayable2) path.get(i);
            if (!child.hidden) {
                if (item instanceof Form2) {
                    Form2 child2 = (Form2) item;
                    // The child is passed back to its container's insertChild at its own current
                    // index, together with the sticky flag.
                    child2.insertChild(child2.indexOf(child), child, 0, sticky);
                }
            }
            // The child becomes the container for the next, deeper path entry.
            item = child;
        }
        
        if (slot != null) {
            slot.requestFocus(direction, false);
        }
    }
    
    protected void paintSlots(Graphics g) {
        // When the main slot has focus it is painted after the edge slots, so it ends up on top;
        // otherwise it is painted first, underneath them.
        boolean detailSplit = (focus == mainSlot);
        if (!detailSplit) {
            super.paintSlots(g);
        }

        if (leftSlot != null) {
            Style style = leftSlot.style;
            if (leftBordered) {
                if (style.parent != null) {
                    // The bordered background spans the left slot's content width, and its height
                    // is the panel height minus the style paddings.
                    style.parent.paintContent(style.getPaddingTop(viewWidth), style.getPaddingBottom(viewHeight), 
                            leftSlot.contentWidth,
                            height - style.getPaddingBottom(viewHeight) - style.getPaddingRight(viewHeight), g);
                }
                if (style.skin != null) {
                    style.skin.draw(style.getPaddingTop(viewWidth), style.getPaddingBottom(viewHeight),
                            leftSlot.contentWidth,
                            height - style.getPaddingBottom(viewHeight) - style.getPaddingRight(viewHeight), g);
                }
            }
            int y = originY;
            // 0x30: vertically centered, 0x20: aligned to the bottom
            if ((style.priority & 0x30) == 0x30) {
                y += (height - style.getPaddingRight(viewHeight) - leftSlot.height) / 2;
            } else if ((style.priority & 0x20) == 0x20) {
                y += height - style.getPaddingRight(viewHeight) - leftSlot.height;
            }
            // These origins are what the hit tests use, so pointer handling reflects the positions
            // from the last paint.
            leftSlot.originX = 0;
            leftSlot.originY = y;
            leftSlot.paint(0, y, 0, innerWidth, g);
        }
        if (rightSlot != null) {
            Style style = rightSlot.style;
            if (rightBordered) {
                // The right background is as wide as the left slot's preferred width, or 0 when
                // there is no left slot.
                int w = 0;
                if (leftSlot != null) {
                    w = leftSlot.getPreferredWidth();
                }
                if (style.parent != null) {
                    style.parent.paintContent(innerX + innerWidth + style.getPaddingTop(viewWidth), style.getPaddingBottom(viewHeight), 
                                            w, 
                                            height - style.getPaddingBottom(viewHeight) - style.getPaddingRight(viewHeight), g);
                }
                if (style.skin != null) {
                    style.skin.draw(innerX + innerWidth + style.getPaddingTop(viewWidth), style.getPaddingBottom(viewHeight),
                                            w,
                                            height - style.getPaddingBottom(viewHeight) - style.getPaddingRight(viewHeight), g);
                }
            }
            int y = originY;
            if ((style.priority & 0x30) == 0x30) {
                y += (height - style.getPaddingRight(viewHeight) - rightSlot.height) / 2;
            } else if ((style.priority & 0x20) == 0x20) {
                y += height - style.getPaddingRight(viewHeight) - rightSlot.height;
            }
            // The right slot is placed at the right edge of the inner area and the left slot at
            // x 0.
            rightSlot.originX = innerX + innerWidth;
            rightSlot.originY = y;
            rightSlot.paint(innerX + innerWidth, y, innerX + innerWidth, viewWidth, g);
        }

        if (topSlot != null) {
            int clipY = g.getClipY();
            // The origin is updated even when painting is skipped, so hit testing still works.
            topSlot.originX = originX;
            topSlot.originY = originY;
            // The top slot is drawn only when the clip begins above its bottom edge.
            if (clipY < originY + topSlot.height) {
                topSlot.paint(originX, originY, originX, originX + width, g);
            }
        }
        if (bottomSlot != null) {
            bottomSlot.originX = originX;
            // The bottom slot sits directly below the inner area that layoutSlots computed.
            bottomSlot.originY = innerY + innerHeight;
            bottomSlot.paint(originX, innerY + innerHeight, originX, originX + width, g);
        }
        
        if (detailSplit) {
            super.paintSlots(g);
        }
    }
    
    protected boolean handleInput(int input, int command) {
        // Cleared first so that only an accept call made during this key's forwarding can mark it
        // as consumed.
        keyConsumed = false;
        boolean result = focus.handleInput(input, command);
        // When the focused slot rejects the key and focus is not locked, the fallbacks are tried
        // in order: a focus move already made by accept, then a neighbouring slot, then the main
        // slot if an edge slot has focus.
        if (!result && !focusLocked) {
            if (keyConsumed) {
                result = true;
                keyConsumed = false;
            } else {
                Form2 neighbor = findNeighbor(command);
                if (neighbor != null) {
                    setFocusSlot(neighbor, false, command);
                    result = true;
                } else if (focus != mainSlot) {
                    // A selectable main slot is not handed the key here; the method returns false
                    // and skips super.handleInput.
                    if (mainSlot.isSelectable()) {
                        return false;
                    }
                    return mainSlot.handleInput(input, command);
                } else {
                    return false;
                }
            }
        }
        // The superclass runs only when nothing else handled the key, which includes every case
        // where focus is locked.
        return result || super.handleInput(input, command);
    }

    protected Form2 findNeighbor(int command) {
        Form2 neighbor = null;
        // A neighbour is picked from candidate lists only when the main slot has focus; from an
        // edge slot, the only possible neighbour is the main slot.
        if (focus == mainSlot) {
            neighbor = pickNeighbor(command, new Form2[] { bottomSlot, leftSlot, rightSlot },
                                                     new Form2[] { topSlot, leftSlot, rightSlot },
                                                     new Form2[] { leftSlot, topSlot, rightSlot },
                                                     new Form2[] { rightSlot, bottomSlot, leftSlot });
        }
        // moving away from an outer slot back towards the main slot
        if ((mainSlot.itemCount != 0) &&
            (((command == 1) && (focus == bottomSlot)) ||
             ((command == 6) && (focus == topSlot)) ||
             ((command == 2) && (focus == rightSlot)) ||
             ((command == 5) && (focus == leftSlot))))
        {
            neighbor = mainSlot;
        }
        return neighbor;
    }

    /**
     * Commands 1, 2, 5 and 6 select the up, left, right and down lists; any other command gives
     * null. The first non-null candidate with items wins, so moving down from the main slot with
     * no bottom slot but a left slot with items selects the left slot.
     */
    Form2 pickNeighbor(int command, Form2[] down, Form2[] up, Form2[] left, Form2[] right) {
        Form2[] list = null;
        switch (command) {
            case 1:
                list = up;
                break;
            case 2:
                list = left;
                break;
            case 5:
                list = right;
                break;
            case 6:
                list = down;
                break;
            default:
                return null;
        }

        Form2 neighbor = null;
        for (int i = 0; i < list.length; ++i) {
            Form2 candidate = list[i];
            if ((candidate != null) && (candidate.itemCount != 0)) {
                neighbor = candidate;
                break;
            }
        }
        
        return neighbor;
    }    
    
    protected boolean forwardPointerPress(int x, int y) {
        return focus.forwardPointerPress(x, y);
    }

    protected boolean forwardPointerRelease(int x, int y) {
        return focus.forwardPointerRelease(x, y);
    }

    protected boolean forwardCommand(AppCommand command) {
        // A focused edge slot gets the command first; the main slot is reached through the
        // superclass.
        if ((focus != mainSlot) && 
            (focus != null) && 
            focus.forwardCommand(command)) 
        {
            return true;
        }
        return super.forwardCommand(command);
    }

    public Displayable2 getFocusOwner() {
        // While focus is locked, the main slot's item is reported even though an edge slot holds
        // focus.
        if (focusLocked || (focus == null)) {
            return mainSlot.getItem();
        }
        
        return focus.getFocusItem();
    }

    public void attachOwner(Form2 slot) {
        // The focus state is captured before super.attachOwner runs. If the main slot had focus,
        // the new slot takes it; otherwise the new slot is shown but made unfocusable.
        boolean detailSplit = (focus == mainSlot);
        super.attachOwner(slot);
        if (detailSplit) {
            focus = slot;
        } else {
            slot.hidden = false;
            slot.focusable = false;
        }
        slot.setParent(this);
    }

    private void focusSlot(Form2 slot) {
        moveFocusTo(slot, false);
    }

    protected void moveFocusTo(Form2 slot, boolean sticky) {
        // Key stays 0 when the target slot is empty. Leaving an edge slot uses the direction back
        // toward the centre (from the bottom, 1); coming from the main slot uses the direction of
        // travel (to the bottom, 6; to the right, the fallback 5).
        int key = 0;
        if (slot.itemCount != 0) {
            if (focus == bottomSlot) {
                key = 1;
            } else if (focus == topSlot) {
                key = 6;
            } else if (focus == leftSlot) {
                key = 5;
            } else if (focus == rightSlot) {
                key = 2;
            } else if (slot == bottomSlot) {
                key = 6;
            } else if (slot == topSlot) {
                key = 1;
            } else if (slot == leftSlot) {
                key = 2;
            } else {
                key = 5;
            }
        } 

        setFocusSlot(slot, sticky, key);
    }

    protected void setFocusSlot(Form2 slot, boolean sticky, int command) { 
        // A null target or the slot that already has focus is a no-op, and the listener is not
        // notified.
        if ((slot == null) || (slot == focus)) return;

        // A sticky change leaves the old slot's focus state in place; otherwise that slot is
        // unfocused with its own style.
        if (!sticky) {
            focus.unfocus(focus.style);
        }
        if (slot.itemCount != 0) {
            // Re-applying the current index with the command lets the slot choose its entry item
            // according to the direction of travel.
            slot.setFocusIndex(slot.getFocusIndex(), command);
        }
        focus = slot;
        
        if (slot == mainSlot) {
            int y = innerWidth;
            int h = innerHeight;
            // adjust the scroll position when the main slot is taller than the visible area
            if (slot.height > h) {
                y -= getScrollStep();
                if (slot.measureHeight(y, y, h) <= h) {
                    y += getScrollStep();
                    slot.scrollTo(y, y, h);
                }
            }
            refreshSlot(slot);
        }
        
        // Only a sticky move onto an edge slot locks focus; a sticky move to the main slot leaves
        // the lock as it was.
        if (sticky) {
            if (slot != mainSlot) {
                focusLocked = true;
            }
        } else {
            focusLocked = false;
        }
        
        // The listener is notified last, after focus and the lock state have been updated.
        if (focusListener != null) {
            focusListener.onFocusChanged(this);
        }
    }

    protected boolean focusAt(int x, int y) {
        Form2 slot = findSlotAt(x, y);
        Form2 oldFocus = focus;
        // A selectable slot other than the current one is focused first and given the press; if it
        // accepts the press, nothing else is tried.
        if ((slot != null) && (slot != oldFocus) && slot.isSelectable()) {
            int key = slot.getFocusDirection();
            focusSlot(slot);
            slot.requestFocus(key, false);

            if (slot.pressAt(x - slot.originX, y - slot.originY)) {
                return true;
            }
        }
        
        // not all slots get focus, forward event to see if we hit any focusable items there as well 
        Form2 handledBy = null;
        
        // Otherwise the slot that had focus before this press is tried first, then main, top,
        // bottom, left and right; the first slot that accepts the press handles it.
        if (oldFocus != null && 
            oldFocus.pressAt(x - oldFocus.originX, y - oldFocus.originY)) 
        {
            handledBy = oldFocus;

        } else if ((mainSlot != oldFocus) && 
            mainSlot.pressAt(x - mainSlot.originX, y - mainSlot.originY)) 
        {
            handledBy = mainSlot;

        } else if ((topSlot != null) && 
                   (topSlot != oldFocus) &&
            topSlot.pressAt(x - topSlot.originX, y - topSlot.originY)) 
        {
            handledBy = topSlot;

        } else if ((bottomSlot != null) && 
                (bottomSlot != oldFocus) &&
            bottomSlot.pressAt(x - bottomSlot.originX, y - bottomSlot.originY)) 
        {
            handledBy = bottomSlot;
        }
        
        else if ((leftSlot != null) && 
                (leftSlot != oldFocus) &&
            leftSlot.pressAt(x - leftSlot.originX, y - leftSlot.originY)) 
        {
            handledBy = leftSlot;
        }
        
        else if ((rightSlot != null) && 
                (rightSlot != oldFocus) &&
            rightSlot.pressAt(x - rightSlot.originX, y - rightSlot.originY)) 
        {
            handledBy = rightSlot;
        }

        
        // While focus is locked, another slot may handle the press without taking focus.
        if (!focusLocked) {  
            if ((handledBy != null) && (handledBy != oldFocus)) {
                // focus the slot that handled the press
                focusSlot(handledBy); 
            }
        }
        return handledBy != null;
    }

    protected boolean routeKeyEvent(int type, int keyCode, ClipRegion clip) {
        boolean result = false;
        if (focus != null) {
            // The focused slot gets the event in its own coordinates, shifted by its origin.
            result = focus.routeKeyEvent(type - focus.originX, keyCode - focus.originY, clip);
        }
        // An edge slot's unhandled event falls through to the main slot, unless the second
        // argument lies past the bottom slot's origin or within the top slot's height.
        if (!result && (focus != mainSlot)) {
            if ((bottomSlot != null) &&
                (keyCode > bottomSlot.originY))
            {
                return false;
            }
            if ((topSlot != null) && (keyCode < topSlot.height)) {
                return false;
            }
            
            result = mainSlot.routeKeyEvent(type - mainSlot.originX, keyCode - mainSlot.originY, clip);
        }
        return result;
    }

    protected boolean hasFocusedItemAt(int x, int y) {
        Form2 focusSlot = null;

        Form2 oldFocus = focus;
        // Only the focused slot is checked, in its own coordinates.
        if (oldFocus!= null && 
            oldFocus.isFocusedAt(x - oldFocus.originX, y - oldFocus.originY)) 
        {
            focusSlot = oldFocus;
        }
        return focusSlot != null;
    }

    public void tick(long delta, ClipRegion clip) {
        // The superclass ticks first, then each existing edge slot with the same delta and clip.
        super.tick(delta, clip);

        if (leftSlot != null) {
            leftSlot.tick(delta, clip);
        }
        if (rightSlot != null) {
            rightSlot.tick(delta, clip);
        }
        if (topSlot != null) {
            topSlot.tick(delta, clip);
        }
        if (bottomSlot != null) {
            bottomSlot.tick(delta, clip);
        }
    }

    protected Displayable2[] getChildren() {
        // The edge slots come back in the order top, bottom, left, right, without the main slot,
        // and the array is trimmed to the count found: with only left and top present, the result
        // is [top, left].
        Form2[] children = new Form2[4];
        int i = 0;
        if (topSlot != null) {
            children[i++] = topSlot;
        }
        if (bottomSlot != null) {
            children[i++] = bottomSlot;
        }
        if (leftSlot != null) {
            children[i++] = leftSlot;
        }
        if (rightSlot != null) {
            children[i++] = rightSlot;
        }
        if (i < 4) {
            Form2[] t = new Form2[i];
            System.arraycopy(children, 0, t, 0, i);
            children = t;
        }
        return children;
    }
    
    public void applyStyles(Style style) {
        super.applyStyles(style);
        
        // Keys 314 to 317 hold the left, right, top and bottom styles. A missing key stores null
        // and leaves that slot's current style as it is.
        leftStyle = (Style) style.getObject(314);
        if ((leftSlot != null) && (leftStyle != null)) {
            leftSlot.applyStyles(leftStyle);
        }
        rightStyle = (Style) style.getObject(315);
        if ((rightSlot != null) && (rightStyle != null)) {
            rightSlot.applyStyles(rightStyle);
        }
        topStyle = (Style) style.getObject(316);
        if ((topSlot != null) && (topStyle != null)) {
            topSlot.applyStyles(topStyle);
        }
        bottomStyle = (Style) style.getObject(317);
        if ((bottomSlot != null) && (bottomStyle != null)) {
            bottomSlot.applyStyles(bottomStyle);
        }
    }

    public void applyStylesRecursive(Style style, boolean top) {
        super.applyStylesRecursive(style, top);
    }

    protected void collectPaintables(ObjectArrayList target, Displayable2 slot) {
        // The walk climbs to the root of the given item. If that root is not the main slot, the
        // main slot's item is collected; otherwise the items of any hidden edge slots are
        // collected. Either way the superclass then runs with the root.
        while (slot.parent != null) {
            slot = slot.parent;
        }
        if (slot != mainSlot) {
            collectSlot(mainSlot, target);
        } else {
            if ((topSlot != null) && topSlot.hidden) {
                collectSlot(topSlot, target);
            }
            if ((bottomSlot != null) && bottomSlot.hidden) {
                collectSlot(bottomSlot, target);
            }
            if ((leftSlot != null) && leftSlot.hidden) {
                collectSlot(leftSlot, target);
            }
            if ((rightSlot != null) && rightSlot.hidden) {
                collectSlot(rightSlot, target);
            }
        }
        
        super.collectPaintables(target, slot);
    }

    private void collectSlot(Form2 slot, ObjectArrayList target)
    {
        // Only the slot's single item is collected, and an empty slot adds nothing.
        Displayable2 child1 = slot.getItem();
        if (child1 != null) {
            child1.collectPaintables(target);
        }
    }
    
    public void sizeChanged(int width, int height) {
        // Edge slots get the new size before the superclass does.
        if (leftSlot != null) {
            leftSlot.sizeChanged(width, height);
        }
        if (rightSlot != null) {
            rightSlot.sizeChanged(width, height);
        }
        if (topSlot != null) {
            topSlot.sizeChanged(width, height);
        }
        if (bottomSlot != null) {
            bottomSlot.sizeChanged(width, height);
        }
        super.sizeChanged(width, height);
    }
    
    public void onAttach() {
        // Edge slots get onShow after the panel itself has attached.
        super.onAttach();
        
        if (leftSlot != null) {
            leftSlot.onShow();
        }
        if (rightSlot != null) {
            rightSlot.onShow();
        }
        if (topSlot != null) {
            topSlot.onShow();
        }
        if (bottomSlot != null) {
            bottomSlot.onShow();
        }
    }
    
    public void onDetach() {
        super.onDetach();
        // Edge slots get onHide after the panel itself has detached.
        if (leftSlot != null) {
            leftSlot.onHide();
        }
        if (rightSlot != null) {
            rightSlot.onHide();
        }
        if (topSlot != null) {
            topSlot.onHide();
        }
        if (bottomSlot != null) {
            bottomSlot.onHide();
        }
    }

    public boolean accept(Displayable2 f, int command) {
        // While focus is locked, every traversal is allowed.
        if (!focusLocked) {
            int key = 0;
            if (command == 1) {
                key = 1;
            } else if (command == 6) {
                key = 6;
            } else if (command == 2) {
                key = 2;
            } else {
                // Commands 1, 6 and 2 keep their value, and any other command is treated as 5;
                // command 8, for example, searches as 5.
                key = 5;
            }
            Form2 neighbor = findNeighbor(key);
            // When a different neighbour exists, focus moves there, the key is marked as consumed
            // for handleInput, and the traversal is refused.
            if ((neighbor != null) && (neighbor != focus)) {
                keyConsumed = true;
                setFocusSlot(neighbor, false, key);
                return false;
            }
            
            // Moving up out of an edge slot is refused when the main slot reports a non-zero focus
            // direction.
            if (command == 1 && (focus != mainSlot)) {
                if (mainSlot.getFocusDirection() != 0) {
                    return false;
                }
            }
        }
        
        return true;
    }

    public void setSlotItemAt(int column, int row, Displayable2 item) {
        Form2 slot = getSlot(column);
        // A missing edge slot is created through attachSlotItem, and the row argument is then
        // ignored.
        if (slot != null) {
            slot.setItem(row, item);
        } else {
            attachSlotItem(column, item);
        }
    }

    public void resizeSlot(int column, int span) {
        Form2 slot = getSlot(column);
        if (slot != null) {
            slot.setSize(span);
            // Shrinking a slot to size 0 removes it entirely; any other size only invalidates the
            // layout.
            if (slot.getSize() == 0) {
                removeSlot(column);
            } else {
                invalidate();
            }
        }
    }
    
    public int getSlotSize(int column) {
        Form2 slot = getSlot(column);
        // -1 tells the caller that the edge slot does not exist.
        if (slot == null) {
            return -1;
        }
        return slot.getSize();
    }
    
    public boolean removeSlot(int slot) {
        Form2 data = null;
        // Only edge codes can be removed; the main-slot code returns false at once.
        switch (slot) {
            case 4:
                data = leftSlot;
                leftSlot = null;
                break;
            case 8:
                data = rightSlot;
                rightSlot = null;
                break;
            case 16:
                data = topSlot;
                topSlot = null;
                break;
            case 32:
                data = bottomSlot;
                bottomSlot = null;
                break;
            default:
                return false;
        }
        if (data == null) {
            return false;
        }
        // Focus moves to the main slot before disposal, so focus never refers to a disposed slot.
        if (data == focus) {
            focusSlot(mainSlot);
        }
        
        data.dispose();
        invalidate();
        return true;
    }
    
    public void attachSlotItem(int slot, Displayable2 item) {
        attachSlotItemStyled(slot, item, null);
    }
    
    public void clearSlot(int slot) {
        Form2 parent = getSlot(slot);
        if (parent != null) {
            // The slot is detached before it is removed and disposed.
            parent.onDetach();
            removeSlot(slot);
        }
    }
    
    public void attachSlotItemStyled(int slot, Displayable2 item, Style style) {
        // The style is applied to the item itself before it is placed.
        if (style != null) {
            item.applyStyles(style);
        }
        Form2 parent;
        switch (slot) {
            case 4:
                if (leftSlot == null) {
                    // A slot is created lazily with the default form style, parented to this
                    // panel, and given the stored edge style if there is one.
                    leftSlot = new Form2(false, UiTheme.formDefault);
                    leftSlot.setParent(this);
                    if (leftStyle != null) {
                        leftSlot.applyStyles(leftStyle);
                    }
                }
                parent = leftSlot;
                break;
            case 8:
                if (rightSlot == null) {
                    rightSlot = new Form2(false, UiTheme.formDefault);
                    rightSlot.setParent(this);
                    if (rightStyle != null) {
                        rightSlot.applyStyles(rightStyle);
                    }
                }
                parent = rightSlot;
                break;
            case 16:
                if (topSlot == null) {
                    topSlot = new Form2(false, UiTheme.formDefault);
                    topSlot.setParent(this);
                    if (topStyle != null) {
                        topSlot.applyStyles(topStyle);
                    }
                }
                parent = topSlot;
                break;
            case 32:
                if (bottomSlot == null) {
                    bottomSlot = new Form2(false, UiTheme.formDefault);
                    bottomSlot.setParent(this);
                    if (bottomStyle != null) {
                        bottomSlot.applyStyles(bottomStyle);
                    }
                }
                parent = bottomSlot;
                break;
                

            default:
                // Codes other than the four edge codes attach the item through the superclass.
                super.attachItem(item, style);
                return;
        }
        
        parent.setParent(this);
        parent.setContent(item);
        // A slot that has never been laid out is shown when the panel is already visible;
        // invalidation is likewise only requested while the panel is shown.
        if (isShown() && !parent.laidOut)
        {
            parent.show();
        }
        if (isShown()) {
            invalidate();
        }
    }
    
    protected void layoutSlots(int x, int y, int w, int h, Form2 ignore) {
        this.originX = x; 
        this.originY = y;
        this.width = w;
        this.height = h;
        // style flag 0x2000: slot is drawn with its own border
        if (leftSlot != null) {
            leftBordered = ((leftSlot.style.priority & 0x2000) == 0x2000);
            if (leftBordered) {
                leftSlot.applyStylesRecursive(leftSlot.style, true);
            }
            // The left slot may take up to half the width; x moves past it and the remaining width
            // shrinks. With w 240, left 60, right 40, top 30 and bottom 20, the inner area starts
            // 60 to the right and 30 down and is 140 by 270.
            int sw = leftSlot.measureWidth(w / 2, w / 2, h);
            x += sw;
            w -= sw;
        }

        if (rightSlot != null) {
            rightBordered = ((rightSlot.style.priority & 0x2000) == 0x2000);
            if (rightBordered) {
                rightSlot.applyStylesRecursive(rightSlot.style, true);
            }
            // The right slot only reduces the width, because it sits at the right edge of the
            // inner area.
            w -= rightSlot.measureWidth(width / 2, width / 2, height);
        }
        
        if (topSlot != null) {
            int sh = topSlot.measureHeight(width, width, height);
            y += sh;
            h -= sh;
        }

        if (bottomSlot != null) {
            int sh = bottomSlot.measureHeight(width, width, height);
            h -= sh;
        }

        this.innerX = x;
        this.innerY = y;
        this.innerWidth = w;
        this.innerHeight = h;

        // With a negative scroll offset, if offset plus the ignored slot's extent is less than h,
        // that slot scrolls by -(extent - h): for h 270, offset -100 and extent 300, 200 < 270
        // gives scrollBy(-30).
        int slotY = getScrollOffset();
        if ( (ignore != null) && (slotY < 0) && (slotY +  ignore.getExtent() < h) ) {
            ignore.scrollBy(-(ignore.getExtent() - h));
        }

        // The main slot is laid out with the scroll offset as its y and the inner width and
        // height.
        super.layoutSlots(x, slotY, w, h, ignore);
    }    
    
    public void releaseSlots() {
        // Each existing edge slot is detached and dropped after the superclass releases its slots,
        // and the layout is then invalidated.
        super.releaseSlots();
        if (leftSlot != null) {
            leftSlot.onDetach();
            leftSlot = null;
        }
        if (rightSlot != null) {
            rightSlot.onDetach();
            rightSlot = null;
        }
        if (topSlot != null) {
            topSlot.onDetach();
            topSlot = null;
        }
        if (bottomSlot != null) {
            bottomSlot.onDetach();
            bottomSlot = null;
        }
        invalidate();
    }
}
