/*
 * Runs one background worker that takes FileRecord downloads and FileTask uploads off a shared
 * Vector, head first, calls ApiClient for each, and passes each result to the registered
 * TimedListener objects. A FileTask flagged for compression goes through ImageProcessorImpl first.
 * Its onResult callback uploads the compressed file while the worker spins, and the busy,
 * completed and pendingFileRetry flags pass the head task between the two threads. Items can be
 * marked pending by key, so the worker skips them, or withholds their listener call, when they
 * reach the head. A failed attempt is retried after a 10-second sleep until the retry limit is
 * reached, and then the head is dropped.
 */
package unnamed;

import com.bsb.hike.Hike;

import java.util.Date;
import java.util.Vector;

/**
 * Implements the callback interfaces so that the instance itself can be passed as the callback to
 * ApiClient and ImageProcessorImpl.
 */
public class TaskQueue2 implements StatusCallback, TickListener, Runnable {

    private boolean running = true;
    /**
     * Holds FileRecord and FileTask objects; index 0 is the item being worked on, and it is
     * removed only in run's finally block, on OutOfMemoryError, or by clear.
     */
    private Vector queue = new Vector();
    /**
     * Keys marked by markPending, stored as decimal strings such as "42"; pendingCount is raised
     * and lowered alongside additions and removals here.
     */
    private Vector pendingIds = new Vector();
    /**
     * Compared with the current thread in run, so starting a new worker makes any older worker
     * thread leave its loop at the next check.
     */
    private volatile Thread worker;
    private int currentType;
    /**
     * Created when the class is initialised, so the constructor starts the worker thread as soon
     * as the class is first used.
     */
    private static TaskQueue2 instance = new TaskQueue2();
    private int retryCount = 0;
    private final int maxRetries = 5;
    /**
     * True from the start of compressing the head FileTask until that head is removed; while it is
     * set, case 2 starts no new work for the head.
     */
    private volatile boolean busy = false;
    /**
     * Set when the head upload succeeded or was skipped as pending; run's finally block then
     * removes the head and resets the per-task flags.
     */
    private volatile boolean completed = false;
    /**
     * Set by onResult when uploading the compressed file fails, so the worker stops spinning and
     * retries that upload itself using filePath.
     */
    private volatile boolean pendingFileRetry = false;
    private String filePath;
    private int pendingCount = 0;
    private boolean paused = false;
    private Vector listeners = new Vector();
    /**
     * Marks the current attempt as failed; written by the worker and by onResult, and cleared at
     * the end of each worker iteration.
     */
    volatile boolean failed = false;
    /**
     * Time in milliseconds when the current compression began; onResult resets it to 0.
     */
    public static long startTime;

    private TaskQueue2() {
        worker = new Thread(this);
        running = true;
        worker.start();
    }

    public static TaskQueue2 getInstance() {
        if (null == instance) {
            instance = new TaskQueue2();
        }
        return instance;
    }

    public void removeListener(TimedListener l) {
        listeners.removeElement(l);
    }

    public void addListener(TimedListener l) {
        // Removing first keeps each listener registered at most once, so it is called once per
        // result.
        removeListener(l);
        listeners.addElement(l);
    }

    /**
     * Ignores null and restarts the worker if it stopped after the queue ran dry. The tag only
     * seeds currentType, which run replaces whenever the head is a FileRecord or FileTask.
     */
    public void enqueue(int tag, Object obj) {
        if (null == obj) {
            return;
        } else if (!running) {
            start();
        }
        currentType = tag;
        queue.addElement(obj);
        wakeWorker();
    }

    public int getQueueSize() {
        // Items marked pending are not counted, e.g. 4 queued with 1 marked gives 3.
        return queue.size() - pendingCount;
    }

