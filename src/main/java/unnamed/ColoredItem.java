/*
 * Icon widget whose image is picked from ChatAssets by index, drawn with no vertical offset.
 */
package unnamed;

public class ColoredItem extends IconWidget {
	public ColoredItem(int index, String label, Style base) {
		super(label, ChatAssets.getImage(index), base);
		this.verticalOffset = 0;
	}
}
