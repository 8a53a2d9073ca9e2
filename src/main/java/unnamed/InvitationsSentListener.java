package unnamed;

import java.util.Vector;

/**
 * On its bound command, sends the current group's pending invites through MessageRequests and
 * shows "Invitations sent" on the owner screen. A null or empty list does nothing.
 */
class InvitationsSentListener implements CommandListener2 {

    private final AppCommand source;
    private final GroupInfoScreen owner;

    InvitationsSentListener(GroupInfoScreen groupInfoScreen, AppCommand appcommand) {
        this.owner = groupInfoScreen;
        this.source = appcommand;
    }

    public void handleCommand(AppCommand command, Displayable2 displayable2) 
    {
        if(command == this.source)
        {
            // This empty Vector is overwritten on the next line, so only the group's own list is
            // used.
            Vector vector = new Vector();
            vector = AppConfig.getInstance().getCurrentGroup().getPendingInvites();
            if(vector != null && vector.size() > 0)
            {
                MessageRequests.sendMessages(vector);
                GroupInfoScreen.showMessageOn(this.owner, "Invitations sent");
            }            
        }
    }

}
