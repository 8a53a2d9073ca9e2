/*
 * A selectable list entry. setChecked swaps between a plain style and the checked style the plain
 * style names. While the entry has focus it keeps the focused look and records the chosen style as
 * the one to use when focus leaves.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * One entry of a ChoiceGroup: an icon with a text and a checked state. While checked it shows
 * the checked style its style names (key 389), such as a selected radio button.
 */
public class ChoiceItem extends IconWidget {

	public boolean selected;
	/** False once the group gave the item a style of its own. */
	public boolean styleInherited = true;
	/** The style without the check. */
	private Style plainStyle;

	public ChoiceItem(String text, Image image, int choiceType) {
		this(text, image, choiceType, null);
	}

	public ChoiceItem(String text, Image image, int choiceType, Style style) {
		super(null, text, image, style);
	}

	public void setChecked(boolean checked) {
		this.selected = checked;
		// The plain style is captured on the first call only. With no style at all, just selected
		// is updated.
		if (this.plainStyle == null) {
			this.plainStyle = this.normalStyle != null ? this.normalStyle : this.style;
			if (this.plainStyle == null) {
				return;
			}
		}
		Object checkedStyle = this.plainStyle.getObject(389);
		// A checked item whose style holds no Style under key 389 keeps the plain style.
		Style next = checked && checkedStyle instanceof Style ? (Style) checkedStyle : this.plainStyle;
		if (this.focused) {
			// While focused, the new style is stored as normalStyle so it shows when focus leaves,
			// and the focused style, if any, stays on screen.
			this.normalStyle = next;
			Style focusedStyle = getFocusedStyle();
			applyStyle(focusedStyle != null ? focusedStyle : next);
		} else {
			applyStyle(next);
		}
	}

	/** The select key went down on the item. */
	public void activate() {
		repaint();
	}
}
