package unnamed;

/**
 * Notified when a service becomes available or unavailable.
 */
public interface ServiceListener2 {
	
	/**
	 * Called when the service is connected and available for use.
	 */
	public abstract void onConnected(HandlingCommandSource command);
	
	/**
	 * Called when the service is disconnected and not available for use.
	 */
	public abstract void onDisconnected(HandlingCommandSource command);

}
