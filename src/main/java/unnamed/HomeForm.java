/*
 * Start screen showing a header logo, a picture, a "Terms & Privacy" link and two commands. The
 * form is its own command listener: the next command hands off to the onStart method of
 * HomeStartListener, and the secondary command opens a Yes/No exit dialog. Static helpers let
 * other classes in the package trigger the close warning and read or set a pending title on a
 * given form.
 */
package unnamed;

import com.bsb.hike.Hike;

public class HomeForm extends NavigableScreen implements CommandListener3 {
	private ManagedListener commandHandler;
    private String pendingTitle;

	public HomeForm() {
		this (null);
	}

	public HomeForm(Style style) {
		super ("hike", style);

		setHeader(new ImageItem2(null, "/logo_header.png", UiTheme.headerLayout));
		setListener(this);
		addCommands();
		initListener();

		addItem(-1, new ImageItem2(null, "/get_started.png", UiTheme.normalLayout));
		TextItem terms = new TextItem(null, "Terms & Privacy", UiTheme.textLink);
		// The link has its own Select command as its default command, which is handled by
		// TermsLinkHandler rather than by onCommand.
		AppCommand dummy = new AppCommand("Select", 4, 1);
		TermsLinkHandler handler = new TermsLinkHandler(this, dummy);
		terms.setLayout(3);
		terms.setDefaultCommand(dummy);
		terms.setListener(handler);
		addItem(32, terms);

		// On devices without touch, focus starts on the link so that the select key activates it
		// at once.
		if (!FeatureFlags.isTouchEnabled()) {
			focusItem(terms);
		}
	}

	private void initListener() {
		commandHandler = new HomeStartListener(this);
	}

	public void addCommands() {
		addCommand2(MenuCommands.nextCommand);
		addCommand2(MenuCommands.blankSecondaryCommand);
	}

    private void showCloseWarning() {
        Alert2 dialog = new Alert2(
                "Warning", 
                "May close Hike application, do you want to continue?", 
                null,
                ConnectionState.RECONNECTING);

        dialog.addCommand(new AppCommand("OK", 4, 1));
        dialog.addCommand(new AppCommand("Cancel", 3, 1));

        dialog.setListener(new CloseWarningListener(this));
        
        DisplayCanvas canvas = DisplayCanvas.getInstance(Hike.sMidlet);
        // The dialog is shown with the current screen as its owner; the warning and exit dialogs
        // are built the same way and differ only in text, state and listener.
        canvas.showScreenWithOwner(dialog, canvas.getCurrentScreen());
    }

	public void onCommand(AppCommand cmd, SizeChangeListener event) {
		// Commands are matched by identity against the shared MenuCommands instances, and any
		// other command is ignored.
		if (cmd == MenuCommands.nextCommand) {
           commandHandler.onStart();
        }
        else if (cmd == MenuCommands.blankSecondaryCommand) {
        	showExitDialog();
        }
	}

    private void showExitDialog() {
        Alert2 dialog = new Alert2(
                "hike", 
                "Close application?", 
                null,
                ConnectionState.CLOSED);
        
        dialog.addCommand(new AppCommand("Yes", 4, 1));
        dialog.addCommand(new AppCommand("No", 3, 1));

        dialog.setListener(new ExitDialogListener(this));
        
        DisplayCanvas canvas = DisplayCanvas.getInstance(Hike.sMidlet);
        canvas.showScreenWithOwner(dialog, canvas.getCurrentScreen());
    }

	static void triggerCloseWarning(HomeForm home) {
		home.showCloseWarning();
	}

	/**
	 * Stores the title on the given form and returns it unchanged.
	 */
	static String setPendingTitle(HomeForm home, String title) {
		home.pendingTitle = title;
		return title;
	}

	static String getPendingTitle(HomeForm home) {
		return home.pendingTitle;
	}
}
