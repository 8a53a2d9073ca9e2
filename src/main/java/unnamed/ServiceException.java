/*
 * Exception carrying a message and a numeric code; the one-argument form sets the code to -1.
 */
package unnamed;

public class ServiceException extends Exception {
	public final String message;
	public final int code;

	public ServiceException(final String message, final int code) {
		super(message);
		this.message = message;
		this.code = code;
	}

	public ServiceException(final String message) {
		super(message);
		this.message = message;
		this.code = -1;
	}
}
