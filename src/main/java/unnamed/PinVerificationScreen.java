/*
 * Lets the user type the SMS PIN and submit it. The next command checks the length and hands the
 * screen to a LoginForm. The secondary soft key is an exit prompt while the field is empty and a
 * one-character backspace once it holds text, and onResponse swaps between those two commands. Two
 * links below the field hand their default commands to controllers. The submitting and autoSubmit
 * flags are static, so all instances share them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

import com.bsb.hike.Hike;

/**
 * UI screen for pin based mobile number verification
 */
public class PinVerificationScreen extends NavigableScreen implements ResponseListener, CommandListener3 {
	/**
	 * Input field for user pin
	 */
	private InputField pinField;
// to prevent re-submit on rapid clicks

	private static boolean submitting = false;

	/**
	 * Static, so the value outlives any single screen; this class only exposes it through its
	 * accessors.
	 */
	private static boolean autoSubmit = true;
// display error message

	private TextItem errorLabel;

	/**
	 * "Call me back" link
	 */
	private TextItem ivrLink;
	private PinVerificationScreen selfRef = this;

	public PinVerificationScreen() {
		this(null);
	}

	public PinVerificationScreen(Style style) {
		super(null, style);

		ImageItem2 headerImage = new ImageItem2(null, "/logo_header.png", UiTheme.headerStyle);
		this.addItem(headerImage);
		this.addCommand(MenuCommands.nextCommand);
		// Starts with the exit command, and onResponse swaps in the clear command once the field
		// holds text.
		this.addCommand(MenuCommands.blankSecondaryCommand);
		this.setCommandListener(this);

		// Status
		TextItem view = new TextItem(null, "Thanks! Did you get an SMS pin?", UiTheme.textStyle);
		this.insertItem(-1, view);
		// Instructions
		view = new TextItem("", "Enter it below", UiTheme.textStyle);
		this.insertItem(-1, view);

		// Input field
		Form2 pinView = new Form2(UiTheme.formStyle);

		ImageItem2 inputImage = new ImageItem2(null, "/default_input_bar_key.png", UiTheme.inputBarStyle);
		pinView.addItem(inputImage);
		// Capped at six digits, the same upper bound that onCommand checks.
		InputField pinField = new InputField(null, "", 6, TextField.NUMERIC, UiTheme.pinFieldStyle);
		this.pinField = pinField;
		// The screen itself listens for changes to the field.
		pinField.setChangeListener(this);
		pinField.setHint(UiTheme.pinHint);
		FormUtils.setFieldText(pinField, "Enter Pin");

		pinView.addItem(pinField);
		this.insertItem(-1, pinView);

		// Error label
		TextItem errorLabel = new TextItem(null, "", 0, UiTheme.errorStyle);
		this.errorLabel = errorLabel;
		this.insertItem(Graphics.BOTTOM, errorLabel);

		TextItem ivrLink = new TextItem("", "Call me back with PIN", UiTheme.linkStyle);
		AppCommand ivrCommand = new AppCommand("", 4, 1);
		Controller ivrController = new Controller(this, ivrCommand);
		ivrLink.setLayout(3);
		ivrLink.setDefaultCommand(ivrCommand);
		ivrLink.setListener(ivrController);
		this.ivrLink = ivrLink;
		this.insertItem(-1, ivrLink);

		TextItem incorrectLink = new TextItem("", "Entered a wrong number? Tap here", UiTheme.linkStyle);
		AppCommand incorrectCommand = new AppCommand("", 4, 1);
		WrongNumberController incorrectController = new WrongNumberController(this, incorrectCommand);
		incorrectLink.setLayout(3);
		incorrectLink.setDefaultCommand(incorrectCommand);
		incorrectLink.setListener(incorrectController);
		this.insertItem(-1, incorrectLink);
		return;
	}

	public void onCommand(AppCommand command, SizeChangeListener event) {
		if (command == MenuCommands.nextCommand) {
			int length = pinField.getText().length();
			// Accepts 4 to 6 digits, so "123" shows the error and "1234" is submitted.
			if ((length <= 3) || (length > 6)) {
// invalid pin
				showInvalidPin();
				return;
			}

			if (!submitting) {
// prevent resubmit on rapid button presses
				submitting = true;
// submit login info

				new LoginForm(this).submit();
				// The flag is cleared as soon as submit returns, so it only guards against
				// re-entry during that call.
				submitting = false;
			}
		} else if (command == MenuCommands.blankSecondaryCommand) {
			showExitConfirm();
		} else if (command == MenuCommands.clearCommand) {
			String text = pinField.getText();
			int pos = this.pinField.getCaretPosition();
			// With the caret at the start there is no character before it to delete.
			if (pos <= 0) {
				return;
			}
			if (null == text || text.length() <= 0) {
				this.removeCommand(MenuCommands.clearCommand);
				this.addCommand(MenuCommands.blankSecondaryCommand);
			}
// not empty
			else {
				int caretpos = pinField.getCaretPosition();
				String after = text.substring(caretpos, text.length());
				// Removes the character before the caret, so "1234" with the caret at 2 becomes
				// "134" and the caret moves to 1.
				String start = text.substring(0, caretpos - 1);
				String res = start + after;
				pinField.setText(res);
				text = res;
				if (text == null || text.length() <= 0) {
					// Once the field is empty, the key goes back to the exit prompt.
					this.removeCommand(MenuCommands.clearCommand);
					this.addCommand(MenuCommands.blankSecondaryCommand);
				} else {
					pinField.setCaretPosition(caretpos - 1);
				}
			}
		}
	}

	private void showExitConfirm() {
		Alert2 exitDialog = new Alert2("hike", "Close application?", null, ConnectionState.CLOSED);
		exitDialog.addCommand(new AppCommand("Yes", 4, 1));
		exitDialog.addCommand(new AppCommand("No", 3, 1));
		exitDialog.setListener(new ExitDialogListener(this));
		DisplayCanvas canvas = DisplayCanvas.getInstance(Hike.sMidlet);
		// Shown over the screen currently displayed, which is passed as its owner.
		canvas.showScreenWithOwner(exitDialog, canvas.getCurrentScreen());
	}

	public void showInvalidPin() {
// Invalid pin
		this.errorLabel.setVisible(true);
		this.errorLabel.setText("Invalid PIN");
		// Lays the screen out again so the error label, now visible, takes its space.
		updateLayout();
	}

	public void onResponse(Displayable2 source) {
		String text = pinField.getText();
		// Both commands are removed before one is added back, so the two never appear together or
		// twice.
		this.removeCommand(MenuCommands.blankSecondaryCommand);
		this.removeCommand(MenuCommands.clearCommand);
		if (text != null && text.length() > 0) {
			this.addCommand(MenuCommands.clearCommand);
		} else {
			this.addCommand(MenuCommands.blankSecondaryCommand);
		}
	}

	static boolean isSubmitting() {
		return submitting;
	}

	static boolean isAutoSubmit() {
		return autoSubmit;
	}

	static boolean setSubmitting(boolean value) {
		submitting = value;
		return submitting;
	}

	static boolean setAutoSubmit(boolean value) {
		autoSubmit = value;
		return autoSubmit;
	}

	/**
	 * Gives package code access to this screen's private field.
	 */
	static InputField getPinField(PinVerificationScreen screen) {
		return screen.pinField;
	}
}
