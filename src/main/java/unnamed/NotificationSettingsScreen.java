/*
 * Shows three notification toggles (vibrate, sound and free SMS), each as a row of title and
 * description text beside a checkbox image picked from the current AppConfig value. onEnter builds
 * the whole screen, wires one toggle handler per row that receives this screen and both checkbox
 * images, and adds a back command. onLeave clears the items and drops the checkbox fields, so
 * every visit rebuilds them from the settings as they are at that moment. onCommand reacts only to
 * the back command, by navigating to screen 6 from ScreenManager.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class NotificationSettingsScreen extends NavigableScreen implements CommandListener3 {
    /**
     * onEnter replaces these initial boxes with new ones.
     */
    ImageItem2 vibrateBox = new ImageItem2(null,
                                           AppConfig.isVibrate() ? "/notification_checkbox_enabled.png" : "/notification_checkbox_disabled.png",
                                           UiTheme.defaultStyle);
    ImageItem2 soundBox = new ImageItem2(null,
                                         AppConfig.isSound() ? "/notification_checkbox_enabled.png" : "/notification_checkbox_disabled.png",
                                         UiTheme.defaultStyle);
    ImageItem2 freeSmsBox = new ImageItem2(null,
                                           AppConfig.isFreeSms() ? "/notification_checkbox_enabled.png" : "/notification_checkbox_disabled.png",
                                           UiTheme.defaultStyle);

    public NotificationSettingsScreen() {
        this(null);
    }

    public NotificationSettingsScreen(Style style) {
        super(null, style);
    }

    /**
     * blankCommand serves as the back command; onCommand matches on this same instance.
     */
    private void addBackCommand() {
        addCommand(MenuCommands.blankCommand);
    }

    /**
     * Compares by identity, so any command other than blankCommand is ignored.
     */
    public void onCommand(AppCommand command, SizeChangeListener sizeChangeListener) {
        if (command == MenuCommands.blankCommand) {
            ScreenManager.getScreen(6).navigateTo();
        }
    }

    /**
     * Between this call and the next onEnter, the three checkbox fields are null.
     */
    public void onLeave() {
        clearItems();
        freeSmsBox = null;
        soundBox = null;
        vibrateBox = null;
    }

    public void onEnter() {
        addBackCommand();
        setTitle("Notifications");
        setCommandHandler((CommandListener3) this);
        // Recreated on every entry because onLeave nulls them, so each image reflects the setting
        // at that moment.
        vibrateBox = new ImageItem2(null,
                                    AppConfig.isVibrate() ? "/notification_checkbox_enabled.png" : "/notification_checkbox_disabled.png",
                                    UiTheme.defaultStyle);
        soundBox = new ImageItem2(null,
                                  AppConfig.isSound() ? "/notification_checkbox_enabled.png" : "/notification_checkbox_disabled.png",
                                  UiTheme.defaultStyle);
        freeSmsBox = new ImageItem2(null,
                                    AppConfig.isFreeSms() ? "/notification_checkbox_enabled.png" : "/notification_checkbox_disabled.png",
                                    UiTheme.defaultStyle);
        // Each setting is a container Form2 holding a text row and the checkbox, with
        // selectCommand as its default command and its own toggle handler.
        Form2 vibrateForm = new Form2(UiTheme.containerStyle);
        Form2 vibrateRow = new Form2(UiTheme.rowStyle);
        vibrateRow.addItem(new TextItem(null, "Feel the Vibes", UiTheme.titleStyle));
        vibrateRow.addItem(new TextItem(null,
                                        "Vibrate when I recieve a message",
                                        UiTheme.descriptionStyle));
        vibrateForm.addItem(vibrateRow);
        // Both images are loaded once here and handed to all three toggle handlers.
        Image enabledImage = ImageCache2.loadImage("/notification_checkbox_enabled.png");
        Image disabledImage = ImageCache2.loadImage("/notification_checkbox_disabled.png");
        vibrateForm.addItem(vibrateBox);
        vibrateForm.setColumns(3);
        vibrateForm.setDefaultCommand(MenuCommands.selectCommand);
        vibrateForm.setCommandHandler(new VibrateToggleCommand(this, enabledImage, disabledImage));
        Form2 soundForm = new Form2(UiTheme.containerStyle);
        Form2 soundRow = new Form2(UiTheme.rowStyle);
        soundRow.addItem(new TextItem(null, "Hear the Sounds", UiTheme.titleStyle));
        soundRow.addItem(new TextItem(null,
                                      "Shout out when I recieve a message",
                                      UiTheme.descriptionStyle));
        soundForm.addItem(soundRow);
        soundForm.addItem(soundBox);
        soundForm.setColumns(3);
        soundForm.setDefaultCommand(MenuCommands.selectCommand);
        soundForm.setCommandHandler(new SoundToggleCommand(this, enabledImage, disabledImage));
        Form2 freeSmsForm = new Form2(UiTheme.containerStyle);
        Form2 freeSmsRow = new Form2(UiTheme.rowStyle);
        freeSmsRow.addItem(new TextItem(null, "Free SMS to India", UiTheme.titleStyle));
        freeSmsRow.addItem(new TextItem(null,
                                        "Turn on to send free SMS to India",
                                        UiTheme.descriptionStyle));
        freeSmsForm.addItem(freeSmsRow);
        freeSmsForm.addItem(freeSmsBox);
        // When the country code is not "91", the free SMS box shows the disabled image even if
        // isFreeSms is true.
        if (!AppConfig.getInstance().getCountryCode().equals("91")) {
            freeSmsBox.setImage(disabledImage);
        }
        freeSmsForm.setColumns(3);
        freeSmsForm.setDefaultCommand(MenuCommands.selectCommand);
        freeSmsForm.setCommandHandler(new FreeSmsToggleCommand(this, enabledImage, disabledImage));
        // Sections are added in the order vibrate, sound, free SMS.
        addSection(-1, vibrateForm);
        addSection(-1, soundForm);
        addSection(-1, freeSmsForm);
    }
}
