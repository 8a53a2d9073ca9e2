/*
 * Holds a titled set of options as parallel lists (keys as item labels, values read back by index,
 * a style per option) and builds a ChoiceGroup from them. Options must be added before toMenuItem,
 * which reads the lists at that moment and stores this Choice under the "select" property.
 */
package unnamed;

public class Choice {

	private static final Style EMPTY_BUNDLE = new Style();
	private final String title;
	private int type;
	private boolean multiSelect;
	/**
	 * Index of the latest option added with selected true, or -1 if none; a later selected option
	 * replaces an earlier one.
	 */
	private int selectedId;
	private final ObjectArrayList keys;
	private final ObjectArrayList values;
	private final ObjectArrayList extras;
	private Style bundle;

	public Choice(String title, int type, boolean multipleSelectMode, Style bundle) {
		this.title = (title != null ? title : "");
		this.type = type;
		this.multiSelect = multipleSelectMode;
		this.bundle = bundle;
		this.selectedId = -1;
		this.keys = new ObjectArrayList();
		this.values = new ObjectArrayList();
		this.extras = new ObjectArrayList();
	}

	public String getValue(int index) {
		return (String) this.values.get(index);
	}

	public void addOption(String key, String value, boolean selected, Style bundle) {
		if (selected) {
			// Taken before appending, so it equals the new option's index.
			this.selectedId = this.keys.getSize();
		}

		this.keys.add(key);
		this.values.add(value);
		// A shared empty Style stands in for null, keeping extras as long as keys and values.
		if (bundle != null)
			this.extras.add(bundle);
		else
			this.extras.add(EMPTY_BUNDLE);
	}

	public ChoiceGroup toMenuItem() {
		try {
			// Multi-select takes priority and gives 2; otherwise type 1 gives 4, and every other
			// type stays 1.
			int s = 1;
			if (this.multiSelect)
				s = 2;
			else if (this.type == 1) {
				s = 4;
			}
			ChoiceGroup group = new ChoiceGroup(null, s, UiTheme.choiceStyle);
			if (this.bundle != null)
				group.setStyle(this.bundle);
			for (int i = 0; i < this.keys.getSize(); i++)
				group.appendItem((String) this.keys.get(i), null,
						UiTheme.itemStyle);
			if (this.selectedId != -1)
				group.setSelected(this.selectedId, true);
			group.setProperty("name", this.title);
			group.setProperty("select", this);
			return group;
		} catch (Exception e) {
		}
		// Any exception while building yields null, so callers must handle a null group.
		return null;
	}

}
