package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Lays out the children in lines, wrapping when a line is full.
 */
public class WrapLayout extends ItemContainer 
{
	/**
	 * Stored with the state only; line layout does not read it.
	 */
	SizeSpec lineStyle;
	
	protected void layoutChildren(Displayable2 displayable, int leftWidth, int availWidth, int availHeight)
	{
		// The superclass layout runs first, then the line pass repositions every child.
		super.layoutChildren(displayable, leftWidth, availWidth, availHeight);
		
		Displayable2[] items = container.getChildren();
		layoutLines(items, leftWidth, availWidth, availHeight);
	}
	
	/**
	 * Layout the lines for this container
	 */
	public void layoutLines(Displayable2[] items, int leftWidth, int availWidth, int availHeight)
	{
		int x = 0, lineWidth = 0, y = 0, lineHeight = 0, lineStart = 0;
		int maxWidth = 0;
		// The first line is limited to leftWidth; every later line uses the full availWidth.
		int lineAvail = leftWidth;

		// Layout the lines one by one
		for (int i = 0; i < items.length; i++)
		{
			Displayable2 item = items[i];
			int stretch = item.getLayout();
			
			// Start a new line before the item when requested (0x100) or
			// when the item overflows the current line
			if ((stretch & 0x100) == 0x100
					|| x + item.getMinimumWidth() > lineAvail)
			{
				// A lineHeight of 0 means nothing has been placed yet, so no empty line is closed.
				if (lineHeight != 0)
				{
					alignLine(items, lineStart, i - 1, lineWidth, lineHeight, 
							lineAvail);
					y += lineHeight + rowSpacing;
					lineHeight = 0;
					
					// After the first line, use the full width as the max
					lineAvail = availWidth;
				}

				if (lineWidth > maxWidth)
					maxWidth = lineWidth;
				x = 0;
				lineWidth = 0;
				lineStart = i;
			}
			
			// Add the item to the line and resize it
			item.posX = x;
			item.posY = y;
			// An item wider than the line is resized to the width left on the current line.
			if (item.width > lineAvail)
				item.resize(lineAvail - x, lineAvail - x, availHeight);

			x += item.width;
			if (item.height > lineHeight)
				lineHeight = item.height;
			
			lineWidth = x;
			
			// Close the line when it is full, when a line break after the
			// item is requested (0x200) or at the last item
			if (x >= lineAvail 
					|| (stretch & 0x200) == 0x200
					|| i == items.length - 1)
			{
				if (lineHeight != 0)
				{
					alignLine(items, lineStart, i, lineWidth, lineHeight, 
							lineAvail);
					y += lineHeight + rowSpacing;
					lineHeight = 0;
					lineAvail = availWidth;
				}
				
				if (lineWidth > maxWidth)
					maxWidth = lineWidth;

				x = 0;
				lineWidth = 0;
				lineStart = i + 1;
			}
		}
		
		if (lineWidth != 0)
		{
			if (lineHeight != 0)
			{
				alignLine(items, lineStart, items.length - 1, lineWidth, 
						lineHeight, lineAvail);
				y += lineHeight;				
			}
			
			if (lineWidth > maxWidth)
				maxWidth = lineWidth;
		}
		
		this.height = y;
		this.width = maxWidth;
	}
	
	/**
	 * Align items that are either on the bottom or center horizontally + 
	 * vertically. The x,y coordinates assume the position of the items 
	 * within the line
	 */
	protected void alignLine(Displayable2[] items, int i, int j, int lineWidth, 
			int lineHeight, int lineAvail)
	{
		// Example: lineAvail 100 and lineWidth 60 shift a centered line by 20 and a right-aligned
		// line by 40.
		int lineExtraX = 0;
		
		if (centerAligned)
			lineExtraX = (lineAvail - lineWidth) / 2;
		else if (rightAligned)
			lineExtraX = lineAvail - lineWidth;
		
		for (int n = i; n <= j; n++)
		{
			Displayable2 item = items[n];
			int stretch = item.getLayout();
			
			// 0x30: vertically centered, 0x20: bottom
			if ((stretch & 0x30) == 0x30)
				item.posY += (lineHeight - item.height) / 2;
			else if ((stretch & 0x20) == 0x20)
				item.posY += (lineHeight - item.height);
			
			if (lineExtraX != 0)
				item.posX += lineExtraX;
			
			// Adjust the last item to the right edge
			if (n == j)
			{
				// Layout bit 2 on the line's last item pins it to the right edge, overriding the
				// shift applied above.
				if ((stretch & 2) == 2)
					item.posX = lineAvail - item.width;
			}
		}		
	}
	
	public void readState(DataInputStream in) throws IOException
	{
		super.readState(in);
		
		// Read after the superclass state, matching the order in writeState.
		this.lineStyle = (SizeSpec) ObjectSerializer.readObject(in);
	}
	
	public void writeState(DataOutputStream out) throws IOException
	{
		super.writeState(out);
		
		ObjectSerializer.writeObject(lineStyle, out);
	}
}
