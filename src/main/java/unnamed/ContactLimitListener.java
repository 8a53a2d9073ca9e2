/*
 * Handles one bound AppCommand for a GroupInfoScreen. Nothing happens unless the current group
 * reports a change and the incoming command is the same object given at construction. It then
 * either shows a limit message on the owner screen, or switches AppConfig.mode and navigates to
 * screen 14.
 */
package unnamed;

class ContactLimitListener implements CommandListener2 {

    private final AppCommand source;
    private final GroupInfoScreen owner;

    ContactLimitListener(GroupInfoScreen groupInfoScreen, AppCommand appcommand) {
        this.owner = groupInfoScreen;
        this.source = appcommand;
    }

    public void handleCommand(AppCommand command, Displayable2 source) {
        if(AppConfig.getInstance().getCurrentGroup().isChanged()) {
            if(command == this.source) {
                // Blocks at 19 or more members. Otherwise it sets the picker mode to 15 and
                // opens screen 14.
                if(AppConfig.getInstance().getCurrentGroup().getMemberCount() >= 19)
                {
                    GroupInfoScreen.showMessageOn(this.owner,"Max 20 contacts in a Group");
                } else
                {
                    // The static mode is set before navigateTo, so it is already in place when
                    // screen 14 is navigated to.
                    AppConfig.mode = 15;
                    ScreenManager.getScreen(14).navigateTo();
                }
            } 
        }
    }

}
