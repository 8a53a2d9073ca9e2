/*
 * Thread that, while holding the thumbnailer's id lock, zeroes the entry of the thumbnailer's
 * transaction-id array at the request's requestId.
 */
package unnamed;

/**
 * Class to release slots
 */
class SlotReleaseThread extends Thread
{
    private ImageProcessorRequest slot;
    private final LegacyThumbnailer thumbnailer;
    
    public SlotReleaseThread(LegacyThumbnailer thumbnailer,
            ImageProcessorRequest request)
    {
        this.thumbnailer = thumbnailer;
        slot = request;
    }

    public void run()
    {
        synchronized(LegacyThumbnailer.getIdLock(thumbnailer))
        {
            LegacyThumbnailer.getTransactionIds(thumbnailer)
                            [slot.requestId] = 0;
        }
    }
}
