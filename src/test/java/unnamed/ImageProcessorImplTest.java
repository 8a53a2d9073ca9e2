/*
 * Points user.home at a temporary folder and writes an 800x600 PNG of random pixels into the
 * emulator's Images folder. The processor reports through a callback that puts "status path" into
 * a blocking queue, so the test thread can wait for a result that comes from another thread. The
 * test asks for a 20 KB limit and checks both the reported result and the written file's size.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Scaling an image through ImageProcessorImpl and the phone's image processing service. */
public class ImageProcessorImplTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();
    private String userHome;
    private File root;
    /**
     * The queue hands the callback's result from the processor's thread to the waiting test
     * thread.
     */
    private final LinkedBlockingQueue<String> results = new LinkedBlockingQueue<String>();
    private final ImageProcessorImpl processor = new ImageProcessorImpl(new StatusCallback() {
        public void onResult(int status, String path) {
            results.add(status + " " + path);
        }
    });

    @Before
    public void photoOnPhone() throws Exception {
        userHome = System.setProperty("user.home", home.getRoot().getPath());
        root = new File(home.getRoot(), ".microemulator/filesystem");
        new File(root, "C:/Data/Images").mkdirs();
        BufferedImage photo = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        // A fixed seed gives the same pixels on every run. Random noise compresses poorly, so the
        // limit is not met by a plain re-encode of a smooth image.
        Random noise = new Random(7);
        for (int x = 0; x < 800; x++) {
            for (int y = 0; y < 600; y++) photo.setRGB(x, y, noise.nextInt());
        }
        ImageIO.write(photo, "png", new File(root, "C:/Data/Images/photo.png"));
    }

    @After
    public void restore() {
        System.setProperty("user.home", userHome);
    }

    @Test
    public void anUploadIsShrunkUnderTheSizeLimit() throws Exception {
        // The file URL names the file under the emulator root, at root/C:/Data/Images/photo.png.
        processor.optimizeBySize("file:///C:/Data/Images/photo.png", 20);
        // poll gives null after 20 seconds, so a missing result fails here. The reported path
        // drops the URL prefix and adds "_20kb" with a .jpg ending.
        assertEquals("1 C:/Data/Images/photo_20kb.jpg", results.poll(20, TimeUnit.SECONDS));
        // The limit is in KB: 20 becomes 20 * 1024 = 20480 bytes.
        assertTrue(new File(root, "C:/Data/Images/photo_20kb.jpg").length() <= 20 * 1024);
    }
}
