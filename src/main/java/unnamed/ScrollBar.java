/*
 * Draws a thumb-only scroll indicator for a Form2 and turns pointer input into scrolling of that
 * container. updateScrollPosition caches the viewport and content lengths, sizes and places the
 * thumb in proportion, and decides visibility; layout, paint and every pointer handler read those
 * cached values, and the handlers reject input until the content is longer than the viewport. When
 * the thumb moves, the fade level is reset to the styled alpha, and tickFade then lowers it step
 * by step over the cached pixels. A press is accepted by handleDragStart, which arms
 * pointerPressed; handleDrag then maps the pointer to a content offset, and handleTrackPress pages
 * by half a view when the press lands off the thumb.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Scroll Indicator
 */
public class ScrollBar extends Displayable2 {
    protected int color;

    /**
     * Optional width rule; layout scales the available breadth by it, otherwise the bar is 2
     * pixels wide.
     */
    protected SizeSpec scale;

    /**
     * When true, handleDragStart also accepts presses just left of a visible bar.
     */
    protected boolean autoHide = true;

    protected int thumbOffset;

    protected int thumbLength;

    protected int minThumbLength = 1;

    /**
     * Viewport length from the last update that showed the bar; layout derives the content height
     * from it.
     */
    protected int position;

    /**
     * Styled opacity from 0 to 255; each fade restart begins from it.
     */
    private int alpha = 255;

    protected boolean visible;

    protected boolean enabled;

    /**
     * Lengths cached for the pointer handlers; while the content fits, every handler rejects
     * input.
     */
    private int viewportLength;

    private int contentLength;

    /**
     * Set by handleDrag so handleTrackPress consumes the same gesture instead of paging.
     */
    private boolean dragging;
    
    protected boolean pointerPressed;

    /** The container the bar scrolls. */
    protected Form2 content;

    /** The bar's opacity while it fades, and its pixels at that opacity. */
    private int alphaLevel;

    private int[] argbCache;

    public ScrollBar() {
    }

    public ScrollBar(Style style) {
        super(style);
    }

    /**
     * Recomputes the thumb and returns the bar's width as the space it takes, or 0 when the
     * content fits and the bar hides.
     */
    public int updateScrollPosition(int axis, int viewportLength,
            int contentLength, int scrollExtent, int left, int top, int right,
            int bottom) {

        this.contentLength = contentLength;
        this.viewportLength = viewportLength;
        // Check whether scrollbar needs to be shown
        if (viewportLength < contentLength && contentLength != 0) {

            int previousOffset = thumbOffset;
            int previousLength = thumbLength;
            visible = true;
            position = viewportLength;

            // calculate the new dimensions
            int offset = -scrollExtent * viewportLength / contentLength;
            // Offset and length are proportional: viewport 100, content 400 and extent -100 give
            // offset 25 and length 25. A positive extent gives a negative offset, which shrinks
            // the thumb and is pinned to 0: extent 20 gives offset -5, so length 20.
            int newLength = viewportLength * viewportLength / contentLength;

            if (offset < 0) {
                newLength = newLength + offset;
                offset = 0;
            }
            thumbOffset = offset;

            // Re-initialises the base element when not yet laid out or when the viewport length
            // differs from the stored height.
            if (!laidOut || position != height) {
                init(axis, axis, viewportLength);
            }
            height = position;

            // Check whether the scroll bar has scrolled
            if (previousOffset != offset || previousLength != newLength) {
                // scrollbar position has changed
                // reset scrollbar cache and scrollbar fade
                argbCache = null;
                alphaLevel = alpha;
            }

            // Keeps a thumb shrunk by overscroll at least minThumbLength long.
            if (newLength < minThumbLength) {
                newLength = minThumbLength;
            } else if (newLength < 0) {
                newLength = 0;
            }
            thumbLength = newLength;
            return this.width;

        } else {
            visible = false;
            return 0;
        }
    }

    public void resetAlpha() {
        alphaLevel = alpha;
    }

    /**
     * Lowers the fade level by 10 per call and rewrites the alpha byte of every cached pixel,
     * returning whether a step was taken. From 254 it takes 26 calls to reach 0; at 0 the pixels
     * are left as they were and later calls return false.
     */
    public boolean tickFade() {
        boolean changed = false;
        int[] argb = argbCache;
        if (visible && enabled && argb != null && alphaLevel > 0) {

            alphaLevel -= 10;

            if (alphaLevel <= 0) {
                alphaLevel = 0;
            } else {
                // Shifts the level into the ARGB top byte; the mask keeps each pixel's RGB.
                int alphaBits = alphaLevel << 24;
                for (int i = 0; i < argb.length; i++) {
                    argb[i] = (argb[i] & 0x00FFFFFF) | alphaBits;
                }
            }
            changed = true;
        }
        return changed;
    }

