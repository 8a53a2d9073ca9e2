/*
 * handleCommand writes the inverted sound flag, then reads the setting back from AppConfig to
 * choose the image, and sets it on the owner's soundBox directly.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Flips the sound setting and shows the on or off image that matches the newly stored value.
 */
class SoundToggleCommand implements CommandListener2 {

    private final Image onImage;
    private final Image offImage;
    private final NotificationSettingsScreen owner;

    SoundToggleCommand(NotificationSettingsScreen owner, Image onImage, Image offImage) {
        this.owner = owner;
        this.onImage = onImage;
        this.offImage = offImage;
    }

    public void handleCommand(AppCommand cmd, Displayable2 item) {
        AppConfig.setSound(AppConfig.isSound() ? false : true);
        owner.soundBox.setImage(AppConfig.isSound() ? onImage : offImage);
    }
}
