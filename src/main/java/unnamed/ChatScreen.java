/*
 * Runs one chat conversation: it builds a header choice list, a paged message list and an input
 * bar, and switches between a message panel (panelMode 1) and an emoticon and sticker panel
 * (panelMode 2). Menu and soft-key commands are routed through handleCommand for items and
 * onCommand for the screen, and they send text, stickers and files, forward, delete, download,
 * block or call. The static currentConversation is rebuilt from the user config's current chat id
 * on every load, and currentThread is the conversation model that threadListener is attached to.
 * onShow reloads the conversation and runs any pending forward task, and onHide saves the thread
 * and detaches listeners unless the screen is suspended. File transfer callbacks (onTick) and
 * sticker store events update items already in the list.
 */
package unnamed;

import com.bsb.hike.Hike;

import java.util.Date;
import java.util.Timer;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * One instance receives item commands (handleCommand), screen commands (onCommand), field changes
 * (onResponse), transfer callbacks (onTick), sticker store events, and the packets passed to
 * handle once onShow registers the screen with MessageDispatcher2.
 */
public class ChatScreen extends NavigableScreen implements TimedListener, Listener, CommandListener2, ResponseListener, CommandListener3, StickerListener {

	protected Form2 actionForm;
	protected ChatMessageList messageList;
	protected Form2 headerForm;
	protected ChoiceGroup optionList;
	protected PrefetchingList inputField;
	private Form2 rootForm;
	protected InputField messageInput;
	/**
	 * Last input text seen by onResponse. The typing check compares against it to tell growth from
	 * deletion, and sending resets it to empty.
	 */
	protected String previousText = "";
	/**
	 * Stays -1 until the constructor calls setFreeSmsCount; the counter shows it only in counter
	 * mode 1.
	 */
	private int freeSmsLeft = -1;
	/**
	 * -1 before the first showMessagePanel call, 1 while the message list is shown and 2 while the
	 * emoticon panel is shown; most command and layout decisions branch on it.
	 */
	private int panelMode = -1;
	/**
	 * Tab last passed to showEmoticons or trimCommands; 1 is the sticker tab, which decides
	 * whether the sticker command toggles the panel shut.
	 */
	private int emoticonTab = -1;
	/**
	 * Mode 1 shows the remaining free SMS count; any other value shows characters used per
	 * 140-character part.
	 */
	private int smsCounterMode = 2;
	private boolean smsCounterVisible = false;
	private TextItem smsCounter;
	/**
	 * Static, so every instance and the static getCurrentConversation share one conversation;
	 * loadCurrentConversation replaces it on each load.
	 */
	protected static ChatEntity currentConversation;
	private ImageItem2 typingIcon = new ImageItem2(null, "/typing_noti.png", Styles.typingIconStyle);
	private boolean typingShown;
	private TaskQueue2 fileTransferManager = TaskQueue2.getInstance();
	/**
	 * Model whose message list threadListener is attached to; loadConversation releases the old
	 * one before switching.
	 */
	private ConversationModel currentThread;
	private StickerScreen emoticonPanel;
	protected ChoiceGroup emoticonTabs;
	protected ChoiceGroup stickerTabs;
	/**
	 * A single handler instance, so the listener that onHide removes is the same one added in
	 * loadConversation and in the send methods.
	 */
	private ChatListener threadListener = new MessageEventHandler(this);
	/**
	 * Set true just before a context menu opens, so the onShow that follows the menu's return
	 * skips the full reload; that onShow clears it again.
	 */
	public boolean suppressRefresh = false;
	/**
	 * Input text set aside while the file picker runs; onShow writes it back and clears it.
	 */
	private static String savedText;
	private TaskQueue smileyRegistry = TaskQueue.getInstance();
	private Form2 emoticonForm;
	private FormScreen pendingAction = null;
	ImageItem2 smileyButton;
	ImageItem2 stickerButton;
	/**
	 * Time of the previous input change and the sum of gaps since the last typing notification,
	 * used together for the two-second throttle in onResponse.
	 */
	private long lastTypingTime = 0;
	private long typingElapsed = 0;
	/**
	 * Focus saved by onHide; onShow refocuses it only when the emoticon panel is open.
	 */
	protected Displayable2 savedItem = null;
	/**
	 * Caret position captured when the emoticon panel opens and returned by getSavedCursor.
	 */
	protected int savedCursor = 0;
	/**
	 * Matches the 500-character limit given to the input field and the copy limit in
	 * handleCommand.
	 */
	final int maxMessageLength = 500;
	/**
	 * Result of checkSuspended at hide time. While true, onHide leaves the thread listener
	 * attached and onShow's background branch does not add it again.
	 */
	protected boolean suspended = false;

	public ChatScreen() {
		this(null);
	}

	public ChatScreen(Style style) {
		super(null, style);
		initState();
		rootForm = mainSlot;
		// Registers for transfer callbacks (onTick) and sticker store events (onStickerLoaded,
		// onStickerDeleted).
		fileTransferManager.addListener(this);
		StickerStore.getInstance().addListener(this);
		actionForm = new Form2(Styles.formStyle);
		actionForm.setLayoutFlags(3);
		actionForm.setDefaultCommand(MenuCommands.sendFileCommand);
		actionForm.setCommandListener((CommandListener2) this);
		// Order matters: createInputBar must come before loadCurrentConversation, whose
		// updateInputHint writes into messageInput, and setupCommands reads currentConversation,
		// so it runs after loading.
		createHeader();
		createMessageList();
		createInputBar();
		loadCurrentConversation();
		setupCommands();
		refreshCommands();
		if (optionList.getSelectedIndex() < 0) {
			int index = 0;
		}
		// setFreeSmsCount redraws the counter only for a non-group chat whose active screen is a
		// ChatScreen.
		setFreeSmsCount(AppConfig.getUserConfig().getFreeSmsCount());
		// This first call runs with panelMode -1, so it attaches the message list without the
		// emoticon teardown.
		showMessagePanel();
	}

	private void loadConversation() {
		// Shares stateLock with panel switching and message addition, so the list is not rebuilt
		// while another thread changes it.
		synchronized (stateLock()) {
			loadCurrentConversation();
			try {
				// A conversation without an id leaves currentThread and the list as they were.
				if (currentConversation.getId() == null) {
					return;
				}
				if (currentThread != null) {
					currentThread.release();
				}
				// If the registry has no model for this id, a new one is created with a fresh id
				// from AppConfig.nextId and registered, so later findConversation calls in the
				// send methods find it.
				ConversationModel thread = ItemRegistry2.getInstance().findConversation(currentConversation.getId());
				if (thread == null) {
					long id = AppConfig.nextId();
					thread = new ConversationModel(id, currentConversation.getId(), -2L);
					ItemRegistry2.getInstance().addConversation(thread);
				}
				currentThread = thread;
				currentThread.setActive(true);
				// New messages on the thread reach this screen through the shared
				// MessageEventHandler.
				thread.getMessages().addListener(threadListener);
				messageList.start(thread, currentConversation);
				// Slot 16 is emptied except while the emoticon panel occupies it.
				if (panelMode != 2) {
					clearSlot(16);
				}
				setTitle(currentConversation.getName());
			} catch (Exception e) {
			}
			return;
		}
	}

	public void onShow() {
		super.onShow();
		// the text kept while the file picker ran goes back into the input
		if (getSavedText() != null) {
			messageInput.setText(getSavedText());
			setSavedText(null);
		}
		if (savedItem != null && panelMode == 2) {
			try {
				focusComponent(savedItem);
			} catch (Exception e) {
			}
		}
		// A full reload happens only when no menu return is pending and ScreenManager.isForeground
		// holds; the dispatcher listener removed in onHide is added back here.
		if (!suppressRefresh && ScreenManager.isForeground()) {
			suspended = false;
			MessageDispatcher2.getInstance().addListener(this);
			loadConversation();
			// The free SMS counter is visible only while the message panel is shown, but mode 1 is
			// set either way, so it shows the count when it reappears.
			if (currentConversation.isSms() && AppConfig.isFreeSmsEnabled()) {
				if (panelMode == 1) {
					setSmsCounterVisible(true);
				} else {
					setSmsCounterVisible(false);
				}
				setSmsCounterMode(1);
			} else if (!currentConversation.isSms()) {
				setSmsCounterVisible(false);
			}
			// An inactive group gets layout flags 0 on the input, and every other chat gets 3, the
			// same split that setupCommands and refreshCommands apply.
			if (currentConversation.isGroup() && !currentConversation.isActive()) {
				messageInput.setLayoutFlags(0);
			} else {
				messageInput.setLayoutFlags(3);
			}
			Timer timer;
			// The forward actions set forwardType (1 for text, 3 for a file, 4 for a sticker)
			// before another screen opens. The matching task runs at once on a new Timer when this
			// screen next shows.
			if (AppConfig.forwardType == 1) {
				timer = new Timer();
				timer.schedule(new RefreshTask(this, timer), 0L);
			} else if (AppConfig.forwardType == 3) {
				timer = new Timer();
				timer.schedule(new SyncTask(this, timer), 0L);
			} else if (AppConfig.forwardType == 4) {
				timer = new Timer();
				timer.schedule(new ReconnectTask(this, timer), 0L);
			}
			refreshCommands();
			focusComponent(messageInput);
			return;
		}
		// Reached on a return from a context menu (suppressRefresh true) or when not in the
		// foreground; the flag is cleared so the next show reloads again.
		suppressRefresh = false;
		// In the background and not suspended, the listener is added back to currentThread and the
		// list refreshed without rebuilding the conversation.
		if (!ScreenManager.isForeground() && !suspended) {
			currentThread.getMessages().addListener(threadListener);
			messageList.refresh();
		}
		if (!FeatureFlags.isTouchEnabled()) {
			focusComponent(messageInput);
		}
	}

