/*
 * On each result, re-enables refresh on the owner chat screen and hands step and total to a
 * ReleaseTask on a new thread; getOwner returns a listener's chat screen.
 */
package unnamed;

class ProgressListener implements Callback {
    private final ChatScreen owner;

    ProgressListener(ChatScreen owner) {
        this.owner = owner;
    }

    public void onResult(int step, int total) {
        owner.suppressRefresh = false;
        ReleaseTask releaseTask = new ReleaseTask(this, step, total);
        new Thread(releaseTask).start();
    }

    static ChatScreen getOwner(ProgressListener listener) {
        return listener.owner;
    }
}
