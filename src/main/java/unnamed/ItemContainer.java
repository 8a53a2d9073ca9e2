/*
 * Lays out, paints and moves focus among the children of the Form2 it is attached to. updateSize
 * records the form and the width, then layout places each child by posX and posY. paintChildren
 * draws the children there, shifted by scrollX, and handleKey turns arrow keys into focus changes
 * through moveFocus and navigateTo.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A view (style key 39) that lays out, paints and navigates the children of a Form2 in its own
 * way. This base puts one child a row; subclasses place them in lines, a single row or a strip.
 * Its width and height are the size of the laid out children.
 */
public abstract class ItemContainer extends ViewItem {

	/** The container whose children are shown. */
	protected Form2 container;
	/**
	 * The child last given the focus by navigateTo or setCurrentChoice.
	 */
	protected Displayable2 currentItem;
	protected int currentIndex = -1;
	/** Space between rows (padding-vertical) and between the items of a row (padding-horizontal). */
	protected int rowSpacing;
	protected int gap;
	protected boolean centerAligned;
	protected boolean rightAligned;
	/** The width the children were laid out in. */
	protected int viewWidth;
	protected int navigationMode;
	protected int layoutState;
	protected boolean pointerDown;
	protected boolean focusable = true;
	protected boolean scrollable = true;
	protected boolean verticalScrolling = true;
	/**
	 * Only when this is true does moveFocus act on left and right; it starts false.
	 */
	protected boolean horizontalScrolling;
	protected boolean lineWrapping = true;
	/** Horizontal scroll offset (0 or negative) and where scrolling is heading. */
	private int scrollX;
	private int targetScrollX;

	protected void updateSize(Displayable2 component, int availableWidth, int xLocal, int yLocal) {
		this.container = (Form2) component;
		// Style sizes in applyProperties are resolved against viewWidth, so they use the width
		// from the latest updateSize; before the first call it is 0.
		this.viewWidth = availableWidth;
		layout(component, availableWidth, availableWidth, this.container.availHeight);
	}

	protected void layout(Displayable2 component, int firstLineWidth, int availWidth, int availHeight) {
		layoutChildren(component, firstLineWidth, availWidth, availHeight);
	}

	/**
	 * Lays the children out one below the other, aligned by their layout.
	 */
	protected void layoutChildren(Displayable2 component, int firstLineWidth, int availWidth, int availHeight) {
		this.container = (Form2) component;
		Displayable2[] items = this.container.getChildren();
		int y = 0;
		int maxWidth = 0;
		for (int i = 0; i < items.length; i++) {
			Displayable2 item = items[i];
			item.measure(availWidth, availWidth, availHeight);
			item.posX = 0;
			if (item.isRightAligned()) {
				// A child wider than availWidth gets a negative posX when it is right aligned or
				// centred.
				item.posX = availWidth - item.width;
			} else if (item.isCentered()) {
				item.posX = (availWidth - item.width) / 2;
			}
			item.posY = y;
			// Spacing goes between rows only: heights 20, 30 and 10 with rowSpacing 5 give posY 0,
			// 25 and 60 and a total height of 70.
			y += item.height + (i < items.length - 1 ? this.rowSpacing : 0);
			maxWidth = Math.max(maxWidth, item.width);
		}
		// Width is the widest child, not availWidth, so a narrow column reports a narrow
		// container.
		this.width = maxWidth;
		this.height = y;
	}

	protected void paintItem(Displayable2 component, int x, int y, int leftBorder, int rightBorder, Graphics g) {
		Form2 form = (Form2) component;
		// The clip of g is read here and handed down to paint and paintChildren.
		paint(form, form.getChildren(), x, y, leftBorder, rightBorder, g.getClipX(), g.getClipY(), g.getClipWidth(),
				g.getClipHeight(), g);
	}

	protected void paint(Form2 form, Displayable2[] children, int x, int y, int leftBorder, int rightBorder,
			int clipX, int clipY, int clipWidth, int clipHeight, Graphics g) {
		paintChildren(form, children, x, y, leftBorder, rightBorder, clipX, clipY, clipWidth, clipHeight, g);
	}

	/**
	 * Paints each child at its place, moved by the horizontal scroll offset.
	 */
	protected void paintChildren(Form2 form, Displayable2[] children, int x, int y, int leftBorder, int rightBorder,
			int clipX, int clipY, int clipWidth, int clipHeight, Graphics g) {
		// A negative scrollX moves every child left; each child is painted with its own left and
		// right edges as borders.
		x += this.scrollX;
		for (int i = 0; i < children.length; i++) {
			Displayable2 item = children[i];
			int itemX = x + item.posX;
			item.paintItem(itemX, y + item.posY, itemX, itemX + item.width, g);
		}
	}

	// ---------------------------------------------------------------- focus and keys

