/*
 * Keeps the listener, type and source from construction; run looks up the listener's owner with
 * ProgressListener.getOwner and passes it with them to ChatScreen.attachFileFrom.
 */
package unnamed;

/**
 * Hands the media type and source picked for an attachment to the chat screen, off the UI thread.
 */
class ReleaseTask implements Runnable {
	private final ProgressListener owner;
	private final int type;
	private final int source;

	ReleaseTask(ProgressListener owner, int type, int source) {
		this.owner = owner;
		this.type = type;
		this.source = source;
	}

	public void run() {
		ChatScreen.attachFileFrom(ProgressListener.getOwner(owner), type, source);
	}
}
