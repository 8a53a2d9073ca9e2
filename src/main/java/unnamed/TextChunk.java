package unnamed;

import javax.microedition.lcdui.Font;

/**
 * A run of text with the font and line measurements used to draw it; the constructor leaves
 * lineIndex at zero.
 */
class TextChunk {
	String text;
	Font font;
	int lineWidth;
	int lineHeight;
	int baseline;
	int lineIndex;

	public TextChunk(String aText, Font aFont, int aLineWidth, int aLineHeight, int baseLine) {
		this.text = aText;
		this.font = aFont;
		this.lineWidth = aLineWidth;
		this.lineHeight = aLineHeight;
		this.baseline = baseLine;
	}
}
