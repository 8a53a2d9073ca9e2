/*
 * Handles the second of two picks. It stores the chosen command in targets[1], beside the first
 * pick in targets[0], and reports both priorities from SessionSetup.priorityOf. The close command
 * reports -1, -1 instead.
 */
package unnamed;

final class PairSelectionHandler implements CommandListener2 {
  PairSelectionHandler(Callback callback, AppCommand[] targets) {
    this.callback = callback;
    this.targets = targets;
  }

  public void handleCommand(AppCommand cmd, Displayable2 screen) {
    if (MenuCommands.closeCommand == cmd) {
      callback.onResult(-1, -1);
      return;
    }
    targets[1] = cmd;
    int first = SessionSetup.priorityOf(targets[0]);
    int second = SessionSetup.priorityOf(targets[1]);
    callback.onResult(first, second);
  }

  private final Callback callback;
  private final AppCommand[] targets;
}
