package unnamed;

/**
 * Receives the outcome of a phone number verification.
 */
public interface VerificationCallback
{
	/**
	 * Specifies what action to take when a number has been finished verifying.
	 * 
	 * @param success <code>true</code> if the verification was successful
	 * @param error an error string returned on error
	 */
	void onResult(boolean success, String verifiedNumber, Object responseObj, String error, String customMessage);
}
