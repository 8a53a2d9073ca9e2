package unnamed;

import java.util.Timer;
import java.util.TimerTask;

class SyncTask extends TimerTask {
    /**
     * The timer that runs this task.
     */
    private final Timer timer;

    /**
     * The ChatScreen this task works on.
     */
    private final ChatScreen owner;

    SyncTask(ChatScreen forMessageInput, Timer forTimer) {
        owner = forMessageInput;
        timer = forTimer;
    }

    /**
     * Runs once. If a conversation is open, it switches to screen 8 and sends a file built from
     * the left and right suggestion text, then resets state and cancels its timer.
     */
    public void run() {
        if (!ChatScreen.currentConversation.isEmpty()) {
            // Shown again, the chat would start this forward once more.
            if (DisplayCanvas.peekInstance().currentPanel != owner) {
                DisplayCanvas.peekInstance().setScreen(ScreenManager.getScreen(8));
            }

            ChatScreen.sendFileFrom(owner,
                            TextSuggestion.getInstance().getLeftText(),
                            TextSuggestion.getInstance().getRightText());
        }

        // Suggestion state is cleared before the input is focused.
        TextSuggestion.getInstance().reset();
        AppConfig.forwardType = 0;

        if (!FeatureFlags.isTouchEnabled()) {
            owner.setFocusItem(owner.messageInput, true);
        }

        timer.cancel();
    }

}
