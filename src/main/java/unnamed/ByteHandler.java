package unnamed;

/**
 * Interface for handling a byte together with contact data.
 */
public interface ByteHandler
{
    /**
     * Handles the given byte.
     * @param payload the byte to handle
     * @param cb the contact data
     */
    public void handle(byte payload, ContactData cb);
}
