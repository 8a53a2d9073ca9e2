/*
 * Uploads the group's data through ApiClient. On success it stores the data as the current group's
 * avatar, navigates to screen 15, refreshes the owner's view, and posts a system message if the
 * image changed. Screen 10 shows an "Updating info..." status first, but only when a HeaderScreen
 * isn't already current. Every exception is caught silently, so failures surface only through the
 * finally block's "No network" error on screen -1.
 */
package unnamed;

import java.io.IOException;
import java.util.Date;

/**
 * Sends a group's updated info to the server and shows the result.
 */
class GroupInfoUpdateTask implements Runnable {
	
	private final ThreadedTask group;
	
	GroupInfoUpdateTask(ThreadedTask group) {
		this.group = group;
	}

	public void run() {
		// save starts false, so an exception thrown before or during the upload leaves it false
		// and the finally block shows the error screen.
		boolean save = false;
		// display message
		if (!(DisplayCanvas.peekInstance().getCurrentScreen() instanceof HeaderScreen)) {
            HeaderScreen tracker = ((HeaderScreen) ScreenManager.getScreen(10));
            tracker.setStatus("Updating info...");
            ScreenManager.getScreen(10).navigateTo();
		}
		try {
			save = ApiClient.uploadAvatar(ThreadedTask.getData(group), true);
            
            if (save) {
            	MessageDispatcher.setAvatar(AppConfig.getUser().getCurrentGroup().getId(), ThreadedTask.getData(group));
    			ScreenManager.getScreen(15).navigateTo();
    			
    			ThreadedTask.getOwner(group).refreshView();
    			
    			// The system message is timestamped with the current time and addressed to the
    			// current group's id.
    			if (ThreadedTask.getOwner(group).group.isImageChanged())
                    MessageDispatcher.addTextMessage("Group image has been changed.", new Date().getTime(), null, AppConfig.getUser().getCurrentGroup().getId(), 0L, 
                            4, MessageType.SYSTEM, false);                
            }
            else {
                // When the upload returns false, this branch shows the error, and the finally
                // block then shows it again.
                ErrorScreen error = (ErrorScreen) ScreenManager.getScreen(-1);
                error.setErrorMessage("No network");
                ScreenManager.getScreen(-1).navigateTo();
            }			
		} catch (IOException e) {
			
		} catch (NetworkException e) {
			
		} catch (Exception e) {
			
		} finally {
			// display error
			if (!save) {
				ErrorScreen error = (ErrorScreen) ScreenManager.getScreen(-1);
	            error.setErrorMessage("No network");
	            ScreenManager.getScreen(-1).navigateTo();
			}
		}
	}

}