    /**
     * Height is the stored viewport length minus all four paddings and the border height.
     */
    protected void layout(int axis32, int breadth, int axis) {
        if (scale != null) {
            contentWidth = scale.scaled(breadth);
        } else {
            contentWidth = 2;
        }
        contentHeight = position
                - (paddingTop + paddingLeft + paddingBottom + paddingRight 
                        + borderHeight);
    }

    /**
     * A hidden bar skips the base painting entirely.
     */
    public void paintItem(int axis, int breadth, int off, int size,
            Graphics g) {
        if (!visible) {
            return;
        }
        super.paintItem(axis, breadth, off, size, g);
    }

    /**
     * Fills the thumb at x = axis and y = breadth + thumbOffset. When the thumb would run past
     * contentHeight, the clip is narrowed to that height from breadth for the fill and then
     * restored from the saved values, since clipRect only intersects.
     */
    public void paint(int axis, int breadth, int off, int size,
            Graphics g) {

        // clip out the scrollbar if needed
        int clipMask = 0;
        int savedClipX = 0, savedClipY = 0, savedClipW = 0, savedClipH = 0;
        if (thumbOffset + thumbLength > contentHeight) {
            clipMask = 1;
            savedClipX = g.getClipX();
            savedClipY = g.getClipY();
            savedClipW = g.getClipWidth();
            savedClipH = g.getClipHeight();

            g.clipRect(savedClipX, breadth, savedClipW, contentHeight);
        }

        g.setColor(color);

        g.fillRect(axis, breadth + thumbOffset, contentWidth, thumbLength);

        if (clipMask != 0) {
            g.setClip(savedClipX, savedClipY, savedClipW, savedClipH);
        }
    }

    protected String getTypeName() {
        return "scrollbar";
    }

    /**
     * Each style value that is absent leaves the current setting unchanged.
     */
    public void applyStyles(Style style) {
        super.applyStyles(style);

        SizeSpec scaleValue = (SizeSpec)style
                .getObject(119);
        if (scaleValue != null) {
            scale = scaleValue;
        }

        Integer colorValue = style.getInt(120);
        if (colorValue != null) {
            color = colorValue.intValue();
        }

        SizeSpec alphaValue = (SizeSpec)style
                .getObject(31);
        if (alphaValue != null) {
            // A size rule is resolved against 255 to give the opacity.
            alpha = alphaValue.scaled(255);
        }
        // Adjust the alpha so that it is different from the default
        if (alpha == 255) {
            // Full opacity is never kept: it drops to 254, and the current fade level is set to
            // match.
            alpha = 254;
            alphaLevel = 254;
        }

        Boolean enabledValue = style.getBoolean(303);
        if (enabledValue != null) {
            enabled = enabledValue.booleanValue();
        }

    }
    
    /**
     * Accepts a press when scrolling is possible, y lies in 0..viewportLength, and x is not left
     * of the bar, or, when autohiding or hidden, at most one bar width left of it: width 6 accepts
     * x = -6 but not -7. Acceptance arms pointerPressed and a rejection clears it.
     */
    protected boolean handleDragStart(int x, int y) {
    	
    	pointerPressed = false;
    	
    	// Validate bounds
    	if (contentLength <= viewportLength) { 
    		return false;
    	}
    	
    	if (y < 0 || y > viewportLength) {
    		return false;
    	} else if (x < 0) {
    		// Touches left of the bar are accepted only when autohiding or hidden, and within the scroll extent.
    		if (!autoHide && visible || x < -width) {
    			return false;
    		}
    	}
    	pointerPressed = true;
    	return true;
    }
    
	/**
	 * After an accepted press, a tap above the thumb scrolls by half the view height and a tap
	 * below by minus half; a tap on the thumb returns false.
	 */
	protected boolean handleTrackPress(int x, int y) {
		
    	// Validate bounds
    	if (contentLength <= viewportLength) { 
    		return false;
    	}

		if (pointerPressed) {
			if (dragging) {
				return true;
			}
    		int scrollAmount = 0;
			if (y < thumbOffset) {
				scrollAmount = content.getViewHeight() / 2;
			} else if (y > thumbOffset + thumbLength) {
				scrollAmount = - (content.getViewHeight() / 2);
			}
			if (scrollAmount != 0) {
				content.scrollBy(scrollAmount);
				return true;
			}
		}
		
		return false;
	}
    
    protected boolean handleDrag(int x, int y) {
    	// Cleared first so a rejected drag stops suppressing track presses.
    	dragging = false;
    	
    	// Validate bounds
    	if (contentLength <= viewportLength) { 
    		return false;
    	}
    	
    	if (pointerPressed) {
    		// Viewport 100 and content 400 map y 50 to 200 and y 90 to 360, which is clamped to
    		// 300; the offset is applied negated.
    		int newOffset = y * contentLength / viewportLength;
    		if (newOffset < 0) {
    			newOffset = 0;
    		} else if (newOffset > (contentLength-viewportLength)) {
    			newOffset = contentLength-viewportLength;
    		}
    		content.setOffset(-newOffset, false);
    		dragging = true;
    		return true;
    	}
    	
    	return false;
    }

}
