/*
 * Reacts to one specific command by enabling or disabling the owning grid screen, depending on
 * whether the current settings report enabled.
 */
package unnamed;

class CommandToggleListener implements CommandListener2 {
	private final AppCommand command;
	private final GridScreen owner;
    
    CommandToggleListener(GridScreen owner, AppCommand item) {
    	this.owner = owner;
        command = item;
    }
    
	public void handleCommand(AppCommand command, Displayable2 item) {
        // The check compares by identity, so only the exact command instance given at construction
        // triggers the toggle.
        if(command == this.command) {
            if(GridScreen.getSettings().isEnabled())
            	GridScreen.enable(owner);
            else
            	GridScreen.disable(owner);
        }
	}
}
