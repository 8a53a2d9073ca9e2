/*
 * One-shot thread that sends a single PingRequest under the client's shared send lock and reports
 * any failure to the client's error handler.
 */
package unnamed;

class RequestSenderThread extends Thread
{
    private final MessageClient client;

    RequestSenderThread(final MessageClient client)
    {
        this.client = client;
    }

    public void run()
    {
        try
        {
            synchronized (MessageClient.getSendLock())
            {
                MessageClient.getConnection(client).send(new PingRequest());
            }
        }
        
        catch (Exception ione)
        {
        	MessageClient.getErrorHandler(client).onError(ione);
        }
    }
}
