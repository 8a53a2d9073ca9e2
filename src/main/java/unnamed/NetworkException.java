/*
 * A checked exception with no message or cause; only its type tells callers what failed.
 */
package unnamed;

/**
 * Thrown by ApiClient when the server cannot be reached or its reply cannot be used. Callers
 * catch it beside IOException and show "No network".
 */
public class NetworkException extends Exception
{
	public NetworkException()
	{
	}
}
