/*
 * Immutable holder of a text and an index, both fixed when it is made.
 */
package unnamed;

/**
 * What an emoticon cell of the sticker screen inserts: its text and its index in the palette.
 */
class EmoticonModel {
	final String name;
	final int index;

	EmoticonModel(StickerScreen owner, String name, int index) {
		this.name = name;
		this.index = index;
	}
}