	public void onHide() {
		// In emoticon mode the focused item belongs to emoticonPanel, not to the screen's own
		// focus chain.
		if (panelMode == 2) {
			savedItem = emoticonPanel.getFocusedItem();
		} else {
			savedItem = getFocusOwner();
		}
		super.onHide();
		// Computed before detaching, because a suspended screen keeps its thread listener and
		// active flag so messages still reach the list.
		suspended = checkSuspended();
		MessageDispatcher2.getInstance().removeListener(this);
		// Uses the conversation attached to currentConversation rather than currentThread, and
		// skips everything when it is null.
		ConversationModel thread = currentConversation.getConversation();
		if (thread != null && !suspended) {
			thread.getMessages().removeListener(threadListener);
			thread.saveState();
			thread.setActive(false);
		}
	}

	public void onInputChanged() {
		// The input bar is rebuilt from scratch, and createInputBar makes a new messageInput that
		// starts empty.
		clearSlot(32);
		createInputBar();
		updateInputHint();
		// In emoticon mode stickerTabs is placed in slot 32 first, then showMessagePanel swaps in
		// emoticonForm, which now holds the new input bar.
		if (panelMode == 2) {
			setSlotItemAt(32, 0, stickerTabs);
			showMessagePanel();
		}
	}

	private void createInputBar() {
		Form2 form = new Form2(Styles.chatFormStyle);
		// 500 is the same limit as maxMessageLength.
		messageInput = new DialogLauncher(this, null, "", 500, 0, Styles.inputStyle);
		messageInput.setEditable(true);
		String smileyImage = "/smileys.png";
		// The green smiley image is used when MessageDispatcher.isHikeUserId rejects the id and the
		// contact or thread found for it is not a hike user. An id with neither a contact nor a
		// thread also gets the green image.
		if (!MessageDispatcher.isHikeUserId(AppConfig.getUserConfig().getCurrentChatId())) {
			Contact2 contact = ItemRegistry.getInstance().findByName(AppConfig.getUserConfig().getCurrentChatId());
			if (contact == null) {
				ConversationModel thread = ItemRegistry2.getInstance().findConversation(AppConfig.getUserConfig().getCurrentChatId());
				if (thread != null) {
					if (!thread.isHikeUser()) {
						smileyImage = "/green_smileys.png";
					}
				} else {
					smileyImage = "/green_smileys.png";
				}
			} else if (!contact.isHikeUser()) {
				smileyImage = "/green_smileys.png";
			}
		}
		// Touch devices get two image buttons around the field, each with a default command that
		// reaches handleCommand; other devices get the same actions as commands.
		if (FeatureFlags.isTouchEnabled()) {
			smileyButton = new ImageItem2(null, smileyImage, Styles.smileyStyle);
			smileyButton.setLayoutFlags(3);
			smileyButton.setDefaultCommand(MenuCommands.emoticonsCommand);
			smileyButton.setCommandListener((CommandListener2) this);
			stickerButton = new ImageItem2(null, "/sticker_bt_active.png", Styles.smileyStyle);
			stickerButton.setLayoutFlags(3);
			stickerButton.setDefaultCommand(MenuCommands.sendStickerCommand);
			stickerButton.setCommandListener((CommandListener2) this);
			form.appendItem(stickerButton);
			form.appendItem(messageInput);
			form.appendItem(smileyButton);
		} else {
			messageInput.addCommand(MenuCommands.emoticonsCommand);
			addCommand(MenuCommands.sendStickerCommand);
			form.appendItem(messageInput);
		}
		attachSlotItem(32, form);
		// Kept so showMessagePanel can put the input bar back into slot 32 after the emoticon
		// panel replaced it with stickerTabs.
		emoticonForm = form;
		messageInput.setDefaultCommand(MenuCommands.sendCommand);
		messageInput.setCommandListener((CommandListener2) this);
		// Field edits arrive in onResponse, which drives commands, the SMS counter and typing
		// notifications.
		messageInput.setChangeListener((ResponseListener) this);
	}

	private void createMessageList() {
		messageList = new ChatMessageList();
		messageList.setCommandListener(this);
		// inputField holds the paged view over messageList; this is the component that
		// showMessagePanel adds and onStickerLoaded scans.
		inputField = new PageScreen(this, messageList, 10, 20, Styles.messageListStyle);
		inputField.setLayoutFlags(3);
		// The flags end up 3 on touch devices and 0 on others.
		if (FeatureFlags.isTouchEnabled()) {
			inputField.setLayoutFlags(3);
		} else {
			inputField.setLayoutFlags(0);
		}
		inputField.setSelectCommand(MenuCommands.selectCommand);
	}

	private void setupCommands() {
		addCommand(MenuCommands.blankCommand);
		if (FeatureFlags.isTouchEnabled()) {
			addCommand(MenuCommands.sendCommand);
		} else {
			addCommand(MenuCommands.nudgeCommand);
			messageInput.setDefaultCommand(MenuCommands.sendCommand);
			messageInput.setCommandListener((CommandListener2) this);
			if (TextSuggestion.getInstance().hasPrefix()) {
				addCommand(MenuCommands.pasteCommand);
			}
		}
		// Files can be sent in one-to-one chats and in active groups; touch devices show
		// actionForm, whose default command is sendFileCommand, instead of a menu entry.
		if (!currentConversation.isGroup()) {
			if (FeatureFlags.isTouchEnabled()) {
				setContent(actionForm);
			} else {
				addCommand(MenuCommands.sendFileCommand);
			}
		} else if (currentConversation.isGroup() && currentConversation.isActive()) {
			if (FeatureFlags.isTouchEnabled()) {
				setContent(actionForm);
			} else {
				addCommand(MenuCommands.sendFileCommand);
			}
		}
		if (currentConversation.isSms()) {
			addCommand(MenuCommands.inviteCommand);
			if (AppConfig.isFreeSmsEnabled()) {
			}
		} else {
			removeCommand(MenuCommands.inviteCommand);
		}
		// Block is offered only for a contact with an msisdn that is not already blocked.
		if (currentConversation.getMsisdn() != null && !currentConversation.isBlocked()) {
			removeCommand(MenuCommands.unblockCommand);
			addCommand(MenuCommands.blockCommand);
		}
		if (!currentConversation.isGroup()) {
			String name = currentConversation.getName();
			// The call command is withheld for three fixed display names.
			if (name != null && !name.equals("Emma") && !name.equals("team hike") && !name.equals("Games on hike")) {
				addCommand(MenuCommands.callCommand);
			}
		}
		// When normalizeNumber rejects the id, the call command is removed even if it was just
		// added.
		if (!PhoneNumbers.normalizeNumber(currentConversation.getId())) {
			removeCommand(MenuCommands.callCommand);
		}
		// An inactive group loses actionForm, the input and the emoticon and sticker controls, so
		// nothing can be sent.
		if (currentConversation.isGroup() && !currentConversation.isActive()) {
			try {
				setContent(null);
			} catch (Exception e) {
			}
			messageInput.setLayoutFlags(0);
			if (FeatureFlags.isTouchEnabled()) {
				smileyButton.setLayoutFlags(0);
				stickerButton.setLayoutFlags(0);
			} else {
				messageInput.removeCommand(MenuCommands.emoticonsCommand);
				removeCommand(MenuCommands.sendStickerCommand);
			}
		}
		this.setCommandHandler((CommandListener3) this);
	}

	private void createHeader() {
		// Selection changes on this list reach onResponse, which moves focus back to the input on
		// non-touch devices.
		optionList = new ChoiceGroup(null, 1, Styles.optionStyle);
		optionList.setChangeListener((ResponseListener) this);
		headerForm = new Form2(Styles.headerStyle);
		headerForm.appendItem(optionList);
	}

	private void onMessageAdded(ChatMessage message) {
		// Reached through addMessageFrom, and locked like loadConversation so the list is not
		// appended to during a rebuild.
		synchronized (stateLock()) {
			if (currentConversation.isSms() && AppConfig.isFreeSmsEnabled()) {
				if (panelMode == 1) {
					setSmsCounterVisible(true);
				} else {
					setSmsCounterVisible(false);
				}
				setSmsCounterMode(1);
			}
			// A system message arriving for an inactive group removes the group, info and block
			// commands and disables the input, the same end state as refreshCommands for an
			// inactive group.
			if (message.getType() == MessageType.SYSTEM && currentConversation.isGroup() && !currentConversation.isActive()) {
				removeCommand(MenuCommands.leaveGroupCommand);
				removeCommand(MenuCommands.groupInfoCommand);
				removeCommand(MenuCommands.blockCommand);
				removeCommand(MenuCommands.unblockCommand);
				try {
					setContent(null);
				} catch (Exception e) {
				}
				messageInput.setLayoutFlags(0);
			}
			messageList.appendItem(message);
			messageList.refresh();
		}
	}

