/*
 * Lays out the items of a choice group side by side in one horizontal row. It reserves hit zones
 * for left and right arrows, placed by the alignment style value, and lets the user change the
 * choice by key, by tapping an arrow or item, or by dragging. applyAttributes reads the style
 * values that layout uses to place items and compute the arrow bounds and scrollOffset, which
 * paint, pointerPressed, pointerDragged and itemAt then read, so layout must run before them.
 * pointerPressed records a pendingIndex that pointerDragged later commits as the new choice, and
 * readState and writeState persist the fields in one matching order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HorizontalStrip extends ItemContainer
{
    private int fillColor;
    /**
     * 0 puts arrow zones on both sides, 1 puts both on the right and 2 both on the left; any other
     * value gets no arrow margin in layout, and paint skips the arrows only for 3.
     */
    private int alignment;
    /**
     * Set together from style key 404: 1 gives every item the same width, 2 gives a fixed number
     * of columns taken from count, and any other value clears both.
     */
    private boolean equalWidth;
    private boolean fixedCount;
    /**
     * Column count used when fixedCount is set; applyAttributes replaces the -1 default with 3
     * when style key 497 is absent.
     */
    private int count = -1;
    /**
     * Width in pixels of each arrow zone and of each drawn arrow triangle.
     */
    private int spacing = 10;
    /**
     * Index of the chosen item; paint uses it to decide which arrows to draw, and moveFocus and
     * pointerPressed start from it.
     */
    private int selectedIndex;
    /**
     * leftBound..leftLimit and rightBound..rightLimit are the inclusive x ranges of the left and
     * right arrow zones, set in layout and used for hit tests and drawing.
     */
    private int leftBound;
    private int leftLimit;
    private int rightBound;
    private int rightLimit;
    /**
     * Item index chosen by pointerPressed and committed by pointerDragged; -1 means no press is
     * pending.
     */
    private int pendingIndex = -1;
    /**
     * X where the item area starts, past any left-side arrow zones; itemAt and focusItem use it to
     * convert between scroll and item positions.
     */
    private int scrollOffset;
    
    
    public HorizontalStrip()
    {
        focusable = false;
        scrollable = false;
    }
    
    
    /**
     * Places every item left to right, computes the arrow zones and sets the strip's width and
     * height. Example for alignment 0 with spacing 10, gap 2 and width 200: margins is 24, the
     * left arrow spans 0..10, the right arrow 190..200, items start at x 10 and share 176 pixels.
     */
    protected void layout(Displayable2 screen, int originX, int layoutWidth, int layoutHeight)
    {
        Form2 form = (Form2)screen;
        ChoiceGroup choiceGroup = (ChoiceGroup)form;
        
        int xOffset = 0;
        int width = layoutWidth;
        int focus = form.getFocusIndex();
        int selectedIdx;
        int choiceType = choiceGroup.choiceType;
        // Choice type 2 starts from the form's focus index; other types use the selected index,
        // falling back to 0 when none is selected.
        boolean popup = choiceType == 2;
        if (!popup)
        {
            selectedIdx = choiceGroup.getSelectedIndex();
            if (selectedIdx == -1)
                selectedIdx = 0;
        }
        else
        {
            selectedIdx = focus;
        }
        
        int maxHeight = 0;
        // Room for two arrow zones, each spacing wide plus one gap.
        int margins = (spacing + gap) << 1;
        
        if (alignment == 0)
        {
            // arrows on both sides
            leftBound = 0;
            leftLimit = spacing;
            rightBound = width - spacing;
            rightLimit = width;
            xOffset = leftLimit;
        }
        else if (alignment == 1)
        {
            // both arrows on the right
            leftBound = width - margins + gap;
            // With width 200, spacing 10 and gap 2 this gives left 178..188 and right 190..200,
            // and items start at x 0.
            leftLimit = leftBound + spacing;
            rightBound = width - spacing;
            rightLimit = width;
        }
        else if (alignment == 2)
        {
            // both arrows on the left
            leftBound = 0;
            leftLimit = spacing;
            // With spacing 10 and gap 2 this gives left 0..10 and right 12..22, and items start
            // after both at x 24.
            rightBound = spacing + gap;
            rightLimit = rightBound + spacing;
            xOffset = margins;
        }
        else 
        {
            // No arrow margin here; the bounds keep whatever values they had before.
            margins = 0;
        }
        scrollOffset = xOffset;
        width -= margins;
        
        int x = 0;
        int step = 0;
        Displayable2[] items = form.getItems();
        
        // Both modes divide by the item or column count; equal widths apply only when there is at
        // least one item, and a fixed count needs a positive count.
        if (equalWidth && items.length > 0)
        {
            // setup equal width items
            width = (width - (items.length - 1) * gap) / items.length;
            // Step is kept in fixed point shifted left by 8 so rounding does not build up across
            // items; 176 pixels over 3 items gives step 15018, putting the second and third items
            // at 58 and 117.
            step = (layoutWidth - margins << 8) / items.length;
        }
        else if (fixedCount)
        {
            width = (width - (count - 1) * gap) / count;
            step = (layoutWidth - margins << 8) / count;
        }
            
        for (int i = 0; i < items.length; i++)
        {
            Displayable2 item = items[i];
            ((ChoiceItem)item).focused = false;
            
            // Items are measured at the computed column width; without equal or fixed widths this
            // is the whole area left after the margins.
            int prefHeight = item.measure(width, width, layoutHeight);
            int w = item.prefWidth;
            if (prefHeight > maxHeight)
            {
                maxHeight = prefHeight;
            }
            
            // adjust x offset for the last item/shrinkable column
            if (i == items.length - 1 && item.canShrink() && x + item.prefWidth < layoutWidth - margins)
                x = layoutWidth - margins - item.prefWidth;
            
            item.posX = x + xOffset;
            item.posY = 0;
            int lastX = x;
            x += w + gap;
            
            // In the equal and fixed modes the next x comes from the fixed-point step, replacing
            // the advance by measured width plus gap.
            if (equalWidth || fixedCount)
                x = (step * (i + 1)) >> 8;
            
            // For the focused item, scroll just enough that its span from lastX to x lies inside
            // the visible width.
            if (i == focus)
            {
                if (lastX + getOffsetX() < 0)
                    scrollBy(-lastX);
                else if (x + getOffsetX() > layoutWidth - margins)
                    scrollBy(layoutWidth - margins - x);
            }
        }

        // vertical item alignment
        for (int i = 0; i < items.length; i++)
        {
            // Second pass, run once maxHeight is known: a shorter item moves down by half the
            // difference when both 0x10 and 0x20 layout flags are set, or by the whole difference
            // when only 0x20 is set.
            Displayable2 item = items[i];
            if (maxHeight > item.prefHeight)
            {
                int align = item.getLayoutFlags();
                if ((align & 0x30) == 0x30)
                    item.posY += (maxHeight - item.prefHeight) / 2; // centered
                else if ((align & 0x20) == 0x20)
                    item.posY += maxHeight - item.prefHeight; // bottom adjust    
            }
        }
        

        // The content is never narrower than the available space, so a short row still fills the
        // strip.
        if (x < layoutWidth - margins)
            x = layoutWidth - margins;

        this.width = x + margins;
        height = maxHeight;

        if (items.length > 0)
            layoutState = 3;
        else
            layoutState = 0;
            
            
        // if no current item is set yet, set the selected one
        if (selectedIdx < items.length && selectedIdx != -1)
        {
            // An existing current item is kept, but selectedIndex always follows the selection
            // whenever it is in range.
            if (currentItem == null)
            {
                currentItem = items[selectedIdx];
                currentIndex = selectedIdx;
            }
            selectedIndex = selectedIdx;
        }
    }

    
    /**
     * Absent style keys leave fillColor, alignment and the width mode as they were, while a
     * missing key 497 always resets count to 3.
     */
    protected void applyAttributes(Style style)
    {
        super.applyAttributes(style);

        Integer val = style.getInt(133);
        if (val != null)
            fillColor = val.intValue();

        val = style.getInt(136);
        if (val != null)
            alignment = val.intValue();

        val = style.getInt(404);
        if (val != null)
        {
            equalWidth = val.intValue() == 1;
            fixedCount = val.intValue() == 2;
        }

        val = style.getInt(497);
        if (val != null)
        {
            count = val.intValue();
        }
        else
        {
            // default column count
            count = 3;
        }

    }

    
    /**
     * Narrows the range given to the items so it excludes the arrow zones and clips item painting
     * to it when needed, then draws an arrow only on a side where another item exists.
     */
    protected void paint(Form2 form, Displayable2[] items, int xOffset, int yOffset, int firstVisible,
        int lastVisible, int clipX, int clipY, int clipWidth, int clipHeight, Graphics clipPaint)
    {
        int x = xOffset;
        int first = firstVisible;
        int last = lastVisible;
        // Each zone plus its gap is taken off the item range: alignment 0 trims one from each end,
        // 2 trims two from the left and 1 trims two from the right.
        if (alignment == 0)
        {
            x += spacing + gap;
            first += spacing + gap;
            last -= spacing + gap;
        }
        else if (alignment == 2)
        {
            x += (spacing + gap) << 1;
            first += (spacing + gap) << 1;
        }
        else if (alignment == 1)
        {
            last -= (spacing + gap) << 1;
        }

        // Clipping is only needed when the content is wider than the range; the caller's clip is
        // restored afterwards so the arrows, which lie outside the item range, are not cut off.
        boolean clipping = this.width > last - first;
        if (clipping)
            clipPaint.clipRect(x, clipY, last - x, clipHeight);

        super.paint(form, items, xOffset, yOffset, first, last, clipX, clipY, clipWidth, clipHeight, clipPaint);

        if (clipping)
            clipPaint.setClip(clipX, clipY, clipWidth, clipHeight);

        // arrows are not drawn when alignment is 3
        if (alignment != 3)
        {
            clipPaint.setColor(fillColor);
            if (selectedIndex > 0)
            {
                int m = 0;
                Image arrow = null;
                int offset = leftBound;

                if (arrow != null)
                {
                    clipPaint.drawImage(arrow, xOffset + offset, yOffset + m, Graphics.TOP | Graphics.LEFT);
                }
                else
                {
                    // Left-pointing triangle with its tip at leftBound on the vertical middle and
                    // its base spacing pixels to the right, spanning the full strip height.
                    clipPaint.fillTriangle(xOffset + offset,
                        yOffset + height / 2,
                        xOffset + offset + spacing,
                        yOffset,
                        xOffset + offset + spacing,
                        yOffset + height);
                }
            }

            if (selectedIndex < container.getItemCount() - 1)
            {
                int offset = rightBound;
                // Right-pointing triangle with its base at rightBound and its tip spacing pixels
                // further right.
                clipPaint.fillTriangle(xOffset + offset + spacing,
                    yOffset + height / 2,
                    xOffset + offset,
                    yOffset,
                    xOffset + offset,
                    yOffset + height);
            }
        }
    }

    
    /**
     * Moves the choice one item left for dir 2 or right for dir 5, unchecking the old item and
     * selecting the new one in the parent; at either end, or for any other dir, nothing changes
     * and null is returned.
     */
    protected Displayable2 moveFocus(int keyCode, int dir)
    {
        ChoiceGroup parent = (ChoiceGroup)container;
        Displayable2[] items = parent.getItems();
        ChoiceItem item = (ChoiceItem)currentItem;
        int idx = selectedIndex;
        if (item == null)
        {
            idx = parent.getSelectedIndex();
            if (parent.choiceType == 2)
            {
                idx = parent.getFocusIndex();
                if (idx == -1)
                    idx = 0;
            }

            selectedIndex = idx;
            item = (ChoiceItem)items[idx];
            currentItem = item;
        }

        ChoiceItem next = null;

        if (dir == 2 && idx > 0)
        {
            // deselect old item
            item.setChecked(false);

            // select new item
            idx--;
            next = (ChoiceItem)items[idx];
            parent.setSelected(idx, true);
            // The parent's change notification is sent only when the screen is a Widget2.
            if (getScreen() instanceof Widget2)
                parent.notifyChanged();
        }
        else if (dir == 5 && idx < items.length - 1)
        {
            // deselect old item
            item.setChecked(false);

            // select new item
            idx++;
            next = (ChoiceItem)items[idx];
            parent.setSelected(idx, true);
            if (getScreen() instanceof Widget2)
                parent.notifyChanged();
        }

        selectedIndex = idx;
        return next;
    }

    
    public boolean handleKey(int type, int key, ClipRegion repaintRegion)
    {
        // In fixed-count mode no key is handled here and false is returned; otherwise the default
        // handling of the superclass applies.
        if (!fixedCount)
        {
            return super.handleKey(type, key, repaintRegion);
        }
        return false;
    }
    

    /**
     * Works out which item a tap targets: the left arrow steps back and the right arrow forward,
     * wrapping at both ends, so with 4 items a left tap at index 0 gives 3, and a tap elsewhere
     * picks the item under x. For choice type 2 an arrow tap only sets pendingIndex to 0 and
     * returns.
     */
    public boolean pointerPressed(int x, int y)
    {
        if (!container.contains(x, y))
        {
            pointerDown = false;
        }
        else
        {
            pendingIndex = -1;
            int selectedIdx = selectedIndex;
            int itemCount = container.getItemCount();
            ChoiceGroup parent = (ChoiceGroup)container;
            boolean popup = parent.choiceType == 2;
            if (x >= leftBound && x <= leftLimit)
            {
                if (popup)
                {
                    pendingIndex = 0;
                    return true;
                }
                selectedIdx--;
                if (selectedIdx < 0)
                    selectedIdx = itemCount - 1;
            }
            else if (x >= rightBound && x <= rightLimit)
            {
                if (popup)
                {
                    pendingIndex = 0;
                    return true;
                }
                selectedIdx++;
                if (selectedIdx >= itemCount)
                    selectedIdx = 0;
            }
            else
            {
                // Item positions are in content coordinates, so the scroll offset is removed for
                // the hit test and restored before x is passed on.
                x -= getOffsetX();
                for (int i = 0; i < itemCount; i++)
                {
                    Displayable2 item = container.getItem(i);
                    if (x >= item.posX && x <= item.posX + item.prefWidth)
                    {
                        selectedIdx = i;
                        break;
                    }
                }
                x += getOffsetX();
            }
            // For choice type 2, tapping the item already chosen leaves nothing pending; any other
            // tap makes the item current and pending.
            if (selectedIdx != selectedIndex || !popup)
            {
                pendingIndex = selectedIdx;
                setCurrentItem(container.getItem(selectedIdx));
                super.pointerPressed(x, y);
                return true;
            }
            pendingIndex = -1;
        }
        return super.pointerPressed(x, y);
    }
  

    public Style focusItem(int index, Displayable2 item, int mode, Style nextStyle)
    {
        Style oldStyle = super.focusItem(index, item, mode, nextStyle);
        // Except for the first and last items, focusing scrolls so the previous item starts at the
        // item area's left edge; with scrollOffset 10 and items at 10, 68 and 127, focusing index
        // 2 scrolls to -58.
        if (fixedCount)
        {
            // scroll so that the item before the focused one starts at the left edge
            Displayable2[] items = container.getItems();
            if (index > 0 && index < items.length - 1)
                scrollTo(-items[index - 1].posX + scrollOffset, false);
        }
        return oldStyle;
    }

    

    /**
     * Returns the item under strip coordinate x, measured from the item area's start, or null when
     * x falls in a gap or past the items.
     */
    private Displayable2 itemAt(int x)
    {
        x -= getOffsetX() - scrollOffset;

        int itemCount = container.getItemCount();
        for (int i = 0; i < itemCount; i++)
        {
            Displayable2 item = container.getItem(i);
            if (x >= item.posX && x <= item.posX + item.prefWidth)
                return item;
        }

        return null;
    }

    
    /**
     * Acts only while a press is pending: leaving the strip cancels it, an arrow zone of a choice
     * type 2 strip scrolls the row, and any other position commits pendingIndex as the new choice.
     */
    public boolean pointerDragged(int x, int y)
    {
        int selected = pendingIndex;
        if (selected == -1)
            return super.pointerDragged(x, y);

        if (!container.contains(x, y))
        {
            pendingIndex = -1;
            return false;
        }

        super.pointerDragged(x, y);

        ChoiceGroup parent = (ChoiceGroup)container;
        boolean popup = parent.choiceType == 2;
        if (x >= rightBound && x <= rightLimit)
        {
            if (popup)
            {
                int offset = getOffset();
                // Scroll only when content runs past the view's right edge; the target brings the
                // last visible item to the left edge, moves by at least half a view, and never
                // lets the content's right end come inside the view.
                if (offset + this.width > viewWidth)
                {
                    // find the last item in view and scroll to visible region
                    Displayable2 d = itemAt(viewWidth);
                    int target;

                    if (d != null)
                    {
                        target = scrollOffset - d.posX;
                        if (offset - target < viewWidth / 2)
                        {
                            target = offset - viewWidth / 2;
                        }
                    }
                    else
                    {
                        target = offset - viewWidth / 2;
                    }

                    if (target + this.width < viewWidth)
                    {
                        target = viewWidth - this.width;
                    }

                    scrollTo(target, true);
                    return true;
                }
                return true;
            }
        }
        else if (x <= leftLimit && x >= leftBound && popup)
        {
            int offset = getOffset();
            // Mirror of the right arrow: the first visible item is brought to the right edge,
            // again moving at least half a view, and the target never rises above 0.
            if (offset < 0)
            {
                // find the first item in view and scroll to visible region
                Displayable2 d = itemAt(0);
                int target;

                if (d != null)
                {
                    target = scrollOffset + viewWidth - d.prefWidth - d.posX;
                    if (target - offset < viewWidth / 2)
                    {
                        target = offset + viewWidth / 2;
                    }
                }
                else
                {
                    target = offset + viewWidth / 2;
                }

                if (target > 0)
                {
                    target = 0;
                }

                scrollTo(target, true);
                return true;
            }
            return true;
        }

        // The pending press is consumed; for types other than 2 the old current item is unchecked
        // before the pending item becomes current.
        pendingIndex = -1;

        ChoiceGroup choiceGroup = (ChoiceGroup)container;
        if (!popup)
            ( (ChoiceItem)currentItem).setChecked(false);

        ChoiceItem item = (ChoiceItem)container.getItem(selected);
        currentItem = item;
        setCurrentChoice(item);

        container.insertChild(selected, item, 0, true);

        // Choice type 2 only refreshes the item, other types toggle its selection in the group,
        // and the container is notified in both cases.
        if (popup)
            item.refresh();
        else
            choiceGroup.setSelected(selected, !item.selected);

        container.notifyChanged();

        return true;
    }

    
    protected void initAttributes(Style style)
    {
        super.initAttributes(style);
    }
    
    
    public void enterSection(Style style, int dir)
    {
        ChoiceGroup parent = (ChoiceGroup)container;
        int idx = parent.getSelectedIndex();
        // The container's focus moves to the group's selected index before the default entry
        // handling runs.
        container.setFocusIndex(idx);
        super.enterSection(style, dir);
    }
    
    
    protected boolean acceptsItem(Displayable2 source, Style style)
    {
        // Only choice groups are accepted, which the casts to ChoiceGroup in layout, moveFocus and
        // the pointer handlers rely on.
        return source instanceof ChoiceGroup;
    }
    
    
    public void readState(DataInputStream input) throws IOException 
    {
        // Fields are read after the superclass state in exactly the order writeState writes them;
        // changing one method requires the same change in the other.
        super.readState(input);
        
        fillColor = input.readInt();
        alignment = input.readInt();
        spacing = input.readInt();
        scrollOffset = input.readInt();
        selectedIndex = input.readInt();
        count = input.readInt();
        equalWidth = input.readBoolean();
        fixedCount = input.readBoolean();
        leftLimit = input.readInt();
        leftBound = input.readInt();
        pendingIndex = input.readInt();
        rightLimit = input.readInt();
        rightBound = input.readInt();
    }
    

    public void writeState(DataOutputStream output) throws IOException 
    {
        // The field order here defines the stream format that readState expects.
        super.writeState(output);
        
        output.writeInt(fillColor);
        output.writeInt(alignment);
        output.writeInt(spacing);
        output.writeInt(scrollOffset);
        output.writeInt(selectedIndex);
        output.writeInt(count);
        output.writeBoolean(equalWidth);
        output.writeBoolean(fixedCount);
        output.writeInt(leftLimit);
        output.writeInt(leftBound);
        output.writeInt(pendingIndex);
        output.writeInt(rightLimit);
        output.writeInt(rightBound);
    }
    
    

}
