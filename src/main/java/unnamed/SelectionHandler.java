/*
 * Handles the first of two picks and stores the chosen command in targets[0]; the close command
 * reports -1, -1. Without a memory card, the callback receives the pick's priority and a fixed 1
 * at once. With a card, a FormScreen built with the delegate listener and slots is shown for a
 * further choice.
 */
package unnamed;

final class SelectionHandler implements CommandListener2 {
  SelectionHandler(
    Callback callback, AppCommand[] targets, CommandListener2 delegate,
    AppCommand[] slots, SizeChangeListener context
  ) {
    this.callback = callback;
    this.targets = targets;
    this.delegate = delegate;
    this.slots = slots;
    this.context = context;
  }

  public void handleCommand(AppCommand cmd, Displayable2 screen) {
    if (MenuCommands.closeCommand == cmd) {
      callback.onResult(-1, -1);
      return;
    }
    targets[0] = cmd;
    if (!FileStorage.getInstance().hasMemoryCard()) {
      int level = SessionSetup.priorityOf(targets[0]);
      callback.onResult(level, 1);
      return;
    }
    FormScreen picker
      = new FormScreen(new TextItem(null, null), delegate, slots, UiTheme.defaultTheme);
    // The context screen is put in place before the picker navigates, so navigateTo runs after the
    // replacement.
    ScreenManager.replaceScreen(context);
    picker.navigateTo();
  }

  private final Callback callback;
  private final AppCommand[] targets;
  private final CommandListener2 delegate;
  private final AppCommand[] slots;
  private final SizeChangeListener context;
}
