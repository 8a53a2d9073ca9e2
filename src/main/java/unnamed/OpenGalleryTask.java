package unnamed;

import com.bsb.hike.Hike;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.io.ConnectionNotFoundException;

class OpenGalleryTask extends TimerTask {
    /**
     * The ChatScreen this task works on.
     */
    private final ChatScreen owner;

    /**
     * The ChatMessage we want to open.
     */
    private final ChatMessage item;

    /**
     * The timer that runs this task.
     */
    private final Timer timer;

    /**
     * Create a task that will open an image from gallery.
     *
     * @param forMessageInput
     *            The chat screen
     * @param forMessage
     *            The ChatMessage we want to open from gallery
     * @param forTimer
     *            The timer running this task
     */
    OpenGalleryTask(ChatScreen forMessageInput, ChatMessage forMessage, Timer forTimer) {
        owner = forMessageInput;
        item = forMessage;
        timer = forTimer;
    }

    public void run() {
        try {
            final String PS3 = "file:///";
            String picturePath = item.getFilePath().substring((item.getFilePath().indexOf(PS3) + PS3.length()), item.getFilePath().length());
            Hike.sMidlet.platformRequest("localapp://gallery/open?file=".concat(picturePath));
        } catch (ConnectionNotFoundException e) {
        }

        // Runs whether or not the gallery request succeeded, so the task never repeats after a
        // ConnectionNotFoundException.
        timer.cancel();
    }

}
