package unnamed;

import java.util.Timer;
import java.util.TimerTask;

class ReconnectTask extends TimerTask {
    /**
     * The timer that runs this task.
     */
    private final Timer timer;

    /**
     * The ChatScreen this task works on.
     */
    private final ChatScreen owner;

    ReconnectTask(ChatScreen forMessageInput, Timer forTimer) {
        owner = forMessageInput;
        timer = forTimer;
    }

    /**
     * Runs once. It sends the pending sticker if a conversation is open, ends the forward,
     * optionally focuses the input, clears the suggestion state, then cancels its own timer.
     */
    public void run() {
        if (!ChatScreen.currentConversation.isEmpty()) {
            // Shown again, the chat would start this forward once more.
            if (DisplayCanvas.peekInstance().currentPanel != owner) {
                DisplayCanvas.peekInstance().setScreen(ScreenManager.getScreen(8));
            }
            final Sticker editor = TextSuggestion.getInstance().getEditor();
            owner.sendSticker(editor);
        }

        AppConfig.forwardType = 0;

        if (!FeatureFlags.isTouchEnabled()) {
            owner.setFocusItem(owner.messageInput, true);
        }

        TextSuggestion.getInstance().reset();
        timer.cancel();
    }

}
