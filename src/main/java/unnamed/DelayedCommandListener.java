package unnamed;

import java.util.Timer;

/**
 * Executes a command after a short delay.
 *
 */
class DelayedCommandListener implements CommandListener3 {

	private final AppCommand command;
	private final ResetAccountListener resetListener;

	/**
	 * Creates a new delayed command listener for the specified command.
	 * 
	 * @param command the command which is executed when this listener's onCommand method is called.
	 */
	DelayedCommandListener(ResetAccountListener resetListener, AppCommand command)
	{
		this.resetListener = resetListener;
		this.command = command;
	}

	/**
	 * Only the command passed to the constructor starts the delayed run. Any other command shows
	 * screen 7 at once.
	 */
	public void onCommand(AppCommand c, SizeChangeListener displayable) {
		if (c == command) {
			new DelayedCommandStart(this).execute();
			
			// Start a timer here to expire after 0.5 seconds
			Timer timer = new Timer();
			// Each matching command creates a new Timer, and its task runs once after 500 ms.
			timer.schedule(new DelayedCommandTimerTask(this), 500);
		} else {
			ScreenManager.getScreen(7).show();
		}
	}
}
