/*
 * Checked exception holding either a plain message or a wrapped throwable plus its message.
 */
package unnamed;

/**
 * App exception. Wraps other exceptions.
 */
public class AppException extends Exception
{
	private Throwable cause;
	
	public AppException(String message)
	{
		super(message);
	}
	
	public AppException(Throwable t)
	{
		super(t.getMessage());
		this.cause = t;
	}
}
