package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * How a text item wraps and draws its text. A style names one under key 88; this base wraps
 * plain text into lines and draws them one below the other.
 */
public abstract class TextPainter {

	/** Set when the effect depends on the text itself. */
	protected boolean enabled;
	/** The font of the last text wrapped here. */
	protected transient Font font;

	/**
	 * Wraps text into lines: the first at most firstLineWidth wide, the others lineWidth, at most
	 * maxLines of them, the last shortened with appendix at appendixPos when the text is longer.
	 */
	public void drawText(TextItem item, String text, int textColor, Font font, int firstLineWidth, int lineWidth,
			int maxLines, String appendix, int appendixPos, TextLines lines) {
		this.font = font;
		StringUtil.wrapText(text, font, firstLineWidth, lineWidth, maxLines, appendix, appendixPos, lines);
	}

	/**
	 * The height of the lines, with lineSpacing between each two.
	 */
	public int computeWidth(TextLines lines, int lineHeight, int lineSpacing) {
		int count = lines.size();
		return count == 0 ? 0 : count * lineHeight + (count - 1) * lineSpacing;
	}

	/** The height of the first line. */
	public int getHeight2() {
		return this.font == null ? Font.getDefaultFont().getHeight() : this.font.getHeight();
	}

	/**
	 * Draws the lines from y down, the first starting at x and the others at leftBorder; layout 3
	 * centres each line between leftBorder and rightBorder and layout 2 sets it against
	 * rightBorder.
	 */
	public void paintLinesAligned(TextLines lines, int textColor, int x, int y, int leftBorder, int rightBorder,
			int lineHeight, int lineSpacing, int layout, Graphics g) {
		boolean centered = (layout & 3) == 3;
		boolean right = !centered && (layout & 2) == 2;
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.getLabel(i);
			if (centered) {
				drawString(line, textColor, leftBorder + (rightBorder - leftBorder) / 2, y, Graphics.TOP | Graphics.HCENTER, g);
			} else if (right) {
				drawString(line, textColor, rightBorder, y, Graphics.TOP | Graphics.RIGHT, g);
			} else {
				drawString(line, textColor, x, y, Graphics.TOP | Graphics.LEFT, g);
			}
			x = leftBorder;
			y += lineHeight + lineSpacing;
		}
	}

	public void drawString(String text, int textColor, int x, int y, int anchor, Graphics g) {
		g.setColor(textColor);
		g.drawString(text, x, y, anchor);
	}

	public void load(DataInputStream in) throws IOException {
		this.enabled = in.readBoolean();
	}

	public void save(DataOutputStream out) throws IOException {
		out.writeBoolean(this.enabled);
	}
}
