/*
 * Reads the current notification id, hands it and this session to a new NidSender, and starts that
 * sender. The connected flag is changed only through setConnected and is read when onNidSent
 * writes its log line.
 */
package unnamed;

import notifications.NotificationService;

/**
 * The push-notification session of a signed-up user: it takes the notification id (NID) from the
 * phone's notification service and has NidSender register it with the server, which then marks
 * the session connected.
 */
public class NetworkClient
{
	private boolean connected;

	public void start()
	{
		new NidSender(this, NotificationService.getId()).start();
	}

	public void setConnected(boolean connected)
	{
		this.connected = connected;
	}

	static void log(NetworkClient client, String message)
	{
		Logger.log("NetworkClient", message);
	}

	static void onNidSent(NetworkClient client)
	{
		log(client, "> NID registered, connected " + client.connected);
	}
}
