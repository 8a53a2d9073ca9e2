/*
 * ShortPayload subclass whose constructor only passes its MessageContext to the superclass.
 */
package unnamed;

public class ClientAdapter extends ShortPayload {
    public ClientAdapter(MessageContext context) {
        super(context);
    }
}