	protected boolean scrollNext(int x, int y) {
		// In the message panel a scroll step moves the header selection one forward and reports it
		// through onResponse; at the last entry nothing moves, but true is still returned so the
		// step counts as handled. Example: size 3, selected 2 stays 2.
		if (panelMode == 1) {
			if (optionList.getSelectedIndex() < optionList.size() - 1) {
				int index = optionList.getSelectedIndex() + 1;
				FormUtils.setCurrentIndex(optionList, index);
				optionList.setSelected(index, true);
				onResponse(optionList);
			}
			return true;
		}
		// In other modes, false leaves the step to the caller.
		return false;
	}

	protected boolean scrollPrevious(int x, int y) {
		// Mirror of scrollNext: at index 0 nothing moves, and true is still returned in the
		// message panel.
		if (panelMode == 1) {
			if (optionList.getSelectedIndex() > 0) {
				int index = optionList.getSelectedIndex() - 1;
				FormUtils.setCurrentIndex(optionList, index);
				optionList.setSelected(index, true);
				onResponse(optionList);
			}
			return true;
		}
		return false;
	}

	public void showMessagePanel() {
		// The sticker store listener added for the sticker tab is removed on every call, even when
		// the message panel is already showing.
		if (emoticonPanel != null) {
			StickerStore.getInstance().removeListener(emoticonPanel);
		}
		// The early return for mode 1 also skips the alert item added at the end.
		if (panelMode == 1)
			return;
		else
			synchronized (stateLock()) {
				// Nested items of every slot are cleared before the message list is added again.
				clearForms();
				addComponent(inputField);
				// Only a return from the emoticon panel puts the input bar back into slot 32 and
				// shrinks slot 16. The constructor's first call runs with panelMode -1, so
				// emoticonPanel.onAttach() cannot run until showEmoticons has created the panel
				// and set mode 2.
				if (panelMode == 2 || panelMode == 1) {
					resizeSlot(16, 0);
					if (bottomSlot != null) {
						clearSlot(32);
					}
					attachSlotItem(32, emoticonForm);
					emoticonPanel.onAttach();
				}
				// The mode is set before refreshCommands, so the command set is built for the
				// message panel.
				panelMode = 1;
				refreshCommands();
				if (currentConversation.isSms() && AppConfig.isFreeSmsEnabled()) {
					setSmsCounterVisible(true);
				}
				// Clearing and rebuilding the commands runs a second time now that the mode and
				// counter are settled.
				clearForms();
				refreshCommands();
				refreshView();
				if (!FeatureFlags.isTouchEnabled()) {
					setFocusItem(this.messageInput, true);
				}
				mainSlot.finishLayout();
			}
		// The message panel uses titleStyle for this item, while showEmoticons uses
		// headerTitleStyle.
		FormUtils.addAlertItem(this, Styles.titleStyle);
	}

	public void clearForms() {
		// topSlot, bottomSlot and emoticonPanel can be null (emoticonPanel until the first
		// showEmoticons), so null entries are skipped.
		Form2[] forms = { this.topSlot, this.mainSlot, this.bottomSlot, this.inputField, this.emoticonPanel };
		for (int index = 0; index < forms.length; index++) {
			if (forms[index] == null) {
				continue;
			}
			FormUtils.clearNestedItems(forms[index]);
		}
	}

	public void showEmoticons(int tab) {
		// Reopening the tab already showing does nothing; any other tab rebuilds the whole panel.
		if (panelMode == 2 && this.emoticonTab == tab)
			return;
		else {
			this.emoticonTab = tab;
			// The caret is kept so getSavedCursor can report where the text was being edited while
			// the panel is up.
			savedCursor = this.messageInput.getCaretPosition();
			synchronized (stateLock()) {
				clearForms();
				panelMode = 2;
				refreshCommands();
				clearSlot(16);
				clearSlot(32);
				FormUtils.addAlertItem(this, Styles.headerTitleStyle);
				// The upper tabs are built once: index 0 first, index 1 the stickers tab, matching
				// the tab argument.
				if (emoticonTabs == null) {
					emoticonTabs = new ChoiceGroup(null, 1, Styles.emoticonTabsStyle);
					emoticonTabs.setProperty("emoticonTabType", "emoticonTabTypeUpper");
					ChoiceItem hikeTab = new ChoiceItem("hike", null, 1, Styles.hikeTabStyle);
					ChoiceItem stickersTab = new ChoiceItem("stickers", null, 1, Styles.stickersTabStyle);
					emoticonTabs.appendItem(hikeTab);
					emoticonTabs.appendItem(stickersTab);
				}
				// emoticonPanel and stickerTabs are created together the first time, so testing
				// stickerTabs alone is enough; both tab lists report changes to the panel.
				if (stickerTabs == null) {
					emoticonPanel = new StickerScreen(this, Styles.emoticonPanelStyle);
					stickerTabs = new ChoiceGroup(null, 1, Styles.tabStyle);
					stickerTabs.setProperty("emoticonTabType", "emoticonTabTypeLower");
					try {
						stickerTabs.resetState();
						stickerTabs.deleteAll();
						emoticonPanel.setTabList(emoticonTabs);
						emoticonPanel.setList(stickerTabs);
						stickerTabs.setChangeListener((ResponseListener) emoticonPanel);
						emoticonTabs.setChangeListener((ResponseListener) emoticonPanel);
					} catch (Exception e) {
					}
				}
				// The upper selection decides which lower tab list the panel loads before the
				// lower selection is set.
				emoticonTabs.setSelected(tab, true);
				emoticonPanel.selectTab(emoticonTabs.getSelectedIndex());
				if (tab == 0) {
					// without recent emoticons the first lower tab is skipped
					if (AppConfig.recentEmoticons != null && AppConfig.recentEmoticons.getSize() <= 0) {
						stickerTabs.setSelected(1, true);
					} else {
						stickerTabs.setSelected(0, true);
					}
					emoticonPanel.onTabChanged(stickerTabs);
				} else {
					stickerTabs.setSelected(0, true);
					emoticonPanel.onTabChanged(stickerTabs);
					// Only the sticker tab listens to the sticker store. showMessagePanel removes
					// that listener again.
					StickerStore.getInstance().addListener(emoticonPanel);
				}
				// For the same empty recent list, the panel also starts on page 1.
				if (tab == 0) {
					if (AppConfig.recentEmoticons != null && AppConfig.recentEmoticons.getSize() <= 0) {
						emoticonPanel.setPage(1);
					}
				}
				// Both calls make the panel rebuild its grid for the tabs just selected.
				emoticonPanel.onResponse(emoticonTabs);
				emoticonPanel.notifyTabChanged();
				addComponent(emoticonPanel);
				// stickerTabs takes slot 32 in place of the cleared input bar; showMessagePanel
				// restores emoticonForm.
				setSlotItemAt(32, 0, stickerTabs);
				stickerTabs.refreshLayout();
				if (currentConversation.isSms() && AppConfig.isFreeSmsEnabled()) {
					setSmsCounterVisible(false);
				}
				refreshCommands();
				// Non-touch devices get selectCategoryCommand, which onCommand uses to move focus
				// into the panel's lower tab list.
				if (!FeatureFlags.isTouchEnabled()) {
					addCommand(MenuCommands.selectCategoryCommand);
				}
			}
			refreshView();
			updateLayout();
			if (!FeatureFlags.isTouchEnabled()) {
				// On non-touch devices the forms are cleared again and focus moves into the panel
				// so keys reach it.
				clearForms();
				focusComponent(emoticonPanel);
			}
			return;
		}
	}

	public InputField getMessageInput() {
		return messageInput;
	}

	public String getInputText() {
		return messageInput.getText();
	}

