/*
 * Lets the user search the unhidden contacts by name and send an invite to one of them. onEnter
 * builds the name field and a SuggestionPanel over a ContactListModel, so it must run before the
 * other handlers, which use those fields. Each change to the field, whether typed or made by the
 * clear command, refilters the list and keeps exactly one soft command showing: clear while there
 * is text, blank when it is empty. Pressing a contact item sends its invite once, then empties the
 * search and restores the full list. onLeave drops the model and panel.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class InviteFriendsForm extends NavigableScreen implements CommandListener2, ResponseListener, CommandListener3
{	protected String lastText = "";
	/**
	 * list of contacts of which the user can search from
	 */
	protected SuggestionPanel contactListPanel = null;
	protected ContactListModel contactList;
	protected InputField nameField;
	public InviteFriendsForm()
	{
		this((Style)null);
	}
	/**
	 * Creates a new instance of <CODE>InviteFriendsForm</CODE>
	 */
	public InviteFriendsForm(Style style)
	{
		this("Invite Friends", style);
	}
	public InviteFriendsForm(String title, Style style)
	{
		super(title, style);

	}
	/**
	 * Trims and lower-cases the text first, so "  Ann " and "ann" select the same contacts.
	 */
	public void filterContacts(String text)
	{	text = text.trim().toLowerCase();
		contactList.filter(text);
	}
	
	/**
	 * Updates the commands and the contact filter when the name field changes.
	 *
	 * @param sender
	 */
	public void onResponse(Displayable2 sender)
	{
		if (nameField == sender)
		{
			synchronized(getLock())
			{	
				String text = nameField.getText();
				
				// Both commands are removed first so that only one of them is added back.
				removeCommand(MenuCommands.blankCommand);
				removeCommand(MenuCommands.clearCommand);
				
				if (text != null && text.length() > 0)
					addCommand(MenuCommands.clearCommand);
				else
					addCommand(MenuCommands.blankCommand);
				
				// Filtering only when the text differs from lastText skips responses that left the
				// text unchanged.
				if (!lastText.equals(text))
				{
					filterContacts(text);
					lastText = text;
				}
			}
		}
	}

	protected void onKeyPressed(int code)
	{	super.onKeyPressed(code);
	}
	/**
	 * invoked when an command event occurs
	 *
	 * @param appCommand AppCommand object associated with the event
	 * @param sender displayable object that generated the event
	 */
	public void handleCommand(AppCommand appCommand, Displayable2 sender)
	{	
		// The sender must be a ChatListItem holding a Contact2; the casts sit outside the try.
		ChatListItem inviteButton = (ChatListItem) sender;
		// Entries already invited skip the send but still go through the reset below.
		Contact2 entry = (Contact2) inviteButton.getData();
		
		boolean isInvited = entry.isInvited();
		
		try
		{	
			if (!isInvited)
			{
				((ChatListItem) sender).inviteButton.setImage(Image.createImage("/icn_list.png"));
				// The entry is marked only after sending succeeds, so if the image load or the
				// send throws, it stays uninvited and a later press tries again.
				MessageRequests.sendMessageById(entry.getNumber(), AppConfig.nextRequestId());
				
				entry.setInvited(true);
				
				sender.setState(0);
				
				sender.setLabel(null);
				ChatAssets.showNotification("", "Invite sent");
			}
		}
		catch (Exception exception)
		{	ChatAssets.showNotification("", "Unable to send the invite. Please try again");
		}
		
		// After any press the search is cleared and the full list comes back, with blank as the
		// sole command.
		nameField.setText("");
		nameField.setHint("");
		
		Displayable2 selectedItem = contactListPanel.getFocusedItem();
		ChatListItem inviteButton2 = null;
		Contact2 entry2 = null;
		
		if (selectedItem instanceof ChatListItem)
		{	inviteButton2 = (ChatListItem) selectedItem;
			entry2 = (Contact2) inviteButton2.getData();
		}
		
		// The focus index is read before filterContacts rebuilds the list and set again
		// afterwards, so focus stays at the same position.
		int index = contactListPanel.getFocusIndex();
		
		removeCommand(MenuCommands.blankCommand);
		removeCommand(MenuCommands.clearCommand);
		addCommand(MenuCommands.blankCommand);
		filterContacts("");
		
		contactListPanel.setFocusIndex(index);
		
		if (inviteButton2 != null)
		{	int listIndex = contactListPanel.indexOfItem(inviteButton2);
			contactListPanel.clearItemAt(listIndex);
		}
	}

	public void onCommand(AppCommand command, SizeChangeListener sender)
	{
		if (command == MenuCommands.blankCommand)
		{
			// From state 22 the blank command opens screen 8; from any other state it goes back.
			if (AppConfig.currentState == 22)
			{	ScreenManager.getScreen(8).navigateTo();
			}
			else
			{	
				goBack();
			}
		}
		else if (command == MenuCommands.clearCommand)
		{	
			String text = nameField.getText();
			
			// A caret at 0 has no character before it to delete, so the command does nothing.
			if (nameField.getCaretPosition() <= 0)
				return;
			
			if (text != null && text.length() > 0)
			{
				// remove the character before the caret
				int index = nameField.getCaretPosition();
				
				// For "anna" with the caret at 2, text2 is "na" and the prefix is "a", giving
				// "ana": the character just before the caret is removed.
				String text2 = text.substring(index, text.length());
				text = text.substring(0, index-1);
				text += text2;
				
				nameField.setText(text);
				
				if (!lastText.equals(text))
				{
					filterContacts(text);
					lastText = text;
				}
				
				// Once the last character is gone, clear is swapped back for blank.
				if (nameField.getText() == null || nameField.getText().length() <= 0)
				{	
					removeCommand(MenuCommands.clearCommand);
					addCommand(MenuCommands.blankCommand);
				}
			}
			else
			{	
				removeCommand(MenuCommands.clearCommand);
				addCommand(MenuCommands.blankCommand);
			}
		}
	}

	public void onLeave()
	{	
		// With these nulled, onEnter must run again before the filter or invite handlers are used.
		contactList = null;
		contactListPanel = null;
		releaseResources();
	}

	public void onEnter()
	{
		nameField = new InputField(null, "", 999, 0, UiTheme.fieldStyle);
		nameField.applyHintStyle(UiTheme.hintStyle);
		FormUtils.setFieldText(nameField, "type contact name");
		nameField.setResponseListener(this);
		addComponentWithFlags(16, nameField);

		contactList = new ContactListModel(ItemRegistry.getInstance().getUnhiddenItems(), this, true, false);
		contactListPanel = new SuggestionPanel(contactList, UiTheme.listStyle);
		addComponent(contactListPanel);
		
		addCommand(MenuCommands.blankCommand);
		
		// Without touch input the field is still created and listened to, only hidden.
		if (!FeatureFlags.isTouchEnabled())
			hideComponent(nameField);
		
		setCommandListener(this);
	}
}
