/*
 * Draws a horizontal rule inside the widget's box. The rule's thickness comes from the SizeSpec
 * scaled against the box height, its colour from the ColorSource, and its vertical place from an
 * alignment code. The no-argument constructor and readFrom rebuild it from a stream in the field
 * order writeTo uses.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class AlignedLine extends Widget {

  private SizeSpec measurer;
  private ColorSource colorSource;
  private int alignment;
  
  public AlignedLine(SizeSpec measurer, ColorSource cs, int alignment) {
    this.measurer = measurer;
    this.colorSource = cs;
    this.alignment = alignment;
  }
  
  public void paintContent(int x, int y, int width, int height, Graphics g) {
    
    g.setColor(colorSource.getColor());
    
    // The result is both the rule's thickness and the base for alignment. For example, with height
    // 10 and a thickness of 2, centering moves y down by (10-2)/2 = 4.
    final int systemLineHeight = measurer.scaled(height);
    
    // 0 centers the line vertically, 2 puts it at the bottom, anything else at the top
    switch (alignment) {
      
      case 0: 
        y = y + ((height - systemLineHeight) / 2);
        break;
        
      case 2:
        y = y + height - systemLineHeight;
        break;
        
      default:
        break;
    }
    
    // A one-pixel rule uses drawLine, which spans x to x+width inclusive; thicker rules fill
    // exactly width pixels.
    if (systemLineHeight == 1) {
      g.drawLine(x, y, x + width, y);

    } else {
      g.fillRect(x, y, width, systemLineHeight);
    }
  }

  public AlignedLine() {

  }
  
  public void readFrom(DataInputStream in) throws IOException {
    super.readFrom(in);
    colorSource = (ColorSource)ObjectSerializer.readObject(in);
    measurer = (SizeSpec)ObjectSerializer.readObject(in);
    alignment = in.readInt();
  }

  public void writeTo(DataOutputStream out) throws IOException {
    super.writeTo(out);
    ObjectSerializer.writeObject(colorSource, out);
    ObjectSerializer.writeObject(measurer, out);
    out.writeInt(alignment);
  }
  
}