	public void handleCommand(AppCommand command, Displayable2 item) {
		// Send, sticker and file commands from items are passed to onCommand; send counts only
		// when it comes from messageInput.
		if (command == MenuCommands.sendCommand && messageInput == item) {
			onCommand(MenuCommands.sendCommand, this);
		} else if (command == MenuCommands.sendStickerCommand) {
			onCommand(command, this);
		} else if (command == MenuCommands.sendFileCommand) {
			onCommand(command, this);
		} else if (command == MenuCommands.retryAltCommand) {
			// Retry on a failed sticker leaves placeholder mode and reloads its image.
			ProfileImageScreen stickerItem = (ProfileImageScreen) item;
			stickerItem.setPlaceholderMode(false);
			stickerItem.reload();
		} else if (command == MenuCommands.emoticonsCommand) {
			// Emoticons stay closed in an inactive group; otherwise the command toggles between
			// the message panel and tab 0.
			if (currentConversation.isGroup() && !currentConversation.isActive())
				return;
			if (panelMode == 1) {
				showEmoticons(0);
			} else {
				showMessagePanel();
			}
		} else {
			// The remaining commands act on a message, taken from the item according to its type.
			FormScreen menu = null;
			ChatMessage message = null;
			if (item instanceof ContactItem) {
				message = ((ContactItem) item).getContact();
			} else if (item instanceof ErrorItem) {
				message = ((ErrorItem) item).getMessage();
			} else if (item instanceof ProfileImageScreen) {
				message = ((ProfileImageScreen) item).getProfile();
			}
			// Context menus set suppressRefresh before opening, so returning from the menu does
			// not reload the whole conversation.
			if (command == MenuCommands.selectAltCommand) {
				if (item instanceof ErrorItem) {
					AppCommand[] commands = MessageDispatcher.getMenuItems(message, item);
					menu = new FormScreen(item, this, commands, Styles.menuStyle);
					suppressRefresh = true;
					menu.navigateTo();
				} else if (item instanceof ProfileImageScreen) {
					AppCommand[] commands = null;
					ProfileImageScreen stickerItem = (ProfileImageScreen) item;
					// Sticker menu: only delete when sticker files are unavailable or the sticker
					// is still loading; retry and delete after a failure; forward and delete once
					// it has loaded.
					if (false == StickerStore.getInstance().isFileAccessEnabled()) {
						commands = new AppCommand[] { MenuCommands.deleteCommand };
					} else if (stickerItem.isPlaceholderMode()) {
						commands = new AppCommand[] { MenuCommands.retryAltCommand, MenuCommands.deleteCommand };
					} else if (stickerItem.hasImage()) {
						commands = new AppCommand[] { MenuCommands.forwardCommand, MenuCommands.deleteCommand };
					} else {
						commands = new AppCommand[] { MenuCommands.deleteCommand };
					}
					menu = new FormScreen(item, this, commands, Styles.menuStyle);
					suppressRefresh = true;
					menu.navigateTo();
				} else {
					AppCommand[] commands = null;
					// A text message gets the link command only when extractUrl finds a URL, and a
					// message whose text is exactly the nudge text gets only delete.
					if (TextUtils.extractUrl(message.getText()) == null) {
						if (message.getText().equals("Nudge!")) {
							menu = new FormScreen(item, this, new AppCommand[] { MenuCommands.deleteCommand }, Styles.menuStyle);
						} else {
							menu = new FormScreen(item, this,
									new AppCommand[] { MenuCommands.copyCommand, MenuCommands.forwardCommand, MenuCommands.deleteCommand }, Styles.menuStyle);
						}
					} else {
						menu = new FormScreen(item, this,
								new AppCommand[] { MenuCommands.getLinkCommand, MenuCommands.copyCommand, MenuCommands.forwardCommand, MenuCommands.deleteCommand }, Styles.menuStyle);
					}
					suppressRefresh = true;
					menu.navigateTo();
				}
			} else if (command == MenuCommands.copyCommand) {
				// The copy limit matches the input limit: 500 characters copy, 501 show the alert.
				if (message.getText().length() <= 500) {
					TextSuggestion.getInstance().setPrefix(message.getText());
					// On non-touch devices the paste command is removed before being added again.
					if (!FeatureFlags.isTouchEnabled() && TextSuggestion.getInstance().hasPrefix()) {
						removeCommand(MenuCommands.pasteCommand);
						addCommand(MenuCommands.pasteCommand);
					}
				} else {
					showAlert("Limit Exceeded", "Only 500 characters can be copied.");
				}
			} else if (command == MenuCommands.forwardCommand) {
				// Each forward type stores its content in TextSuggestion and sets forwardType,
				// which onShow reads on return to run the matching task.
				if (message.isSticker()) {
					suppressRefresh = false;
					TextSuggestion.getInstance().setEditor(message.getSticker());
					AppConfig.forwardType = 4;
					AppConfig.mode = 8;
					ScreenManager.getScreen(11).navigateTo();
				} else if (message.isFile()) {
					// Files are forwarded only when fewer than two transfers are queued; a queue
					// size of 2 shows the wait message.
					if (TaskQueue2.getInstance().getQueueSize() < 2) {
						suppressRefresh = false;
						TextSuggestion.getInstance().setSurroundingText(message.getFilePath(), message.getFileInfo().getMimeType());
						AppConfig.forwardType = 3;
						AppConfig.mode = 8;
						ScreenManager.getScreen(11).navigateTo();
					} else {
						showMessage("Please wait for pending file transfer to finish.");
					}
				} else {
					suppressRefresh = false;
					TextSuggestion.getInstance().setPrefix(message.getText());
					AppConfig.forwardType = 1;
					AppConfig.mode = 8;
					ScreenManager.getScreen(11).navigateTo();
				}
			} else if (command == MenuCommands.deleteCommand) {
				suppressRefresh = false;
				// The message is removed from its registry model and from the visible list, then
				// the list is redrawn.
				ItemRegistry2.getInstance().findById(message.getConversationId()).removeMessage(message);
				messageList.removeMessage(message);
				messageList.refresh();
				redraw();
			} else if (command == MenuCommands.getLinkCommand) {
				try {
					String url = TextUtils.extractUrl(message.getText());
					// platformRequest asks the platform to open the URL;
					// ConnectionNotFoundException is ignored.
					Hike.sMidlet.platformRequest(url);
				} catch (ConnectionNotFoundException e) {
				}
			} else if (command == MenuCommands.downloadCommand) {
				// A download starts only with fewer than two queued transfers and none already
				// running for this message id.
				if (TaskQueue2.getInstance().getQueueSize() < 2 && !TaskQueue2.getInstance().hasTask(message.getId())) {
					if (message.getFilePath() == null || message.getFilePath().equals("")) {
						String key = message.getFileInfo().getKey();
						String extension = "";
						// A name without a dot gets the MIME subtype as its extension: name "clip"
						// with type "video/mp4" becomes "clip.mp4".
						if (message.getFileInfo().getFileName().indexOf(".") == -1 && message.getFileInfo().getMimeType() != null) {
							String mimeType = message.getFileInfo().getMimeType();
							extension = "." + mimeType.substring(mimeType.indexOf("/") + 1, mimeType.length());
						}
						String fileName = message.getFileInfo().getFileName() + extension;
						FileRecord task;
						try {
							task = new FileRecord(key, fileName, messageList, message.getId());
							// Download records go into the queue with 1; retried uploads below use
							// 2.
							fileTransferManager.enqueue(1, task);
						} catch (Throwable e) {
						}
					} else {
						// With a local path already present, nothing is downloaded and the screen
						// is only redrawn.
						redraw();
					}
					messageList.updateItem(message);
				} else {
					showMessage("Please wait for pending file transfer to finish.");
				}
			} else if (command == MenuCommands.openCommand || command == MenuCommands.playCommand) {
				// Opening needs a local path; the open itself runs 500 ms later on a new Timer.
				if (message.getFilePath() == null || message.getFilePath().length() <= 0) {
					showMessage("Requested file does not exists any more.");
				} else {
					Timer timer = new Timer();
					timer.schedule(new OpenGalleryTask(this, message, timer), 500L);
				}
			} else if (command == MenuCommands.deleteItemCommand) {
				suppressRefresh = false;
				ItemRegistry2.getInstance().findById(message.getConversationId()).removeMessage(message);
				messageList.removeMessage(message);
				// Unlike deleteCommand, the transfer for this message id is also marked in
				// TaskQueue2.
				TaskQueue2.getInstance().markPending(message.getId());
				messageList.refresh();
				redraw();
			} else if (command == MenuCommands.sendCommand) {
				onCommand(MenuCommands.sendCommand, this);
			} else if (command == MenuCommands.pasteCommand) {
				suppressRefresh = false;
				// Paste is applied only when the command came from messageInput.
				if (item == messageInput) {
					TextSuggestion.getInstance().applyTo(messageInput);
					updateCommands(messageInput.getText());
				}
			} else if (command == MenuCommands.retryItemCommand) {
				if (TaskQueue2.getInstance().getQueueSize() < 2 && !TaskQueue2.getInstance().hasTask(message.getId())) {
					FileTask uploadTask;
					try {
						// The file is opened only to read its size for the large-image flag.
						FileConnection connection = (FileConnection) Connector.open(message.getFilePath(), Connector.READ);
						int videotype = 1024;
						// large images are uploaded with the flag set
						if (message.getFileInfo().getMimeType().indexOf("image") != -1 && connection.fileSize() > 512000L) {
							uploadTask = new FileTask(message.getFilePath(), message.getFileInfo().getMimeType(), message.getId(), true, message.getProgress());
							uploadTask.setMessageList(this.getMessageList());
							fileTransferManager.enqueue(2, uploadTask);
						} else {
							uploadTask = new FileTask(message.getFilePath(), message.getFileInfo().getMimeType(), message.getId(), false, message.getProgress());
							uploadTask.setMessageList(this.getMessageList());
							fileTransferManager.enqueue(2, uploadTask);
						}
						messageList.updateItem(message);
						connection.close();
					} catch (Throwable e) {
					}
				} else {
					showMessage("Please wait for pending file transfer to finish.");
				}
			} else if (command == MenuCommands.viewFileCommand) {
				// File type 1 opens when the file is available and otherwise retries (outgoing) or
				// downloads (incoming, unless a task is running); type 3 opens the location; type
				// 2 does nothing.
				if (message.getFileType() == 1) {
					if (message.isOutgoing()) {
						// An outgoing file counts as available once it has a non-empty key or a
						// transfer is running for it.
						if (message.getFileInfo().getKey() != null && message.getFileInfo().getKey().length() > 0
								|| TaskQueue2.getInstance().hasTask(message.getId())) {
							handleCommand(MenuCommands.openCommand, item);
						} else {
							handleCommand(MenuCommands.retryItemCommand, item);
						}
					} else {
						if (message.getFilePath() != null && message.getFilePath().length() > 0) {
							handleCommand(MenuCommands.openCommand, item);
						} else if (!TaskQueue2.getInstance().hasTask(message.getId())) {
							handleCommand(MenuCommands.downloadCommand, item);
						}
					}
				} else if (message.getFileType() == 2) {
					// no action for this file type
				} else if (message.getFileType() == 3) {
					handleCommand(MenuCommands.showLocationCommand, item);
				}
			} else if (command == MenuCommands.showLocationCommand) {
				try {
					// The URL is taken from the location's address text and handed to the
					// platform.
					String url = TextUtils.extractUrl(((LocationInfo) message.getMediaPayload()).getAddress());
					Hike.sMidlet.platformRequest(url);
				} catch (ConnectionNotFoundException e) {
				}
			} else if (command == MenuCommands.viewCommand) {
				// The details view is a menu with no commands, showing the message details' title,
				// body and footer.
				AppCommand[] commands = new AppCommand[] {};
				Style menuStyle = new Style(Styles.menuStyle);
				menu = new FormScreen(item, this, commands, message.getDetails().getTitle(), menuStyle, message.getDetails().getBody(),
						message.getDetails().getFooter());
				menu.navigateTo();
			}
		}
	}