    /**
     * Stops the loop, empties the queue and resets all per-task state; the notify wakes a worker
     * blocked in wait, which then finds the queue empty and exits.
     */
    public void clear() {
        stop();
        if (queue != null) {
            queue.removeAllElements();
            pendingIds.removeAllElements();
            pendingCount = 0;
            busy = false;
            completed = false;
            pendingFileRetry = false;
            filePath = null;
            retryCount = 0;
            wakeWorker();
        }
    }

    /**
     * The argument is matched against FileTask.id or FileRecord.size, the key each item type is
     * tracked by throughout this class.
     */
    public boolean hasTask(long size) {
        if (!queue.isEmpty()) {
            for (int i = 0; i < queue.size(); i++) {
                if (queue.elementAt(i) instanceof FileTask) {
                    if (((FileTask) queue.elementAt(i)).id == size) {
                        return true;
                    }
                } else if (queue.elementAt(i) instanceof FileRecord) {
                    if (((FileRecord) queue.elementAt(i)).size == size) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only the first queued item with that key is counted. A key not in the queue is ignored, and
     * marking the same key twice adds two entries.
     */
    public void markPending(long id) {
        if (!queue.isEmpty()) {
            for (int i = 0; i < queue.size(); i++) {
                if (queue.elementAt(i) instanceof FileRecord) {
                    if (((FileRecord) queue.elementAt(i)).size == id) {
                        pendingCount++;
                        pendingIds.addElement("" + id);
                        break;
                    }
                } else {
                    if (queue.elementAt(i) instanceof FileTask) {
                        if (((FileTask) queue.elementAt(i)).id == id) {
                            pendingCount++;
                            pendingIds.addElement("" + id);
                            break;
                        }
                    }
                }
            }
        }
    }

    // Returns true if the task at the head of the queue was marked pending, and unmarks it
    private boolean consumePending() {
        // Only the head element is compared against every stored key; a match removes just that
        // one entry.
        if (!pendingIds.isEmpty() && !queue.isEmpty()) {
            for (int i = 0; i < pendingIds.size(); i++) {
                if (queue.elementAt(0) instanceof FileRecord) {
                    FileRecord fr = ((FileRecord) queue.elementAt(0));
                    String id = "" + fr.size;
                    if (((String) pendingIds.elementAt(i)).equals(id)) {
                        pendingCount--;
                        pendingIds.removeElementAt(i);
                        return true;
                    }
                } else {
                    if (queue.elementAt(0) instanceof FileTask) {
                        FileTask ft = ((FileTask) queue.elementAt(0));
                        String id = "" + ft.id;
                        if (((String) pendingIds.elementAt(i)).equals(id)) {
                            pendingCount--;
                            pendingIds.removeElementAt(i);
                            return true;
                        }
                    }
                }
            }
        } else if (!pendingIds.isEmpty()) {
            // With an empty queue no mark can ever match, so the stored keys are discarded.
            pendingIds.removeAllElements();
        }
        return false;
    }

    public void stop() {
        running = false;
    }

    public void start() {
        // Replacing worker makes any thread still running the old loop exit, because that thread
        // no longer equals worker.
        worker = new Thread(this);
        running = true;
        worker.start();
    }

    private void wakeWorker() {
        // The monitor must be held to call notify; this wakes the worker waiting in run for a new
        // item.
        synchronized (this) {
            notify();
        }
    }

    public void run() {
        while (running && Thread.currentThread() == worker) {
            // Spin while a compression is in progress and no result has arrived yet
            if (busy && !pendingFileRetry) {
                if (!completed) {
                    continue;
                }
            }
            try {
                synchronized (this) {
                    if (queue.isEmpty()) {
                        this.wait();
                    }
                }
                // Still empty after waking, e.g. after clear: the worker ends, and the next
                // enqueue starts a new one.
                if (queue.isEmpty()) {
                    running = false;
                    continue;
                }

                // The head's class picks the branch: 1 for FileRecord, 2 for FileTask.
                if (queue.elementAt(0) instanceof FileRecord) {
                    currentType = 1;
                } else if (queue.elementAt(0) instanceof FileTask) {
                    currentType = 2;
                }
                String result;

                switch (currentType) {
                    case 1:
                        // A head marked pending is skipped without a transfer; because failed
                        // stays false, finally removes it.
                        if (!consumePending()) {
                            FileRecord fr = (FileRecord) queue.elementAt(0);
                            result = ApiClient.downloadFile(fr.name, fr.path, this, fr.size);
                            if (result == null) {
                                failed = true;
                            } else {
                                // Checked again after the download, so an item marked while it was
                                // transferring gets no listener call.
                                if (!consumePending()) {
                                    for (int i = 0; i < listeners.size(); i++) {
                                        ((TimedListener) listeners.elementAt(i)).onTick(result, fr.size);
                                    }
                                }
                                retryCount = 0;
                            }
                        } else {
                            retryCount = 0;
                        }
                        break;
                    case 2:
                        // While busy, a compression for this head is running or finished, so only
                        // the retry branch below can act; finally removes the head once completed
                        // is set.
                        if (!busy) {
                            if (!consumePending()) {
                                FileTask ft = (FileTask) queue.elementAt(0);
                                if (ft.compress) {
                                    if (!consumePending()) {
                                        // The result arrives through onResult. Until completed or
                                        // pendingFileRetry is set, the worker spins, and finally
                                        // leaves the head in place because neither failed nor
                                        // completed is set.
                                        startTime = new Date().getTime();
                                        busy = true;
                                        new ImageProcessorImpl(this).optimizeBySize(ft.name, 100);
                                    }
                                } else {
                                    // Uncompressed uploads run inline; a null FileInfo counts as a
                                    // failed attempt for the retry logic.
                                    FileInfo info = ApiClient.uploadFile(ft.name, ft.path, ft.id, this, ft.fileType);
                                    if (info == null) {
                                        failed = true;
                                    } else {
                                        if (!consumePending()) {
                                            for (int i = 0; i < listeners.size(); i++) {
                                                ((TimedListener) listeners.elementAt(i)).onTick(info, ft.id);
                                            }
                                        }
                                        retryCount = 0;
                                        completed = true;
                                    }
                                }
                            } else {
                                retryCount = 0;
                                completed = true;
                            }
                        } else if (pendingFileRetry) {
                            // Retries a compressed upload that failed in onResult, using the
                            // stored filePath instead of the task's original name.
                            if (!consumePending()) {
                                FileTask ft = (FileTask) queue.elementAt(0);
                                FileInfo info = ApiClient.uploadFile(filePath, ft.path, ft.id, this, ft.fileType);
                                if (info == null) {
                                    failed = true;
                                } else {
                                    if (!consumePending()) {
                                        for (int i = 0; i < listeners.size(); i++) {
                                            ((TimedListener) listeners.elementAt(i)).onTick(info, ft.id);
                                        }
                                    }
                                    retryCount = 0;
                                    completed = true;
                                    pendingFileRetry = false;
                                }
                            } else {
                                retryCount = 0;
                                completed = true;
                                pendingFileRetry = false;
                            }
                        }
                        break;

                }

            } catch (InterruptedException exc) {
                failed = true;
            } catch (Exception exc) {
                failed = true;
            } catch (OutOfMemoryError oom) {
                // After running out of memory, every queued task is dropped rather than retried.
                Runtime.getRuntime().gc();
                failed = true;
                queue.removeAllElements();
            } finally {
                // The head advances when the attempt did not fail or when retries are exhausted;
                // otherwise the worker sleeps 10 s and counts a retry. A download that keeps
                // failing is tried six times: retryCount goes from 0 to 5 over five sleeps, and
                // the sixth failure meets retryCount >= 5 and drops it. An empty queue also takes
                // the sleep branch.
                if (!queue.isEmpty() && (!failed || retryCount >= maxRetries) && !paused) {
                    if (currentType == 2) {
                        // If completed is not set and retries remain, nothing happens here, so an
                        // upload that is still compressing stays at the head and is not counted as
                        // a retry.
                        if (completed) {
                            // Clears any mark on the head before removing it, so pendingIds keeps
                            // no key for an item that is gone.
                            consumePending();
                            queue.removeElementAt(0);
                            retryCount = 0;
                            busy = false;
                            filePath = null;
                            completed = false;
                        } else if (retryCount >= maxRetries && !paused) {
                            // Too many failed attempts: drop the task and tell the user
                            queue.removeElementAt(0);
                            retryCount = 0;
                            busy = false;
                            filePath = null;
                            completed = false;
                            pendingFileRetry = false;
                            // The alert is shown only while a ChatScreen is displayed, and the
                            // chat screen is refreshed through onShow first.
                            if (DisplayCanvas.getInstance().getCurrentScreen() instanceof ChatScreen) {
                                ChatScreen cs = (ChatScreen) ScreenManager.getScreen(8);
                                cs.onShow();
                                showErrorMessage("Upload failed. Please check network or file path.");
                            }
                        }

                    } else {
                        consumePending();
                        queue.removeElementAt(0);
                        retryCount = 0;
                    }
                } else {
                    try {
                        Thread.sleep(10000);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    retryCount++;
                }
                // Reset so that the next iteration starts as a fresh attempt.
                failed = false;
            }
        }
    }

    /**
     * Shows a 3-second alert unless one is already shown or an Alert2 is the current screen, so
     * repeated failures do not stack alerts.
     */
    private void showErrorMessage(String msg) {
        Alert2 confirmAlert = new Alert2(null, msg, null, ConnectionState.RECONNECTING);
        confirmAlert.setTimeout(3000);
        DisplayCanvas display = DisplayCanvas.getInstance(Hike.sMidlet);
        boolean showBool = !confirmAlert.isShown() && display != null && !(display.getCurrentScreen() instanceof Alert2);
        if (showBool) {
            display.setScreen((SizeChangeListener) confirmAlert);
        }
    }

    /**
     * Routes value to the message list of the queued item whose key equals id; a key that is no
     * longer queued is ignored.
     */
    public void onTick(long id, int value) {
        ChatMessageList cm = findTask(id);
        if (cm != null) {
            cm.updateStatus(id, value);
        }
    }

    /**
     * Scans the whole queue, not just the head, and returns the first match's list, or null.
     */
    public ChatMessageList findTask(long id) {
        if (!queue.isEmpty()) {
            for (int i = 0; i < queue.size(); i++) {
                if (queue.elementAt(i) instanceof FileRecord) {
                    FileRecord fr = (FileRecord) queue.elementAt(i);
                    if (fr.size == id) {
                        return fr.kind;
                    }
                } else if (queue.elementAt(i) instanceof FileTask) {
                    FileTask ft = (FileTask) queue.elementAt(i);
                    if (ft.id == id) {
                        return ft.messageList;
                    }
                }
            }
        }
        return null;
    }

    public void onResult(int type, String filepath) {
        if (type == 1) {
            filePath = "file:///" + filepath;
            FileInfo info;
            try {
                FileTask ft = (FileTask) queue.elementAt(0);
                info = ApiClient.uploadFile(filePath, ft.path, ft.id, this, ft.fileType);
                if (info != null) {
                    if (!consumePending()) {
                        for (int i = 0; i < listeners.size(); i++) {
                            ((TimedListener) listeners.elementAt(i)).onTick(info, ft.id);
                        }
                    }
                    retryCount = 0;
                    completed = true;
                } else {
                    pendingFileRetry = true;
                    failed = true;
                }
            } catch (Exception e) {
                pendingFileRetry = true;
                failed = true;
            }
        }
        // Cleared for every result type, not only for type 1.
        startTime = 0;
    }
}
