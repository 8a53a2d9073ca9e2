/*
 * Signup screen that collects the phone number. Next normalizes the input through PhoneNumbers,
 * then either starts a VerifyNumberTask with the country prefix or shows an error label. Showing
 * the screen pre-fills the field from the saved number with an Indian code removed, and hiding it
 * removes the error label. The right soft key switches between exit and clear. It is refreshed on
 * show, on each field response and after each deletion.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

import com.bsb.hike.Hike;

public class PhoneNumberScreen extends NavigableScreen implements ResponseListener, CommandListener3
{
    private InputField phoneField;
    private TextItem hintLabel;
	private boolean validating;
	private TextItem errorLabel; 

	public PhoneNumberScreen()
	{
	    this(null);
	}
	
	public PhoneNumberScreen(Style style) 
	{
        super(null, style);
        
		setHeader(new ImageItem2(null, "/logo_header.png", UiTheme.headerStyle));
		
		addCommand(MenuCommands.nextCommand);
        addCommand(MenuCommands.blankSecondaryCommand);
		this.setCommandListener(this);
		
		addItem(-1, new TextItem("", "Enter your phone number below to get started.", UiTheme.bodyStyle));
        
        final int BOX_SIZE = 150;
        
        // input field
        ImageItem2 iconItem = new ImageItem2(null, "/default_input_bar_call.png", UiTheme.iconStyle);
        
        phoneField = new InputField(null, "", BOX_SIZE, TextField.PHONENUMBER, UiTheme.inputStyle);
        phoneField.applyHintStyle(UiTheme.inputHintStyle);
        FormUtils.setFieldText(phoneField, "Phone Number");
        
        phoneField.setResponseListener(this);
        
        // create the "line" for the field/icon web
        Form2 web = new Form2(UiTheme.formStyle);
        web.append(iconItem);
        web.append(phoneField);
        
		addItem(-1, web);
		
        
        // hint for users signing up from outside India
        hintLabel = new TextItem(null, "Please prefix your country code if you are signing up from outside India.", UiTheme.helpStyle);
        addItem(-1, hintLabel);	
        
        init();
	}

	public void onCommand(AppCommand command, SizeChangeListener item)
	{
	    if(command == MenuCommands.nextCommand)
        {
	        // validating blocks re-entry while a Next press is handled. It is cleared as soon as
	        // the check and the verification start return, so it guards only that synchronous
	        // part.
	        if(validating)
	            return;
	        
	        validating = true;
            // A true result starts verification; false adds the error label.
            if (PhoneNumbers.normalizeNumber(phoneField.getText()))
            {
                // start verifying the number
                startVerification();
            }
            else
            {
                showInvalidPhoneError();
            }
            validating = false;
        }
        else if(command == MenuCommands.clearCommand)
            deleteLastDigit();
        else if(command == MenuCommands.blankSecondaryCommand)
            confirmExit();
	}
	
	public void onShow()
	{
	    super.onShow();
	    // The saved number fills the field before the soft keys are updated, so the clear key
	    // appears when a number was pre-filled.
	    stripCountryCode();
	    
	    init();
	    
	    updateSoftKeys();
	}
	
	public void onHide()
	{
		super.onHide();
		
		// The error label is dropped on hide, so a returning user starts without the old error.
		clearError();
	}
	
	public void onResponse(Displayable2 item)
	{	   
	    updateSoftKeys();
	}
	
	private void init()
	{
	}
	
	private void showInvalidPhoneError()
	{
	    // only show if the label has not yet been added
	    if(errorLabel == null)
        {
	        errorLabel = new TextItem("", "Please enter a valid phone number", UiTheme.errorStyle);
	        addItem(32, errorLabel);        
        }
	}
	
	private void confirmExit()
	{
        Alert2 alert = new Alert2("chirp", "Close application?", null, ConnectionState.CLOSED);
		alert.addCommand(MenuCommands.yesCommand);
		alert.addCommand(MenuCommands.noAltCommand);
		
		alert.setListener(new ExitDialogListener(this));
		
		DisplayCanvas canvas = DisplayCanvas.getInstance(Hike.sMidlet);
		canvas.showScreenWithOwner(alert, canvas.getCurrentScreen());
	}
	
	private void clearError()
	{
	    if(errorLabel == null)
	        return;
	    
	    // Removes the item at 32, the index showInvalidPhoneError used. Nulling the field lets the
	    // next error add the label again.
	    removeItem(32);
	    errorLabel = null;
	}
	
	private void deleteLastDigit()
	{
	    // get the current caret position
        int caretPosition = phoneField.getCaretPosition(); 
        
        // nothing to do if the caret is at the start
        if(caretPosition <= 0)
            return;
  	    
	    String text = phoneField.getText();
	    
	    // Without this guard, a positive caret with empty text would make deleteCharAt fail.
	    if(text == null || text.length() == 0)
	        return;
	    
	    // delete the char in the text field
	    StringBuffer buffer = new StringBuffer(text);
	    // Removes the character before the caret. For example, "98765" with the caret at 3 drops
	    // "7" at index 2, giving "9865" with the caret at 2.
	    buffer.deleteCharAt(caretPosition - 1);
	    
	    String newNumber = buffer.toString();
	    phoneField.setText(newNumber);
	    
	    // move the caret back by one
	    phoneField.setCaretPosition(caretPosition - 1);

	    // refresh the soft keys for the new text
	    updateSoftKeys();
	}

	private void startVerification()
	{
	    String countryPrefix = PhoneNumbers.takeCountryPrefix();
	    // onStart is called directly, so the verification task begins on the thread that handled
	    // the command.
	    new VerifyNumberTask(this, countryPrefix).onStart();
	}
	
	private void stripCountryCode()
	{
	    // only strip the Indian country code
        String savedNumber = AppConfig.getPhoneNumber();
        
        if(savedNumber == null)
            return;
	    
	    final String INDIA_COUNTRY_CODE = "+91";
	    
	    // A saved number without "+91" leaves the field unchanged.
	    if(savedNumber.indexOf(INDIA_COUNTRY_CODE) == -1)
	        return;
	    
	    // The first three characters are dropped, so "+919876543210" becomes "9876543210".
	    String strippedNumber = savedNumber.substring(INDIA_COUNTRY_CODE.length());
	    phoneField.setText(strippedNumber);
	}
	
	// show the clear command while there is text, otherwise the exit command
	private void updateSoftKeys()
	{
	    // Removing both commands before adding one keeps a single secondary key, whichever one was
	    // showing before.
	    removeCommand(MenuCommands.blankSecondaryCommand);
        removeCommand(MenuCommands.clearCommand);
	    
	    String text = phoneField.getText();
	    if(text != null && text.length() > 0)
	    {
	        addCommand(MenuCommands.clearCommand);
	    }
	    else
	    {
	        addCommand(MenuCommands.blankSecondaryCommand);
	    }
	}
}
