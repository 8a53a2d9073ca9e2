/*
 * Points user.home at a temporary folder so that the emulator's file system lives under it, and
 * makes an Images folder there. A lookup through NumberLookup is then expected to return null when
 * that folder holds no picture.
 */
package unnamed;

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
        // setProperty returns the old value. It is kept so restore can put it back, or later tests
        // would look in a deleted folder.
        userHome = System.setProperty("user.home", home.getRoot().getPath());
        images = new File(home.getRoot(), ".microemulator/filesystem/C:/Data/Images");
        images.mkdirs();
    }

    @After
    public void restore() {
        System.setProperty("user.home", userHome);
    }

    @Test
    public void aFolderWithoutPicturesGivesNoFile() throws Exception {
        // The folder's only file is text, so the picker has no picture to offer.
        new File(images, "notes.txt").createNewFile();
        assertNull(new NumberLookup().lookup("Internal", "Picture", false, "C:/Data/Images/"));
    }
}
