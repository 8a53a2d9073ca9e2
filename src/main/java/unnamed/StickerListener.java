/*
 * Four callbacks, one for each kind of change; three pass the Sticker affected and one the
 * Playlist.
 */
package unnamed;

/**
 * Told by StickerStore when a sticker or a category changes.
 */
public interface StickerListener {
	void onStickerLoaded(Sticker sticker);

	void onStickerChanged(Sticker sticker);

	void onCategoryChanged(Playlist category);

	void onStickerDeleted(Sticker sticker);
}
