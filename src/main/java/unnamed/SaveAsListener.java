/*
 * On its bound command from an IconWidget, finds the GroupMember keyed by the widget's text. It
 * opens a "Save as:" form offering only the save command, and only for a member with no name of
 * their own.
 */
package unnamed;

class SaveAsListener implements CommandListener2 {

    private final AppCommand source;
    private final GroupInfoScreen owner;

    SaveAsListener(GroupInfoScreen groupInfoScreen, AppCommand appcommand) {
        this.owner = groupInfoScreen;
        this.source = appcommand;
    }

    public void handleCommand(AppCommand command, Displayable2 displayable2) {
        if(command == this.source)  {
            if (displayable2 instanceof IconWidget) {
                IconWidget iconwidget = (IconWidget)displayable2;
                GroupMember grpmember = (GroupMember)GroupInfoScreen.getMemberItems(this.owner).get(iconwidget.getText());
                // All three must hold: the name equals the number, so the member is known only by
                // number; it is not the user's own number; and it is not among the excluded
                // numbers.
                if(grpmember.getMsisdn().equals(grpmember.getName()) && !grpmember.getMsisdn().equals(AppConfig.getInstance().getMsisdn()) && !AppConfig.excludedNumbers.contains(grpmember.getMsisdn())) {    
                    AppCommand commands[] = {MenuCommands.saveCommand};
                    Style style = new Style(UiTheme.defaultStyle);
                    (new FormScreen(displayable2, this.owner, commands, "Save as:", style, true)).navigateTo();                
                }
            }
        }
    }

}
