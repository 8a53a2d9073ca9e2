/*
 * Callback that receives a screen command together with the input event that triggered it.
 */
package unnamed;

public interface CommandListener3 {
	public void onCommand(AppCommand command, SizeChangeListener inputEvent);
}
