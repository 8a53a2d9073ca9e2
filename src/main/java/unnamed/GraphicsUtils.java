package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Static helper methods for graphics operations
 */
public final class GraphicsUtils {
// max value for a color channel

	static int maxChannel = 255;
	public static byte[][] kernel3 = {
		{ 1, 2, 1 }, 
		{ 2, 4, 2 }, 
		{ 1, 2, 1 }, };
	public static byte[][] kernel5 = {
		{ 0, 1, 2, 1, 0 },
		{ 1, 3,	5, 3, 1 },
		{ 2, 5, 9, 5, 2 },
		{ 1, 3,	5, 3, 1 },
		{ 0, 1, 2, 1, 0 } };

	/**
	 * Each RGB channel becomes 255 minus its value, and alpha is kept. For example, 0x80102030
	 * becomes 0x80EFDFCF.
	 */
	public static int invertColor(int color) {
		int alpha = 0xff000000 & color;
		int red = 0xff0000 & color;
		int green = 0xff00 & color;
		int blue = 0xff & color;
		int nred = 0xff - (red >> 16);
		int ngreen = 0xff - (green >> 8);
		int nblue = 0xff - blue;
		color = nblue | nred << 16 | ngreen << 8 | alpha;
		return color;
	}

	/**
	 * draw to clip area only
	 */
	public static void drawRgbWithClip(int[] rgbData, int x, int y, int width, int height, boolean transparent, Graphics gc) {
		drawRgbInRegion(rgbData, x, y, width, height, transparent,
// clip to target region
		gc.getClipX(), gc.getClipY(), gc.getClipWidth(), gc.getClipHeight(), gc);
		return;
	}

	/**
	 * draw to clip area only
	 */
	public static void drawRgbInRegion(int[] rgbData, int x, int y, int width, int height, boolean transparent, 
// clip to target region
	int clipX, int clipY, int clipWidth, int clipHeight, Graphics gc) {
		boolean skip = false;
// check overlap
		if (x + width < clipX || x > clipX + clipWidth) {
			skip = true;
		}
		if (y + height < clipY || y > clipY + clipHeight) {
			skip = true;
		}
// skip if we cannot draw any part
		if (skip) {
			return;
		}
// width offset
		int dx = 0;
		// Drops the columns left of the clip. For example, x=5, clipX=10 and width=20 give dx=5,
		// draw x=10 and dwidth=15.
		if (x < clipX) {
			dx = clipX - x;
			x = clipX;
		}
		int dwidth = width - dx;
// consume right
		if (x + dwidth > clipX + clipWidth) {
			dwidth = clipX + clipWidth - x;
		}
// skip if nothing left
		if (dwidth <= 0) {
			return;
		}
// height offset
		int offset = dx;
		int dheight = height;
		if (y < clipY) {
			int dy = clipY - y;
			// The source scan length stays the full width, so each skipped row advances the offset
			// by width. Source column dx is kept.
			offset = offset + dy * width;
			dheight = dheight - dy;
			y = clipY;
		}
// consume bottom
		if (y + dheight > clipY + clipHeight) {
			dheight = clipY + clipHeight - y;
		}
// skip if nothing left
		if (dheight <= 0) {
			return;
		}
		// offset and width index the original rgbData; only the destination rectangle and size are
		// trimmed.
		gc.drawRGB(rgbData, offset, width, x, y, dwidth, dheight, transparent);
		return;
	}

	/**
	 * draw line using color int (ARGB8888)
	 * in px position
	 */
	public static void drawLine(int color, int x1, int y1, int x2, int y2, Graphics gc) {
		int tmp = 0;
// default vertical order to (top, bottom)
		if (y2 < y1) {
// swap to max, min order							
			tmp = y2;
			y2 = y1;
			y1 = tmp;
			tmp = x2;
			x2 = x1;
			x1 = tmp;
		}
// default horizontal order to (left, right)
		if (x2 < x1) {
// swap to max, min order
			tmp = x1;
			x1 = x2;
			x2 = tmp;
			tmp = y1;
			y1 = y2;
			y2 = tmp;
		}

		if (x1 == x2 || y1 == y2) {
// special case for horizontal and vertical lines
			int lineLength = x2 - x1;
			// A zero extent becomes 1, so a horizontal or vertical line is drawn as one pixel
			// thick. A zero-length line draws a single pixel.
			if (lineLength == 0) {
				lineLength = 1;
			}
			int lineHeight = y2 - y1;
			if (lineHeight == 0) {
				lineHeight = 1;
			}
// draw using rgb data
			int[] rgbLineData = new int[Math.max(lineLength, lineHeight)];
			for (int i = 0; i < rgbLineData.length; i++) {
				rgbLineData[i] = color;
			}
			boolean transparent = true;
			gc.drawRGB(rgbLineData, 
					0, lineLength, 
					x1, y1, 
					lineLength, lineHeight, 
					transparent);
			return;
		}

		gc.setColor(color);
		gc.drawLine(x1, y1, x2, y2);
		return;
	}

	/** draw rectangle */
	public static void drawRect(int color, int x, int y, int width, int height, Graphics gc) {
		gc.setColor(color);
		gc.drawRect(x, y, width, height);
		return;
	}
}
