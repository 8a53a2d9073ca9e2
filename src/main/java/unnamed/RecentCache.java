package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The RecentCache maintains a cache of recent ConversationModels. It is a
 * singleton accessed using getInstance().
 */
public class RecentCache {

  /**
   * Read on every touch. The Vector's initial capacity uses the value at class load.
   */
  public static int maxSize = 4;
  protected static RecentCache instance = new RecentCache();

  protected Vector items = new Vector(maxSize);

  protected RecentCache() {
  }

  public static RecentCache getInstance() {
    return instance;
  }

  /**
   * Moves this item to the front of the collection or if full pushes another
   * item off the bottom.
   */
  public synchronized void touch(ConversationModel newItem) {
    // if item is currently selected we shouldn't touch it
    if (newItem.isSelected()) {
      return;
    }

    int modelPosition = items.indexOf(newItem);

    // if cache is full evict last model and add at front of the cache
    if (modelPosition < 0 && items.size() == maxSize) {
      // Only an item not already cached causes eviction. The oldest item is always last, because
      // touched items go to index 0.
      ConversationModel model = (ConversationModel) items.elementAt(items
          .size() - 1);

      evict(model);
      items.removeElement(model);
    }

    // removes the item from the collection to be replaced at the top
    items.removeElement(newItem);

    // push recently accessed models onto the collection
    items.insertElementAt(newItem, 0);
  }

  /**
   * Flushes the database of the specified conversation model and resets it.
   */
  protected synchronized void evict(ConversationModel currentModel) {
    // Each database is flushed before it is reset.
    currentModel.flushDatabase();
    currentModel.getDatabase().reset();
  }

  /**
   * Clears the cache.
   */
  public synchronized void clear() {
    // Unlike evict, this only flushes each model; the databases are not reset.
    Enumeration conversationModels = items.elements();
    while (conversationModels.hasMoreElements()) {
      ((ConversationModel) conversationModels.nextElement()).flushDatabase();
    }

    items.removeAllElements();
  }
}
