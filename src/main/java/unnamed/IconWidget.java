/*
 * Lays out and paints an image next to the text that TextItem handles. The image goes left of,
 * right of, above or below the text, or centred, following an alignment held as Graphics anchor
 * bits. Style key 7 picks that alignment and style key 6 names an image to load. Style properties
 * set the spacing and the image offsets. layout sizes the content and stores drawX, drawY,
 * verticalOffset and the image extents; alignHorizontal adjusts them and paint reads them, so a
 * layout must come before painting. While focused, defaultImage replaces the current image, and
 * unfocus puts the saved one back.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class IconWidget extends TextItem {
	protected Image image;
	/**
	 * LEFT and RIGHT put the image beside the text; any other value stacks image and text
	 * vertically.
	 */
	protected int alignment;
	protected int drawX;
	protected int drawY;
	/**
	 * Gap added to the image height when image and text are stacked; 0 means unset and falls back
	 * to paddingVertical.
	 */
	private int spacing;
	/**
	 * Downward shift of the text when an image beside it is taller.
	 */
	protected int verticalOffset;
	protected int imageHeight;
	protected int imageWidth;
	private Image defaultImage;
	/**
	 * Shift applied to the image only; paint removes it again before the text is drawn.
	 */
	protected int offsetX;
	protected int offsetY;
	/**
	 * When false the text is neither measured nor painted, leaving just the image.
	 */
	protected boolean enabled = true;
	private Image savedImage;

	public IconWidget(String label, Image image) {
		this((String) null, label, image, (Style) null);
	}

	public IconWidget(String label, Image image, Style style) {
		this((String) null, label, image, style);
	}

	public IconWidget(String label, String caption, Image image, Style style) {
		super(label, caption, 3, style);
		// A nonzero alignment set while the superclass constructed is kept; otherwise the default
		// is Graphics.LEFT (4).
		if (this.alignment == 0) {
			this.alignment = 4;
		}
		if (image != null) {
			setImage(image);
		}
	}

	protected void init(int firstLineWidth, int availWidth, int availHeight) {
		// the style's image placement (key 7) holds from the first layout, as it does once a focus
		// has applied the style again
		if (this.lastAvailWidth == -1 && this.style != null && this.style.getInt(7) != null && isSelectable()) {
			applyStyle(this.style);
		}
		super.init(firstLineWidth, availWidth, availHeight);
	}

	protected String getKind() {
		return "icon";
	}

	/**
	 * Without an image, the text alone fills the content, or nothing when disabled. With an image,
	 * textWidth and textHeight hold the image size and grow by padding or spacing; the side branch
	 * lays out the text in the width left beside the image, and the other branch stacks them.
	 */
	protected void layout(int availableWidth, int availableHeight, int constraints) {
		if (image == null) {
			if (enabled) {
				super.layout(availableWidth, availableHeight, constraints);
				this.verticalOffset = 0;
			} else {
				this.contentWidth = 0;
				this.contentHeight = 0;
			}
			return;
		}

		int textWidth = image.getWidth();
		int textHeight = image.getHeight();
		imageWidth = textWidth;
		imageHeight = textHeight;
		int iconOffsetY = 0;
		boolean hasExpPanel = getText() != null;

		// Stacked case, e.g. an image 20x16 with spacing 2 and text laid out at 50x10 gives
		// contentHeight 10 + 18 = 28 and contentWidth 50.
		if (this.alignment != Graphics.LEFT && this.alignment != Graphics.RIGHT) {
			if (enabled && hasExpPanel) {

				if (this.spacing == 0) {
					spacing = paddingVertical;

				}
				textHeight += this.spacing;
				this.imageHeight = textHeight;

				super.layout(availableWidth, availableHeight, constraints);
			} else {
				this.contentWidth = 0;
				this.contentHeight = 0;
			}
			// Without text, contentHeight was zeroed above, so the content is just the image
			// height.
			this.contentHeight += textHeight;
			if (textWidth > this.contentWidth) {
				this.contentWidth = textWidth;
			}

		} else {
			if (enabled && hasExpPanel) {
				// Image plus padding takes width from the text, e.g. availableWidth 100, image 20
				// and padding 4 leave 76.
				textWidth += paddingHorizontal;
				this.imageWidth = textWidth;
				int remainingWidth = availableWidth - textWidth;
				availableHeight -= textWidth;

				// nothing would remain: keep the original value
				if (availableHeight <= 0) {
					availableHeight += textWidth;
				}

				super.layout(remainingWidth, availableHeight, constraints);
				availableWidth = remainingWidth;
			} else {
				this.contentWidth = 0;
				this.contentHeight = textHeight;
			}
			// Bits 0x30 of layoutFlags place the shorter part vertically: 0 or 0x30 centre, 0x20
			// bottom, otherwise top. Example: a 30 high image beside 10 high text, centred, gives
			// verticalOffset 10 and contentHeight 30.
			if (textHeight > this.contentHeight) {
				// vertical layout bits
				int anchor = this.layoutFlags & 0x30;

				if (anchor == 0x30 || anchor == 0) {
					this.verticalOffset = (textHeight - this.contentHeight) / 2;
				} else if (anchor == 0x20) {
					this.verticalOffset = textHeight - this.contentHeight;
				} else {
					this.verticalOffset = 0;
				}
				this.contentHeight = textHeight;
			} else if (this.contentHeight > textHeight) {
				this.verticalOffset = 0;
				int anchor = this.layoutFlags & 0x30;
				if (anchor == 0x30 || anchor == 0) {
					iconOffsetY = (this.contentHeight - textHeight) / 2;
				} else if (anchor == 0x20) {
					iconOffsetY = this.contentHeight - textHeight;
				}
			} else {
				this.verticalOffset = 0;
			}

			// Flag 0x800 stretches the text part to all the width left beside the image.
			if ((this.layoutFlags & 0x800) != 0 && hasExpPanel) {
				this.contentWidth = availableWidth;
			}

			this.contentWidth += textWidth;

		}
		int drawXPos;
		int drawYPos = iconOffsetY;
		// When the text was laid out, textWidth includes paddingHorizontal, so adding it back puts
		// the image flush right: contentWidth 100, image 20, padding 4 give drawX 80.
		if (hasExpPanel && alignment == Graphics.RIGHT) {
			drawXPos = this.contentWidth - textWidth + paddingHorizontal;
		} else if (hasExpPanel && alignment == Graphics.LEFT) {
			drawXPos = 0;
		} else {
			// Subtraction binds before the shift, so contentWidth 50 and image 20 give drawX 15.
			// BOTTOM drops the image by contentHeight minus its spaced height.
			drawXPos = this.contentWidth - textWidth >> 1;
			if (alignment == Graphics.BOTTOM) {
				drawYPos += this.contentHeight - textHeight;
			}
		}
		this.drawX = drawXPos;
		this.drawY = drawYPos;
	}

	/**
	 * Recomputes the image x from currentX when the item is centred or right aligned, before the
	 * superclass aligns the text; a RIGHT image on a right-aligned item keeps the layout value.
	 */
	protected void alignHorizontal(int currentX) {
		if (alignment == Graphics.RIGHT) {
			if (!isRightAligned()) {
				if (this.isCentered()) {
					this.drawX = (currentX - this.imageWidth) / 2;
				} else {
					this.drawX = currentX - this.imageWidth;
				}
			}
		} else if (alignment == Graphics.LEFT) {
			if (this.isCentered()) {
				this.drawX = (this.contentWidth - currentX) / 2;
			} else if (this.isRightAligned()) {
				this.drawX = this.contentWidth - currentX;
			}
		}

		super.alignHorizontal(currentX);
	}

	/**
	 * Draws the image at its layout position plus the offsets, then moves the origin used for the
	 * text past it: right by imageWidth for LEFT, down by imageHeight for TOP, down by
	 * verticalOffset for side placement.
	 */
	public void paint(int clipX, int clipY, int clipWidth, int clipHeight, Graphics g) {
		if (image != null) {
			int leftClip = clipX + this.offsetX;
			int topClip = clipY + this.offsetY;

			g.drawImage(image, leftClip + this.drawX, topClip + this.drawY, Graphics.LEFT | Graphics.TOP);

			if (this.alignment == Graphics.LEFT) {
				leftClip += this.imageWidth;
				clipWidth += this.imageWidth;
				topClip += this.verticalOffset;
			} else if (this.alignment == Graphics.RIGHT) {
				clipHeight -= this.imageWidth;
				topClip += this.verticalOffset;
			} else if (this.alignment == Graphics.TOP) {
				topClip += this.imageHeight;
			}

			clipX = leftClip - this.offsetX;
			clipY = topClip - this.offsetY;
		}
		if (enabled) {
			super.paint(clipX, clipY, clipWidth, clipHeight, g);
		}
	}

	public Image getImage() {
		return this.image;
	}

	public void applyStyle(Style style) {
		Integer integerValue = style.getInt(7);
		if (integerValue != null) {
			// Values 0 to 4 map to LEFT, RIGHT, TOP, BOTTOM and centre; any other value keeps the
			// current alignment.
			switch (integerValue.intValue()) {
			case 3:
				this.alignment = Graphics.BOTTOM;
				break;
			case 0:
				this.alignment = Graphics.LEFT;
				break;
			case 4:
				alignment = Graphics.HCENTER | Graphics.VCENTER;
				break;
			case 2:
				alignment = Graphics.TOP;
				break;
			case 1:
				alignment = Graphics.RIGHT;
				break;
			}
		}

		String imageSource = style.getString(6);
		if (imageSource != null) {
			Displayable2 current = this;
			Displayable2 parent;

			// Climbs to the nearest Form2, keeping the child just below it so a relative
			// image source is resolved against that child.
			for (parent = this.parent; parent != null
					&& !(parent instanceof Form2) && parent.parent != null; parent = parent.parent) {
				current = parent;
			}

			// Without a Form2 ancestor the source is used unresolved.
			if (parent instanceof Form2) {
				imageSource = ((Form2) parent).resolveUrl(imageSource, current);
			}

			// A load that returns null or throws IOException keeps the current image.
			try {
				Image imageFromMap = UiTheme.loadImage(imageSource, this, true);
				if (imageFromMap != null) {
					this.image = imageFromMap;
				}
			} catch (IOException e) {
				// do nothing
			}
		}

		super.applyStyle(style);
	}

	public void applyProperties(Style style, boolean isFocused) {
		super.applyProperties(style, isFocused);
		// Without property 286, spacing falls back to paddingVertical only while it is still
		// unset; absent offsets keep their old values.
		Integer spacingProperty = style.getInt(286);
		if (spacingProperty != null) {
			spacing = spacingProperty.intValue();
		} else if (spacing == 0) {
			spacing = paddingVertical;
		}

		Integer offsetYProperty = style.getInt(82);
		if (offsetYProperty != null) {
			offsetY = offsetYProperty.intValue();
		}
		Integer offsetXProperty = style.getInt(81);
		if (offsetXProperty != null) {
			offsetX = offsetXProperty.intValue();
		}
	}

	public void setImage(Image newImageVal) {
		this.setImage(newImageVal, null);
	}

	public void setImage(Image newImage, Style newStyle) {
		// Same image with no new style is a no-op. A new style or a changed size on an item
		// already laid out needs requestInit; otherwise a repaint is enough, and only while shown.
		if (newImage == this.image && (newStyle == null || newStyle == this.style)) {
			return;
		}

		if (newStyle != null) {
			this.applyStyle(newStyle);
		}

		this.image = newImage;

		if (this.laidOut && newImage != null
				&& (newStyle != null || imageWidth != newImage.getWidth()
						|| imageHeight != newImage.getHeight())) {
			this.requestInit();
		} else if (isShown()) {
			repaint();
		}
	}

	public void setAlignment(int imgAlignment) {
		this.alignment = imgAlignment;
		this.requestInit();
	}

	protected void unfocus(Style previousStyle) {
		if (savedImage != null) {
			this.setImage(savedImage);
		}

		super.unfocus(previousStyle);
	}

	protected Style navigateTo(Style baseStyle, int stateFlag) {
		// Shows defaultImage while focused, remembering the current image so unfocus can put it
		// back.
		if (defaultImage != null) {
			if (this.image != defaultImage) {
				savedImage = this.image;
				setImage(defaultImage);
			}
		}

		return super.navigateTo(baseStyle, stateFlag);
	}

	public void refresh() {
		super.refresh();
	}

	/**
	 * Fast path when there is no inherited style or skin and the item is the image size or two
	 * pixels larger in each direction. The pixels are copied into a width*height buffer whose
	 * border stays 0; a 10x10 image in a 12x12 item starts at offset 1 + 12 = 13, row 1, column 1.
	 */
	public int[] getRgbData(boolean imageOnly, int flags) {

		if ((style == null || style.parent == null && style.skin == null) && (width == imageWidth || width == imageWidth + 2)
				&& (height == imageHeight || height == imageHeight + 2) && image != null) {

			int[] pixelArray = new int[width * height];
			int offset = 0;

			if (width > imageWidth) {
				offset = 1;
			}

			if (height > imageHeight) {
				offset = offset + width;
			}

			image.getRGB(pixelArray, offset, width, 0, 0, imageWidth, imageHeight);
			return pixelArray;
		} else {
			return super.getRgbData(imageOnly, flags);
		}
	}

}
