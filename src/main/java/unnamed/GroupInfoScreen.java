/*
 * Group info screen. It shows the group avatar, an editable group name, a participant count with
 * an add button, a row for each active member and, when SMS invites are pending, an invite-all
 * row. onEnter builds every section and onLeave drops them. refreshMembers can rebuild the member
 * rows at any time and also updates the participant count. The menu always offers either the clear
 * command or the blank command, depending on whether the name field has text. The static accessors
 * at the end give the listener classes reach into the screen's private state and methods.
 */
package unnamed;

import com.bsb.hike.Hike;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Image;

public class GroupInfoScreen extends NavigableScreen implements StatusCallback, CommandListener2, ResponseListener, CommandListener3 {

	Group group;

	private InputField nameField;
	private final int maxNameLength = 50;
	/**
	 * Maps each member row's display text to its GroupMember, so a tapped row can be resolved back
	 * to a member. Two rows with the same text share one key.
	 */
	private Hashtable memberItems;

	/**
	 * The save handler reads these two names and then resets them to null. A contact is added only
	 * when at least one of them is non-empty.
	 */
	public static String pendingFirstName = null;
	public static String pendingLastName = null;

	protected Form2 membersSection;
	protected Form2 addSection;

	protected TextItem participantsLabel;

	protected ImageItem2 groupImage;

	public GroupInfoScreen() {
		this(null);
	}

	public GroupInfoScreen(final Style style) {
		super(null, style);
	}

	/**
	 * Shows a one-second alert. It is skipped when the current screen is already an Alert2, so
	 * alerts don't pile up.
	 */
	private void showMessage(final String strMsg) {
		final Alert2 alertMsg = new Alert2(null, strMsg, null, ConnectionState.RECONNECTING);
		alertMsg.setTimeout(1000);
		final DisplayCanvas d = DisplayCanvas.getInstance(Hike.sMidlet);
		if (!alertMsg.isShown()) {
			if (d != null && !(d.getCurrentScreen() instanceof Alert2))
				d.setScreen(alertMsg);
		}
	}

	private void addCommands() {
		this.addCommand(MenuCommands.saveCommand);
		this.addCommand(MenuCommands.editImageCommand);
		this.addCommand(MenuCommands.blankCommand);
	}

	@Override
	public void onCommand(final AppCommand command, final SizeChangeListener displayable) {
		if (command == MenuCommands.blankCommand || command == MenuCommands.saveCommand) {
			// A background name update starts only for a group still marked changed, whose new name is non-empty
			// and differs from the current one. Every other case just shows screen 8.
			if (AppConfig.getCurrentUser().getCurrentGroup().isChanged() && (this.nameField.getText() != null) && (this.nameField.getText().length() > 0) && !this.nameField.getText().equals(this.group.getName()))
				new Thread(new GroupInfoUpdater(this)).start();
			else
				ScreenManager.getScreen(8).show();
		}
		else if (command == MenuCommands.clearCommand)
			// deletes the character before the caret
			if (this.getFocusOwner() == this.nameField) {
				final String text = this.nameField.getText();
				if (text != null && text.length() > 0) {
					// A caret at 0 has no character before it, so nothing changes.
					final int position = this.nameField.getCaretPosition();
					if (position <= 0)
						return;
					// Example: text "abcd" with the caret at 2 keeps "a" and "cd", giving "acd"
					// with the caret moved to 1.
					final String textToAppend = text.substring(position, text.length());
					String tempString = text.substring(0, position - 1);
					tempString = new StringBuffer().append(tempString).append(textToAppend).toString();
					this.nameField.setText(tempString);

					if (tempString != null && tempString.length() > 0) {
						this.nameField.setCaretPosition(position - 1);
					}
					else {
						// Once the field is empty, the clear command is swapped for the blank
						// command.
						this.removeCommand(MenuCommands.clearCommand);
						this.addCommand(MenuCommands.blankCommand);
					}

				}
				else {
					this.removeCommand(MenuCommands.clearCommand);
					this.addCommand(MenuCommands.blankCommand);
				}
			}
			else {
				// With focus outside the name field, only the blank command is left.
				this.removeCommand(MenuCommands.blankCommand);
				this.removeCommand(MenuCommands.clearCommand);
				this.addCommand(MenuCommands.blankCommand);
			}
		else if (command == MenuCommands.editImageCommand)
			this.handleCommand(MenuCommands.editImageCommand, this.groupImage);
	}

