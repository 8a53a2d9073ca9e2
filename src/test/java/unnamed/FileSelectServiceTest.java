package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Picking a file through the phone's file picker, FileSelectService, the way NumberLookup asks. */
public class FileSelectServiceTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();
    private String userHome;
    private File images;

    @Before
    public void emptyPhone() {
        userHome = System.setProperty("user.home", home.getRoot().getPath());
        images = new File(home.getRoot(), ".microemulator/filesystem/C:/Data/Images");
        images.mkdirs();
    }

    @After
    public void restore() {
        System.setProperty("user.home", userHome);
    }

    private void file(File folder, String name, long modified) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        file.createNewFile();
        file.setLastModified(modified);
    }

    @Test
    public void picksTheNewestPictureInOrBelowTheFolder() throws Exception {
        file(images, "old.jpg", 1000000L);
        file(images, "notes.txt", 9000000L);
        file(new File(images, "Camera"), "new.png", 5000000L);
        assertEquals("file:///C:/Data/Images/Camera/new.png",
                new NumberLookup().lookup("Internal", "Picture", false, "C:/Data/Images/"));
    }

    @Test
    public void aFolderWithoutPicturesGivesNoFile() throws Exception {
        file(images, "notes.txt", 1000000L);
        assertNull(new NumberLookup().lookup("Internal", "Picture", false, "C:/Data/Images/"));
    }
}