	public void onCommand(AppCommand command, SizeChangeListener source) {
		// This first chain handles only category focus and the nudge; its commands then match
		// nothing in the second chain below.
		if (command == MenuCommands.selectCategoryCommand) {
			if (panelMode == 2) {
				focusComponent(emoticonPanel.getList());
			}
		} else if (command == MenuCommands.selectCommand || command == MenuCommands.nudgeCommand) {
			// Both selectCommand and nudgeCommand send the nudge text with isNudge true.
			sendText("Nudge!", true);
		}
		if (command == MenuCommands.sendCommand) {
			String text = getInputText();
			// Empty input sends nothing; otherwise the field is cleared and clear is swapped for
			// blank before the text is sent.
			if (text != null && text.length() > 0) {
				previousText = "";
				messageInput.setText("");
				removeCommand(MenuCommands.clearCommand);
				addCommand(MenuCommands.blankCommand);
				sendText(text, false);
			}
		} else if (command == MenuCommands.blankCommand) {
			// The blank command acts as back: from the emoticon panel it only returns to the
			// message panel.
			if (panelMode == 2) {
				showMessagePanel();
				return;
			}
			if (messageInput.getText().length() > 0) {
				messageInput.setText("");
			}
			// A thread that never got a message is dropped from the registry, and any other thread
			// is updated there.
			ConversationModel thread = ItemRegistry2.getInstance().findConversation(currentConversation.getId());
			if (thread != null) {
				if (thread.getLastMessage() == null) {
					ItemRegistry2.getInstance().removeConversation(thread);
				} else {
					ItemRegistry2.getInstance().updateConversation(thread);
				}
			}
			// Leaving the chat clears the current group, navigates to screen 5, resets recent
			// icons and empties the image cache.
			AppConfig.getUserConfig().setCurrentGroup((Group) null);
			ScreenManager.getScreen(5).navigateTo();
			if (emoticonPanel != null) {
				emoticonPanel.resetRecentIcons();
			}
			ImageCache2.clearCache();
		} else if (command == MenuCommands.groupInfoCommand) {
			if (currentConversation.isGroup() && currentConversation.isActive()) {
				ScreenManager.getScreen(15).navigateTo();
			}
		} else if (command == MenuCommands.leaveGroupCommand) {
			suppressRefresh = false;
			if (currentConversation.isGroup() && currentConversation.isActive()) {
				showConfirm("Are you sure you want to leave this group?");
			}
		} else if (command == MenuCommands.inviteCommand) {
			// With no model in the registry, onShow runs loadConversation to create one; otherwise
			// the listener is attached directly.
			ConversationModel thread = ItemRegistry2.getInstance().findConversation(currentConversation.getId());
			if (thread == null) {
				this.onShow();
			} else {
				thread.getMessages().addListener(threadListener);
			}
			if (AppConfig.getUserConfig().getInviteMessage() != null) {
				// The invite text is added as an SMS-type message in this conversation.
				MessageDispatcher.addMessageWithPayload(AppConfig.getUserConfig().getInviteMessage().getText(), new Date()
						.getTime(), null, currentConversation.getId(), 0L, 1, MessageType.SMS,
						true, null, null, false, false, (byte) 0);
				messageList.refresh();
			}
		} else if (command == MenuCommands.blockCommand) {
			suppressRefresh = false;
			// Block closes the emoticon panel first, sends the block status, records the contact
			// for BlockedScreen, adds the msisdn to the blocked list and opens that screen.
			if (currentConversation.getMsisdn() != null && !currentConversation.isBlocked()) {
				if (panelMode == 2) {
					showMessagePanel();
				}
				MessageRequests.sendStatus(true, currentConversation.getMsisdn());
				BlockedScreen.setContact(currentConversation);
				AppConfig.getUserConfig().getBlockedList().addElement(currentConversation.getMsisdn());
				((BlockedScreen) ScreenManager.getScreen(19)).navigateTo();
			}
		} else if (command == MenuCommands.unblockCommand) {
			suppressRefresh = false;
			// Unblock reverses the list entry and sends status false, then navigates to screen 8
			// even without an msisdn.
			if (currentConversation.getMsisdn() != null) {
				AppConfig.getUserConfig().getBlockedList().removeElement(currentConversation.getMsisdn());
				MessageRequests.sendStatus(false, currentConversation.getMsisdn());
			}
			ScreenManager.getScreen(8).navigateTo();
		} else if (command == MenuCommands.callCommand) {
			callPhone();
		} else if (command == MenuCommands.sendFileCommand) {
			// The input text moves into savedText and the field is cleared; onShow puts the text
			// back when the picker returns.
			this.focusComponent(this.inputField);
			savedText = messageInput.getText();
			messageInput.setText("");
			// The picker starts only with fewer than two queued transfers.
			if (TaskQueue2.getInstance().getQueueSize() < 2) {
				SessionSetup.start(new ProgressListener(this));
			} else {
				showMessage("Please wait for pending file transfer to finish.");
			}
			if (panelMode == 2) {
				showMessagePanel();
			}
		} else if (command == MenuCommands.pasteCommand) {
			suppressRefresh = false;
			TextSuggestion.getInstance().applyTo(messageInput);
			updateCommands(messageInput.getText());
		} else if (command == MenuCommands.clearCommand) {
			// While navigating, clear empties the whole field; otherwise one character is deleted.
			if (this.isNavigating()) {
				messageInput.setText("");
				removeCommand(MenuCommands.clearCommand);
				addCommand(MenuCommands.blankCommand);
				return;
			}
			String text = messageInput.getText();
			// With the caret at 0 there is nothing before it, so nothing is deleted.
			if (messageInput.getCaretPosition() <= 0)
				return;
			if (text != null && text.length() > 0) {
				// remove the character before the caret
				int caret = messageInput.getCaretPosition();
				// Example: "abc" with the caret at 2 becomes "a" + "c" = "ac", and the caret moves
				// to 1.
				String tail = text.substring(caret, text.length());
				String head = text.substring(0, caret - 1);
				text = head + tail;
				messageInput.setText(text);
				// Both setText and applyText are called with the shortened text.
				messageInput.applyText(text);
				if (text != null && text.length() > 0) {
					// Once the field is empty, blank replaces clear.
					messageInput.setCaretPosition(caret - 1);
				} else {
					removeCommand(MenuCommands.clearCommand);
					addCommand(MenuCommands.blankCommand);
				}
			} else {
				removeCommand(MenuCommands.clearCommand);
				addCommand(MenuCommands.blankCommand);
			}
		} else if (command == MenuCommands.sendStickerCommand) {
			// Stickers cannot be opened in an inactive group.
			if (currentConversation.isGroup() && !currentConversation.isActive()) {
				return;
			}
			// The sticker command closes the panel when it is open on the sticker tab, and
			// otherwise opens tab 1.
			if (panelMode != 1 && emoticonTab == 1) {
				showMessagePanel();
			} else {
				showEmoticons(1);
			}
		}
	}

