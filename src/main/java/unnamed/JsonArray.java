/*
 * Wraps a Vector of parsed or added values and converts them on read through JsonObject's shared
 * helpers, so arrays and objects answer the same way for missing, null and mistyped values.
 */
package unnamed;

import java.util.Vector;

/**
 * A JSON array, Vector-backed; also used for lists of ids. Getters are lenient: an index past
 * the end or a value of another kind gives null or false.
 */
public class JsonArray {
	/**
	 * Never holds Java null: add stores NULL instead and the parser always produces a value.
	 * JsonObject's parser and writer use this field directly.
	 */
	final Vector items = new Vector();

	public JsonArray() {
	}

	public int size() {
		return items.size();
	}

	/** Appends a value; null is kept as JSON null. */
	public void add(Object value) {
		items.addElement(value == null ? JsonObject.NULL : value);
	}

	/** The raw value. */
	public Object getItem(int index) {
		// A negative or too large index gives null rather than an exception.
		return index >= 0 && index < items.size() ? items.elementAt(index) : null;
	}

	public String getString(int index) {
		return JsonObject.asString(getItem(index), null);
	}

	public String getString(int index, String def) {
		return JsonObject.asString(getItem(index), def);
	}

	public String stringAt(int index) {
		return getString(index);
	}

	public String get(int index) {
		return getString(index);
	}

	public boolean getBoolean(int index) {
		// A Boolean or the exact text true or false counts; anything else, including 1, gives
		// false.
		return JsonObject.asBoolean(getItem(index), false);
	}

	public boolean getBoolean(int index, boolean def) {
		return JsonObject.asBoolean(getItem(index), def);
	}

	public JsonArray getArray(int index) {
		Object value = getItem(index);
		return value instanceof JsonArray ? (JsonArray) value : null;
	}

	public JsonObject getObject(int index) {
		Object value = getItem(index);
		return value instanceof JsonObject ? (JsonObject) value : null;
	}

	public JsonObject getJsonObject(int index) {
		return getObject(index);
	}

	/** Compact JSON text. */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		JsonObject.write(sb, items);
		return sb.toString();
	}
}
