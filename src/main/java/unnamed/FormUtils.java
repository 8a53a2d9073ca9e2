/*
 * Static helpers that forward to one or two calls on form items, covering styling, selection, hint
 * text, simulated key presses, positioning and focus clearing.
 */
package unnamed;

/**
 * Helper methods for working with form items.
 */
public final class FormUtils {
	private FormUtils() {
		// Hide constructor
	}
	
	public static void addItem(Displayable2 item, Style style) {
	    item.setStyle(style);
	}
	
	public static void insertItem(Displayable2 item, Style style) {
		item.applyStyle(style);
		item.repaint();
	}
	
	public static void addAlertItem(HandlingCommandSource alert, Style style) {
		alert.applyStyle(style);
		alert.refreshLayout();
	}
	
	public static boolean hasCommand(Displayable2 displayable, AppCommand command) {
		return displayable.hasCommand(command);
	}
	
	/**
	 * A collapsed choice group is first detached from its parent screen, if it has one, before the
	 * selection changes. An expanded one stays attached.
	 */
	public static void setCurrentIndex(ChoiceGroup displayable, int index) {
		if (!displayable.expanded) {
			HandlingCommandSource parent = displayable.getScreen();
			
			if (parent != null) {
				parent.detach(displayable);
			}
		}
		
		displayable.setSelectedIndex(index);
	}
	
	public static int[] getSelectionIndices(Displayable2 list, int index) {
		return list.getIndices(true, index);
	}
	
	/**
	 * Only the hint shown in an empty field is set here; the field's text is left unchanged.
	 */
	public static void setFieldText(InputField inputField, String defaultString) {
		inputField.setHint(defaultString);
	}
	
	public static void pressKey(int keycode) {
	    // Does nothing when no canvas instance exists yet. Otherwise the value is translated by
	    // the canvas's getKeyCode and then delivered to keyPressed.
	    DisplayCanvas display = DisplayCanvas.peekInstance();
	    if(display != null)
	        display.keyPressed(display.getKeyCode(keycode));
	}
	
	public static Displayable2 identity(Displayable2 displayable) {
		return displayable;
	}
	
	public static void setItemBounds(Displayable2 displayable, int x, int y, int width) {
		displayable.setPosition(x, y, width);
	}
	
	public static void refresh(Displayable2 displayable) {
		displayable.repaint();
	}

	/**
	 * Recurses depth-first into nested Form2 items and clears each one's focus with -1. Children
	 * are cleared before their parent, and non-form items are skipped.
	 */
	public static void clearNestedItems(Form2 form) {
		for (int i = 0; i < form.getItemCount(); i++) {
			if (form.getItem(i) instanceof Form2) {
				clearNestedItems((Form2) form.getItem(i));
			}
		}
		
		form.setFocusIndex(-1);
	}
}