	private void attachFile(int type, int source) {
		String folder = "";
		String category = "";
		String mimeType = "";
		// Type -1 returns at once; types 1 to 3 pick the folder, the picker category and the MIME
		// prefix; any other type keeps empty strings.
		switch (type) {
		case -1:
			return;
		case 1:
			folder = FileStorage.photosDir;
			category = "Picture";
			mimeType = "image";
			break;
		case 2:
			folder = FileStorage.getInstance().getStorageRoot();
			category = "Video";
			mimeType = "video";
			break;
		case 3:
			folder = FileStorage.getInstance().getStorageRoot();
			category = "Music";
			mimeType = "audio";
			break;
		}
		String scheme = "file:///";
		String selectedPath = "";
		String internalPath = folder == null ? null : folder.substring(folder.indexOf("file:///") + "file:///".length(), folder.length());
		NumberLookup browser = new NumberLookup();
		// Source 2 browses the memory card folder; any other source browses the internal folder.
		if (source == 2) {
			String cardDir = FileStorage.memoryCardDir;
			String externalPath = cardDir.substring(cardDir.indexOf("file:///") + "file:///".length(), cardDir.length());
			try {
				selectedPath = browser.lookup("External", category, false, externalPath);
			} catch (Throwable e) {
			}
		} else {
			try {
				selectedPath = browser.lookup("Internal", category, false, internalPath);
			} catch (Throwable e) {
			}
		}
		// The browser session is closed whether or not a path was chosen.
		browser.closeSession();
		// A cancelled or empty selection returns without a message.
		if (selectedPath == null || selectedPath.length() <= 0)
			return;
		else {
			int count = 0;
			String error = "Exceeded the size limit.";
			boolean accepted;
			// The size check gets the picture flag; each exception type closes the storage
			// connection and picks its own message.
			try {
				accepted = FileStorage.getInstance().isWithinSizeLimit(selectedPath, category.equals("Picture"));
			} catch (SecurityException e) {
				FileStorage.getInstance().closeConnection();
				accepted = false;
				error = "Access to this file is forbidden.";
			} catch (IllegalArgumentException e) {
				FileStorage.getInstance().closeConnection();
				accepted = false;
				error = "Please rename the file and try again.";
			} catch (Exception e) {
				FileStorage.getInstance().closeConnection();
				accepted = false;
				error = "Oops, something went wrong :(";
			}
			// At least 1048576 bytes of free space are required, and this check wins even over an
			// accepted file.
			if (!FileStorage.getInstance().hasFreeSpace(true, 1048576L)) {
				showMessage("Not enough memory to upload this file");
			} else if (accepted) {
				// The suffix starts after the first dot: "IMG.001.jpg" with prefix "image" becomes
				// "image/001.jpg".
				if (selectedPath.indexOf(".") != -1) {
					mimeType = (mimeType + "/") + selectedPath.substring(selectedPath.indexOf(".") + 1, selectedPath.length());
				}
				Runtime.getRuntime().gc();
				this.sendFile(selectedPath, mimeType);
			} else {
				showMessage(error);
			}
			return;
		}
	}

	private void showMessage(String text) {
		// Alert with a single OK command; OkListener gets the answer, and the current screen is
		// passed as owner.
		Alert2 alert = new Alert2("hike", text, null, ConnectionState.RECONNECTING);
		alert.addCommand(new AppCommand("OK", 4, 1));
		alert.setListener(new OkListener(this));
		DisplayCanvas.getInstance(Hike.sMidlet).showScreenWithOwner(alert, DisplayCanvas
				.getInstance(Hike.sMidlet).getCurrentScreen());
	}

	private void showConfirm(String text) {
		// Same alert shape with Yes and No commands, answered through ConfirmListener.
		Alert2 alert = new Alert2("hike", text, null, ConnectionState.RECONNECTING);
		alert.addCommand(new AppCommand("Yes", 4, 1));
		alert.addCommand(new AppCommand("No", 3, 0));
		alert.setListener(new ConfirmListener(this));
		DisplayCanvas.getInstance(Hike.sMidlet).showScreenWithOwner(alert, DisplayCanvas
				.getInstance(Hike.sMidlet).getCurrentScreen());
	}

	private void showAlert(String title, String text) {
		// A timed alert of 1000 ms that is set as the screen directly, with no listener.
		Alert2 alert = new Alert2(title, text, null, ConnectionState.RECONNECTING);
		alert.setTimeout(1000);
		DisplayCanvas.getInstance(Hike.sMidlet).setScreen((SizeChangeListener) alert);
	}

	private void sendText(String text, boolean isNudge) {
		// An SMS chat with free SMS enabled and none left opens the packs screen instead of
		// sending; sendSticker and sendFile use the same gate.
		if (currentConversation.isSms() && AppConfig.isFreeSmsEnabled() && AppConfig.getUserConfig().getFreeSmsCount() == 0) {
			ConversationLauncher.open(getCurrentConversation());
			ScreenManager.getScreen(22).navigateTo();
			return;
		}
		// Sending always returns to the message panel first.
		if (panelMode == 2) {
			showMessagePanel();
		}
		try {
			// Blank text, a blocked contact or an inactive conversation send nothing, but the
			// counter below is still refreshed.
			if (!TextUtils.isBlank(text) && !currentConversation.isBlocked() && currentConversation.isActive()) {
				ConversationModel thread = ItemRegistry2.getInstance().findConversation(currentConversation.getId());
				// Without a model in the registry, onShow runs loadConversation, which creates
				// one.
				if (thread == null) {
					this.onShow();
				} else {
					thread.getMessages().addListener(threadListener);
				}
				// Groups carry the user's own msisdn as sender; one-to-one messages pass null.
				String sender = currentConversation.isGroup() ? AppConfig.getUserConfig().getMsisdn() : null;
				ChatMessage message = MessageDispatcher.addTextMessage(text, new Date().getTime(), sender, currentConversation
						.getId(), 0L, 0, currentConversation.getMessageMode(), isNudge);
				messageList.refresh();
				// The dispatcher is told the send time and the new message id.
				MessageDispatcher2.getInstance().notifySent(new Date().getTime(), message.getId());
			}
			setFreeSmsCount(AppConfig.getUserConfig().getFreeSmsCount());
			if (!currentConversation.isGroup()) {
				if (currentConversation.isSms() && AppConfig.isFreeSmsEnabled()) {
					setSmsCounterMode(1);
				} else if (!currentConversation.isSms()) {
					setSmsCounterVisible(false);
				}
			}
			// Recent emoticons are reordered only for non-nudge text when the panel has a
			// non-empty recent list.
			if (isNudge || emoticonPanel == null || emoticonPanel.getRecentIcons() == null
					|| emoticonPanel.getRecentIcons().getSize() <= 0) {
			} else {
				// move every emoticon used in the text to the front of the recent list
				for (int index = 0; index < emoticonPanel.getRecentIcons().getSize(); index++) {
					int icon = emoticonPanel.getRecentIcons().get(index);
					// Column 0 of an emoticons row is the text the emoticon is written as in a
					// message.
					if (text.indexOf(ChatAssets.emoticons[icon][0]) != -1) {
						AppConfig.recentEmoticons.remove(icon);
						AppConfig.recentEmoticons.insert(0, icon);
						// The list is capped at 25 entries. When an insert makes it 26, the entry
						// at index 25 is the oldest and is dropped by value. The remove call
						// before the insert keeps each icon in the list only once, so a reused
						// icon moves to the front instead of being duplicated.
						if (AppConfig.recentEmoticons.getSize() > 25) {
							int oldest = AppConfig.recentEmoticons.get(25);
							AppConfig.recentEmoticons.remove(oldest);
						}
					}
				}
				// The panel reloads its recent list after the reordering.
				emoticonPanel.resetRecentIcons();
			}
		} catch (Exception e) {
		}
	}

