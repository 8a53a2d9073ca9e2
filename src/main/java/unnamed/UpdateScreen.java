/*
 * Shows an update prompt built from AppConfig.updateInfo and handles its commands. Update opens
 * the update URL through the platform and closes the app, and dismiss moves to another screen. For
 * a mandatory update the secondary command only closes the app. onEnter adds the commands and
 * content on each entry, and onLeave calls clear.
 */
package unnamed;

import com.bsb.hike.Hike;

import javax.microedition.io.ConnectionNotFoundException;

public class UpdateScreen extends NavigableScreen implements CommandListener3 {
	public UpdateScreen() {
		this(null);
	}

	public UpdateScreen(Style style) {
		super(null, style);

	}

	private void configureButtons() {
		addCommand(MenuCommands.updateCommand);

		if (AppConfig.updateInfo.isMandatory()) {
			addCommand(MenuCommands.blankSecondaryCommand);
		} else {
			addCommand(MenuCommands.dismissCommand);
		}
	}

	/**
	 * closeHike runs only when platformRequest throws no ConnectionNotFoundException; on that
	 * exception the app stays open. Dismiss shows screen 8 from a chat screen and screen 5 from
	 * the home screen, and otherwise goes back.
	 */
	public void onCommand(AppCommand command, SizeChangeListener inputEvent) {
		if (command == MenuCommands.updateCommand) {
			try {
				Hike.sMidlet.platformRequest(AppConfig.updateInfo.getUrl());
				Hike.sMidlet.closeHike(true);
			} catch (ConnectionNotFoundException e) {
			}
		} else if (command == MenuCommands.dismissCommand) {
			if (DisplayCanvas.peekInstance().getCurrentScreen() instanceof ChatScreen) {
				ScreenManager.getScreen(8).show();
			} else if (DisplayCanvas.peekInstance()
					.getCurrentScreen() instanceof HomeScreen) {
				ScreenManager.getScreen(5).show();
			} else {
				goBack();
			}
		} else if (command == MenuCommands.blankSecondaryCommand) {
			Hike.sMidlet.closeHike(true);
		}
	}

	public void onLeave() {
		clear();
	}

	public void onEnter() {
		configureButtons();
		setTitle("Important Update!");
		setLayoutFlags(32);
		Form2 messagePanel = new Form2(UiTheme.updatePanelStyle);

		String message = AppConfig.updateInfo.getMessage();

		// A missing or empty message falls back to built-in text.
		if (message == null || message.length() <= 0) {
			message = "An important update is available for hike. Update now ?";
		}

		TextItem messageTextItem = new TextItem(null, message,
				UiTheme.updateTextStyle);

		messagePanel.add(messageTextItem);

		setContent(-1, messagePanel);
		setCommandListener(this);
	}

}
