/*
 * Runs sticker downloads and category loads one at a time on a single background worker thread.
 * enqueue appends a task to a shared FIFO and wakes the worker. The worker handles the head
 * according to its class, using ApiClient fetches whose results go into StickerStore and its
 * notifications. A failing head is retried in place; after MAX_RETRIES passes it is dropped and
 * reported. A category load that needs more items queues a follow-up task, and the cancel methods
 * remove matching queued tasks.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public class TaskQueue implements Runnable {

    /**
     * Guards pending; waiting and notifying use the queue's own monitor, so the worker never
     * sleeps while holding LOCK.
     */
    private final static Object LOCK = new Object();
    private byte taskType;

    private boolean running = true;
    /**
     * Set when a pass fails to complete its task; the finally block in run reads it to choose
     * between retry and drop.
     */
    private boolean failed = false;

    /**
     * FIFO of tasks; element 0 stays in place across retries until the finally block or a cancel
     * method removes it.
     */
    private Vector pending = new Vector();

    private Thread worker;
    private static TaskQueue instance = new TaskQueue();

    private final int MAX_RETRIES = 5;
    /**
     * Counts failed passes of the current head; it belongs to the queue rather than to each task
     * and is zeroed whenever the drop branch runs.
     */
    private int retryCount = 0;

    private TaskQueue() {
        worker = new Thread(this);
        this.running = true;
        worker.start();
    }

    public static TaskQueue getInstance() {
        if (null == instance) {
            instance = new TaskQueue();
        }

        return instance;
    }

    /**
     * Ignores null. When running is false, a new worker thread is started before the task is
     * appended and the worker notified.
     */
    public void enqueue(Object task) {
        if (null == task) {
            return;
        }

        if (!running) {
            if (worker != null) {
                worker = null;
            }

            worker = new Thread(this);
            this.running = true;
            worker.start();
        }

        synchronized (LOCK) {
            pending.addElement(task);
        }

        notifyWorker();
    }

    private void notifyWorker() {
        synchronized (this) {
            this.notify();
        }
    }

    public void run() {
        while (running) {
            Object next = null;
            try {
                // Testing and waiting under the same monitor that notifyWorker takes means a task
                // appended before its notify is either seen here or wakes this wait.
                synchronized (this) {
                    if (pending.isEmpty()) {
                        wait();
                    }
                }

                // Re-check after waking, because a cancel method may have emptied the queue.
                synchronized (LOCK) {
                    if (pending.isEmpty()) {
                        continue;
                    }
                }

                // The head is read but not removed, so a failed pass retries the same object.
                failed = false;
                next = pending.elementAt(0);
                if (next instanceof StringPair) {
                    taskType = 0;
                } else if (next instanceof StringArrayHolder) {
                    taskType = 1;
                } else if (next instanceof MessageInfo) {
                    taskType = 2;
                }

                switch (taskType) {
                    case 0:
                        StringPair pair = (StringPair) next;
                        // A null result or an empty URL marks the pass failed, so it is retried.
                        StickerInfo2 stickerInfo = ApiClient.fetchStickerInfo(pair.value, pair.name);

                        if (null != stickerInfo) {
                            String url = stickerInfo.url;
                            boolean downloaded = stickerInfo.downloaded;
                            if (null != url && url.length() > 0) {
                                StickerStore store = StickerStore.getInstance();
                                StickerStore.saveSticker(pair.value, pair.name, url);
                                store.updateSticker(pair.value, pair.name, downloaded);

                                Sticker s = store.getSticker(pair.value, pair.name);
                                if (null != s) {
                                    store.notifyStickerChanged(s);
                                    store.notifyStickerLoaded(s);
                                } else {
                                    // When no Sticker is stored under this key, an open ChatScreen
                                    // is refreshed through screen 8's onShow instead.
                                    if (DisplayCanvas.peekInstance().getCurrentScreen() instanceof ChatScreen) {
                                        ((ChatScreen) ScreenManager.getScreen(8)).onShow();
                                    }
                                }

                            } else {
                                failed = true;
                            }
                        } else {
                            failed = true;
                        }
                        break;
                    case 1:
                        StringArrayHolder request = (StringArrayHolder) next;
                        // A null or empty batch fails the pass.
                        Vector stickers = ApiClient.fetchStickers(request.label, request.values, request.count);
                        if (null != stickers && stickers.size() > 0) {
                            StickerStore store = StickerStore.getInstance();
                            for (int i = 0; i < stickers.size(); i++) {
                                StickerInfo sinfo = (StickerInfo) stickers.elementAt(i);
                                StickerStore.saveSticker(sinfo.name, sinfo.stickerId, sinfo.imageData);
                                store.updateSticker(sinfo.name, sinfo.stickerId, false);

                                Sticker s = store.getSticker(sinfo.name, sinfo.stickerId);
                                store.notifyStickerChanged(s);
                                store.notifyStickerLoaded(s);
                            }
                        } else {
                            failed = true;
                        }
                        break;

                    case 2:
                        MessageInfo messageInfo = (MessageInfo) next;
                        boolean canContinue = true;
                        int visited = -1;
                        int loadedStickerCount = 0;
                        boolean featured = false;
                        // next is never null here, so only a positive count does any work;
                        // otherwise the pass ends without failing and the head is dropped with no
                        // callback.
                        if (null == next || messageInfo.count > 0) {
                            StickerStore store = StickerStore.getInstance();
                            Playlist mList = store.getCategory(messageInfo.identifier);
                            // Collects the ids of visible entries whose isSelected is false,
                            // packed from index 0; trailing slots stay null when entries are
                            // skipped.
                            int entryCount = mList.countVisible();
                            String[] mNumArray = new String[entryCount];
                            int index = 0;

                            for (int i = 0; i < entryCount; i++) {
                                Sticker s = mList.getEntry(i);
                                if (!s.isSelected()) {
                                    mNumArray[index] = s.getStickerId();
                                    index++;
                                }
                            }

                            // With count 30 and position 10, maxCount is 10, and the rest is left
                            // for follow-up tasks.
                            int maxCount = Math.min(messageInfo.count, messageInfo.position);
                            stickers = ApiClient.fetchStickers(mList.getName(), mNumArray, maxCount);
                            if (null != stickers && stickers.size() > 0) {
                                loadedStickerCount = stickers.size();
                                // Stops once cancelTasks sets sent; an error on one sticker is
                                // swallowed so the rest are still stored.
                                for (int i = 0; i < stickers.size() && !messageInfo.sent; i++) {
                                    StickerInfo sInfo = (StickerInfo) stickers.elementAt(i);
                                    try {
                                        StickerStore.saveSticker(mList.getName(), sInfo.stickerId, sInfo.imageData);
                                        store.updateSticker(mList.getName(), sInfo.stickerId, false);

                                        Sticker s = mList.findByName(sInfo.stickerId);
                                        if (null != s) {
                                            store.notifyStickerChanged(s);
                                            store.notifyStickerLoaded(s);
                                        }

                                        visited = sInfo.totalNum;
                                        featured = sInfo.animated;

                                    } catch (Exception e) {
                                    }
                                }
                            }

                            // Loading is finished when the list holds at least visited entries or
                            // the last stored sticker was animated. If nothing came back, visited
                            // stays -1, so size() >= -1 holds and the load ends.
                            if ((mList.size() >= visited || featured) && !messageInfo.sent) {
                                canContinue = false;
                            }

                            if (!canContinue) {
                                mList.setActive(true);
                                store.save();
                            }

                            if (!(messageInfo.sent)) {
                                if (canContinue) {
                                    // With count 30 and 10 stickers returned, a MessageInfo for 20
                                    // is appended behind the other pending tasks, and this head is
                                    // removed in finally because the pass did not fail.
                                    int remainingCount = messageInfo.count - loadedStickerCount;
                                    if (remainingCount > 0) {
                                        enqueue(new MessageInfo(messageInfo.identifier, messageInfo.position, remainingCount, messageInfo.conversation));
                                    } else {
                                        messageInfo.conversation.onSuccess(messageInfo.identifier);
                                    }
                                } else {
                                    if (null != messageInfo.conversation) {
                                        messageInfo.conversation.onSuccess(messageInfo.identifier);
                                    }
                                }
                            }
                        }
                        break;

                    default:
                        break;
                }
            } catch (InterruptedException e) {
                // Any exception or error, including an interrupted wait, only marks the pass
                // failed; the loop keeps running.
                failed = true;
            } catch (IOException e) {
                failed = true;
            } catch (NetworkException e) {
                failed = true;
            } catch (Throwable t) {
                failed = true;
            } finally {
                // The head task is dropped once it succeeded or ran out of retries; a task given up on is reported
                synchronized (LOCK) {
                    // && binds tighter than ||, so the branch runs after a successful pass with
                    // items queued, or once retryCount reaches 4. A head that fails every pass is
                    // tried at counts 0 through 3, each failure adding one, and is dropped on the
                    // fifth pass.
                    if (!failed && !pending.isEmpty() || retryCount >= MAX_RETRIES - 1) {
                        // The head is removed only if it is still the object this pass took; a
                        // cancel may have replaced it meanwhile.
                        if (!pending.isEmpty() && pending.elementAt(0) == next) {
                            // A head that failed the pass at retryCount MAX_RETRIES - 1 is
                            // reported as given up.
                            if (failed && retryCount >= MAX_RETRIES - 1) {
                                Object head = pending.elementAt(0);
                                // A given-up StringArrayHolder is removed without any report.
                                if (head instanceof MessageInfo) {
                                    MessageInfo mInfo = (MessageInfo) head;
                                    if (null != mInfo && null != mInfo.conversation) {
                                        mInfo.conversation.onFailure(mInfo.identifier);
                                    }
                                } else if (head instanceof StringPair) {
                                    StringPair pair = (StringPair) pending.elementAt(0);
                                    StickerStore store = StickerStore.getInstance();
                                    Sticker currentSticker = store.getSticker(pair.value, pair.name);
                                    if (null == currentSticker) {
                                        // A new Sticker carries the key when the store has none.
                                        currentSticker = new Sticker(pair.value, pair.name);
                                    }
                                    store.notifyStickerDeleted(currentSticker);
                                }
                            }
                            pending.removeElementAt(0);
                        }

                        retryCount = 0;
                    } else {
                        retryCount++;
                    }

                    failed = false;
                }
            }
        }
    }

    /**
     * identifier must be non-null. Setting sent also stops a pass already working on the task: the
     * store loop exits and no callback or follow-up is made.
     */
    public void cancelTasks(String identifier) {
        synchronized (LOCK) {
            for (int i = 0; i < pending.size(); i++) {
                Object obj = pending.elementAt(i);
                if (obj instanceof MessageInfo) {
                    MessageInfo mInfo = (MessageInfo) obj;
                    if (identifier.equals(mInfo.identifier)) {
                        mInfo.sent = true;
                        pending.removeElementAt(i);
                        // Revisit slot i, which now holds the next element.
                        i--;
                    }
                }
            }
        }
    }

    /**
     * Both arguments must be non-null; scat is matched against value and sticker against name.
     */
    public void cancelRequest(String scat, String sticker) {
        synchronized (LOCK) {
            for (int i = 0; i < pending.size(); i++) {
                Object obj = pending.elementAt(i);
                if (obj instanceof StringPair) {
                    StringPair pair = (StringPair) obj;
                    if (scat.equals(pair.value) && sticker.equals(pair.name)) {
                        pair.selected = true;
                        pending.removeElementAt(i);
                        i--;
                    }
                }
            }
        }
    }

    /**
     * Makes the head task's current pass its last: failed, it is dropped and reported as given up.
     */
    public void abortRetries() {
        // If the head then succeeds instead, it is still removed and the count is reset to 0.
        retryCount = MAX_RETRIES - 1;
    }
}
