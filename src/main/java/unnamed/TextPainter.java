/*
 * Turns a text into TextLines at layout time and draws those lines at paint time; colour marks are
 * the one thing it adds to plain wrapping. drawText strips the marks with unmark, so they take no
 * width when StringUtil.wrapText wraps the plain characters, then rewrites each line with a mark
 * around every coloured character. drawString strips the marks again and draws character by
 * character. font is set by drawText, so getHeight2 reflects the last wrap. enabled is the only
 * field that load and save persist.
 */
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
	 * maxLines of them, the last shortened with appendix at appendixPos when the text is longer. A
	 * part marked <color="#rrggbb">..</color> is wrapped without its marks, which each of its
	 * characters takes back into its line for drawString.
	 */
	public void drawText(TextItem item, String text, int textColor, Font font, int firstLineWidth, int lineWidth,
			int maxLines, String appendix, int appendixPos, TextLines lines) {
		this.font = font;
		IntArrayList colours = new IntArrayList();
		String plain = unmark(text, colours);
		StringUtil.wrapText(plain, font, firstLineWidth, lineWidth, maxLines, appendix, appendixPos, lines);
		// unmark returns the very same string when there are no marks, so this identity test skips
		// the rewrite.
		for (int i = 0, at = 0; plain != text && i < lines.size(); i++) {
			String line = lines.getLabel(i);
			// Lines are searched for in order, each from the end of the one before. A line that is
			// not found, such as one shortened with an appendix, stays unmarked and does not move
			// the search start.
			int start = plain.indexOf(line, at);
			StringBuffer marked = new StringBuffer();
			for (int k = 0; start >= 0 && k < line.length(); k++) {
				// colours is indexed by position in the plain text, so start + k is this
				// character's colour.
				int colour = colours.get(start + k);
				// Every coloured character gets its own mark pair; for example, "ab" in 0xff0000
				// becomes <color="#ff0000">a</color><color="#ff0000">b</color>.
				marked.append(colour < 0 ? String.valueOf(line.charAt(k))
						: "<color=\"#" + Integer.toHexString(colour) + "\">" + line.charAt(k) + "</color>");
			}
			if (start >= 0) {
				lines.replace(i, marked.toString());
				at = start + line.length();
			}
		}
	}

	/**
	 * The text without its colour marks (the same string when it has none); colours gets the
	 * colour of each character left, -1 for the item's own.
	 */
	static String unmark(String text, IntArrayList colours) {
		// Returning the argument itself is what the identity test in drawText relies on.
		if (text.indexOf("<color=\"#") < 0) {
			return text;
		}
		StringBuffer plain = new StringBuffer();
		int colour = -1;
		for (int i = 0; i < text.length(); i++) {
			int end = text.indexOf("\">", i);
			if (text.startsWith("<color=\"#", i) && end > 0) {
				// The digits run from just after "#" (i + 9) up to the closing quote. For example,
				// <color="#ff8800"> gives 0xff8800; i is then set to the '>', which the loop's
				// increment steps past.
				colour = Integer.parseInt(text.substring(i + 9, end), 16);
				i = end + 1;
			} else if (text.startsWith("</color>", i)) {
				colour = -1;
				// Together with the loop's increment, this skips the eight characters of
				// "</color>".
				i += 7;
			} else {
				plain.append(text.charAt(i));
				// One colour is kept per kept character, so colours has exactly as many entries as
				// the plain text has characters.
				colours.add(colour);
			}
		}
		return plain.toString();
	}

	/**
	 * The height of the lines, with lineSpacing between each two.
	 */
	public int computeHeight(TextLines lines, int lineHeight, int lineSpacing) {
		int count = lines.size();
		// For example, 3 lines of 12 px with 2 px spacing give 3 * 12 + 2 * 2 = 40.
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
		// Layout 3 centres the lines. A layout with only bit 2 set aligns them to the right; any
		// other layout, such as 1 or 0, aligns them to the left.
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
			// Only the first line uses x; every later line restarts at leftBorder.
			x = leftBorder;
			y += lineHeight + lineSpacing;
		}
	}

	/** Draws a line; the characters of a marked part in their colour. */
	public void drawString(String text, int textColor, int x, int y, int anchor, Graphics g) {
		if (text.indexOf("<color=\"#") < 0) {
			g.setColor(textColor);
			g.drawString(text, x, y, anchor);
			return;
		}
		IntArrayList colours = new IntArrayList();
		String plain = unmark(text, colours);
		Font font = g.getFont();
		// The characters are drawn one at a time with a left anchor, so the start is moved left by
		// half or all of the plain width. For example, a width of 60 anchored RIGHT at 200 starts
		// at 140.
		x -= (anchor & Graphics.HCENTER) != 0 ? font.stringWidth(plain) / 2 : (anchor & Graphics.RIGHT) != 0 ? font.stringWidth(plain) : 0;
		for (int i = 0; i < plain.length(); i++) {
			g.setColor(colours.get(i) < 0 ? textColor : colours.get(i));
			g.drawChar(plain.charAt(i), x, y, Graphics.TOP | Graphics.LEFT);
			// Each character advances x by its own width, so proportional fonts line up as
			// drawString would lay them out.
			x += font.charWidth(plain.charAt(i));
		}
	}

	public void load(DataInputStream in) throws IOException {
		this.enabled = in.readBoolean();
	}

	public void save(DataOutputStream out) throws IOException {
		out.writeBoolean(this.enabled);
	}
}
