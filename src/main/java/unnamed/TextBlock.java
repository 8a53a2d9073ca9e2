/*
 * Lays out text runs and inline image items into wrapped lines, tracking the widest line and the
 * total height, then paints the lines with left, right or centered alignment. Call setup first,
 * then addText and addItem in reading order, then release so the open last line is counted; only
 * after that do getTotalHeight and maxLineWidth cover every line. The first line may be narrower
 * than the rest, and paint mirrors this with separate left edges for the first and following
 * lines.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// ============================================================
// TextBlock — text wrapping and layout
// ============================================================

class TextBlock {

    /**
     * Holds TextLine objects in order; the last one is always currentLine, the line still open for
     * more content.
     */
    private ObjectArrayList lines = new ObjectArrayList();
    private TextLine currentLine;
    public int maxLineWidth;
    private int totalHeight;
    /**
     * Room on the line being filled; setup sets it for the first line and commitLine switches it
     * to width for every later line.
     */
    private int lineWidth;
    private int width;
    /**
     * Integer.MAX_VALUE means no line limit; addText and addItem report false once the count goes
     * past it.
     */
    private int maxLines;
    private Font font;
    private int lineHeight;
    private int lineSpacing;
    private String text;
    private int alignment;

    public TextBlock() {
        // no-op constructor
    }

    /**
     * Resets all layout state, so one TextBlock can be reused for new content; the first line
     * starts empty and open.
     */
    public void setup(int lineWidth, int width, int maxLines, String text, int alignment, Font font, int lineSpacing) {
        this.lineWidth = lineWidth;
        this.width = width;
        this.maxLines = maxLines;
        this.text = text;
        this.alignment = alignment;
        this.font = font;
        this.lineHeight = font.getHeight();
        this.lineSpacing = lineSpacing;
        this.maxLineWidth = 0;
        this.totalHeight = 0;
        this.lines.clear();
        this.currentLine = new TextLine();
        this.lines.add(this.currentLine);
    }

    /**
     * Commits the open last line so its width and height are counted; calling it twice counts that
     * line twice.
     */
    public void release() {
        this.font = null;
        this.commitLine();
    }

    /**
     * Opens a new line when another item of itemWidth would not fit. Example: lineWidth 100,
     * current width 90 and itemWidth 16 give 106 > 100, so the line is committed and an empty one
     * becomes current.
     */
    private TextLine ensureLine(int itemWidth) {
        TextLine line = this.currentLine;
        if (line.width + itemWidth > this.lineWidth) {
            this.commitLine();
            line = new TextLine();
            this.lines.add(line);
            this.currentLine = line;
        }
        return line;
    }

    /**
     * Spacing is added only when more than one line exists, so n committed lines total their
     * heights plus n - 1 spacings: three 12-pixel lines with spacing 2 give 12 + 14 + 14 = 40.
     */
    private void commitLine() {
        TextLine line = this.currentLine;
        if (line.width > this.maxLineWidth) {
            this.maxLineWidth = line.width;
        }
        this.totalHeight += line.height;
        if (this.lines.getSize() > 1) {
            this.totalHeight += this.lineSpacing;
        }
        this.lineWidth = this.width;
    }

    /**
     * The item always joins the current line first; the following ensureLine breaks only if one
     * more emoticon-wide item would not fit after it.
     */
    public boolean addItem(LazyImageRef item) {
        this.currentLine.addItem(item);
        this.ensureLine(EmoticonTextItem.emoticonWidth);
        if (this.maxLines != Integer.MAX_VALUE && this.lines.getSize() > this.maxLines) {
            return false;
        }
        return true;
    }

    public boolean addText(String str) {
        if (str.length() == 0) {
            return true;
        }
        // Counts the lines still allowed, the current one included: with maxLines 3 and two lines
        // already present, lineLimit is 2.
        int lineLimit = this.maxLines;
        if (lineLimit != Integer.MAX_VALUE) {
            lineLimit -= this.lines.getSize() - 1;
        }
        TextLine line = this.currentLine;
        // A leading space is dropped at the start of an empty line, and a lone space there adds
        // nothing.
        if (line.width == 0 && str.charAt(0) == ' ') {
            if (str.length() == 1) {
                return true;
            }
            str = str.substring(1);
        }
        TextLines wrapped = new TextLines();
        // The first piece gets only the room left on the current line; later pieces get the full
        // width.
        StringUtil.wrapText(str, this.font, this.lineWidth - line.width, this.width, lineLimit, this.text, this.alignment, wrapped);
        if (wrapped.getMaxIndex() > this.maxLineWidth) {
            this.maxLineWidth = wrapped.getMaxIndex();
        }
        int count = wrapped.size();
        // A single piece goes onto the current line whole, with the wrapper's getMaxIndex value as
        // its width.
        if (count == 1) {
            line.addText(str, wrapped.getMaxIndex(), this.lineHeight);
        } else {
            for (int index = 0; index < count; ++index) {
                line.addText(wrapped.getLabel(index), wrapped.getIndex(index), this.lineHeight);
                // Every piece but the last closes its line; the last stays open so the next
                // addText or addItem continues it.
                if (index < count - 1) {
                    this.commitLine();
                    line = new TextLine();
                    this.lines.add(line);
                    this.currentLine = line;
                }
            }
        }
        this.ensureLine(EmoticonTextItem.emoticonWidth);
        if (lineLimit != Integer.MAX_VALUE && this.lines.getSize() > this.maxLines) {
            return false;
        }
        return true;
    }

    /**
     * Paint all lines.
     *
     * @param left left x of the first line
     * @param top top y
     * @param nextLeft left x of the following lines
     * @param right right x
     * @param unused not used
     * @param flags alignment flags
     * @param graphics graphics context
     */
    public void paint(int left, int top, int nextLeft, int right, int unused, int flags, Graphics graphics) {
        boolean rightAligned = false;
        boolean centered = false;
        // Both low bits set centers the lines, value 2 alone right-aligns them, and anything else
        // keeps them at the left edge. Example: left 10, right 110 and a 40-wide line center at 10
        // + (100 - 40) / 2 = 40.
        if ((flags & 3) == 3) {
            centered = true;
        } else if ((flags & 2) == 2) {
            rightAligned = true;
        }

        // Start Y position: top + lineHeight (first line baseline)
        int lineY = top + this.lineHeight;
        int available = right - left; // usable width

        // emoticonHeight offset for line item positioning
        int itemOffset = EmoticonTextItem.emoticonHeight - this.lineHeight;

        Object[] elements = this.lines.getElements();
        int count = this.lines.getSize();

        for (int i = 0; i < count; ++i) {
            TextLine line = (TextLine) elements[i];
            int lineX = left;

            if (rightAligned) {
                // Right-aligned
                lineX = right - line.width;
            } else if (centered) {
                // Center-aligned
                lineX = left + (available - line.width) / 2;
            }

            line.paint(lineX, lineY, itemOffset, graphics);

            // Following lines start at nextLeft
            left = nextLeft;
            available = right - left;
            // Uses the same height-plus-spacing step that commitLine adds to totalHeight, so the
            // painted block matches the measured one.
            lineY += line.height + this.lineSpacing;
        }
    }

    // -- Accessors --

    static int getTotalHeight(TextBlock block) {
        // Counts only committed lines, so read it after release.
        return block.totalHeight;
    }

    static ObjectArrayList getLines(TextBlock block) {
        return block.lines;
    }
}
