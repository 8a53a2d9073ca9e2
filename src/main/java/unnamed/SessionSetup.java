/*
 * Opens a form offering photo, video and audio commands. Its SelectionHandler gets a
 * PairSelectionHandler, the phone and SD card choices, and the screen shown before, then the form
 * is shown. priorityOf numbers these commands by identity.
 */
package unnamed;

public class SessionSetup {

    public static void start(Callback reselectCommand) {

        SizeChangeListener oldScreen = ScreenManager.currentScreen();
        // The same two-slot array goes to both handlers, so they share one state.
        AppCommand keyTypeCommand[] = { null, null };
        AppCommand options[] = { MenuCommands.sendPhotoCommand,
                MenuCommands.sendVideoCommand, MenuCommands.sendAudioCommand };
        AppCommand saveCommand[] = { MenuCommands.phoneCommand,
                MenuCommands.sdCardCommand };
        PairSelectionHandler optionListener = new PairSelectionHandler(reselectCommand, keyTypeCommand);
        SelectionHandler sendListener = new SelectionHandler(reselectCommand, keyTypeCommand, optionListener,
                saveCommand, oldScreen);
        FormScreen picker = new FormScreen(new TextItem(null, null), sendListener,
                options, UiTheme.formTheme);
        picker.show();
    }

    /**
     * The two menus are numbered separately, so values repeat between them; any other command,
     * null included, gives -1.
     */
    protected static int priorityOf(AppCommand command) {
        if (MenuCommands.sendAudioCommand == command)
            return 3;
        if (MenuCommands.sendVideoCommand == command)
            return 2;
        if (MenuCommands.sendPhotoCommand == command)
            return 1;
        if (MenuCommands.phoneCommand == command)
            return 1;
        if (MenuCommands.sdCardCommand == command)
            return 2;
        return -1;

    }
}
