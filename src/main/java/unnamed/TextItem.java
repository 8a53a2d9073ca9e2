/*
 * Lays out and paints a text item in two passes. layoutField clears the TextLines, refills them
 * through the painter and sets the content size; paintField later draws those same lines, so a
 * paint shows what the last layout produced. Setters that change the text, visibility, padding or
 * line limit call requestInit to have the item laid out again. The font, colour, line limit and
 * painter come from the style only after applyStyleFlag has run with reset; until then layout
 * falls back to the default font, and painting uses the shared plain painter.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * An item showing a text, wrapped into lines of the available width and drawn in the font and
 * colour of its style. The style may name a TextPainter (key 88) that wraps and draws the text in
 * its own way, for example with emoticon images. A label, such as the sender of a chat message, is
 * drawn on a line above the text in the style's label style (key 3).
 */
public class TextItem extends Displayable2 {

	/** The default painter, for styles that name none. */
	private static final TextPainter PLAIN = new TextPainter() {
	};

	/**
	 * Null means the item shows only its label.
	 */
	protected String text;
	protected Font font;
	protected int foregroundColor;
	/**
	 * Null when the style names no painter or copying it failed; getPainter then uses PLAIN.
	 */
	protected TextPainter textEffect;
	/**
	 * Filled by layoutField and read by paintField and getLineCount, so it always holds the result
	 * of the latest layout.
	 */
	protected final TextLines lines = new TextLines();
	/** How far right of its place the text is drawn. */
	public int horizontalAlign;
	/**
	 * Null means the label is drawn in the item's own font and colour.
	 */
	private Style labelStyle;
	/** The most lines shown (style key 369), the last one ending in "..."; 0 for no limit. */
	private int maxLines;

	/**
	 * No appearance mode and no style, so the default font is used until a style is applied.
	 */
	public TextItem(String label, String text) {
		this(label, text, 0, null);
	}

	public TextItem(String label, String text, Style style) {
		this(label, text, 0, style);
	}

	public TextItem(String label, String text, int appearanceMode, Style style) {
		super(label, 0, appearanceMode, style);
		this.text = text;
	}

	public String getText() {
		return this.text;
	}

	public void setText(String text) {
		// Goes through setLabel, which replaces the text and leaves the label drawn above it
		// unchanged.
		setLabel(text);
	}

	/**
	 * Sets the text shown; a new text is laid out again.
	 */
	public void setLabel(String text) {
		// A null-safe comparison: setting the same text twice, or null over null, requests no new
		// layout.
		if (text == null ? this.text != null : !text.equals(this.text)) {
			this.text = text;
			requestInit();
		}
	}

	public void setVisible(boolean visible) {
		this.hidden = !visible;
		requestInit();
	}

	/** The same padding on all four sides. */
	public void setPadding(int padding) {
		this.paddingLeft = padding;
		this.paddingRight = padding;
		this.paddingTop = padding;
		this.paddingBottom = padding;
		requestInit();
	}

	/**
	 * At most this many lines are shown; 0 for no limit.
	 */
	public void setMaxLines(int lines) {
		this.maxLines = lines;
		requestInit();
	}

	public int getLineCount() {
		// Counts the lines of the last layout, so it is 0 before the first layout.
		return this.lines.size();
	}

	protected String getTypeName() {
		return getKind();
	}

	protected String getKind() {
		return "text";
	}

	protected void layout(int firstLineWidth, int availWidth, int availHeight) {
		layoutField(firstLineWidth, availWidth, availHeight);
	}

