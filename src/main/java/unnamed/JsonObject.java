/*
 * Stores one JSON object and converts it both ways. The Parser walks the text once, by position,
 * building nested JsonObject and JsonArray values, and the static write and quote helpers turn a
 * map or vector back into compact text. The asString, asLong and asBoolean helpers are shared with
 * JsonArray, so both types read values the same way, and JSON null is kept as the NULL marker.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A JSON object: a Hashtable of String keys to String, Long, Double, Boolean, JsonObject,
 * JsonArray or NULL values. Parses and writes JSON text itself (CLDC has no JSON library).
 * Getters are lenient: a missing key gives null, 0 or false.
 */
public class JsonObject {
	/** Stands for the JSON literal null, which a Hashtable cannot hold. */
	public static final Object NULL = new Object() {
		public String toString() {
			return "null";
		}
	};

	/**
	 * Can hold NULL for a parsed JSON null, so has is true for such a key while getString gives
	 * null.
	 */
	private final Hashtable map = new Hashtable();

	public JsonObject() {
	}

	/**
	 * Parses JSON text holding one object.
	 * 
	 * @throws AppException if the text is not a well-formed JSON object
	 */
	public JsonObject(String json) throws AppException {
		// A null text throws from the Parser constructor before anything is read.
		Parser p = new Parser(json);
		p.expect('{');
		p.readObjectInto(this);
		p.skipSpace();
		// Only whitespace may follow the closing brace; {} followed by x throws.
		if (p.pos < p.text.length()) {
			throw p.error("text after the object");
		}
	}

	/**
	 * Sets a value; a null value removes the key.
	 */
	public void put(String key, Object value) throws AppException {
		// Hashtable cannot take a null key, so it is refused here with an AppException.
		if (key == null) {
			throw new AppException("null key");
		}
		if (value == null) {
			map.remove(key);
		} else {
			map.put(key, value);
		}
	}

	public void putInt(String key, int value) throws AppException {
		// Stored as a Long so it reads and writes like a parsed integer.
		put(key, new Long(value));
	}

	public void putBoolean(String key, boolean value) throws AppException {
		put(key, value ? Boolean.TRUE : Boolean.FALSE);
	}

	public void putList(String key, JsonArray list) throws AppException {
		put(key, list);
	}

	public boolean has(String key) {
		return map.containsKey(key);
	}

	public boolean hasKey(String key) {
		return has(key);
	}

	/** The keys, as Strings. */
	public Enumeration keys() {
		return map.keys();
	}

	/** The key names; empty for {}. */
	public JsonArray getNames() {
		JsonArray names = new JsonArray();
		// Hashtable order is unspecified, so the names come out in no fixed order.
		for (Enumeration e = map.keys(); e.hasMoreElements();) {
			names.add(e.nextElement());
		}
		return names;
	}

	/**
	 * The raw value.
	 * 
	 * @throws AppException if the key is missing
	 */
	public Object get(String key) throws AppException {
		Object value = map.get(key);
		// Only a missing key throws; a JSON null returns the NULL marker itself.
		if (value == null) {
			throw new AppException("no value for " + key);
		}
		return value;
	}

	/** The value as text (a number gives its decimal text), or null when missing. */
	public String getString(String key) {
		return asString(map.get(key), null);
	}

	public String getFieldString(String key) {
		return getString(key);
	}

	public String getString(String key, String def) {
		return asString(map.get(key), def);
	}

	public int getInt(String key) {
		// The cast keeps the low 32 bits: 4294967297 becomes 1.
		return (int) getLong(key);
	}

	/** A number or numeric text; 0 when missing. */
	public long getLong(String key) {
		return asLong(map.get(key));
	}

	public long getLongValue(String key) {
		return getLong(key);
	}

	public boolean getBoolean(String key) {
		return asBoolean(map.get(key), false);
	}

	public boolean getBoolean(String key, boolean def) {
		return asBoolean(map.get(key), def);
	}

	/** The nested object, or null when missing or not an object. */
	public JsonObject getObject(String key) {
		Object value = map.get(key);
		return value instanceof JsonObject ? (JsonObject) value : null;
	}

	public JsonObject getJsonObject(String key) {
		return getObject(key);
	}

	/** The nested array, or null when missing or not an array. */
	public JsonArray getArray(String key) {
		Object value = map.get(key);
		return value instanceof JsonArray ? (JsonArray) value : null;
	}

	public JsonArray getList(String key) {
		return getArray(key);
	}