	public void sendSticker(Sticker sticker) {
		if (currentConversation.isSms() && AppConfig.isFreeSmsEnabled() && AppConfig.getUserConfig().getFreeSmsCount() == 0) {
			ConversationLauncher.open(getCurrentConversation());
			ScreenManager.getScreen(22).navigateTo();
			return;
		}
		int mode;
		try {
			// Blocked or inactive conversations return before anything is added.
			if (currentConversation.isBlocked() || !currentConversation.isActive()) {
				return;
			}
			mode = 0;
			// A forwarded sticker (forwardType 4) is added with mode 1 and is not reported
			// through notifySent. The thread listener is attached only for stickers sent directly.
			if (AppConfig.forwardType != 4) {
				ConversationModel thread = ItemRegistry2.getInstance().findConversation(currentConversation.getId());
				if (thread == null) {
					this.onShow();
				} else {
					thread.getMessages().addListener(threadListener);
				}
			} else {
				mode = 1;
			}
			// Sender follows the same group rule as sendText.
			String sender = currentConversation.isGroup() ? AppConfig.getUserConfig().getMsisdn() : null;
			ChatMessage message = MessageDispatcher.addMessage(new Date().getTime(), sender, currentConversation.getId(), 0L,
					mode, sticker, currentConversation.getMessageMode());
			messageList.refresh();
			if (AppConfig.forwardType != 4) {
				MessageDispatcher2.getInstance().notifySent(new Date().getTime(), message.getId());
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The title argument is the MIME type built by attachFile, or one passed through sendFileFrom.
	 */
	private void sendFile(String path, String title) {
		if (currentConversation.isSms() && AppConfig.isFreeSmsEnabled() && AppConfig.getUserConfig().getFreeSmsCount() == 0) {
			ConversationLauncher.open(getCurrentConversation());
			ScreenManager.getScreen(22).navigateTo();
			return;
		}
		try {
			// A null or blank path, a blocked contact or an inactive conversation add nothing, but
			// the counter is still refreshed.
			if (path != null && !TextUtils.isBlank(path) && !currentConversation.isBlocked() && currentConversation.isActive()) {
				int mode = 0;
				// A forwarded file (forwardType 3) is added with mode 1 and skips notifySent, the
				// same as a forwarded sticker.
				if (AppConfig.forwardType != 3) {
					ConversationModel thread = ItemRegistry2.getInstance().findConversation(currentConversation.getId());
					if (thread == null) {
						this.onShow();
					} else {
						thread.getMessages().addListener(threadListener);
					}
				} else {
					mode = 1;
				}
				String sender = currentConversation.isGroup() ? AppConfig.getUserConfig().getMsisdn() : null;
				// The FileInfo carries only the title; the other fields are empty or null.
				ChatMessage message = MessageDispatcher.addMediaMessage(path, new FileInfo("", "", title, null, "",
						""), new Date().getTime(), sender, currentConversation.getId(), 0L, mode, currentConversation
						.getMessageMode(), (byte) 1);
				messageList.refresh();
				if (AppConfig.forwardType != 3) {
					MessageDispatcher2.getInstance().notifySent(new Date().getTime(), message.getId());
				}
			}
			setFreeSmsCount(AppConfig.getUserConfig().getFreeSmsCount());
			if (!currentConversation.isGroup()) {
				if (currentConversation.isSms() && AppConfig.isFreeSmsEnabled()) {
					setSmsCounterMode(1);
				} else if (!currentConversation.isSms()) {
					setSmsCounterVisible(false);
				}
			}
		} catch (Exception e) {
		}
	}

	public void setFreeSmsCount(int count) {
		// The count is always stored, but the counter is redrawn only when the active screen is a
		// ChatScreen and the chat is not a group.
		freeSmsLeft = count;
		if (!currentConversation.isGroup() && DisplayCanvas.getActive().getCurrentScreen() instanceof ChatScreen) {
			updateSmsCounter();
		}
	}

	public void openSmsPacks() {
		ConversationLauncher.open(currentConversation);
		ScreenManager.getScreen(22).navigateTo();
	}

	public void updateSmsCounter() {
		// The counter item is created on first use and then reused.
		if (smsCounter == null) {
			smsCounter = new TextItem(null, "");
		}
		if (smsCounterVisible) {
			// A visible counter is inserted at the front of bottomSlot only if absent; failures to
			// insert or remove are ignored.
			if (bottomSlot.indexOf(smsCounter) < 0) {
				try {
					bottomSlot.insertItem(0, smsCounter);
				} catch (Exception exception) {
				}
			}
		} else {
			try {
				bottomSlot.removeItem(smsCounter);
			} catch (Exception exception) {
			}
		}
		if (smsCounterMode == 1) {
			smsCounter.setStyle(Styles.freeSmsStyle);
			smsCounter.setText("You have <color=\"#2e91d3\">" + freeSmsLeft + "</color> Free SMS left");
		} else {
			smsCounter.setStyle(Styles.smsCounterStyle);
			// characters used in the current 140-character part and the part number
			int length = messageInput.getText().length();
			// Examples: 300 characters give ceil(300/140) = 3 parts and 300 - 280 = 20, so "20/140
			// #3"; 140 give "140/140 #1"; an empty field gives "0/140 #0".
			int parts = (int) Math.ceil(1.0 * length / 140.0);
			int remainder = length - Math.max(0, parts - 1) * 140;
			smsCounter.setText("" + remainder + "/140 #" + parts);
		}
	}

	public void setTypingVisible(boolean shown) {
		// The typing icon is not shown while the emoticon panel is open.
		if (panelMode == 2)
			return;
		// No change means no relayout.
		if (shown == this.typingShown)
			return;
		this.typingShown = shown;
		if (this.typingShown) {
			// The icon goes to the front of bottomSlot, like the counter, so whichever was
			// inserted last comes first.
			if (bottomSlot.indexOf(typingIcon) < 0) {
				try {
					bottomSlot.insertItem(0, typingIcon);
				} catch (Exception exception) {
				}
			}
		} else {
			try {
				bottomSlot.removeItem(typingIcon);
			} catch (Exception exception) {
			}
		}
		// Both layouts are marked invalid so refreshView recomputes them.
		typingIcon.setLayoutValid(false);
		bottomSlot.setLayoutValid(false);
		refreshView();
	}

	public void onResponse(Displayable2 item) {
		if (optionList == item) {
			// Header selections carry their object under the "model" attribute.
			Object model = ((ChoiceGroup) item).getSelectedItem().getAttribute("model");
			if (model instanceof Contact2) {
				Contact2 contact = (Contact2) model;
			} else if (model instanceof Group) {
				Group group = (Group) model;
			}
			synchronized (stateLock()) {
				if (!FeatureFlags.isTouchEnabled()) {
					focusComponent(messageInput);
				}
			}
		} else if (messageInput == item) {
			// Every edit swaps between the clear and blank commands.
			updateCommands(messageInput.getText());
			// The local copy keeps the old text, so the growth test below still compares against
			// the text before this edit.
			String previousText = this.previousText;
			if (!this.previousText.equals(messageInput.getText())) {
				// Any change in an SMS chat switches the counter to characters per part.
				if (currentConversation.isSms()) {
					setSmsCounterMode(2);
				}
				this.previousText = messageInput.getText();
			}
			// send a typing notification at most every two seconds while the text grows
			typingElapsed += new Date().getTime() - lastTypingTime;
			if (messageInput.getText().length() > 0
					&& messageInput.getText().length() > previousText.length()
					&& (new Date().getTime() - lastTypingTime >= 2000 || typingElapsed >= 2000)) {
				typingElapsed = 0;
				// Presence is sent as true when the text holds something other than spaces.
				MessageRequests.sendPresence(
						!messageInput.getText().trim().equals(""), AppConfig.getUserConfig().getCurrentChatId());
			}
			lastTypingTime = new Date().getTime();
		}
	}

	public void updateCommands(String text) {
		// Both are removed first, so exactly one of clear or blank is added back.
		removeCommand(MenuCommands.blankCommand);
		removeCommand(MenuCommands.clearCommand);
		if (text != null && text.length() > 0) {
			addCommand(MenuCommands.clearCommand);
		} else {
			addCommand(MenuCommands.blankCommand);
		}
	}

	public static ChatEntity getCurrentConversation() {
		return currentConversation;
	}

	public void setSmsCounterMode(int mode) {
		smsCounterMode = mode;
		// Mode and visibility setters redraw the counter at once.
		updateSmsCounter();
	}

	public void setSmsCounterVisible(boolean visible) {
		smsCounterVisible = visible;
		updateSmsCounter();
	}

	private void loadCurrentConversation() {
		// A new ChatEntity is built on every call from the user config's current chat id.
		currentConversation = new ChatEntity(AppConfig.getUserConfig().getCurrentChatId());
		if (currentConversation.isGroup()) {
			// A group with no Group object sets screen id 5 and removes its conversation from the
			// registry; otherwise it becomes the current group.
			if (currentConversation.getGroup() == null) {
				AppConfig.setScreenId(5);
				ItemRegistry2.getInstance()
						.removeConversation(ItemRegistry2.getInstance().findConversation(currentConversation.getId()));
			} else {
				AppConfig.getUserConfig().setCurrentGroup(currentConversation.getGroup());
			}
		}
		// Needs messageInput to exist already, which is why the constructor creates the input bar
		// first.
		updateInputHint();
	}

	private void updateInputHint() {
		messageInput.setTextStyle(Styles.inputTextStyle);
		// SMS is checked first, so an SMS chat gets the text message hint even if it is also a
		// group.
		if (currentConversation.isSms()) {
			FormUtils.setFieldText(messageInput, "Text message...");
		} else if (currentConversation.isGroup()) {
			FormUtils.setFieldText(messageInput, "Group message...");
		} else {
			FormUtils.setFieldText(messageInput, "hike message...");
		}
	}

	/**
	 * The emoticon panel shows the given tab; the soft keys follow it.
	 */
	public void trimCommands(int tab) {
		// Only the stored tab changes; refreshCommands then drops sendStickerCommand on non-touch
		// devices while mode 2 is on tab 1.
		this.emoticonTab = tab;
		refreshCommands();
	}

	public void refreshCommands() {
		// resetLayout runs before the commands are added back for the current mode and
		// conversation.
		resetLayout();
		addCommand(MenuCommands.blankCommand);
		if (panelMode == 1) {
			if (messageInput.getText() != null && messageInput.getText().length() > 0) {
				addCommand(MenuCommands.clearCommand);
			} else {
				addCommand(MenuCommands.blankCommand);
			}
		} else {
			addCommand(MenuCommands.blankCommand);
		}
		if (FeatureFlags.isTouchEnabled()) {
			if (panelMode == 1) {
				addCommand(MenuCommands.sendCommand);
			}
		} else {
			addCommand(MenuCommands.nudgeCommand);
			// The sticker command is hidden only while the panel shows the sticker tab.
			if (panelMode != 2 || emoticonTab != 1) {
				addCommand(MenuCommands.sendStickerCommand);
			}
			if (panelMode == 1) {
				messageInput.setDefaultCommand(MenuCommands.sendCommand);
				messageInput.setCommandListener((CommandListener2) this);
				if (TextSuggestion.getInstance().hasPrefix()) {
					addCommand(MenuCommands.pasteCommand);
				}
			}
		}
		if (!currentConversation.isGroup()) {
			if (FeatureFlags.isTouchEnabled()) {
				setContent(actionForm);
			} else {
				addCommand(MenuCommands.sendFileCommand);
			}
		} else if (currentConversation.isGroup() && currentConversation.isActive()) {
			if (FeatureFlags.isTouchEnabled()) {
				setContent(actionForm);
			} else {
				addCommand(MenuCommands.sendFileCommand);
			}
		}
		if (currentConversation.isSms()) {
			addCommand(MenuCommands.inviteCommand);
			if (AppConfig.isFreeSmsEnabled()) {
			}
		} else {
			try {
				removeCommand(MenuCommands.inviteCommand);
			} catch (Exception e) {
			}
		}
		if (currentConversation.isGroup()) {
			// Active groups get leave and info and never call; inactive groups lose call, nudge,
			// send, emoticon, sticker, leave and info, and the input is disabled.
			if (currentConversation.isActive()) {
				addCommand(MenuCommands.leaveGroupCommand);
				addCommand(MenuCommands.groupInfoCommand);
				removeCommand(MenuCommands.callCommand);
			} else {
				try {
					setContent(null);
				} catch (Exception e) {
				}
				removeCommand(MenuCommands.callCommand);
				removeCommand(MenuCommands.nudgeCommand);
				if (FeatureFlags.isTouchEnabled()) {
					smileyButton.setLayoutFlags(0);
					stickerButton.setLayoutFlags(0);
					removeCommand(MenuCommands.sendCommand);
				} else {
					messageInput.removeCommand(MenuCommands.emoticonsCommand);
					removeCommand(MenuCommands.sendStickerCommand);
				}
				removeCommand(MenuCommands.leaveGroupCommand);
				removeCommand(MenuCommands.groupInfoCommand);
				messageInput.setLayoutFlags(0);
			}
		} else {
			String name = currentConversation.getName();
			if (name != null && !name.equals("Emma") && !name.equals("team hike") && !name.equals("Games on hike")) {
				addCommand(MenuCommands.callCommand);
			}
			// Block is offered here under the same msisdn rule as setupCommands.
			if (currentConversation.getMsisdn() != null && !currentConversation.isBlocked()) {
				addCommand(MenuCommands.blockCommand);
			}
		}
		// When normalizeNumber rejects the id, block is removed; setupCommands removes call in the
		// same case.
		if (!PhoneNumbers.normalizeNumber(currentConversation.getId())) {
			removeCommand(MenuCommands.blockCommand);
		}
	}

	private boolean callPhone() {
		boolean flag;
		try {
			// Dials the current chat id through a "tel:" request; any exception gives false.
			flag = Hike.sMidlet.platformRequest("tel:"
					+ AppConfig.getUserConfig().getCurrentChatId());
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

	public ChatMessageList getMessageList() {
		return messageList;
	}

	public void onTick(FileInfo info, long taskId) {
		ChatMessage message = null;
		// The message is looked up by task id in the current thread first, then in the registry.
		if (currentThread != null) {
			message = currentThread.getMessages().findByKey(taskId);
		}
		if (message == null) {
			message = ItemRegistry2.getInstance().findRecord(taskId);
		}
		if (message != null) {
			message.setFileInfo(info);
			try {
				// The stored copy in its own thread also gets the info, the thread is saved and
				// the registry updated.
				ConversationModel thread = ItemRegistry2.getInstance().findById(message.getConversationId());
				if (thread != null) {
					ResourceCache cache = thread.getMessages();
					cache.findByKey(message.getId()).setFileInfo(info);
					thread.saveState();
					cache.addEntry(message);
					ItemRegistry2.getInstance().updateConversation(thread);
				}
			} catch (Exception e) {
			}
			messageList.updateItem(message);
			// Ensures a model exists for the current conversation, creating one through onShow,
			// before the message is sent.
			ConversationModel conversation = ItemRegistry2.getInstance().findConversation(currentConversation.getId());
			if (conversation == null) {
				this.onShow();
			} else {
				conversation.getMessages().addListener(threadListener);
			}
			// The message goes out to currentConversation's id with its group flag.
			MessageRequests.sendMessage(currentConversation.getId(), message,
					currentConversation.isGroup());
		}
	}

	public void onTick(String reason, long taskId) {
		ChatMessage message = null;
		if (currentThread != null) {
			message = currentThread.getMessages().findByKey(taskId);
		}
		if (message == null) {
			message = ItemRegistry2.getInstance().findRecord(taskId);
		}
		if (message != null) {
			// These three reasons clear the status text and show an alert; any other reason
			// becomes the item's status text.
			if (reason.equals("Requested file does not exists any more.")) {
				message.setStatusText("");
				showMessage("Requested file does not exists any more.");
			} else if (reason.equals("Not enough memory to download this file")) {
				message.setStatusText("");
				showMessage("Not enough memory to download this file");
			} else if (reason.equals("Please rename the file and try again.")) {
				message.setStatusText("");
				showMessage("Please rename the file and try again.");
			} else {
				message.setStatusText(reason);
			}
			try {
				messageList.updateItem(message);
			} catch (Exception e) {
			}
			redraw();
		}
	}

	public Form2 findSlotAt(int x, int y) {
		Form2 form = super.findSlotAt(x, y);
		// In the message panel a point outside every slot is treated as inside the message list.
		if (null == form && 1 == panelMode) {
			form = this.inputField;
		}
		return form;
	}

	public void onStickerLoaded(Sticker sticker) {
		// The bound is read again each pass; a null inputField gives zero items.
		for (int index = 0; index < (inputField != null ? inputField.size() : 0); index++) {
			try {
				Displayable2 item = inputField.getItem(index);
				if (item == null || !(item instanceof ProfileImageScreen)) {
					continue;
				}
				ProfileImageScreen stickerItem = (ProfileImageScreen) item;
				Sticker current = null;
				if (stickerItem != null && stickerItem.getProfile() != null) {
					current = stickerItem.getProfile().getSticker();
				}
				// A sticker matches only when both category id and sticker id are equal.
				if (current != null && current.getCategoryId().equals(sticker.getCategoryId())
						&& current.getStickerId().equals(sticker.getStickerId())) {
					stickerItem.setImage(sticker);
				}
			} catch (Exception e) {
			}
		}
	}

	public void onStickerChanged(Sticker sticker) {
	}

	public void onCategoryChanged(Playlist category) {
	}

	public void onStickerDeleted(Sticker sticker) {
		// Scans the screen's own items, unlike onStickerLoaded, and puts matches into placeholder
		// mode, which makes handleCommand offer retry.
		for (int index = 0; index < getItemCount(); index++) {
			try {
				Displayable2 item = getItemAt(index);
				if (item == null || !(item instanceof ProfileImageScreen)) {
					continue;
				}
				ProfileImageScreen stickerItem = (ProfileImageScreen) item;
				Sticker current = stickerItem.getProfile().getSticker();
				if (current != null && current.getStickerId().equals(sticker.getStickerId()) && current.getCategoryId().equals(sticker.getCategoryId())) {
					stickerItem.setPlaceholderMode(true);
				}
			} catch (Exception e) {
			}
		}
	}

	public void collapseInputSlot(int size) {
		// Slot 32 is shrunk to 1 whenever it is larger.
		if (getSlotSize(32) > 1) {
			resizeSlot(32, 1);
		}
	}

	public int getSavedCursor() {
		return savedCursor;
	}

	public void handle(MqttObjectModel packet) {
		int code = packet.type.ordinal();
		// A GCE or GCJ packet addressed to this conversation rebuilds the commands, so the group
		// entries follow the change.
		if ((ActionKind.GCE.ordinal() == code || ActionKind.GCJ.ordinal() == code) && packet.toAddress != null
				&& packet.toAddress.equals(currentConversation.getId())) {
			refreshCommands();
		}
	}

	protected Form2 findNeighbor(int direction) {
		Form2 form = super.findNeighbor(direction);
		// An empty mainSlot is skipped, so moving into it lands on bottomSlot.
		if (form == mainSlot && this.mainSlot.size() == 0) {
			return this.bottomSlot;
		}
		return form;
	}

	static void sendTextFrom(ChatScreen screen, String text, boolean isNudge) {
		// These static helpers give other classes in the package access to private members.
		screen.sendText(text, isNudge);
	}

	static void sendFileFrom(ChatScreen screen, String path, String mimeType) {
		screen.sendFile(path, mimeType);
	}

	static String getSavedText() {
		return savedText;
	}

	static String setSavedText(String text) {
		// Returns its argument, so a caller can clear and read in one step.
		ChatScreen.savedText = text;
		return text;
	}

	static void attachFileFrom(ChatScreen screen, int type, int source) {
		screen.attachFile(type, source);
	}

	static TaskQueue2 getFileTransferManager(ChatScreen screen) {
		return screen.fileTransferManager;
	}

	static TaskQueue getSmileyRegistry(ChatScreen screen) {
		return screen.smileyRegistry;
	}

	static void addMessageFrom(ChatScreen screen, ChatMessage message) {
		screen.onMessageAdded(message);
	}

	boolean isSuspended() {
		return suspended;
	}

}
