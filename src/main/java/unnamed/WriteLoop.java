/*
 * Sends under the message client's send lock, so DISCONNECT is not interleaved with another
 * message being written. A failed send is ignored and the close still happens.
 */
package unnamed;

/**
 * Ends the MQTT connection for good, before the account is unlinked, deleted or reset: sends
 * DISCONNECT and closes the connection without opening it again.
 */
public class WriteLoop implements Runnable
{
	private final ConnectionManager2 manager;

	public WriteLoop(ConnectionManager2 manager)
	{
		this.manager = manager;
	}

	public void run()
	{
		synchronized (MessageClient.getSendLock()) {
			try {
				manager.getReader().send(new DisconnectMessage());
			} catch (Exception e) {
				// the connection may already be gone
			}
		}
		// The close runs after the lock is released, so it never waits while holding the send
		// lock.
		ConnectionManager2.getDispatcher().close();
	}
}
