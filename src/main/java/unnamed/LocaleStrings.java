package unnamed;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The LocaleStrings class is used to access localized string resources. These are stored in a
 * compact binary format. The file has the same name as the locale, followed by ".loc".
 */
public final class LocaleStrings {

	// ---------- public static variables ----------

	/**
	 * Additional locale information, or null when the locale file has none.
	 */
	public static String localeExtra = null;

	/**
	 * The script component of the locale, or null when the locale file has none.
	 */
	public static String localeScript = null;

	/**
	 * The country or region component of the locale, or null when the locale file has none.
	 */
	public static String localeCountry = null;

	/**
	 * The variant of the locale, or null when the locale file has none.
	 */
	public static String localeVariant = null;
	
	/**
	 * Holds a symbol representing infinity. The default is the infinity symbol (U+221E).
	 */
	public static String infinitySymbol  = "\u221E";

	/**
	 * A per mille sign (1/1000th). The default is U+2030.
	 */
	public static char permilleSign  = '\u2030';

	/**
	 * A percent sign is to indicate a percentage. The default is a %.
	 */
	public static char percentSign  = '%';

	/**
	 * A grouping separator separates thousands. The default is a comma.
	 */
	public static char groupingSeparator  = ',';

	/**
	 * A decimal separator is the decimal point symbol. The default is a dot.
	 */
	public static char decimalSeparator  = '.';

	/**
	 * A monetary decimal separator is the decimal point symbol for currency. The default is a dot.
	 */
	public static char monetaryDecimalSeparator  = '.';

	/**
	 * Represents the zero digit, which represents the base digit when incrementing. The default is
	 * 0x30, or 0.
	 */
	public static char zeroDigit  = '0';

	/**
	 * Represents the minus sign, which represents the default negative sign. The default is 0x2d,
	 * or simply the '-' character.
	 */
	public static char minusSign  = '-';

	/**
	 * Holds the full name of the language.
	 */
	public static String languageName = "English";

	/**
	 * Holds the language code for the encoded language.
	 */
	public static String languageCode = "en";

	// ---------- private static variables ----------

	private static short[][] pluralIndices;
	private static String[][] pluralStrings;
	private static String[] strings;
	private static String[] keys;
	private static String[] values;
	private static boolean loaded = false;
	private static boolean loadFailed = false;

	// ---------- private static methods ----------

	private static void loadLocaleFile() {
		// Lookup order: the full locale, for example "/en-US.loc", then its first two characters,
		// "/en.loc", then "/en.loc" as the default.
		try {
			// Find the correct file
			InputStream is = null;
			String locale = System.getProperty("microedition.locale");
			if (locale != null) {
				// Attempt to load by full locale id
				String filename = "/" + locale + ".loc";
				is = LocaleStrings.class.getResourceAsStream(filename);
				// Load by language only
				if ((is == null) && (locale.length() > 2)) {
					locale = locale.substring(0, 2);
					filename = "/" + locale + ".loc";
					is = LocaleStrings.class.getResourceAsStream(filename);
				}
			}
			// Default to English
			if (is == null) {
				String filename = "/en.loc";
				is = LocaleStrings.class.getResourceAsStream(filename);
			}

			// Read in the file
			if (is != null) {
				readTable(new DataInputStream(is));
				loaded = true;
				loadFailed = false;
			} else {
				loadFailed = true;
			}
		} catch (Exception e) {
			loadFailed = true;
		}
	}

	// ---------- public static methods ----------

	/**
	 * Returns the localized string with the given index. The locale file is read in on first use;
	 * an empty string is returned when it cannot be loaded.
	 * 
	 * @param index - the resource number to read in
	 */
	public static String getString(int index) {
		// A failed load leaves loaded false, so every later call tries the load again and returns
		// "".
		if (!loaded) {
			loadLocaleFile();
			if (loadFailed) return "";
		}
		// An index outside the table throws ArrayIndexOutOfBoundsException.
		return strings[index];
	}

	/**
	 * Reads in a binary file that represents a locale resource table. The binary resource format
	 * begins with a integer representing the number of localized strings. This is followed by all
	 * of the localized strings, encoded with UTF8.
	 */
	public static void readTable(DataInput in) throws IOException {
		// Each section is built in local arrays and assigned only once it is fully read. A failure
		// partway leaves the earlier sections replaced and the later ones unchanged.
		try {
			// Read in resource values
			int size = in.readInt();
			String[] strings = new String[size];
			for (int i = 0; i < size; ++i)
				strings[i] = in.readUTF();
			LocaleStrings.strings = strings;
			// Read in locale substitutions
			size = in.readInt();
			String[] keys = new String[size];
			String[] values = new String[size];
			for (int i = 0; i < size; ++i) {
				keys[i] = in.readUTF();
				values[i] = in.readUTF();
			}
			LocaleStrings.keys = keys;
			LocaleStrings.values = values;
			// Read in plural strings
			size = in.readInt();
			String[][] groups = new String[size][];
			short[][] indices = new short[size][];
			for (int i = 0; i < size; i++) {
				// Get the string group with plurals
				int groupSize = in.readUnsignedByte(); 
				String[] group = new String[groupSize];
				for (int j = 0; j < groupSize; ++j)
					group[j] = in.readUTF();
				// Get the integer index table
				short[] indexes = new short[groupSize - 1];
				for (int j = 0; j < groupSize - 1; ++j)
					indexes[j] = (short)in.readUnsignedByte();
				// Assign the values to the final tables
				groups[i] = group;
				indices[i] = indexes;
			}
			// Assign the data
			pluralIndices = indices;
			pluralStrings = groups;
			// Read in additional locale info
			languageCode = in.readUTF();
			languageName = in.readUTF();
			minusSign = in.readChar();
			zeroDigit = in.readChar();
			monetaryDecimalSeparator = in.readChar();
			decimalSeparator = in.readChar();
			groupingSeparator = in.readChar();
			percentSign = in.readChar();
			permilleSign = in.readChar();
			LocaleStrings.infinitySymbol = in.readUTF();
			// Read in Locale info
			String var = in.readUTF();
			// An empty variant means the country, script and extra fields are absent from the
			// stream, so they are reset to null.
			if (var.length() > 0) {
				localeVariant = var;
				localeCountry = in.readUTF();
				localeScript = in.readUTF();
				localeExtra = in.readUTF();
			} else {
				localeVariant = null;
				localeCountry = null;
				localeScript = null;
				localeExtra = null;
			}
			// Set the flags
			loaded = true;
			loadFailed = false;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			// Other errors, such as a negative count, are rethrown as IOException so callers only
			// handle one exception type.
			throw new IOException(e.toString());
		}
	}

}