	private void updatePhoto() {
		final NumberLookup numberLookup = new NumberLookup();
		final String FILE_URL = "file:///";
		String pho_u = System.getProperty("fileconn.dir.photos");
		if (pho_u != null)
			pho_u = pho_u.substring(pho_u.indexOf(FILE_URL) + FILE_URL.length(), pho_u.length());
		String file_path = null;
		try {
			// If a picture path comes back, screen 10 shows a status line while the image is
			// scaled to fit 200 by 200.
			file_path = numberLookup.lookup("Internal", "Picture", false, pho_u);
			// getting back the group picture.
			if (file_path != null) {
				((HeaderScreen) ScreenManager.getScreen(10)).setStatus("Updating profile...");
				ScreenManager.getScreen(10).show();
				new ImageProcessorImpl(this).optimizeByDimensions(file_path, 200, 200);
			}
		} catch (final Throwable e) {
			ScreenManager.getScreen(9).show();
			return;
		} finally {
			numberLookup.closeSession();
		}
	}

	@Override
	public void onResult(final int resultCode, final String value) {
		// Only result code 1 loads the file. Any other code, a missing file or an exception shows
		// screen 15.
		if (resultCode == 1) {
			try {
				final FileConnection fc = (FileConnection) Connector.open(new StringBuffer().append("file:///").append(value).toString(), Connector.READ);
				if (!fc.exists()) {
					ScreenManager.getScreen(15).show();
				}
				else {
					// The whole file is read into a buffer sized from fileSize and then passed to
					// a ThreadedTask.
					final int bytelen = (int) fc.fileSize();
					final InputStream inputStream = fc.openInputStream();
					final byte[] data = new byte[bytelen];
					inputStream.read(data, 0, bytelen);
					inputStream.close();
					fc.close();
					new ThreadedTask(this, data).onStart();
				}
			} catch (final Throwable e) {
				ScreenManager.getScreen(15).show();
			}

		}
		else
			ScreenManager.getScreen(15).show();
	}

	@Override
	public void handleCommand(final AppCommand cmd, final Displayable2 d) {
		if (cmd == MenuCommands.saveCommand) {
			final IconWidget memberItem = (IconWidget) d;
			// memberItems is keyed by display name, the text of each member row.
			final Object object = this.memberItems.get(memberItem.getText());
			// The member found by row text gets the pending first and last name. Its number is
			// also added to AppConfig.excludedNumbers.
			if ((GroupInfoScreen.pendingFirstName != null && GroupInfoScreen.pendingFirstName.length() > 0) || (GroupInfoScreen.pendingLastName != null && GroupInfoScreen.pendingLastName.length() > 0)) {
				ContactFinder.addContact(GroupInfoScreen.pendingFirstName, GroupInfoScreen.pendingLastName, ((GroupMember) object).getMsisdn());
				AppConfig.excludedNumbers.addElement(((GroupMember) object).getMsisdn());
				this.showMessage("Successfully added the contact.");
			}
			else
				this.showMessage("Unable to add the contact. Please try again.");
			// The pending names are cleared on both success and failure, so they apply to one save
			// at most.
			GroupInfoScreen.pendingFirstName = null;
			GroupInfoScreen.pendingLastName = null;
		}
		else if (MenuCommands.editImageCommand == cmd) {
			final ImageItem2 item = this.groupImage;
			FormUtils.hasCommand(item, MenuCommands.selectCommand);
		}
	}

	@Override
	public void onLeave() {
		// Dropping the field, table and group means the next onEnter rebuilds everything from the
		// current user's state.
		this.releaseContent();
		this.nameField = null;
		this.memberItems = null;

		this.group = null;
	}

