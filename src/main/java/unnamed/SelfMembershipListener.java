/*
 * Starts the owner's photo update for any command, without checking which one fired, but only when
 * the current group reports a change.
 */
package unnamed;

class SelfMembershipListener implements CommandListener2 {

    private final GroupInfoScreen owner1;

    SelfMembershipListener(GroupInfoScreen groupInfoScreen) {
        this.owner1 = groupInfoScreen;
    }

    public void handleCommand(AppCommand command, Displayable2 source) {
        if(AppConfig.getInstance().getCurrentGroup().isChanged()) {
            GroupInfoScreen.startPhotoUpdate(this.owner1);
        }
    }

}
