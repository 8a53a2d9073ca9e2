package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Lays out the children using a single-row layout.
 */
public class FramedRowLayout extends ItemContainer
{
	/**
	 * Stored and restored with the layout state; layout and painting never read it.
	 */
	private boolean savedFlag;
	
	private Image leftImage;
	private int leftImageY;
	private Image rightImage;
	private int rightImageY;
	private boolean overflowing;
	private boolean distributeEvenly;
	private boolean mirrored;

	/**
	 * Constructor.
	 */
	public FramedRowLayout()
	{
		// A single row never wraps, so only horizontal scrolling is enabled.
		this.verticalScrolling = false;
		this.horizontalScrolling = true;
		this.lineWrapping = false;
	}

	/**
	 * Places children left to right in one row that is as tall as its tallest child. It also sets
	 * overflowing and mirrored, which navigateTo and paintChildren depend on.
	 */
	protected void layoutChildren(Displayable2 displayable, int leftWidth, int availWidth, int availHeight)
	{
		// freeze vars
		Form2 container = (Form2) displayable;
		this.viewWidth = availWidth;
		
		// Subtract images
		int availSpace = availWidth;
		int combinedWidth = 0;
		// Room for the images is reserved only when both exist. With a single image, neither is
		// reserved or painted. Example: images 10 and 12 wide with spacing 4 reserve 30.
		if (leftImage != null && rightImage != null)
		{
			combinedWidth = 
				leftImage.getWidth() + rightImage.getWidth() + gap * 2;
			availSpace -= combinedWidth;
			leftWidth -= combinedWidth;
		}

		// get focus, figure out layout size
		int currentFocus = container.getFocusIndex();
		int maxHeight = 0;
		int lastX = 0;
		
		// Start after leftImage, if we have one
		if (combinedWidth > 0)
			lastX = leftImage.getWidth() + gap;

		// get children, resize em
		Displayable2[] items = container.getChildren();
		int width = availSpace;
		int resizeStep = 0;

		// Used to compute evenly distributed cells
		if (distributeEvenly && items.length > 0)
		{
			// Example: availSpace 100, 3 items and spacing 5 give cells (100 - 10) / 3 = 30 wide.
			width = (availSpace - (items.length - 1) * gap)
				/ items.length;
			
			// FIXED-POINT: multiply by 256 to maintain precision
			resizeStep = (availSpace << 8) / items.length;
			
			// Try resizing the first item to find out whether the cell width
			// is enough for its content
			if (items.length > 0)
			{
				Displayable2 firstItem = items[0];
				int resizedWidth = 
					firstItem.resize(width, width, availHeight);
				
				// If the resized width is below the minimum, fall back to the
				// minimum width plus margins
				if (firstItem.getMinimumWidth() > resizedWidth)
					resizedWidth = firstItem.getMinimumWidth() 
						+ firstItem.getLeftMargin() + firstItem.getRightMargin();
				if (resizedWidth > width)
				{
					width = resizedWidth;
					// If the first item needs more room, every cell takes that width and the step
					// becomes exact. The row may then exceed availSpace and scroll.
					resizeStep = (width + gap) << 8;
				}
			}
		}
		for (int i = 0; i < items.length; i++)
		{
			Displayable2 item = items[i];
			int newHeight = item.measureHeight(width, width, availHeight);
			int w = item.width;
			
			if (newHeight > maxHeight)
				maxHeight = newHeight;

			// Check position with alignment of last item
			boolean isLast = (i == items.length - 1);
			// A right-aligned last item is pushed to the right edge only when it fits.
			if (isLast && item.isRightAligned() 
				&& lastX + w < availSpace)
				lastX = availSpace - w;

			// Assign position for item
			int itemX = lastX;
			item.posX = lastX;
			item.posY = 0;
		
			// Go to next open cell
			lastX += w + (isLast ? 0 : gap);
			
			// Compute start,end if distributed evenly
			if (distributeEvenly)
			{
				// With even distribution, the cell boundary replaces the width-plus-spacing
				// advance above.
				lastX = (resizeStep * (i + 1)) >> 8;
			
				// When the item is less than the maximum width, do some
				// alignment
				if (w < width)
				{
					if (item.isHorizontallyCentered())
						item.posX += (width - w) / 2;
					else if (item.isRightAligned() && !isLast)
						item.posX += width - w;
				}
			}
			
			// update scroll offset
			if (i == currentFocus)
			{
				// Scrolls the focused item into view: its left edge if it is off to the left,
				// otherwise its right end if that passes availSpace.
				if (itemX + getTargetScrollX() < 0)
					setScrollX(-itemX, true);
				else if (lastX + getScrollX() > availSpace)
					setScrollX(availSpace - lastX, true);
				this.currentItem = item;
			}

			// Check for interactivity
			if (item.interactivity != 0)
				this.navigationMode = 3;
		}

		// Align vertically
		for (int i = 0; i < items.length; i++)
		{
			Displayable2 item = items[i];
			if (item.isVerticallyCentered())
				item.posY += (maxHeight - item.height) >> 1;
			else if (item.isBottomAligned())
				item.posY += (maxHeight - item.height);
			
			// Snaps a right-aligned last item to the edge again and sets lastX to the edge, so
			// the width ends exactly there.
			if (i == items.length - 1 // Adjust end
				&& item.isRightAligned() && lastX < availSpace)
			{
				item.posX = availSpace - item.width;
				lastX = availSpace;
			}
		}

		this.height = maxHeight;
		
		// Layout images
		if (combinedWidth > 0)
		{
			// Image offsets change only for centered or bottom alignment. Otherwise they keep
			// their previous values.
			if (container.isVerticallyCentered())
			{
				leftImageY = (maxHeight 
					- leftImage.getHeight()) / 2;
				rightImageY = (maxHeight 
					- rightImage.getHeight()) / 2;
			}
			else if (container.isBottomAligned())
			{
				leftImageY = (maxHeight 
					- leftImage.getHeight());
				rightImageY = (maxHeight 
					- rightImage.getHeight());
			}
		}
		
		// compute width, allow scrolling if real x-end is greater than 
		// availWidth.
		if (lastX > availSpace)
			overflowing = true;
		else
			overflowing = false;
		
		if (combinedWidth > 0)
			lastX += rightImage.getWidth() + gap;
		
		this.width = lastX;
		
		// Check mirroring
		if (container.isRightAligned() && container.isRightToLeft())
			mirrored = true;
		else
			mirrored = false;
	}
	
