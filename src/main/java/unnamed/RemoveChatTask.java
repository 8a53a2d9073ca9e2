/*
 * Timer task that, when closeChat is set, clears the chat's dirty flag and re-announces it, then
 * cancels the dispatcher's shared timer.
 */
package unnamed;

import java.util.TimerTask;

final class RemoveChatTask extends TimerTask {

	private final ConversationModel chat;
	private final boolean closeChat;

	RemoveChatTask(final ConversationModel chat, boolean closeChat) {
		this.chat = chat;
		this.closeChat = closeChat;
	}

	@Override
	public void run() {
		if ((chat != null) && closeChat) {
			chat.setDirty(false);
			ItemRegistry2.getInstance().fireAdded(chat);
		}
		MessageDispatcher.getTimer().cancel();
	}

}
