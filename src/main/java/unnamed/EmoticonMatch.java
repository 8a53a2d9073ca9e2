/*
 * Holder that EmoticonParser.find fills with the matched key and its start index.
 */
package unnamed;

/**
 * A key found by EmoticonParser and where it starts in the text.
 */
class EmoticonMatch {
	String key;
	int start;
}
