/*
 * Declares each menu and soft-key command as a shared static final AppCommand, built once when the
 * class loads from a caption, two integers and, for some, an icon. Several captions repeat across
 * separate objects, with the same or different integers, so code that must tell commands apart
 * cannot rely on the caption alone.
 */
package unnamed;

public class MenuCommands
{
	/**
	 * Empty caption shown with Icons.emptyIcon. blankSecondaryCommand and blankTertiaryCommand are
	 * further blank commands with other integers.
	 */
	public static final AppCommand blankCommand = new AppCommand("", 2, 2, Icons.emptyIcon);
	public static final AppCommand nextCommand = new AppCommand("Next", 1, 1);
	/**
	 * Same caption and integers as saveAltCommand, but a separate object.
	 */
	public static final AppCommand saveCommand = new AppCommand("Save", 1, 1);
	
	/**
	 * First of five "Select" commands built with identical arguments 8, 0, together with
	 * selectAltCommand, selectItemCommand, selectAnotherCommand and selectThirdCommand.
	 * selectOptionCommand and selectSecondaryCommand also read "Select" but differ in their
	 * integers or icon.
	 */
	public static final AppCommand selectCommand = new AppCommand("Select", 8, 0);
	public static final AppCommand tapCommand = new AppCommand("Tap", 8, 0);
	public static final AppCommand emoticonsCommand = new AppCommand("Emoticons", 8, 1);
	public static final AppCommand selectAltCommand = new AppCommand("Select", 8, 0);
	public static final AppCommand menuCommand = new AppCommand("Menu", 1, 0);
	public static final AppCommand sendCommand = new AppCommand("Send", 8, 0);
	/**
	 * The two "Clear" commands share a caption and second integer and differ only in the first: 3
	 * here, 4 for clearAllCommand.
	 */
	public static final AppCommand clearCommand = new AppCommand("Clear", 3, 2);
	public static final AppCommand clearAllCommand = new AppCommand("Clear", 4, 2);
	public static final AppCommand copyCommand = new AppCommand("Copy", 1, 0);
	public static final AppCommand pasteCommand = new AppCommand("Paste", 1, 0);
	public static final AppCommand getLinkCommand = new AppCommand("Get Link", 1, 0);
	public static final AppCommand forwardCommand = new AppCommand("Forward", 1, 0);
	/**
	 * deleteItemCommand also reads "Delete" but is built with 8, 0.
	 */
	public static final AppCommand deleteCommand = new AppCommand("Delete", 1, 0);
	public static final AppCommand deleteAllChatsCommand = new AppCommand("Delete All Chats", 1, 4);
	public static final AppCommand deleteAndLeaveCommand = new AppCommand("Delete and leave group", 1, 0);
	public static final AppCommand selectItemCommand = new AppCommand("Select", 8, 0);
	public static final AppCommand selectOptionCommand = new AppCommand("Select", 8, 1);
	public static final AppCommand newGroupChatCommand = new AppCommand("New Group Chat", 1, 1);
	public static final AppCommand callCommand = new AppCommand("Call", 1, 2);
	public static final AppCommand profileCommand = new AppCommand("Profile", 8, 2);
	public static final AppCommand homeCommand = new AppCommand("Home", 8, 1);
	public static final AppCommand tellFriendCommand = new AppCommand("Tell a friend", 1, 1);
	public static final AppCommand groupInfoCommand = new AppCommand("Group Info", 1, 1);
	public static final AppCommand leaveGroupCommand = new AppCommand("Leave group", 1, 1);
	public static final AppCommand addCommand = new AppCommand("Add", 4, 0);
	public static final AppCommand saveAltCommand = new AppCommand("Save", 1, 1);
	public static final AppCommand inviteCommand = new AppCommand("Invite", 1, 3);
	public static final AppCommand freeSmsCommand = new AppCommand("Free SMS", 1, 1);
	public static final AppCommand blockCommand = new AppCommand("Block", 1, 3);
	public static final AppCommand unblockCommand = new AppCommand("UnBlock", 1, 1);
	/**
	 * Three "Retry" commands exist: this one with 4, 1, and retryItemCommand and retryAltCommand,
	 * both with 8, 0.
	 */
	public static final AppCommand retryCommand = new AppCommand("Retry", 4, 1);
	public static final AppCommand editImageCommand = new AppCommand("Edit Image", 1, 1);
	/**
	 * The only "Select" that carries an icon; spacerCommand reuses the same icon with a
	 * single-space caption.
	 */
	public static final AppCommand selectSecondaryCommand = new AppCommand("Select", 4, 0, Icons.selectIcon);
	public static final AppCommand spacerCommand = new AppCommand(" ", 4, 0, Icons.selectIcon);
	public static final AppCommand closeCommand = new AppCommand("Close", 3, 1, Icons.closeIcon);
	/**
	 * newChatCommand and newChatAltCommand have identical arguments; newChatSecondaryCommand uses
	 * 1, 1.
	 */
	public static final AppCommand newChatCommand = new AppCommand("New Chat", 8, 0);
	public static final AppCommand newChatAltCommand = new AppCommand("New Chat", 8, 0);
	public static final AppCommand newChatSecondaryCommand = new AppCommand("New Chat", 1, 1);
	public static final AppCommand blankSecondaryCommand = new AppCommand("", 7, 2, Icons.emptyIcon);
	public static final AppCommand insertCommand = new AppCommand("Insert", 8, 0);
	public static final AppCommand sendFileCommand = new AppCommand("Send File", 1, 2);
	public static final AppCommand sendPhotoCommand = new AppCommand("Send Photo", 8, 0);
	public static final AppCommand sendVideoCommand = new AppCommand("Send Video", 8, 0);
	public static final AppCommand sendAudioCommand = new AppCommand("Send Audio", 8, 0);
	public static final AppCommand sdCardCommand = new AppCommand("SD Card", 8, 0);
	public static final AppCommand phoneCommand = new AppCommand("Phone", 8, 0);
	public static final AppCommand openCommand = new AppCommand("Open", 8, 0);
	public static final AppCommand playCommand = new AppCommand("Play", 8, 0);
	public static final AppCommand deleteItemCommand = new AppCommand("Delete", 8, 0);
	/**
	 * downloadAltCommand is built with the same arguments.
	 */
	public static final AppCommand downloadCommand = new AppCommand("Download", 8, 0);
	public static final AppCommand retryItemCommand = new AppCommand("Retry", 8, 0);
	public static final AppCommand viewFileCommand = new AppCommand("View File", 8, 0);
	public static final AppCommand downloadAltCommand = new AppCommand("Download", 8, 0);
	public static final AppCommand cancelCommand = new AppCommand("Cancel", 8, 0);
	/**
	 * noAltCommand also reads "No" but uses 3, 1, the same integers as closeCommand.
	 */
	public static final AppCommand noCommand = new AppCommand("No", 8, 0);
	public static final AppCommand retryAltCommand = new AppCommand("Retry", 8, 0);
	public static final AppCommand sendStickerCommand = new AppCommand("Send Sticker", 8, 1);
	public static final AppCommand createCommand = new AppCommand("Create", 1, 1);
	public static final AppCommand dismissCommand = new AppCommand("Dismiss", 2, 0);
	public static final AppCommand updateCommand = new AppCommand("Update", 1, 1);
	public static final AppCommand selectAnotherCommand = new AppCommand("Select", 8, 0);
	public static final AppCommand selectThirdCommand = new AppCommand("Select", 8, 0);
	public static final AppCommand spacerAltCommand = new AppCommand(" ", 8, 0);
	public static final AppCommand deleteChatCommand = new AppCommand("Delete Chat", 1, 2);
	public static final AppCommand nudgeCommand = new AppCommand("Nudge", 1, 2);
	public static final AppCommand selectCategoryCommand = new AppCommand("Select Category", 1, 0);
	public static final AppCommand blankTertiaryCommand = new AppCommand("", 8, 0);
	public static final AppCommand kickCommand = new AppCommand("Kick", 1, 1);
	public static final AppCommand viewCommand = new AppCommand("View", 8, 0);
	public static final AppCommand showLocationCommand = new AppCommand("Show location", 8, 0);
	/**
	 * yesCommand and noAltCommand differ only in caption and first integer, 4 against 3.
	 */
	public static final AppCommand yesCommand = new AppCommand("Yes", 4, 1);
	public static final AppCommand noAltCommand = new AppCommand("No", 3, 1);
}
