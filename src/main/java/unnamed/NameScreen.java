/*
 * Signup screen that shows the saved phone number and collects a name. Next starts sign-in once
 * the name is not blank, guarded by a saving flag that other classes reset through setSaving. The
 * right soft key is the exit command while the field is empty and the clear command while it has
 * text. The field's response callback refreshes it, and clear deletes the character before the
 * caret. Static accessors expose the field and the flag to other classes.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

import com.bsb.hike.Hike;

/**
 * Signup screen that collects the user's name.
 *
 */
public class NameScreen extends NavigableScreen implements ResponseListener, CommandListener3 {
	private InputField nameField;
	private boolean saving = false;
	private TextItem errorLabel;
	
	public NameScreen() {
	    this(null);
	}
	
	public NameScreen(Style style) {
        super("chirp", style);
        
		setHeader(new ImageItem2(null, "/logo_header.png", UiTheme.headerStyle)); 
		
		addCommand(MenuCommands.nextCommand);
        addCommand(MenuCommands.blankSecondaryCommand);
        setCommandListener(this);
		
        // user's phone number here
		TextItem topLabel = new TextItem(null, 
		        "You're all set on " + TextUtils.formatPhoneNumber(AppConfig.getPhoneNumber(), true) + "!", 
		        UiTheme.bodyStyle); 
		addItem(-1, topLabel);
		
        // now choose name
		TextItem nameLabel = new TextItem("", "What's your name?", UiTheme.bodyStyle);
		addItem(-1, nameLabel);	
		
		Form2 web = new Form2(UiTheme.formStyle);
		
		// add the image to the web
		ImageItem2 iconItem = new ImageItem2(null, "/default_input_bar_profile.png", UiTheme.iconStyle);
		
		// the input field text box for the name
		nameField = new InputField(null, "", 20, TextField.ANY, UiTheme.inputStyle);
		nameField.applyHintStyle(UiTheme.inputHintStyle);
		nameField.setResponseListener(this);
		FormUtils.setFieldText(nameField, "Enter Name");
		
		web.append(iconItem);
		web.append(nameField);
		
		addItem(-1, web);
		
		// and error label
		errorLabel = new TextItem("", "", UiTheme.errorStyle);
		// The error label is added with index 32, while the other items use -1. It stays empty
		// until a blank name is submitted.
		addItem(32, errorLabel);
	}

	// handle buttons
	public void onCommand(AppCommand command, SizeChangeListener item) {	    
		if (command == MenuCommands.nextCommand) {
			// A whitespace-only name counts as empty: "   " trims to "" and shows the error
			// instead of signing in.
			if (!nameField.getText().trim().equals("")) {
				// saving stays set until ConnectTask has saved the name or failed, so next presses
				// meanwhile do nothing.
				if (!saving)  {
					// show sign in
				    saving = true;
				    // The sign-in screen receives this screen, which lets it reach the name field
				    // and the saving flag through the static accessors.
				    new SignInScreen(this).submit();
				}
			} else {
				errorLabel.setVisible(true);
				errorLabel.setText("Please enter a valid name");
				relayout();
			}
		} else if(command == MenuCommands.blankSecondaryCommand) {
            showExitDialog();
        } else if(command == MenuCommands.clearCommand) {
            // delete character at position
            String text = nameField.getText();
            int caretPosition = nameField.getCaretPosition(); 
            
            // A caret at 0 has no character before it, so there is nothing to delete.
            if(caretPosition <= 0)
                return;
            
            if(text != null && text.length() > 0) 
            {
                // The character just before the caret is removed. For example, "Anna" with the
                // caret at 2 gives head "A" and tail "na", so the result is "Ana" with the caret
                // moved to 1.
                String tail = text.substring(caretPosition, text.length());
                String head = text.substring(0, caretPosition - 1);
                
                String newNumber = head + tail;
                nameField.setText(newNumber);
                
                // When the deletion empties the field, the clear key is swapped back to the exit
                // key instead of moving the caret.
                if(newNumber == null || newNumber.length() <= 0)
                {
                    this.removeCommand(MenuCommands.clearCommand);
                    this.addCommand(MenuCommands.blankSecondaryCommand);
                }
                else
                    nameField.setCaretPosition(caretPosition - 1);
            }
            else
            {
                // Reached when the caret is positive but the text is null or empty; the soft key
                // is reset to exit.
                this.removeCommand(MenuCommands.clearCommand);
                this.addCommand(MenuCommands.blankSecondaryCommand);
            }
            
        }
	}
	
    /**
     * Builds a Yes/No confirmation whose choice is handled by ExitDialogListener. The alert is
     * shown over the current screen, which becomes its owner.
     */
    private void showExitDialog()
    {
        Alert2 alert = new Alert2("chirp", "Close application?", null, ConnectionState.CLOSED);
		alert.addCommand(new AppCommand("Yes", 4, 1));
		alert.addCommand(new AppCommand("No", 3, 1));
		
		alert.setListener(new ExitDialogListener(this));
		
		DisplayCanvas canvas = DisplayCanvas.getInstance(Hike.sMidlet);
		canvas.showScreenWithOwner(alert, canvas.getCurrentScreen());
    }

	public void onResponse(Displayable2 item) {	    
        String nameText = nameField.getText();
        
        // Both secondary commands are removed first, so exactly one of them is present afterwards,
        // chosen by whether the field has text.
        this.removeCommand(MenuCommands.blankSecondaryCommand);
        this.removeCommand(MenuCommands.clearCommand);
        
        if(nameText != null && nameText.length() > 0) {
        	addCommand(MenuCommands.clearCommand);
        }
        else
        {
        	this.addCommand(MenuCommands.blankSecondaryCommand);
        }
	}

	static InputField getNameField(NameScreen screen) {
		return screen.nameField;
	}

	/**
	 * Other classes clear the flag through this method; until then, further Next presses are
	 * ignored.
	 */
	static void setSaving(NameScreen screen, boolean saving) {
		screen.saving = saving;
	}
}
