/*
 * Sends the client's queued PubAckMessage entries one by one under the shared send lock until the
 * outbox is empty or the client stops.
 */
package unnamed;

//Send thread
class QueueSenderThread extends Thread
{
    private final MessageClient client;

    QueueSenderThread(final MessageClient client)
    {
        this.client = client;
    }

    public void run()
    {
        while(!MessageClient.getOutbox().isEmpty() && !MessageClient.isStopped()){
                    
        	try {
            	PubAckMessage pubackmsg = (PubAckMessage) MessageClient.getOutbox().firstElement();
                synchronized (MessageClient.getSendLock())
                {
                    MessageClient.getConnection(client).send(pubackmsg);
                }
                
                // Removal happens only after a successful send, so a failed entry stays at the
                // head and is tried again on the next pass, after the error handler has been told.
                MessageClient.getOutbox().removeElement(pubackmsg);
                            
            }
            
            catch (Exception ione)
            {
            	MessageClient.getErrorHandler(client).onError(ione);
            }
        }
    }
}
