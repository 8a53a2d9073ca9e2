/*
 * Presents a window of a larger DataSource as a DataSource of its own. getCount and createItem
 * work in window positions, which ScrollWindow maps to the source's global indices. The
 * constructor registers this object as the source's listener. Messages from the source are passed
 * on to this object's listener after their indices are turned into window positions, and messages
 * that fall outside the window are dropped.
 */
package unnamed;

class EventRelay implements MessageListener, DataSource {
    private DataSource source;
    private MessageListener listener;
    public final ScrollWindow window;

    public EventRelay(DataSource source, int windowSize, int maxSize) {
        this.source = source;
        this.window = new ScrollWindow(windowSize, maxSize, source);
        this.window.setSource(this.source);
        source.setListener(this);
    }

    public void reset() {
        window.setSource(source);
    }

    public int getCount() {
        return window.getWindowSize();
    }

    public Displayable2 createItem(int localIndex) {
        int globalIndex = window.toGlobal(localIndex);
        return source.createItem(globalIndex);
    }

    public void setListener(MessageListener l) {
        this.listener = l;
    }

    public int getMode() {
        return source.getMode();
    }

    public Displayable2 getPlaceholder() {
        return source.getPlaceholder();
    }

    public void onMessage(Message2 message) {
        int msgType = message.getType();

        // Type 10 re-attaches the source to the window, and the message is passed on unchanged.
        if (msgType == 10) {
            reset();
        } else {
            int msgIndex = message.getIndex();
            // A message with index -1 is passed on unchanged.
            if (msgIndex != -1) {
                if (msgType == 1) {
                    // A type 1 message is kept only when it lands directly after the window's last
                    // index; any other type 1 message is dropped.
                    if (msgIndex != window.getLastIndex() + 1) return;
                    // Scrolling the window drops its first entry; announce that removal before the insertion.
                    if (window.scrollDown() && listener != null) {
                        Displayable2 data = message.getData();
                        // The same message object is sent out as type 2 at local index 0 with no
                        // data, then restored to type 1 with its data. A listener must not keep
                        // it, because it is changed again after the call.
                        message.setData(null);
                        message.setType(2);
                        message.setIndex(0);
                        listener.onMessage(message);
                        message.setType(1);
                        message.setData(data);
                    }
                } else if (!window.contains(msgIndex)) {
                    return;
                }
                // The caller's message is rewritten in place to carry the window-local index.
                message.setIndex(window.toLocal(msgIndex));
            }
        }
        if (listener != null) {
            listener.onMessage(message);
        }
    }
}
