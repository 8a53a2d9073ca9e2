package unnamed;

class CommandToggleListener implements CommandListener2 {
	private final AppCommand command;
	private final ToggleScreen owner;
    
    CommandToggleListener(ToggleScreen owner, AppCommand item) {
    	this.owner = owner;
        command = item;
    }
    
	public void handleCommand(AppCommand command, Displayable2 item) {
        // Only the command given at construction acts; the current setting decides whether the
        // owner is enabled or disabled.
        if(command == this.command) {
            if(ToggleScreen.getSettings().isEnabled())
            	ToggleScreen.enable(owner);
            else
            	ToggleScreen.disable(owner);
        }
	}
}