	@Override
	public void onEnter() {
		this.addCommands();

		this.setTitle("Group Info");

		this.setCommandListener((CommandListener3) this);

		final int insertAt = -1;

		final Form2 form = new Form2(UiTheme.headerContainerStyle);
		// The avatar row is built only when the group's registry entry has an image; otherwise
		// groupImage keeps its previous value.
		final Image image = ItemRegistry2.getInstance().findByName(AppConfig.getCurrentUser().getCurrentGroup().getId()).getAvatar();
		if (image != null) {
			this.groupImage = new ImageItem2(null, image, 3, null, UiTheme.groupImageStyle);
			this.groupImage.setAlignment(3);
			this.groupImage.setCommand(MenuCommands.selectCommand);
			this.groupImage.setActionListener(new SelfMembershipListener(this));
			form.addChild(this.groupImage);
		}

		final Form2 holder = new Form2(UiTheme.groupNameContainerStyle);
		final TextItem label = new TextItem(null, "Group Name:", UiTheme.groupNameLabelStyle);
		label.setAlignment(0);
		holder.addChild(label);

		// The group has to be loaded before the name field, because the field starts with the
		// group's name.
		this.group = NamedItemRegistry.getInstance().findByName(AppConfig.getCurrentUser().getCurrentChatId());
		this.nameField = new InputField(null, this.group.getName(), this.maxNameLength, 0, UiTheme.groupNameFieldStyle);
		this.nameField.setChangeListener((ResponseListener) this);
		// Sets the starting menu so exactly one of clear or blank is present.
		this.updateButtons(this.nameField.getText());
		if (!FeatureFlags.isTouchEnabled())
			this.nameField.addCommand(MenuCommands.editImageCommand);
		this.nameField.applyHintStyle(UiTheme.groupNameHintStyle);
		holder.addChild(this.nameField);

		form.addChild(holder);
		this.insertChild(insertAt, form);

		this.membersSection = new Form2(UiTheme.membersContainerStyle);

		this.addSection = new Form2(UiTheme.addSectionStyle);
		final ImageItem2 add_mem = new ImageItem2(null, "/add_member.png", UiTheme.addMemberIconStyle);
		final AppCommand addCmd = new AppCommand("Add", 4, 1);
		final ContactLimitListener addListener = new ContactLimitListener(this, addCmd);
		add_mem.setAlignment(3);
		add_mem.setCommand(addCmd);
		add_mem.setActionListener(addListener);

		// The label must exist before refreshMembers runs, because that method rewrites its text.
		this.participantsLabel = new TextItem(null, "Participants: " + this.group.getParticipantCount(), UiTheme.participantsLabelStyle);

		this.addSection.addChild(this.participantsLabel);
		this.addSection.addChild(add_mem);
		this.insertChild(insertAt, this.addSection);

		this.memberItems = new Hashtable();
		this.refreshMembers();
		TextItem inviteAll = null;
		// The invite-all row is built only when there are pending invites. It is inserted after
		// the members section.
		final int sms_size = AppConfig.getCurrentUser().getCurrentGroup().getPendingInvites().size();

		if (sms_size > 0) {
			inviteAll = new TextItem(null, "Invite all SMS users to hike", UiTheme.inviteLabelStyle);
			final AppCommand addCmd2 = new AppCommand("Invite", 4, 1);
			final InvitationsSentListener addListener2 = new InvitationsSentListener(this, addCmd2);
			inviteAll.setAlignment(3);
			inviteAll.setCommand(addCmd2);
			inviteAll.setActionListener(addListener2);
		}
		this.insertChild(insertAt, this.membersSection);

		if (sms_size > 0)
			this.insertChild(-1, inviteAll);

		this.focusItem(this.nameField);
	}

