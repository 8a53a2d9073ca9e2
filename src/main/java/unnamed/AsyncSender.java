package unnamed;

import java.util.Vector;

/**
 * Pumps chunks to the sink.
 */
class AsyncSender implements Runnable
{
    /**
     * A FIFO of chunks that run drains on its own thread.
     */
    private Vector queue;
    private boolean running;
    private final ServiceConnection sink;

    public AsyncSender(ServiceConnection sink)
    {
        this.sink = sink;
        this.running = true;
        this.queue = new Vector();
    }

    public synchronized void enqueue(byte[] chunk)
    {
        // Chunks enqueued after stop are dropped.
        if (running)
        {
            queue.addElement(chunk);
            notifyAll();
        }
    }

    public void run()
    {
        while (running)
        {
            // Wait while the queue is empty
            synchronized (this)
            {
                // A single wait is enough: after any wakeup the drain loop rechecks the size, and
                // the outer loop waits again.
                if (queue.size() == 0)
                {
                    try
                    {
                        wait();
                    }
                    catch (InterruptedException e) { /* ignore */ }
                }
            }

            // If we're running and we have packets to send - then send
            // them!
            while (running && queue.size() > 0)
            {
                // Reading and removing the head are two separate steps, which relies on run being
                // the only thread that removes elements.
                byte[] data = (byte[]) queue.elementAt(0);
                queue.removeElementAt(0);

                try
                {
                    // A failing chunk is dropped and the next one is sent.
                    sink.onData(data);
                }
                catch (Exception e)
                {
                    // Exceptions from the sink are ignored.
                }
            }
        }
    }

    /**
     * Chunks still queued are not sent. notifyAll wakes a waiting run so that it can exit.
     */
    public void stop()
    {
        this.running = false;
        synchronized (this) { notifyAll(); }
    }

}