	/**
	 * The arrows move the focus to the child moveFocus names.
	 */
	public boolean handleKey(int keyCode, int gameAction, ClipRegion repaintRegion) {
		// Keys other than the arrows return false so the caller handles them.
		if (gameAction != Canvas.LEFT && gameAction != Canvas.RIGHT && gameAction != Canvas.UP
				&& gameAction != Canvas.DOWN) {
			return false;
		}
		Displayable2 next = moveFocus(keyCode, gameAction);
		if (next == null) {
			return false;
		}
		focusItem(this.container.indexOf(next), next, gameAction, null);
		return true;
	}

	/**
	 * The child the focus moves to for the key, or null. In a row that scrolls sideways left and
	 * right go to the previous and next selectable child; the container moves the focus up and
	 * down itself.
	 */
	protected Displayable2 moveFocus(int keyCode, int gameAction) {
		// Returning null makes handleKey report the key as unhandled.
		if (!this.horizontalScrolling || (gameAction != Canvas.LEFT && gameAction != Canvas.RIGHT)) {
			return null;
		}
		Displayable2[] items = this.container.getChildren();
		int step = gameAction == Canvas.RIGHT ? 1 : -1;
		// Walks from the focused index one step at a time, skipping children that are not
		// selectable, and stops at either end without wrapping: with focus on 2, child 3 not
		// selectable and child 4 selectable, RIGHT moves the focus to 4.
		for (int i = this.container.getFocusIndex() + step; i >= 0 && i < items.length; i += step) {
			if (items[i].isSelectable()) {
				return items[i];
			}
		}
		return null;
	}

	public Style focusItem(int index, Displayable2 item, int direction, Style focusedStyle) {
		// Subclasses that change how focus is given override navigateTo; this method passes
		// straight through.
		return navigateTo(index, item, direction, focusedStyle);
	}

	/**
	 * Gives the child at the index the focus; returns null.
	 */
	public Style navigateTo(int index, Displayable2 item, int direction, Style focusedStyle) {
		setCurrentItem(item);
		this.container.setFocusIndex(index, direction);
		return null;
	}

	/** The container takes the focus. */
	public void enterSection(Style style, int direction) {
	}

	protected void setCurrentItem(Displayable2 item) {
		this.currentItem = item;
	}

	protected void setCurrentChoice(ChoiceItem item) {
		setCurrentItem(item);
	}

	/** The pointer was released at x, y. */
	public boolean handlePointerPress(int x, int y) {
		return pointerDragged(x, y);
	}

	// ---------------------------------------------------------------- scrolling

	public int getScrollX() {
		return this.scrollX;
	}

	/**
	 * getScrollX, getOffsetX and getOffset all give the same offset.
	 */
	public int getOffsetX() {
		return this.scrollX;
	}

	public int getOffset() {
		return this.scrollX;
	}

	public int getTargetScrollX() {
		return this.targetScrollX;
	}

	public void setScrollX(int offset, boolean smooth) {
		// The offset always jumps at once, whatever smooth says; the target is set equal to it, so
		// nothing is left to move toward.
		this.scrollX = offset;
		this.targetScrollX = offset;
		if (this.owner != null) {
			this.owner.repaint();
		}
	}

	public void scrollTo(int offset, boolean smooth) {
		setScrollX(offset, smooth);
	}

	public void scrollBy(int delta) {
		// Relative and unclamped: scrollX -20 with delta -10 gives -30.
		setScrollX(this.scrollX + delta, false);
	}

	// ---------------------------------------------------------------- style

	protected void loadAttributes(Style attrs, boolean activated) {
		// The parent reads its attributes first; initAttributes, applyAttributes and
		// applyProperties then form a chain that a subclass can hook at any level.
		super.loadAttributes(attrs, activated);
		initAttributes(attrs);
	}

	protected void initAttributes(Style style) {
		applyAttributes(style);
	}

	protected void applyAttributes(Style style) {
		applyProperties(style);
	}

	/**
	 * Takes the spacing and the alignment of the rows from the container's style.
	 */
	protected void applyProperties(Style style) {
		// Key -6 is the general padding; it is passed to sizeOr as the value for both the row
		// spacing and the gap.
		int padding = style.getSize(-6, this.viewWidth);
		this.rowSpacing = Displayable2.sizeOr(style, 32713, this.viewWidth, padding);
		this.gap = Displayable2.sizeOr(style, -11, this.viewWidth, padding);
		// The low two bits of priority pick the alignment: 3 centres, 2 right aligns, 0 or 1 gives
		// neither; priority 7 gives 7 & 3 = 3, so the rows are centred.
		this.centerAligned = (style.priority & 3) == 3;
		this.rightAligned = (style.priority & 3) == 2;
	}

	// ---------------------------------------------------------------- persistence

	public void readFrom(DataInputStream in) throws IOException {
		readState(in);
	}

	public void writeTo(DataOutputStream out) throws IOException {
		writeState(out);
	}

	public void readState(DataInputStream in) throws IOException {
		// Calls super.readFrom directly; calling readFrom here would recurse through readState
		// without end. Layout fields are not stored and come back from style and layout.
		super.readFrom(in);
	}

	public void writeState(DataOutputStream out) throws IOException {
		super.writeTo(out);
	}
}
