/*
 * Callbacks for added, removed or updated items and for errors.
 */
package unnamed;

public interface ChatListener {
	public void onItemAdded(IndexedModel item);

	public void onItemRemoved(IndexedModel item);

	public void onItemUpdated(IndexedModel item);

	public void onError(Marker error);
}
