/*
 * Bridges a CommandListener3 callback into a HandlingCommandSource.
 */
package unnamed;

/**
 * Adapter that forwards CommandListener3 callbacks to a HandlingCommandSource.
 */
class ListenerAdapter implements CommandListener3
{
    private final HandlingCommandSource listener;

    ListenerAdapter(final HandlingCommandSource listener)
    {
        this.listener = listener;
    }

    /**
     * Drops the item argument and passes only the command to the wrapped source's forwardCommand.
     */
    public void onCommand(AppCommand command, SizeChangeListener nativeItem) {        
        listener.forwardCommand(command);
    }
}
