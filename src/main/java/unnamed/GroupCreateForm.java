/*
 * A contact picker titled "New Group" whose constructor turns single selection off, allowing
 * several picks.
 */
package unnamed;

/**
 * Screen 14: the contact picker with several picks allowed, for a new group or for adding members
 * to the current one (AppConfig.mode 15).
 */
public class GroupCreateForm extends ContactPickerScreen {

	public GroupCreateForm(Style style) {
		super("New Group", style);
		setSingleSelect(false);
	}
}
