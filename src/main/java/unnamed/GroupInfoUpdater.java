/*
 * Performs the group-info update on its own thread. It shows status screen 10, copies a changed
 * name from the owner's name field into the group and fires a change event, sends the group name
 * to the server, and posts a system message about the outcome to the current group. On every path
 * it ends by navigating to screen 8 and resetting the screen chain.
 */
package unnamed;

import java.io.IOException;
import java.util.Date;

class GroupInfoUpdater implements Runnable {

    private final GroupInfoScreen owner1;

    GroupInfoUpdater(GroupInfoScreen groupInfoScreen) {
        this.owner1 = groupInfoScreen;
    }

    public void run() {
        ((HeaderScreen)ScreenManager.getScreen(10)).setStatus("Updating info...");
        ScreenManager.getScreen(10).navigateTo();
        try {
            // The name is replaced only when the field text is non-null, non-empty and differs
            // from the stored name; unchanged text skips both the setter and the event.
            if (((GroupInfoScreen.getNameField(this.owner1).getText() != null) && (GroupInfoScreen.getNameField(this.owner1).getText().length() > 0)) && (!GroupInfoScreen.getNameField(this.owner1).getText().equals(this.owner1.group.getGroupName()))) 
            {
                this.owner1.group.setGroupName(GroupInfoScreen.getNameField(this.owner1).getText());
                NamedItemRegistry.getInstance().fireItemChange(this.owner1.group);
            }
            if (this.owner1.group.getGroupName() != null)
            {
                // Sent whenever the group has a name, even when this run did not change it.
                ApiClient.updateGroupName(AppConfig.getInstance().getCurrentGroup().getGroupId(), this.owner1.group.getGroupName());
            }
            if (this.owner1.group.isChanged()) 
            {
                // The success message depends on the group's isChanged flag, not on whether this
                // run renamed the group.
                MessageDispatcher.addTextMessage("Group name has been changed.", new Date().getTime(), null, AppConfig.getInstance().getCurrentGroup().getGroupId(), 0, 4, MessageType.SYSTEM, false);
            }
        }
        catch (NetworkException e) {
            // Network and I/O failures post the same message; any other exception propagates after
            // the finally block.
            MessageDispatcher.addTextMessage("Group name could not be updated.", new Date().getTime(), null, AppConfig.getInstance().getCurrentGroup().getGroupId(), 0, 4, MessageType.SYSTEM, false);
        }
        catch (IOException e) {
            MessageDispatcher.addTextMessage("Group name could not be updated.", new Date().getTime(), null, AppConfig.getInstance().getCurrentGroup().getGroupId(), 0, 4, MessageType.SYSTEM, false);
        }
        finally
        {
            ScreenManager.getScreen(8).navigateTo();
            ScreenManager.resetScreenChain();
        } 
    }

}
