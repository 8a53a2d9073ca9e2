/*
 * Attributes are found by a linear search of keys, with the value at the same index in values, and
 * then cast by the typed getters. getInt also turns a ColorSource into its number, and getFont
 * builds a Font from three keys and caches it. reset releases the background held in parent.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * A named set of display settings: layout bits, background, border and attributes stored as
 * parallel key and value arrays. StyleRegistry builds the application's styles and UiTheme keeps
 * them by name.
 */
public class Style {

	/** Shared values for boolean attributes. */
	public static final Boolean TRUE_VALUE = Boolean.TRUE;
	public static final Boolean FALSE_VALUE = Boolean.FALSE;

	public String name;
	/** Layout bits: 3 centre, 1 left, 2 right, 0x30 vertical centre, 0x20 bottom. */
	public int priority;
	/** The background. */
	public Widget parent;
	/** The border. */
	public BaseLayer skin;
	/**
	 * keys[i] names values[i]; the copy constructor copies values whenever keys is non-null.
	 */
	private short[] keys;
	private Object[] values;
	/**
	 * Set by getFont and never cleared in this class, so each Style builds its font once;
	 * transient keeps it out of Java serialization.
	 */
	private transient Font font;

	public Style() {
		this(null, 0, null, null, null, null);
	}

	/**
	 * The arrays are kept as passed, not copied, so later changes by the caller show up in this
	 * style.
	 */
	public Style(String name, int layout, Widget background, BaseLayer border, short[] keys, Object[] values) {
		this.name = name;
		this.priority = layout;
		this.parent = background;
		this.skin = border;
		this.keys = keys;
		this.values = values;
	}

	/**
	 * Copies the given style; the key and value arrays are copied, their values are shared.
	 */
	public Style(Style style) {
		this(style.name, style.priority, style.parent, style.skin, null, null);
		if (style.keys != null) {
			this.keys = new short[style.keys.length];
			System.arraycopy(style.keys, 0, this.keys, 0, style.keys.length);
			this.values = new Object[style.values.length];
			System.arraycopy(style.values, 0, this.values, 0, style.values.length);
		}
	}

	/**
	 * Returns the value stored under key, or null when this style has none.
	 */
	public Object getObject(int key) {
		if (this.keys == null) {
			return null;
		}
		// On a duplicate key the first entry wins.
		for (int i = 0; i < this.keys.length; i++) {
			if (this.keys[i] == key) {
				return this.values[i];
			}
		}
		return null;
	}

	/**
	 * Returns the number under key; a colour value gives its RGB value.
	 */
	public Integer getInt(int key) {
		Object value = getObject(key);
		if (value instanceof ColorSource) {
			return new Integer(((ColorSource) value).getColor());
		}
		// Any value that is neither a ColorSource nor an Integer makes this cast throw
		// ClassCastException.
		return (Integer) value;
	}

	public String getString(int key) {
		Object value = getObject(key);
		// Any value type works here through toString, unlike the casting getters.
		return value == null ? null : value.toString();
	}

	public Boolean getBoolean(int key) {
		// A value of another type throws ClassCastException; a missing key gives null, not FALSE.
		return (Boolean) getObject(key);
	}

	public ColorSource getValueHolder(int key) {
		return (ColorSource) getObject(key);
	}

	/**
	 * Returns the size under key relative to range, or 0 when this style has none.
	 */
	public int getSize(int key, int range) {
		SizeSpec value = (SizeSpec) getObject(key);
		// Example: a "50%" spec with range 240 gives 120, and a 12-pixel spec gives 12 whatever
		// the range.
		return value == null ? 0 : value.scaled(range);
	}

	/**
	 * The font from the face (-16), style (-14) and size (-15) attributes, or the default font
	 * when none is set.
	 */
	public Font getFont() {
		// Built on the first call only; values changed afterwards do not reach the cached font.
		if (this.font == null) {
			Integer face = getInt(-16);
			Integer style = getInt(-14);
			// One style gives a percent length under -15; only a number is a font size.
			Object size = getObject(-15);
			// With no face, no style and no numeric size, the platform default font is used
			// instead of Font.getFont(0, 0, 0).
			if (face == null && style == null && !(size instanceof Integer)) {
				this.font = Font.getDefaultFont();
			} else {
				// Each missing part falls back to 0 on its own.
				this.font = Font.getFont(face == null ? 0 : face.intValue(), style == null ? 0 : style.intValue(),
						size instanceof Integer ? ((Integer) size).intValue() : 0);
			}
		}
		return this.font;
	}

	/**
	 * The font colour (-17), or 0 (black) when none is set.
	 */
	public int getFontColor() {
		ColorSource color = getValueHolder(-17);
		return color == null ? 0 : color.getColor();
	}

	/**
	 * The left margin (-2) relative to range; a framed panel's slot is placed this far in.
	 */
	public int getPaddingTop(int range) {
		return getSize(-2, range);
	}

	/** The top margin (-4) relative to range. */
	public int getPaddingBottom(int range) {
		return getSize(-4, range);
	}

	/** The bottom margin (-5) relative to range. */
	public int getPaddingRight(int range) {
		return getSize(-5, range);
	}

	/** Releases what the background holds. */
	public void reset() {
		if (this.parent != null) {
			// parent stays set, so a second reset calls onDestroy again; the border and the cached
			// font are left alone.
			this.parent.onDestroy();
		}
	}
}