	/**
	 * When the row overflows, scrolls so the target lies between the images. A null target returns
	 * null without delegating.
	 */
	public Style navigateTo(int dir, Displayable2 target, int ovFlags, Style baseProps)
	{
		if (target != null)
		{
			if (overflowing)
			{
				int leftEdge = 0;
				int nextIndex = -1;
				
				// If this row has images, the scrollable area lies between them
				boolean hasImages = (rightImage != null && leftImage != null);
				// Use availWidth, where the images should fit
				int rightEdge = viewWidth;
				if (hasImages)
				{
					leftEdge = leftImage.getWidth() + gap;
					rightEdge -= rightImage.getWidth() + gap;
				}
				
				// Scroll so that the target lies between the edges
				int focusX = getScrollX() + target.posX;
				// Example: scrollX -20 and posX 10 give focusX -10. That is left of leftEdge 0, so
				// the scroll becomes 0 - 10 = -10 and the target starts at leftEdge.
				if (focusX < leftEdge)
					nextIndex = leftEdge - target.posX;
				else if (focusX + target.width > rightEdge)
					nextIndex = rightEdge - target.posX - target.width;

				if (nextIndex != -1)
					setScrollX(nextIndex, true);
			}
			
			return super.navigateTo(dir, target, ovFlags, baseProps);
		}
		else
			return null;
	}
	
	protected void applyProperties(Style baseProps)
	{
		super.applyProperties(baseProps);
		
		// distributeEvenly changes only when the style has property 404. A value of 1 enables it
		// and any other value disables it.
		Integer propVal = baseProps.getInt(404);
		if (propVal != null)
			this.distributeEvenly = propVal.intValue() == 1;
	}
	
	/**
	 * While overflowing, clips the children to the band between the images, then restores the clip
	 * that was passed in.
	 */
	protected void paintChildren(Form2 parent, Displayable2[] children,
			int leftWidth, int topX, int leftX, int rightX, int clipX,
			int clipY, int clipWidth, int clipHeight,
			Graphics g)
	{
		// Mirrored content is shifted so that it ends at rightX.
		if (mirrored)
			leftWidth = rightX - this.width;
	
		boolean hasImages = (rightImage != null && leftImage != null);
		if (hasImages)
		{
			leftWidth += leftImage.getWidth() + gap;
			rightX -= rightImage.getWidth() + gap;
		}
		
		if (overflowing)
			g.clipRect(leftWidth, topX, rightX - leftWidth, this.height + 1);
		
		// The left image's width is undone before painting children because their posX already
		// includes it; layout starts lastX after that image.
		if (hasImages)
			leftWidth -= (leftImage.getWidth() + gap);
		super.paintChildren(parent, children, leftWidth, topX, 
				leftX, rightX, clipX, clipY, 
				clipWidth, clipHeight, g);
		
		if (overflowing)
			g.setClip(clipX, clipY, clipWidth, clipHeight);
		
		// paint the images
		if (hasImages)
		{
			// paint reverse if locale is RTL
			if (parent.isRightToLeft())
			{
				int rightImageX = rightX + gap;
				g.drawImage(leftImage, leftX, topX + leftImageY, 
						Graphics.TOP | Graphics.LEFT);
				g.drawImage(rightImage, rightImageX, topX + rightImageY,
						Graphics.TOP | Graphics.LEFT);
			}
			else
			{
				g.drawImage(leftImage, leftWidth, topX + leftImageY, 
						Graphics.TOP | Graphics.LEFT);
	
				// The width already covers the right image plus spacing, so the image is
				// anchored by its right edge at the content end.
				g.drawImage(rightImage, leftWidth + this.width, topX + rightImageY, 
						Graphics.TOP | Graphics.RIGHT);
			}
		}
	}

	/**
	 * Fields must be read in exactly the order writeState writes them.
	 */
	public void readState(DataInputStream in) throws IOException
	{
		super.readState(in);
		
		savedFlag = in.readBoolean();
		leftImage = (Image) ObjectSerializer.readObject(in);
		leftImageY = in.readInt();
		rightImage = (Image) ObjectSerializer.readObject(in);
		rightImageY = in.readInt();
		overflowing = in.readBoolean();
		distributeEvenly = in.readBoolean();
		mirrored = in.readBoolean();
	}
	
	public void writeState(DataOutputStream out) throws IOException
	{
		super.writeState(out);
		
		out.writeBoolean(savedFlag);
		ObjectSerializer.writeObject(leftImage, out);
		out.writeInt(leftImageY);
		ObjectSerializer.writeObject(rightImage, out);
		out.writeInt(rightImageY);
		out.writeBoolean(overflowing);
		out.writeBoolean(distributeEvenly);
		out.writeBoolean(mirrored);
	}
}
