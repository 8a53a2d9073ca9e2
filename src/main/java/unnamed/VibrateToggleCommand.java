/*
 * Flips AppConfig's vibrate setting on every command it receives, whichever command that is. It
 * then shows the on or off image on the owner's vibrateBox, choosing the image from the setting as
 * read back after the change.
 */
package unnamed;

import javax.microedition.lcdui.Image;

class VibrateToggleCommand implements CommandListener2 {

    private final Image onImage;
    private final Image offImage;
    private final NotificationSettingsScreen owner;

    VibrateToggleCommand(NotificationSettingsScreen owner, Image onImage, Image offImage) {
        this.owner = owner;
        this.onImage = onImage;
        this.offImage = offImage;
    }

    public void handleCommand(AppCommand cmd, Displayable2 item) {
        AppConfig.setVibrate(AppConfig.isVibrate() ? false : true);
        owner.vibrateBox.setImage(AppConfig.isVibrate() ? onImage : offImage);
    }
}
