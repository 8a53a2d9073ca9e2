/*
 * Callback receiving an AppCommand together with the Displayable2 it came from.
 */
package unnamed;

public interface CommandListener2
{
	void handleCommand(AppCommand cmd, Displayable2 owner);
}
