/*
 * Lays out and paints text with inline emoticon images. A static parser and cache, shared by every
 * instance, map emoticon keys to lazily loaded images. When drawText finds a match, it splits the
 * text into text runs and image runs in a TextBlock and sets hasEmoticons. computeHeight,
 * getHeight2 and paintLinesAligned then read that TextBlock. Without a match, every one of these
 * steps defers to TextPainter.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class EmoticonTextItem extends TextPainter {
	private boolean hasEmoticons;
	private transient TextBlock textLayout = new TextBlock();
	private static final Hashtable emoticonCache = new Hashtable();
	private static final EmoticonParser parser = new EmoticonParser();
	private static boolean defaultsLoaded;
	/**
	 * Both sizes stay zero until setEmoticonSize is called or drawText takes them from the first
	 * emoticon image it loads.
	 */
	static int emoticonHeight;
	static int emoticonWidth;

	public static void registerEmoticon(LazyImageRef aEmoticon) {
		// Registering any emoticon, including one added before the first draw, marks the defaults
		// as loaded, so drawText will not add the built-in set.
		defaultsLoaded = true;
		emoticonCache.put(aEmoticon.name, aEmoticon);
		parser.register(aEmoticon.name);
	}

	public static void setEmoticonSize(int w, int h) {
		emoticonWidth = w;
		emoticonHeight = h;
	}

	public EmoticonTextItem() {
		this.enabled = true;
	}

	public void drawText(TextItem item, String text, int textColor, Font font, int firstLineWidth, int lineWidth, int maxLines, String appendix, int appendixPos, TextLines lines) {
		// Each face is registered in two spellings, with and without the nose, and both map to the
		// same image.
		if(!defaultsLoaded) {
			registerEmoticon(new LazyImageRef(":-)", "/emoticon_smile.png"));
			registerEmoticon(new LazyImageRef(":)", "/emoticon_smile.png"));
			registerEmoticon(new LazyImageRef(":-(", "/emoticon_frown.png"));
			registerEmoticon(new LazyImageRef(":(", "/emoticon_frown.png"));
			registerEmoticon(new LazyImageRef(":-D", "/emoticon_laugh.png"));
			registerEmoticon(new LazyImageRef(":D", "/emoticon_laugh.png"));
			registerEmoticon(new LazyImageRef(":\'-(", "/emoticon_cry.png"));
			registerEmoticon(new LazyImageRef(":\'(", "/emoticon_cry.png"));
		}

		EmoticonMatch match = new EmoticonMatch();
		int index = 0;
		boolean hasMatch = parser.find(text, index, match);
		if(hasMatch) {
			// The last argument is the space between lines, the item's vertical padding.
			this.textLayout.setup(firstLineWidth, lineWidth, maxLines, appendix, appendixPos, font, item.paddingVertical);
			this.hasEmoticons = true;
			boolean added = false;

			while(hasMatch) {
				LazyImageRef value = (LazyImageRef)emoticonCache.get(match.key);
				if(emoticonHeight == 0) {
					Image head = value.getImage();
					if(head != null) {
						emoticonWidth = head.getWidth();
						emoticonHeight = head.getHeight();
					}
				}

				String possibleTail;
				// The text before an emoticon is added first; if the layout refuses it, layout
				// stops there.
				if(match.start > index) {
					possibleTail = text.substring(index, match.start);
					added = this.textLayout.addText(possibleTail);
					if(!added) {
						break;
					}
				}

				added = this.textLayout.addItem(value);
				if(!added) {
					break;
				}

				// The search moves past the matched key. For "hi :) yo", the match starts at 3 and
				// ":)" has length 2, so the next search begins at 5.
				index = match.start + match.key.length();
				hasMatch = parser.find(text, index, match);
			}

			// Trailing text is added only when the last add succeeded; once the layout is full,
			// the rest is dropped.
			if(added) {
				String possibleTail1 = text.substring(index);
				this.textLayout.addText(possibleTail1);
			}

			this.textLayout.release();
			// The caller's line list gets one empty entry carrying the layout's widest line width.
			lines.add("", this.textLayout.maxLineWidth);
		} else {
			this.hasEmoticons = false;
			super.drawText(item, text, textColor, font, firstLineWidth, lineWidth, maxLines, appendix, appendixPos, lines);
		}

	}

	public int computeHeight(TextLines aLines, int aLineHeight, int aLineSpacing) {
		return this.hasEmoticons?TextBlock.getTotalHeight(this.textLayout):super.computeHeight(aLines, aLineHeight, aLineSpacing);
	}

	public int getHeight2() {
		// With emoticons, the height is that of the first laid-out line.
		return this.hasEmoticons?((TextLine)TextBlock.getLines(this.textLayout).get(0)).height:super.getHeight2();
	}

	public void paintLinesAligned(TextLines aLines, int aX, int aY, int aWidth, int aHeight, int aTopInset, int aLeftInset, int aBottomInset, int aRightInset, Graphics aGraphics) {
		if(!this.hasEmoticons) {
			super.paintLinesAligned(aLines, aX, aY, aWidth, aHeight, aTopInset, aLeftInset, aBottomInset, aRightInset, aGraphics);
		} else {
			this.textLayout.paint(aY, aWidth, aHeight, aTopInset, aBottomInset, aRightInset, aGraphics);
		}

	}

	public void drawString(String text, int textColor, int x, int y, int anchor, Graphics g) {
		g.drawString(text, x, y, anchor);
	}

	/**
	 * Reads the flag after the superclass fields, in the same order save writes them.
	 */
	public void load(DataInputStream aIn) throws IOException {
		super.load(aIn);
		this.hasEmoticons = aIn.readBoolean();
	}

	public void save(DataOutputStream aOut) throws IOException {
		super.save(aOut);
		aOut.writeBoolean(this.hasEmoticons);
	}
}
