/*
 * When OK is chosen, returns to the owner chat screen, showing screen 8 instead if that throws
 * ClassCastException; other commands are ignored.
 */
package unnamed;

class OkListener implements CommandListener3 {
    private final ChatScreen owner;

    OkListener(ChatScreen owner) {
        this.owner = owner;
    }

    public void onCommand(AppCommand cmd, SizeChangeListener scr) {
        if (cmd.getLabel().equals("OK")) {
            try {
                owner.show();
            } catch (ClassCastException e) {
                ScreenManager.getScreen(8).show();
            }
        }
    }
}
