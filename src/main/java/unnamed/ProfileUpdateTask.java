/*
 * Uploads the profile photo held by a DataSendTask. Unless a HeaderScreen is already current, it
 * first shows screen 10 with an updating status, then calls ApiClient.uploadAvatar. On success it
 * stores the photo with ProfileScreen and moves to screen 6. Otherwise, including on any
 * exception, it shows the "No network" error screen.
 */
package unnamed;

import java.io.IOException;

class ProfileUpdateTask implements Runnable {

  private final DataSendTask owner;
  
  ProfileUpdateTask(DataSendTask owner) {
    
    this.owner = owner;
  }
  
  public void run() {

    boolean updated = false;

    if (!(DisplayCanvas.peekInstance().getCurrentScreen() instanceof HeaderScreen)) {
      ((HeaderScreen)ScreenManager.getScreen(10))
          .setStatus("Updating profile...");
      ScreenManager.getScreen(10).navigateTo();
    }

    try {

      updated = ApiClient.uploadAvatar(DataSendTask.getData(owner), false);

      if (updated) {

        // The new photo is shown only after the server accepted the upload.
        ProfileScreen.setAvatar(DataSendTask.getData(owner));
        ScreenManager.getScreen(6).navigateTo();
      } else {
        ((ErrorScreen)ScreenManager.getScreen(-1))
            .setErrorMessage("No network");
        ScreenManager.getScreen(-1).navigateTo();
      }

    } catch (IOException ioex) {

    } catch (NetworkException nex) {

    } catch (Exception ex) {

    } finally {

      // Every exception is caught and left silent, so this block is the only place they lead to
      // the error screen.
      if (!updated) {
        ((ErrorScreen)ScreenManager.getScreen(-1))
            .setErrorMessage("No network");
        ScreenManager.getScreen(-1).navigateTo();
      }
    }
  } 
}
