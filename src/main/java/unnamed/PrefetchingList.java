/*
 * Wraps a DataSource in an EventRelay cache, whose ScrollWindow tracks which item indices are
 * loaded, and grows or trims the shown items as the user scrolls. prefetchIfNeeded picks a forward
 * or backward load from the scroll position, but only once the user has pressed a key and when the
 * source's mode is 2. handleKeyPressed also loads directly at the top or bottom edge. The loading
 * flag blocks prefetchIfNeeded while a load or a data source swap runs.
 */
package unnamed;

/**
 *   Using a prefetching list, one can defer the loading of items
 *   until they are needed.
 */
public class PrefetchingList extends ConversationScreen {


  /*

     Usage note: maxNumberOfItems needs be at least twice as large as initialNumberOfItems;

   */
  private DataSource dataSource2;
  private EventRelay cache;

  private boolean prefetchEnabled;
  private int initialNumberOfItems;
  private int maxNumberOfItems;

  private int lastPosition;
  private int savedPosition;
  private int savedScroll;
  private boolean interacted;
  private int lastRequestedIndex;
  private boolean loading;

  public PrefetchingList(DataSource dataSource, int initialNumberOfItems, int maxNumberOfItems, Style style) {
    this(dataSource, false, initialNumberOfItems, maxNumberOfItems, style);
  }

  public PrefetchingList(DataSource dataSource, boolean ctrlInput, int initialNumberOfItems, int maxNumberOfItems, Style style) {
    super(new EventRelay(dataSource, initialNumberOfItems, maxNumberOfItems), ctrlInput, style);

    // With initialNumberOfItems 10, a maxNumberOfItems of 15 throws, while 20 passes.
    if (maxNumberOfItems < 2 * initialNumberOfItems) {
      throw new IllegalArgumentException("maxNumberOfItems needs to be at least twice initialNumberOfItems");
    }

    this.initialNumberOfItems = initialNumberOfItems;
    this.maxNumberOfItems = maxNumberOfItems;

    dataSource2 = dataSource;
    // The cast relies on dataSource holding the EventRelay passed to super.
    cache = (EventRelay) this.dataSource;

    // prefetching is only used for data sources of type 2
    prefetchEnabled = dataSource.getMode() == 2;
  }

  public void setDataSource(DataSource dataSource) {
    try {
      loading = true;
      lastRequestedIndex = 0;
      // An EventRelay passed in is used as is, and the previous dataSource2 and cache are kept.
      if (!(dataSource instanceof EventRelay)) {
        dataSource2 = dataSource;
        cache = new EventRelay(dataSource, initialNumberOfItems, maxNumberOfItems);
        dataSource = cache;
      }
      super.setDataSource(dataSource);
    } finally {
      // Clearing the flag in finally keeps prefetching possible even if super.setDataSource
      // throws.
      loading = false;
    }
  }

  protected boolean routeKeyEvent(int i1, int i2, ClipRegion clip) {
    // The second key argument is recorded so each load can copy it into savedPosition.
    lastPosition = i2;
    return super.routeKeyEvent(i1, i2, clip);
  }

  protected void prefetchIfNeeded(int l2) {
    if (!loading && prefetchEnabled) {

      if (interacted) {

        // While tracking, positions below 20 never trigger a forward load; otherwise any position
        // can.
        int hysteresis = 20;
        if (!isTracking()) {
          hysteresis = 0;
        }

        synchronized (getLock()) {

          // A forward load needs the position to have reached the last requested one. A backward
          // load needs a full list and a position not past the last full view.
          if (l2 >= hysteresis && l2 >= lastRequestedIndex && getItemCount() > 0) {
            prefetchForward(l2);
          } else if (maxNumberOfItems > 1 && getItemCount() >= maxNumberOfItems
                  && l2 <= contentHeight - getViewHeight()) {
            prefetchBackward(l2);
          }

        }
      }
    }
  }

  private boolean prefetchForward(int l) {

    try {
      loading = true;

      ScrollWindow w = cache.window;

      lastRequestedIndex = l;

      if (w.hasNext()) {
        setAutoLayout(false);
        // The last item's posY is taken before appending, so the scroll can be corrected after
        // layout.
        int oldTop = getItemCount() - 1;
        Displayable2 item = getItemAt(oldTop);
        int top = item.posY;
        int idx = w.getLastIndex() + 1;

        // At most initialNumberOfItems items are fetched past the window's last index. Each time
        // scrollDown returns true, the first item is dropped.
        for (int i = idx, j = idx + initialNumberOfItems; w.hasNext() && i < j; i++) {
          appendItem(dataSource2.createItem(i));
          if (w.scrollDown()) {
            removeItem(0);
          }
        }
        layoutItems(width, width, height);

        // keep the previously visible item at the same place on screen
        int n = top - item.posY + l;
        scrollTo(n, false);

        savedPosition = lastPosition;
        savedScroll = n;
        lastRequestedIndex = n;

        return true;
      }

      return false;

    } finally {
      loading = false;
    }
  }

  private boolean prefetchBackward(int l) {
    try {
      loading = true;

      ScrollWindow w = cache.window;

      lastRequestedIndex = l;

      if (w.hasPrevious()) {
        setAutoLayout(false);
        int idx = w.getFirstIndex() - 1;
        // Clamped at 0: with idx 5 and initialNumberOfItems 10, k is 0, so items 5 down to 0 (six
        // in all) are loaded.
        int k = Math.max(idx - initialNumberOfItems + 1, 0);
        Displayable2 item = getItemAt(0);
        int top = item.posY;

        // Inserting at 0 in descending index order leaves the items in ascending order.
        for (int i = idx; i >= k; i--) {
          insertItem(0, dataSource2.createItem(i));
          if (w.scrollUp()) {
            removeItem(getItemCount() - 1);
          }
        }
        layoutItems(width, width, height);

        // keep the previously visible item at the same place on screen
        int n = top - item.posY + l;
        scrollTo(n, false);

        savedPosition = lastPosition;
        savedScroll = n;
        lastRequestedIndex = n;

        return true;
      }
      return false;
    } finally {
      loading = false;
    }
  }

  protected boolean handleKeyPressed(int eventArg, int eventType) {
    // Type 1 at scrollY 0 loads backward. Type 6 loads forward while scrollY is no more than 10
    // past the last full view.
    if (eventType == 1) {
      if (scrollY == 0) {
        prefetchBackward(0);
      }
    } else if (eventType == 6) {
      if (scrollY <= contentHeight + 10 - getViewHeight()) {
        prefetchForward(scrollY);
      }
    }
    boolean rc = super.handleKeyPressed(eventArg, eventType);
    // Set after the key is handled, this enables prefetchIfNeeded from then on.
    interacted = true;
    return rc;
  }

}
