/*
 * Each call negates the stored free-SMS flag through AppConfig and reads it back. It then puts the
 * matching one of the two images given at construction on the owner's freeSmsBox, so every toggle
 * reuses the same two images.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Flips the free-SMS setting and shows the on or off image that matches the newly stored value.
 */
class FreeSmsToggleCommand implements CommandListener2 {

    private final Image onImage;
    private final Image offImage;
    private final NotificationSettingsScreen owner;

    FreeSmsToggleCommand(NotificationSettingsScreen owner, Image onImage, Image offImage) {
        this.owner = owner;
        this.onImage = onImage;
        this.offImage = offImage;
    }

    public void handleCommand(AppCommand cmd, Displayable2 item) {
        AppConfig.setFreeSms(AppConfig.isFreeSms() ? false : true);
        // The setting is read back after writing so the image reflects what AppConfig actually
        // holds.
        owner.freeSmsBox.setImage(AppConfig.isFreeSms() ? onImage : offImage);
    }
}
