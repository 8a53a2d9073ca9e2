package unnamed;

/**
 * Adds no behavior; it only passes the MessageContext to ShortPayload.
 */
public class DefaultContainerView extends ShortPayload {

    public DefaultContainerView(MessageContext context) {
        super(context);
    }

}