	public void refreshMembers() {
		this.membersSection.clearChildren();

		boolean isOwner = false;
		// Only the group owner gets remove buttons on other members' rows.
		if (AppConfig.getCurrentUser() != null && this.group != null && this.group.getOwnerId().equals(AppConfig.getCurrentUser().getMsisdn()))
			isOwner = true;

		for (final Enumeration e = this.group.getMembers(true).elements(); e.hasMoreElements();) {
			final GroupMember member = (GroupMember) e.nextElement();
			String memDisplayName = member.getName();
			// The current user's row reads "You". The owner's row gets a " (owner)" suffix and
			// every other row a leading space, so "A" becomes " A" and an owning current user
			// becomes "You (owner)".
			if (AppConfig.getCurrentUser().getMsisdn().equals(member.getMsisdn()))
				memDisplayName = "You";

			if (member.getMsisdn().equals(this.group.getOwnerId()))
				memDisplayName = memDisplayName + " (owner)";
			else
				memDisplayName = " " + memDisplayName;

			this.memberItems.put(memDisplayName, member);
			final Form2 form = new Form2(UiTheme.memberContainerStyle);

			IconWidget t = null;
			ImageItem2 del_item = null;
			// Inactive members get no row and are not counted in the table.
			if (member.isActive()) {
				// The icon is picked in this order: joined, then waiting when the status message
				// is null or "true", otherwise SMS.
				if (member.isOnHike())
					try {
						if (memDisplayName.indexOf("owner") != -1)
							t = new IconWidget(null, memDisplayName, Image.createImage("/icn_hike_joined.png"), UiTheme.ownerRowStyle);
						else
							t = new IconWidget(null, memDisplayName, Image.createImage("/icn_hike_joined.png"), UiTheme.memberRowStyle);
					} catch (final IOException ex) {
						ex.printStackTrace();
					}
				else if ((member.getStatusMessage() == null) || member.getStatusMessage().equals("true"))
					try {
						t = new IconWidget(null, memDisplayName, Image.createImage("/icn_hike_waiting.png"), UiTheme.memberRowStyle);
					} catch (final IOException ex) {
						ex.printStackTrace();
					}
				else
					try {
						t = new IconWidget(null, memDisplayName, Image.createImage("/icn_sms_joined.png"), UiTheme.memberRowStyle);
					} catch (final IOException e1) {
						e1.printStackTrace();
					}
				// A remove icon appears only for a non-owner row, only when the viewer owns the
				// group, and never on the viewer's own row.
				if ((memDisplayName.indexOf("owner") == -1) && isOwner) {
					final UserDetails currentUser = AppConfig.getCurrentUser();
					final String uid = member.getMsisdn();
					if ((currentUser != null) && !currentUser.getMsisdn().equals(uid)) {
						del_item = new ImageItem2(null, "/remove_mem.png", UiTheme.removeMemberIconStyle);
						del_item.setAlignment(3);
					}
				}
				final AppCommand addCmd = new AppCommand("Add", 4, 1);
				final SaveAsListener addListener = new SaveAsListener(this, addCmd);
				final AppCommand delCmd = new AppCommand("Kick", 4, 1);
				final ContactSelectListener delListener = new ContactSelectListener(this, delCmd);

				if (del_item != null) {
					del_item.setAlignment(3);
					del_item.setCommand(delCmd);
					del_item.setActionListener(delListener);
				}

				// Members whose name equals their number have no saved name, so their row gets the
				// add-contact command. The viewer's own row never does.
				if (member.getMsisdn().equals(member.getName()) && !member.getMsisdn().equals(AppConfig.getCurrentUser().getMsisdn())) {
					t.setAlignment(3);
					t.setCommand(addCmd);
					t.setActionListener(addListener);
				}
				else
					t.setAlignment(0);

				// The owner row goes straight to index 0 without a wrapper, so it always comes
				// first. Every other row is wrapped together with its optional remove icon.
				if (memDisplayName.indexOf("owner") != -1)
					this.membersSection.insertChild(0, t);
				else {
					form.addChild(t);
					if (del_item != null)
						form.addChild(del_item);
					this.membersSection.addChild(form);
				}
			}
		}
		// The count comes from the group, not from the number of rows built.
		this.participantsLabel.setText("Participants: " + this.group.getParticipantCount());
	}

	public void refreshGroupImage() {
		final Image image = ItemRegistry2.getInstance().findByName(AppConfig.getCurrentUser().getCurrentGroup().getId()).getAvatar();

		if (image != null) {
			// Reuses the existing image item and only swaps its picture when the registry has one.
			this.groupImage.setImage(image);
			this.groupImage.setAlignment(3);
		}
	}

	@Override
	public void onResponse(final Displayable2 displayable) {
		this.updateButtons(this.nameField.getText());

	}

	/**
	 * Both commands are removed before one is added back, which keeps exactly one of clear or
	 * blank in the menu.
	 */
	private void updateButtons(final String text) {
		this.removeCommand(MenuCommands.blankCommand);
		this.removeCommand(MenuCommands.clearCommand);
		if ((text != null) && (text.length() > 0))
			this.addCommand(MenuCommands.clearCommand);
		else
			this.addCommand(MenuCommands.blankCommand);
	}

	@Override
	protected void onKeyPressed(final int key) {
		super.onKeyPressed(key);
		// For key codes -1 and -2, after the default handling, the menu is matched to the name
		// field's text when the field has focus, and otherwise set to blank.
		if ((key == -2) || (key == -1))
			if (this.getFocusOwner() == this.nameField)
				this.updateButtons(this.nameField.getText());
			else {
				this.removeCommand(MenuCommands.blankCommand);
				this.removeCommand(MenuCommands.clearCommand);
				this.addCommand(MenuCommands.blankCommand);
			}
	}

	// package-level accessors for the screen's listeners
	static InputField getNameField(final GroupInfoScreen screen) {
		return screen.nameField;
	}

	static void startPhotoUpdate(final GroupInfoScreen screen) {
		screen.updatePhoto();
	}

	static void showMessageOn(final GroupInfoScreen screen, final String string) {
		screen.showMessage(string);
	}

	static Hashtable getMemberItems(final GroupInfoScreen screen) {
		return screen.memberItems;
	}
}
