package unnamed;

/**
 * The push-notification session: NidSender registers the notification id (NID) with the server
 * and then marks it connected. Nothing on this host delivers a NID or reads the mark.
 */
public class NetworkClient
{
	public void setConnected(boolean connected)
	{
	}

	static void log(NetworkClient client, String message)
	{
		Logger.log("NetworkClient", message);
	}

	static void onNidSent(NetworkClient client)
	{
	}
}
