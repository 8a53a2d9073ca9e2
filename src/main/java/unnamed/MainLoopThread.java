/*
 * Background worker that waits for AppConfig.reloadRequested and then runs one reload pass. The
 * pass loads stored records and settings, refreshes the chat list and the avatar when their
 * screens are showing, restores the session and sends the address book through ApiClient. It
 * branches on whether the user details are marked active, and the active branch clears that mark.
 * After each pass, whether it finished or hit a swallowed network or I/O error, pending work is
 * applied, syncing is turned off and the request flag is cleared.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class MainLoopThread extends Thread {

    public void run() {
        try {
            // Each pass runs only when reloadRequested is set. Between passes the flag is checked
            // again every half second.
            while (AppConfig.isRunning()) {
                if (!AppConfig.reloadRequested) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }
                    continue;
                }

                try {
                StickerStore.getInstance();
                RecordStoreUtil.loadRecord("/hike_02.db");

                DisplayCanvas canvas = DisplayCanvas.peekInstance();
                // The chat list is refreshed only when the home screen is the one on display.
                if (canvas.getCurrentScreen() instanceof HomeScreen) {
                    ((HomeScreen) ScreenManager.getScreen(5))
                            .refreshChats(ItemRegistry2.getInstance());
                }

                byte[] avatarBytes = AppConfig.loadAvatarBytes();
                Image avatarHd = null;
                // Any exception, including one from null avatar bytes, leaves avatarHd null, so
                // the stored avatar is left unchanged.
                try {
                    avatarHd = Image.createImage(avatarBytes, 0, avatarBytes.length);
                    avatarHd = ProfileScreen.resizeImage(avatarHd, 40, 40);
                } catch (Exception e) {
                }
                if (avatarHd != null) {
                    AppConfig.getUserDetails().setAvatar(avatarHd);
                    // The canvas is read again because the screen may have changed while the image
                    // was decoded.
                    canvas = DisplayCanvas.peekInstance();
                    if (canvas.getCurrentScreen() instanceof ProfileScreen) {
                        ProfileScreen.refreshAvatar();
                    }
                }

                AppConfig.getUserDetails().setSession(AppConfig.getPendingSession());
                RecordStoreUtil.readInto(AppConfig.settings, "/hike_08.db");

                // The two branches call findContacts and uploadAddressBook with opposite flags.
                // Only the inactive branch rebuilds a showing InviteFriendsForm, by calling
                // onLeave and then onEnter.
                if (!AppConfig.getUserDetails().isActive()) {
                    Vector contacts = ContactFinder.findContacts(false);
                    ApiClient.uploadAddressBook(contacts, true);
                    ItemRegistry.getInstance().refreshUnhiddenItems();

                    canvas = DisplayCanvas.peekInstance();
                    if (canvas.getCurrentScreen() instanceof InviteFriendsForm) {
                        ((InviteFriendsForm) ScreenManager.getScreen(12)).onLeave();
                        ((InviteFriendsForm) ScreenManager.getScreen(12)).onEnter();
                    }
                } else {
                    Vector contacts = ContactFinder.findContacts(true);
                    ApiClient.uploadAddressBook(contacts, false);
                    RecordStoreUtil.savePendingChanges(ItemRegistry.getInstance());
                    AppConfig.getUserDetails().setActive(false);
                }
                } catch (NetworkException ne) {
                    // While the app runs, the error is swallowed and the flags below are still
                    // cleared. Once it has stopped, the error is rethrown to the outer catch,
                    // which ends the loop.
                    if (!AppConfig.isRunning()) {
                        throw ne;
                    }
                } catch (IOException ie) {
                    if (!AppConfig.isRunning()) {
                        throw ie;
                    }
                }

                if (AppConfig.hasPendingWork()) {
                    AppConfig.applyPending();
                }

                AppConfig.setSyncing(false);
                // The flag is cleared last, so the loop goes back to half-second polling until the
                // next request.
                AppConfig.reloadRequested = false;
            }
        } catch (NetworkException ne) {
        } catch (IOException ie) {
        } finally {
            // This runs however the loop ends. A NetworkException or IOException raised once the
            // app has stopped running ends the thread without rethrowing.
            if (ApiClient.pendingContacts != null) {
                ApiClient.pendingContacts = null;
            }
        }
    }
}