	/**
	 * @throws AppException if the key is missing or holds no array
	 */
	public JsonArray getIdList(String key) throws AppException {
		JsonArray list = getArray(key);
		if (list == null) {
			throw new AppException("no array for " + key);
		}
		return list;
	}

	/** Compact JSON text. */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		write(sb, map);
		return sb.toString();
	}

	static String asString(Object value, String def) {
		// NULL counts as missing and gives the default; a Long or Double gives its toString text.
		if (value == null || value == NULL) {
			return def;
		}
		return value.toString();
	}

	static long asLong(Object value) {
		if (value == null || value == NULL) {
			return 0;
		}
		if (value instanceof Long) {
			return ((Long) value).longValue();
		}
		if (value instanceof Double) {
			// Doubles are cut toward zero: 2.9 gives 2 and -2.9 gives -2.
			return (long) ((Double) value).doubleValue();
		}
		// Other values are parsed from their text. Text with a dot or an exponent goes through
		// Double; anything not numeric, such as a Boolean's true, throws NumberFormatException.
		String s = value.toString();
		if (s.indexOf('.') >= 0 || s.indexOf('e') >= 0 || s.indexOf('E') >= 0) {
			return (long) Double.parseDouble(s);
		}
		return Long.parseLong(s);
	}

	static boolean asBoolean(Object value, boolean def) {
		// Only a Boolean or the exact lowercase words count; TRUE, 1 or a missing key give def.
		if (value instanceof Boolean) {
			return ((Boolean) value).booleanValue();
		}
		if (value instanceof String) {
			if ("true".equals(value)) {
				return true;
			}
			if ("false".equals(value)) {
				return false;
			}
		}
		return def;
	}

	/**
	 * Writes a value as JSON. A Hashtable is written as an object and a Vector as an array;
	 * any other object as the string of its toString().
	 */
	static void write(StringBuffer sb, Object value) {
		if (value == null || value == NULL) {
			sb.append("null");
		} else if (value instanceof JsonObject) {
			write(sb, ((JsonObject) value).map);
		} else if (value instanceof JsonArray) {
			write(sb, ((JsonArray) value).items);
		} else if (value instanceof Hashtable) {
			Hashtable table = (Hashtable) value;
			sb.append('{');
			for (Enumeration e = table.keys(); e.hasMoreElements();) {
				Object key = e.nextElement();
				quote(sb, key.toString());
				sb.append(':');
				write(sb, table.get(key));
				// A comma goes only between members, decided by whether the enumeration has more
				// keys.
				if (e.hasMoreElements()) {
					sb.append(',');
				}
			}
			sb.append('}');
		} else if (value instanceof Vector) {
			Vector items = (Vector) value;
			sb.append('[');
			for (int i = 0; i < items.size(); i++) {
				if (i > 0) {
					sb.append(',');
				}
				write(sb, items.elementAt(i));
			}
			sb.append(']');
		} else if (value instanceof Boolean || value instanceof Long || value instanceof Integer
				|| value instanceof Double) {
			sb.append(value.toString());
		} else {
			quote(sb, value.toString());
		}
	}

	static void quote(StringBuffer sb, String s) {
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"':
				sb.append("\\\"");
				break;
			case '\\':
				sb.append("\\\\");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\t':
				sb.append("\\t");
				break;
			case '\b':
				sb.append("\\b");
				break;
			case '\f':
				sb.append("\\f");
				break;
			default:
				// Other control characters become a backslash, the letter u and the hex code
				// padded to four digits: character 1 gives hex 1 with three zeros in front.
				if (c < 0x20) {
					String hex = Integer.toHexString(c);
					sb.append("\\u");
					for (int k = hex.length(); k < 4; k++) {
						sb.append('0');
					}
					sb.append(hex);
				} else {
					sb.append(c);
				}
			}
		}
		sb.append('"');
	}

	/** Recursive-descent reader over JSON text. */
	static class Parser {
		final String text;
		/**
		 * Index of the next unread character; error messages report it.
		 */
		int pos;

		Parser(String text) throws AppException {
			if (text == null) {
				throw new AppException("no JSON text");
			}
			this.text = text;
		}

		AppException error(String what) {
			return new AppException("bad JSON at " + pos + ": " + what);
		}

		void skipSpace() {
			// Every character up to and including space counts as whitespace, control characters
			// too.
			while (pos < text.length() && text.charAt(pos) <= ' ') {
				pos++;
			}
		}

		char next() throws AppException {
			skipSpace();
			if (pos >= text.length()) {
				throw error("unexpected end");
			}
			return text.charAt(pos++);
		}

		void expect(char c) throws AppException {
			if (next() != c) {
				// Stepping back makes the error point at the character that did not match.
				pos--;
				throw error("expected " + c);
			}
		}

		/** Reads the members after '{' up to and including '}'. */
		void readObjectInto(JsonObject obj) throws AppException {
			char c = next();
			if (c == '}') {
				return;
			}
			// Steps back so that the loop's expect reads the first key's quote again.
			pos--;
			while (true) {
				expect('"');
				String key = readString();
				expect(':');
				// A repeated key keeps its last value, because Hashtable.put replaces the earlier
				// one.
				obj.map.put(key, readValue());
				c = next();
				if (c == '}') {
					return;
				}
				if (c != ',') {
					pos--;
					throw error("expected , or }");
				}
			}
		}

		/** Reads the items after '[' up to and including ']'. */
		void readArrayInto(JsonArray arr) throws AppException {
			char c = next();
			if (c == ']') {
				return;
			}
			pos--;
			while (true) {
				arr.items.addElement(readValue());
				c = next();
				if (c == ']') {
					return;
				}
				if (c != ',') {
					pos--;
					throw error("expected , or ]");
				}
			}
		}

		Object readValue() throws AppException {
			char c = next();
			switch (c) {
			case '{':
				JsonObject obj = new JsonObject();
				readObjectInto(obj);
				return obj;
			case '[':
				JsonArray arr = new JsonArray();
				readArrayInto(arr);
				return arr;
			case '"':
				return readString();
			case 't':
				return readWord("true", Boolean.TRUE);
			case 'f':
				return readWord("false", Boolean.FALSE);
			case 'n':
				return readWord("null", NULL);
			default:
				if (c == '-' || (c >= '0' && c <= '9')) {
					// pos - 1 because next already consumed the first digit or the minus sign.
					return readNumber(pos - 1);
				}
				pos--;
				throw error("unexpected " + c);
			}
		}

		Object readWord(String word, Object value) throws AppException {
			int start = pos - 1;
			// Only the prefix is checked: trueX yields true and leaves X for the caller to reject.
			if (!text.startsWith(word, start)) {
				pos = start;
				throw error("unexpected word");
			}
			pos = start + word.length();
			return value;
		}

		Object readNumber(int start) throws AppException {
			boolean integral = true;
			// The scan takes any run of digits, signs, dots and exponent letters; the parse below
			// decides whether it is a number.
			while (pos < text.length()) {
				char c = text.charAt(pos);
				if (c == '.' || c == 'e' || c == 'E') {
					integral = false;
				} else if (!(c == '-' || c == '+' || (c >= '0' && c <= '9'))) {
					break;
				}
				pos++;
			}
			String num = text.substring(start, pos);
			try {
				if (integral) {
					try {
						// An integer too large for a long, such as twenty nines, falls back to a
						// Double.
						return new Long(Long.parseLong(num));
					} catch (NumberFormatException tooLong) {
						// falls through to a double
					}
				}
				return new Double(Double.parseDouble(num));
			} catch (NumberFormatException e) {
				// A run like 1-2 fails both parses; pos is reset so the error points at its start.
				pos = start;
				throw error("bad number " + num);
			}
		}

		/** Reads the rest of a string after its opening quote. */
		String readString() throws AppException {
			StringBuffer sb = new StringBuffer();
			while (true) {
				if (pos >= text.length()) {
					throw error("unterminated string");
				}
				char c = text.charAt(pos++);
				if (c == '"') {
					return sb.toString();
				}
				if (c != '\\') {
					// Raw control characters inside a string are taken as they are.
					sb.append(c);
					continue;
				}
				if (pos >= text.length()) {
					throw error("unterminated string");
				}
				c = text.charAt(pos++);
				switch (c) {
				case 'n':
					sb.append('\n');
					break;
				case 'r':
					sb.append('\r');
					break;
				case 't':
					sb.append('\t');
					break;
				case 'b':
					sb.append('\b');
					break;
				case 'f':
					sb.append('\f');
					break;
				case 'u':
					// Fewer than four characters left throws rather than reading past the end.
					if (pos + 4 > text.length()) {
						throw error("bad \\u escape");
					}
					try {
						// Each escape becomes one char, so a surrogate pair written as two escapes
						// rebuilds the original UTF-16 pair.
						sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
					} catch (NumberFormatException e) {
						throw error("bad \\u escape");
					}
					pos += 4;
					break;
				case '"':
				case '\\':
				// A slash escape is read, but quote never writes one.
				case '/':
					sb.append(c);
					break;
				default:
					throw error("bad escape \\" + c);
				}
			}
		}
	}
}
