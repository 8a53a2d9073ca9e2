/*
 * Builds a line from left to right. Each add records the piece at the current width as its x
 * offset, then grows the width and raises the height to the tallest piece. Offsets therefore
 * follow the order of the adds. paint later draws every piece at x plus its offset, anchored at
 * the bottom.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One line of a text with emoticons: pieces of text and emoticon images, each at its x offset.
 */
class TextLine {

	/**
	 * Each entry holds either a text in label or an image in entry, with its x offset in index.
	 */
	private final ObjectArrayList entries = new ObjectArrayList();
	private boolean hasImage;
	int width;
	int height;

	void addText(String text, int textWidth, int fontHeight) {
		this.entries.add(new ListEntry(text, this.width));
		this.width += textWidth;
		this.height = Math.max(this.height, fontHeight);
	}

	void addItem(LazyImageRef image) {
		this.entries.add(new ListEntry(image, this.width));
		// An emoticon always takes the fixed EmoticonTextItem size, whatever its image measures.
		this.width += EmoticonTextItem.emoticonWidth;
		this.height = Math.max(this.height, EmoticonTextItem.emoticonHeight);
		this.hasImage = true;
	}

	/**
	 * Paints the line with its bottom at y; a line holding an image sits imageOffset lower, as the
	 * image is that much taller than the text.
	 */
	void paint(int x, int y, int imageOffset, Graphics g) {
		if (this.hasImage) {
			y += imageOffset;
		}
		for (int i = 0; i < this.entries.getSize(); i++) {
			ListEntry entry = (ListEntry) this.entries.get(i);
			if (entry.label != null) {
				g.drawString(entry.label, x + entry.index, y, Graphics.BOTTOM | Graphics.LEFT);
			} else {
				// A piece whose image is not available leaves an empty gap that still counts in
				// the width.
				Image image = entry.entry.getImage();
				if (image != null) {
					g.drawImage(image, x + entry.index, y, Graphics.BOTTOM | Graphics.LEFT);
				}
			}
		}
	}
}
