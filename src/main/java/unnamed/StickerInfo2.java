/*
 * The constructor copies both values into public fields that readers access directly.
 */
package unnamed;

/**
 * What ApiClient.fetchStickerInfo gives TaskQueue: the sticker's image data (base64) and its
 * flag for StickerStore.updateSticker.
 */
public class StickerInfo2 {
	public String url;
	public boolean downloaded;

	public StickerInfo2(String url, boolean downloaded) {
		this.url = url;
		this.downloaded = downloaded;
	}
}
