/*
 * When its bound command fires from an item whose parent is a Form2, visits every item of that
 * form. For each IconWidget it finds the GroupMember keyed by the widget's text in the owner's
 * member map, sends an edit request for that member's number in the current group, and refreshes
 * the owner's members.
 */
package unnamed;

class ContactSelectListener implements CommandListener2 {

    private final AppCommand source;
    private final GroupInfoScreen owner;

    ContactSelectListener(GroupInfoScreen groupInfoScreen, AppCommand appcommand) {
        this.owner = groupInfoScreen;
        this.source = appcommand;
    }

    public void handleCommand(AppCommand command, Displayable2 displayable2) {
        if(command == this.source) {            
            if(displayable2.getParent() instanceof Form2)
            {
                Form2 form = displayable2.getParent();
                Displayable2 items[] = form.getItems();
                for(int i = 0; i < items.length; i++) {
                    if(items[i] instanceof IconWidget) {
                        IconWidget iconwidget = (IconWidget)items[i];
                        // The widget's text must be a key in the owner's member map, because the
                        // result is dereferenced on the next line.
                        GroupMember groupmember = (GroupMember)GroupInfoScreen.getMemberItems(this.owner).get(iconwidget.getText());
                        MessageRequests.sendEdit(AppConfig.getInstance().getCurrentGroup().getGroupId(), groupmember.getMsisdn());
                        // Runs once for each IconWidget, inside the loop, not once after it.
                        this.owner.refreshMembers();
                    }
                }                
            }
        }
    }

}
