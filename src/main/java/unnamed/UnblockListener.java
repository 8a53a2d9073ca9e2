/*
 * Compares each incoming command by identity with the one it was built for. On a match it calls
 * BlockedScreen.triggerUnblock for its screen; every other command is ignored.
 */
package unnamed;

/**
 * The "Unblock" button of BlockedScreen: its command unblocks the contact.
 */
class UnblockListener implements CommandListener2 {
    private final BlockedScreen owner;
    private final AppCommand command;

    UnblockListener(BlockedScreen owner, AppCommand command) {
        this.owner = owner;
        this.command = command;
    }

    public void handleCommand(AppCommand cmd, Displayable2 item) {
        if (cmd == this.command) {
            BlockedScreen.triggerUnblock(this.owner);
        }
    }
}
