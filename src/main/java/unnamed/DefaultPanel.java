/*
 * Panel that only passes its message context to ShortPayload's constructor.
 */
package unnamed;

public class DefaultPanel extends ShortPayload
{
    public DefaultPanel(final MessageContext ctx)
    {
        super(ctx);
    }
}
