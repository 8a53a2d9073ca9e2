/*
 * Builds the list row that shows one conversation, and rebuilds the whole row from its
 * ConversationModel whenever the model or the line limit changes. rebuildView clears all children
 * and then adds two containers. The first holds the avatar. The second holds a title row (display
 * name and the first word of the last sender's name) above a status row (an optional message icon
 * and a short preview of the last message). setChat and setMaxLines both call rebuildView.
 * Selecting the row passes selectAltCommand to the registered action listener.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class ChatListItem2 extends Form2 {

	protected ConversationModel chat;
	/**
	 * Set only when the conversation has an avatar; a later rebuild without one leaves the
	 * previous reference in place.
	 */
	private ImageItem2 avatarImage;
	/**
	 * Zero until setMaxLines is called; rebuildView applies it to the preview only when it is
	 * positive.
	 */
	private int maxLines;

	public ChatListItem2(final ConversationModel chat, final Style style) {
		super(style);
		this.chat = chat;
		this.rebuildView();
	}

	public void setChat(final ConversationModel chat) {
		this.chat = chat;
		this.rebuildView();
	}

	public void rebuildView() {
		// clear
		this.clearChildren();

		// Any exception ends the build at that point, and the children added so far stay as they
		// are.
		try {
			// container for photo
			final Form2 form5 = new Form2(UiTheme.listItemContainerStyle);
			this.addChild(form5);

			// photo
			final Image photo = this.chat.getAvatar();
			if (photo != null) {
				final ImageItem2 avatar = new ImageItem2(null, photo, 3, null, UiTheme.avatarStyle);
				this.avatarImage = avatar;
				form5.addChild(avatar);
			}

			// container for content
			final Form2 form = new Form2(UiTheme.contentContainerStyle);
			this.addChild(form);

			// container for text and status
			final Form2 inner = new Form2(UiTheme.textContainerStyle);
			form.addChild(inner);

			// text
			String textString = this.chat.getDisplayName();
			// Three reserved display names are swapped for fixed labels. Any other name, including
			// null, goes to the title item unchanged.
			if (textString != null)
				if (textString.equals("+hike1+"))
					textString = "Emma";
				else if (textString.equals("+hike+"))
					textString = "team hike";
				else if (textString.equals("+hike2+"))
					textString = "Games on hike";

			final TextItem text = new TextItem(null, textString, UiTheme.titleStyle);

			// Both strings stay empty when there is no last message, so the status and preview
			// items still get built.
			String status = "";
			String subStatus = "";
			final ChatMessage message = this.chat.getLastMessage();
			if (message != null) {
				status = TextUtils.firstWord(message.getSenderName());
				if (message.getText() != null) {
					final int charThreshold = 35;
					// The preview keeps the first 35 characters; a 50-character text shows
					// characters 0 to 34.
					if (message.getText().length() > 35)
						subStatus = message.getText().substring(0, 35);
					else
						subStatus = message.getText();
				}
				else
					subStatus = "";
			}
			final TextItem statusTextItem = new TextItem(null, status, UiTheme.subtitleStyle);

			inner.addChild(text);
			inner.addChild(statusTextItem);

			// container for the last message

			final Form2 comp = new Form2(UiTheme.statusContainerStyle);
			ImageItem2 smsImage = null;

			// A non-system message gets an icon only while the chat is not dirty. A system message
			// gets one only when its status is 4.
			if ((message != null) && (message.getType() != MessageType.SYSTEM) && !this.chat.isDirty())
				smsImage = ContactItem.chooseIcon(message);
			if ((message != null) && (message.getType() == MessageType.SYSTEM) && (message.getStatus() == 4))
				smsImage = ContactItem.chooseIcon(message);

			TextItem message2 = null;

			// The style depends on whether the message counts as own and whether an icon is shown.
			// A "Nudge!" text is shown as "Nudge" and counts as own only if it is outgoing with
			// status 4. Other texts also count as own when they are system messages with status 4.
			if (subStatus.equals("Nudge!"))
				if ((message != null) && !message.isIncoming() && (message.getStatus() == 4))
					if (smsImage != null)
						message2 = new TextItem(null, "Nudge", UiTheme.ownMessageWithIconStyle);
					else
						message2 = new TextItem(null, "Nudge", UiTheme.ownMessageStyle);
				else if (smsImage != null)
					message2 = new TextItem(null, "Nudge", UiTheme.messageWithIconStyle);
				else
					message2 = new TextItem(null, "Nudge", UiTheme.messageStyle);
			else if ((message != null) && (!message.isIncoming() || (message.getType() == MessageType.SYSTEM)) && (message.getStatus() == 4))
				if (smsImage != null)
					message2 = new TextItem(null, subStatus, UiTheme.ownMessageWithIconStyle);
				else
					message2 = new TextItem(null, subStatus, UiTheme.ownMessageStyle);
			else if (smsImage != null)
				message2 = new TextItem(null, subStatus, UiTheme.messageWithIconStyle);
			else
				message2 = new TextItem(null, subStatus, UiTheme.messageStyle);

			// The typing notice replaces whatever preview was chosen above. An icon picked for a
			// system message is still added next to it.
			if (this.chat.isDirty()) {
				message2 = new TextItem(null, "is typing...", UiTheme.ownMessageStyle);
			}

			if (this.maxLines > 0) {
				message2.setMaxLines(this.maxLines);
			}
			if (smsImage != null)
				comp.addChild(smsImage);
			comp.addChild(message2);
			form.addChild(comp);
		} catch (final Exception e) {}

	}

	/**
	 * The last message's preview shows in at most this many lines.
	 */
	public void setMaxLines(final int lines) {
		this.maxLines = lines;
		this.rebuildView();
	}

	public ConversationModel getChat() {
		return this.chat;
	}

	@Override
	protected boolean handleSelect(final int x, final int y) {
		// Returns true even when no listener is set, so the select is always treated as handled.
		final CommandListener2 actionListener = this.getActionListener();
		if (actionListener != null)
			actionListener.handleCommand(MenuCommands.selectAltCommand, this);
		return true;
	}

}
