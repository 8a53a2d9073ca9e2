/*
 * A selectable text item that is its own command listener: setUrl stores the link and shows it as
 * the text, and setLeftCommand adds the back command. handleCommand tells the commands apart by
 * identity.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;

import com.bsb.hike.Hike;

/**
 * The rewards page on screen 20, shown as a link: selecting it opens the page in the browser, and
 * the left command goes back to the profile.
 */
class RewardsView extends TextItem implements CommandListener2 {
	private String url;
	private AppCommand leftCommand;

	RewardsView(Style style) {
		super(null, null, style);
		setDefaultCommand(MenuCommands.selectCommand);
		setListener(this);
	}

	void setUrl(String url) {
		this.url = url;
		setText(url);
	}

	void setLeftCommand(AppCommand command) {
		leftCommand = command;
		addCommand(command);
	}

	public void handleCommand(AppCommand cmd, Displayable2 owner) {
		if (cmd == leftCommand) {
			ScreenManager.getScreen(6).navigateTo();
		} else if (url != null) {
			try {
				Hike.sMidlet.platformRequest(url);
			} catch (ConnectionNotFoundException ignore) {
			}
		}
	}
}
