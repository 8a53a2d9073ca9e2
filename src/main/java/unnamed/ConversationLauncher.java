/*
 * A static holder: open stores the chat, getChat reads it back, and the last call to open wins.
 */
package unnamed;

/**
 * Hands the chat whose free SMS are used up to screen 22, which shows the SMS packs for it.
 */
public final class ConversationLauncher {
	private static ChatEntity chat;

	private ConversationLauncher() {
	}

	public static void open(ChatEntity entity) {
		chat = entity;
	}

	public static ChatEntity getChat() {
		return chat;
	}
}
