package unnamed;

/**
 * Callback for items activated inside a Form2, told which action fired.
 */
public interface ItemActionListener {
	
	/**
	 * Specifies what to do when an item is activated.
	 * 
	 * @param form the parent form containing the item
	 * @param item the item
	 * @param action specifies what action triggered the event
	 */
	void onItemAction(Form2 form, Displayable2 item, int action);
}