	/**
	 * Wraps the text into lines: the first at most firstLineWidth wide, the others availWidth.
	 */
	protected void layoutField(int firstLineWidth, int availWidth, int availHeight) {
		this.lines.clear();
		// Without a style font the default font is used, so later calls to font.getHeight() have a
		// font to work with.
		if (this.font == null) {
			this.font = Font.getDefaultFont();
		}
		int labelWidth = 0;
		int labelHeight = 0;
		if (hasLabel()) {
			labelWidth = getLabelFont().stringWidth(this.label);
			labelHeight = getLabelFont().getHeight();
			// With a label, the first text line starts on its own line below the label at
			// leftBorder, so it gets the full width.
			firstLineWidth = availWidth;
		}
		// With no text, the content is just the label, or nothing at all when there is no label
		// either.
		if (this.text == null) {
			this.contentWidth = labelWidth;
			this.contentHeight = labelHeight;
			return;
		}
		if (labelHeight > 0) {
			// The gap between the label and the text is counted only when there is a label.
			labelHeight += this.paddingVertical;
		}
		TextPainter painter = getPainter();
		// A limit of 0 becomes Integer.MAX_VALUE, meaning no limit. No appendix is passed.
		painter.drawText(this, this.text, this.foregroundColor, this.font, firstLineWidth, availWidth,
				this.maxLines > 0 ? this.maxLines : Integer.MAX_VALUE, null, 0, this.lines);
		// For example, three lines of a 12 px font with 2 px spacing under a 14 px label give a
		// height of 14 + 2 + 3 * 12 + 2 * 2 = 56.
		this.contentWidth = Math.max(labelWidth, this.lines.getMaxIndex());
		this.contentHeight = labelHeight
				+ painter.computeHeight(this.lines, this.font.getHeight(), this.paddingVertical);
	}

	private boolean hasLabel() {
		return this.label != null && this.label.length() > 0;
	}

	private Font getLabelFont() {
		return this.labelStyle != null ? this.labelStyle.getFont() : this.font;
	}

	public void paint(int x, int y, int leftBorder, int rightBorder, Graphics g) {
		paintField(x, y, leftBorder, rightBorder, g);
	}

	/**
	 * Draws the lines from x, y; the lines after the first start at leftBorder.
	 */
	protected void paintField(int x, int y, int leftBorder, int rightBorder, Graphics g) {
		// The font is set only by a layout or by a reset style, so before either of these nothing
		// is drawn.
		if (this.font == null) {
			return;
		}
		if (hasLabel()) {
			g.setFont(getLabelFont());
			g.setColor(this.labelStyle != null ? this.labelStyle.getFontColor() : this.foregroundColor);
			g.drawString(this.label, x, y, Graphics.TOP | Graphics.LEFT);
			// The text starts below the label and its gap, at leftBorder, which matches the full
			// first-line width that layoutField allowed.
			y += getLabelFont().getHeight() + this.paddingVertical;
			x = leftBorder;
		}
		if (this.text == null) {
			return;
		}
		g.setFont(this.font);
		g.setColor(this.foregroundColor);
		// Only the first line is shifted, because paintLinesAligned starts every later line at
		// leftBorder.
		x += this.horizontalAlign;
		getPainter().paintLinesAligned(this.lines, this.foregroundColor, x, y, leftBorder, rightBorder,
				this.font.getHeight(), this.paddingVertical, this.layoutFlags, g);
	}

	/**
	 * applyStyle and applyProperties both lead to applyStyleFlag.
	 */
	public void applyStyle(Style style, boolean reset) {
		applyProperties(style, reset);
	}

	public void applyProperties(Style style, boolean reset) {
		applyStyleFlag(style, reset);
	}

	/**
	 * Takes the font, the text colour, the label style, the line limit and the painter from the
	 * style.
	 */
	public void applyStyleFlag(Style style, boolean reset) {
		// Calls the base class's applyStyle directly, which keeps the overriding chain from
		// calling itself again.
		super.applyStyle(style, reset);
		// Without reset, the font, colour, line limit, label style and painter keep their values.
		if (reset) {
			this.font = style.getFont();
			this.foregroundColor = style.getFontColor();
			Integer lines = style.getInt(369);
			// A style without key 369 means no line limit.
			this.maxLines = lines == null ? 0 : lines.intValue();
			Object label = style.getObject(3);
			// Anything other than a Style under key 3 leaves the label in the item's own font and
			// colour.
			this.labelStyle = label instanceof Style ? (Style) label : null;
			TextPainter painter = (TextPainter) style.getObject(88);
			// A painter that keeps state about the text it wrapped is copied for each item.
			if (painter != null && painter.enabled) {
				try {
					// Needs a no-argument constructor. If the copy fails, the item falls back to
					// PLAIN.
					painter = (TextPainter) painter.getClass().newInstance();
				} catch (Exception e) {
					painter = null;
				}
			}
			this.textEffect = painter;
		}
	}

	private TextPainter getPainter() {
		// PLAIN is shared by every item without a painter, so its font field holds the font of
		// whichever such item wrapped last.
		return this.textEffect == null ? PLAIN : this.textEffect;
	}
}
