/*
 * Displays an image, or its alternative text when no image is available, within the width that
 * layout grants. The image may be passed in, loaded from imageUrl during layout, or taken from a
 * sticker's thumbnail. When the image is wider than the granted width, layout keeps the excess in
 * overflowWidth; paint then clips, and key and pointer input move scrollOffset between
 * -overflowWidth and 0 to pan sideways. getRgbData copies pixels directly when the requested size
 * equals the image size or exceeds it by exactly two in a dimension.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageItem2 extends Displayable2 {
	protected String imageUrl;

	protected Image image;

	protected String text;

	protected int textColor;

	protected Font font;

	/**
	 * Horizontal pan in pixels, kept within -overflowWidth to 0 and added to x when painting.
	 */
	protected int scrollOffset;

	/**
	 * Pixels by which the image exceeds the granted width; zero turns off clipping and panning.
	 */
	protected int overflowWidth;

	/**
	 * Image size recorded by the last layout; setImage compares against it to choose between
	 * resize and relayout.
	 */
	protected int imageWidth;

	protected int imageHeight;

	public ImageItem2(String name, String imageUrl, Style style) {
		// Only the URL is kept, so the image remains null until layout loads it.
		this(name, null, 0, null, 0, style);
		this.imageUrl = imageUrl;
	}

	/**
	 * A sticker cell, showing the sticker's thumbnail, loaded as a chat bubble loads it (bundled, or
	 * from the memory card); a sticker that fails to load shows nothing.
	 */
	public ImageItem2(Sticker sticker, Style style) {
		this(null, null, 0, null, 0, style);
		// Exceptions are swallowed so construction still reaches the thumbnail.
		try {
			StickerStore.getInstance().loadSticker(sticker);
		} catch (Exception e) { }
		this.image = sticker.getThumbnail();
	}

	public ImageItem2(String name, Image image, int contentWidth,
			String altText) {
		this(name, image, contentWidth, altText, 0, null);
	}

	public ImageItem2(String name, Image image, int contentWidth,
			String altText, Style style) {
		this(name, image, contentWidth, altText, 0, style);
	}

	public ImageItem2(String name, Image image, int contentWidth,
			String altText, int contentHeight, Style style) {
		super(name, contentWidth, contentHeight, style);
		this.image = image;
		this.text = altText;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
		// The pan is reset because the new image may overflow by a different amount.
		scrollOffset = 0;
		// A size change from the last layout forces resize; replacing a 40x40 image with another
		// 40x40 one only relayouts, and only if needsRefresh.
		if ((image != null)
				&& ((imageWidth != image.getWidth()) || (imageHeight != image
						.getHeight()))) {
			resize();
		} else {
			if (needsRefresh()) {
				relayout();
			}
		}
		notifyChanged(image);
	}

	public void paint(int x, int y, int leftBorder, int rightBorder,
			Graphics g) {

		if (this.image != null) {
			int oldClipX = 0;
			int oldClipY = 0;
			int oldClipWidth = 0;
			int oldClipHeight = 0;
			// The clip is saved and narrowed to contentWidth horizontally, keeping the vertical
			// clip, only while the image overflows.
			if (overflowWidth != 0) {
				oldClipX = g.getClipX();
				oldClipY = g.getClipY();
				oldClipWidth = g.getClipWidth();
				oldClipHeight = g.getClipHeight();
				g.clipRect(x, oldClipY, contentWidth, oldClipHeight);
			}
			int xPos = x + scrollOffset;
			if (focused) {
				if (anchorLeft) {
					drawImage(this.image, xPos, y, Graphics.LEFT | Graphics.TOP, g);
				} else if (anchorRight) {
					drawImage(this.image, rightBorder, y, Graphics.RIGHT | Graphics.TOP, g);
				} else {
					drawImage(this.image, xPos, y, Graphics.LEFT | Graphics.TOP, g);
				}
			} else {
				drawImage(this.image, xPos, y, Graphics.LEFT | Graphics.TOP, g);
			}
			if (overflowWidth != 0) {
				g.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
			}
		} else if (this.text != null) {
			g.setColor(this.textColor);
			g.setFont(this.font);
			g.drawString(this.text, x, y, Graphics.LEFT | Graphics.TOP);
		}
	}

	public void drawImage(Image image, int x, int y, int anchor, Graphics g) {
		g.drawImage(this.image, x, y, anchor);
	}
	
	/**
	 * contentWidth here is the granted width and shadows the field. A 300-pixel image in 240 gives
	 * overflowWidth 60 and contentWidth 240.
	 */
	protected void layout(int left, int contentWidth, int contentHeight) {
		this.overflowWidth = 0;
		Image img = this.image;
		if ((img == null) && (this.imageUrl != null)) {
			try {
				img = UiTheme.loadImage(this.imageUrl, this, false);
				// Stored so later layouts reuse it; on IOException it stays null.
				this.image = img;
			} catch (IOException e) {
				// the image stays unset; the alternative text is used instead
			}
		}
		if (img != null) {
			int width = img.getWidth();
			int height = img.getHeight();
			this.imageWidth = width;
			this.imageHeight = height;
			this.contentHeight = img.getHeight();
			this.contentWidth = img.getWidth();
			if (this.contentWidth > contentWidth) {
				this.overflowWidth = this.contentWidth - contentWidth;
				this.contentWidth = contentWidth;
				this.overflowMode = 3;
			}
		} else if (this.text != null) {
			if (this.font == null) {
				this.font = Font.getDefaultFont();
			}
			this.contentHeight = this.font.getHeight();
			this.contentWidth = this.font.stringWidth(this.text);
		} else {
			this.contentHeight = 0;
			this.contentWidth = 0;
		}
	}

	protected String getTypeName() {
		return "img";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see Displayable2#applyStyle(Style, boolean)
	 */
	public void applyStyle(Style style, boolean ignoreAbsoluteSettings) {
		super.applyStyle(style, ignoreAbsoluteSettings);
		// Colour and font are taken from the style only when ignoreAbsoluteSettings is true.
		if (ignoreAbsoluteSettings) {
			this.textColor = style.getFontColor();
			this.font = style.getFont();
		}
	}

	protected boolean handleKey(int keyCode, int gameAction) {
		// Right steps -10 and left +10, clamped to the pan range; keys 6 and 4 fall through to the
		// superclass. With overflowWidth 25, right presses give -10, -20, -25, then pass on.
		if (this.overflowWidth != 0) {
			if ((gameAction == Canvas.RIGHT)
					&& (keyCode != Canvas.KEY_NUM6)
					&& (this.scrollOffset + this.overflowWidth > 0)) {
				int offset = this.scrollOffset - 10;
				if (offset + this.overflowWidth < 0) {
					offset = -this.overflowWidth;
				}
				this.scrollOffset = offset;
				return true;
			}
			if ((gameAction == Canvas.LEFT)
					&& (keyCode != Canvas.KEY_NUM4) && (this.scrollOffset < 0)) {
				int offset = this.scrollOffset + 10;
				if (offset > 0) {
					offset = 0;
				}
				this.scrollOffset = offset;
				return true;
			}

		}
		return super.handleKey(keyCode, gameAction);
	}

	protected boolean handlePointer(int x, int y) {
		if ((this.overflowWidth != 0) && contains(x, y)) {
			// Moves the tapped point toward the middle: contentWidth 240, x 200, offset 0 gives
			// -80, clamped to -60 when overflowWidth is 60. Returns true only if the pan changed.
			int offset = this.scrollOffset + ((this.contentWidth >> 1) - x);
			if (offset + this.overflowWidth < 0) {
				offset = -this.overflowWidth;
			} else if (offset > 0) {
				offset = 0;
			}
			if (offset != this.scrollOffset) {
				this.scrollOffset = offset;
				return true;
			}
		}
		return super.handlePointer(x, y);
	}
	
	/* (non-Javadoc)
	 * @see Displayable2#getRgbData(boolean, int)
	 */
	public int[] getRgbData(boolean needOpaque, int alpha) {
		if ((this.rgbData != null) || (this.scaledImage != null)) {
			return super.getRgbData(needOpaque, alpha);
		}
		// Sizes other than exact or exactly two larger are left to the superclass.
		if (((this.requestedWidth != this.imageWidth) 
				&& (this.requestedWidth != (this.imageWidth + 2))) 
			|| (this.requestedHeight != this.imageHeight
					&& (this.requestedHeight != (this.imageHeight + 2)))) {
			return super.getRgbData(needOpaque, alpha);
		} 
		// A 10x10 image requested at 12x12 starts at offset 13, one column and one row in, leaving
		// a zero-valued one-pixel border.
		int[] rgb = new int[ this.requestedWidth * this.requestedHeight ];
		int offset = 0;
		if (this.requestedWidth > this.imageWidth) {
			offset = 1;
		}
		if (this.requestedHeight > this.imageHeight) {
			offset += this.requestedWidth;
		}
		this.image.getRGB(rgb, offset, this.requestedWidth, 0,0, this.imageWidth, this.imageHeight);
		return rgb;
	}
}
