package unnamed;

/**
 * UserDataException - signals that the user data could not be retrieved.
*/
final class UserDataException extends Exception {
    /**
     * Always returns this fixed text and never shows a message.
     */
    public String toString() {
        return "user data could not retrieved.";
    }
}
