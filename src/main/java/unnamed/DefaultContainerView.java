package unnamed;

/**
 * Adds no behavior; it only passes the Context to ShortPayload.
 */
public class DefaultContainerView extends ShortPayload {

    public DefaultContainerView(Context context) {
        super(context);
    }

}
