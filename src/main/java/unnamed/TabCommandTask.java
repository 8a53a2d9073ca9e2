/*
 * Carries a tab and a command until the task runs. It then hands the command, with the screen
 * currently shown, to the listener stored on the tab under "LISTENER".
 */
package unnamed;

/**
 * Runs a tab's command on the UI thread through the listener the tab was added with.
 */
class TabCommandTask implements Runnable {
	private final TabManager tabs;
	private final Displayable2 tab;
	private final AppCommand command;

	TabCommandTask(TabManager tabs, Displayable2 tab, AppCommand command) {
		this.tabs = tabs;
		this.tab = tab;
		this.command = command;
	}

	public void run() {
		CommandListener3 listener = (CommandListener3) tab.getAttribute("LISTENER");
		// A tab added without a listener makes the task do nothing.
		if (listener != null) {
			listener.onCommand(command, DisplayCanvas.peekInstance().getCurrentScreen());
		}
	}
}
