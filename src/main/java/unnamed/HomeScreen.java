/*
 * Main conversation-list screen: it shows a ConversationScreen over a ConversationListModel when
 * ItemRegistry2 holds chats, and hint images when it is empty, with a tab bar in both cases. It
 * registers with TaskQueue2 so that onTick with a FileInfo, like onShow, rebuilds the content
 * through refreshChats. Item commands arrive in handleCommand and screen commands in onCommand;
 * both lead to numbered ScreenManager screens or to confirmation dialogs. saveSelection runs in
 * onHide and restoreSelection after each rebuild, so the highlighted conversation survives
 * rebuilds.
 */
package unnamed;

import com.bsb.hike.Hike;

import javax.microedition.lcdui.Image;

public class HomeScreen extends NavigableScreen implements TimedListener, CommandListener2, CommandListener3 {
	
    /**
     * Replaced on every non-empty rebuild, after the old model is removed as a registry listener.
     */
    private ConversationListModel chatList;
    private ConversationScreen chatView;
    /**
     * Created lazily by rebuildMenu and reused afterwards.
     */
    private TabManager menuBar2 = null;
	/**
	 * True until the first onShow, which trims the screen chain once.
	 */
	private boolean firstLaunch = true;
	/**
	 * focusIndex, selectedIndex and selectedChatId are written together by saveSelection; -1 in
	 * selectedIndex makes restoreSelection do nothing.
	 */
	int focusIndex = 0;
	int selectedIndex = 0;
	long selectedChatId =0;
	
	public HomeScreen()
    {
    	this(null);
    }
    
    public HomeScreen(Style bundle)
    {	
    	super("hike", bundle);
    	// Registering here lets the queue call onTick on this screen.
    	TaskQueue2.getInstance().addListener(this);
    	buildHeader();
    	
        // The cast picks which of the implemented listener interfaces is passed as the command
        // handler.
        setCommandHandler((CommandListener3) this);
		ItemRegistry2 reg = ItemRegistry2.getInstance();
		chatList = new ConversationListModel(this, reg);
		chatView = new ConversationScreen(chatList, UiTheme.chatFont);
    	addItem(chatView);
    	
        // With no chats, slots 16, 32 and the main slot -1 are cleared and refilled with hints
        // under the lock; any exception is swallowed and the screen keeps what it has.
        if(reg.size() == 0)
        {
			try
			{
				synchronized(getLock()){
					removeCommandType(16);
					removeCommandType(32);
					removeCommandType(-1);
					addHints();
				}
			}
			catch(Exception e)
			{}
        }
    }
    
    private void buildHeader(){
    	setHeader(new ImageItem2(null, "/logo_header.png", UiTheme.headerStyle));
    	// The first command depends on the registry: delete-all when chats exist, a new-chat
    	// command otherwise.
    	if(ItemRegistry2.getInstance().size()>0){
    		addCommand(MenuCommands.deleteAllChatsCommand);
    	}else{
    		addCommand(MenuCommands.newChatAltCommand);
    	}
    	addCommand(MenuCommands.newGroupChatCommand);
    	addCommand(MenuCommands.blankSecondaryCommand);
    	addCommand(MenuCommands.inviteCommand);
    }
	
    /**
     * Rebuilds the content under the screen lock. The main slot is emptied first
     * (removeCommandType(-1)), so the previous chatView goes.
     */
    public void refreshChats(ItemRegistry2 reg) {
		synchronized(getLock()){
			removeCommandType(16);
			removeCommandType(32);
			removeCommandType(-1);
			// An empty registry only gets hints; otherwise a fresh model and view are built, so no
			// item from the old list outlives a rebuild.
			if(reg.size() == 0)
	        {
				try{
					addHints();
				}
				catch(Exception e)
				{
				}
	        }else{
				removeCommandType(16);
				removeCommandType(32);
				removeCommandType(-1);
				
	        	if(ItemRegistry2.getInstance().size()>0){
	        		// Removing before adding leaves a single delete-all command however many
	        		// rebuilds run.
	        		removeCommand(MenuCommands.deleteAllChatsCommand);
	        		addCommand(MenuCommands.deleteAllChatsCommand);
		    		removeCommand(MenuCommands.newChatSecondaryCommand);
	        	}else{
		    		addCommand(MenuCommands.newChatSecondaryCommand);
		    	}
				
	    		// The old model is removed as a registry listener before a new model is created
	    		// over the same registry.
	    		if(chatList != null) reg.removeListener(chatList);
		        chatList = new ConversationListModel(this, reg);
		        chatList.pruneEmpty();
				chatView = new ConversationScreen(chatList, UiTheme.chatFont);
		        
		        addItem(chatView);
		        // Applies the selection captured by saveSelection to the newly built view.
		        restoreSelection();
	        }
			// Runs in both branches so the tab bar is set after every rebuild.
			rebuildMenu();
		}       
    }
    
    private void addHints(){
    	// Hints fill slot 32 and the main slot -1, the same slots emptied before addHints runs.
    	setItem(32, new ImageItem2(null, "/tap_here_tip.png", UiTheme.tapHereStyle));
		setItem(-1, new ImageItem2(null, "/home_logo.png", UiTheme.homeLogoStyle));	        				
		rebuildMenu(); 
    }
    
    public void onShow() {
		super.onShow();
		if (this.chatList != null) {
			this.chatList.pruneEmpty();
		}
		ItemRegistry2 reg = ItemRegistry2.getInstance();
		// The current view is removed before refreshChats adds its replacement.
		removeItem(chatView);
		refreshChats(reg);

		if (this.firstLaunch) {
			ScreenManager.trimScreenChain();
			this.firstLaunch = false;
		}
	}
    
    public void handleCommand(AppCommand command, Displayable2 owner) {
        if (owner instanceof ChatListItem2) {
            ChatListItem2 item = (ChatListItem2) owner;
            String chatType = item.getChat().getRemoteId();
            // Opening a chat stores its remote id as the current chat, shows the wait screen, then
            // screen 8.
            if (command == MenuCommands.selectItemCommand) {                             
                AppConfig.getSettings().setCurrentChatId(chatType);
                ScreenManager.showWaitScreen();
                ScreenManager.getScreen(8).show();
                // After the chat is chosen and screen 8 shown, a blocked current conversation is
                // handed to screen 19, which is built for it and shown.
                if (ChatScreen.getCurrentConversation().isBlocked()) {
                    BlockedScreen.setContact(ChatScreen
                        .getCurrentConversation());
                    ScreenManager.getScreen(19)
                        .navigateTo();
                }
            } else if (command == MenuCommands.selectAltCommand) {
                FormScreen wizard = null;
                // Ids for which isHikeUserId holds get the delete-and-leave option, others plain
                // delete; both commands later reach confirmDeleteChat through this method.
                if (MessageDispatcher.isHikeUserId(chatType)) {
                    wizard = new FormScreen(owner, this, new AppCommand[] {
                        MenuCommands.deleteAndLeaveCommand },
                        UiTheme.alertStyle);
                } else {
                    wizard = new FormScreen(owner, this, new AppCommand[] {
                        MenuCommands.deleteCommand },
                        UiTheme.alertStyle);
                }
                wizard.show();
            } else if ((command == MenuCommands.deleteCommand)
                || (command == MenuCommands.deleteAndLeaveCommand)) {
            	confirmDeleteChat(item);
            } else if (command == MenuCommands.profileCommand) {
                ScreenManager.getScreen(6)
                    .show();
            } else if ((command == MenuCommands.newChatAltCommand) || (command == MenuCommands.newChatSecondaryCommand)) {
            	// Mode 5 is set before screen 11 is shown, as onCommand also does before screens
            	// 11 and 14.
            	AppConfig.mode=5;
    			ScreenManager.getScreen(11).show();
            } else if (command == MenuCommands.deleteChatCommand) {
            	if(ItemRegistry2.getInstance().size() == 1){
            		confirmDeleteChat(item);	
            	}else{
            		confirmDeleteChat(item);
            	}
            }
        }
    }
    
    public void onCommand(AppCommand command, SizeChangeListener displayable) {
        // Both blank commands ask to close the application; selectAltCommand is accepted with no
        // action.
        if (command == MenuCommands.blankSecondaryCommand) {
           	confirmClose();
        }else if(command == MenuCommands.blankCommand){
        	confirmClose();        	
        } else if (command == MenuCommands.selectAltCommand) {
            
        } else if (command ==  MenuCommands.newGroupChatCommand) {
        	AppConfig.mode=5;
			ScreenManager.getScreen(14).show();
        } else if (command == MenuCommands.newChatCommand || command == MenuCommands.newChatAltCommand || command == MenuCommands.newChatSecondaryCommand) {
        	AppConfig.mode=5;
			ScreenManager.getScreen(11).show();
		} else if (command == MenuCommands.profileCommand) {
			ScreenManager.getScreen(6).navigateTo();
		} else if (command == MenuCommands.inviteCommand) {
			ScreenManager.getScreen(12).navigateTo();
		}else if(command==MenuCommands.deleteAllChatsCommand){
			confirmDeleteChats();
		}
	}
    private void confirmClose(){
    	// ExitConfirmListener is given the Yes command object, and the alert is shown with the
    	// current screen as owner.
    	Alert2 alert = new Alert2("hike", "Close application?", null, ConnectionState.CLOSED);
    	AppCommand ok = new AppCommand("Yes", 4, 1);
    	AppCommand cancel = new AppCommand("No", 3, 1);
    	alert.addCommand(ok);
    	alert.addCommand(cancel);
    	alert.setListener(new ExitConfirmListener(this, ok));
		DisplayCanvas.getInstance(Hike.sMidlet).showScreenWithOwner(alert, DisplayCanvas.getInstance(Hike.sMidlet).getCurrentScreen()); 
    }
    private void confirmDeleteChats(){
    	Alert2 alert = new Alert2("Confirm", "Delete all your conversations?",
                null, ConnectionState.CLOSED);
       	AppCommand ok = new AppCommand("Delete", 4, 1);
       	AppCommand cancel = new AppCommand("Cancel", 3, 1);
       	alert.addCommand(ok);
       	alert.addCommand(cancel);
       	// ClearAllHandler is given the Delete command; the alert is owned by whichever screen is
       	// current.
       	alert.setListener(new ClearAllHandler(this, ok));
   		DisplayCanvas.getInstance(Hike.sMidlet).showScreenWithOwner(alert, DisplayCanvas.getInstance(Hike.sMidlet).getCurrentScreen());
   		 
    }
    
    
	/**
	 * Each FileInfo tick rebuilds the whole list from the registry; the conversation-id overload
	 * below ignores its ticks.
	 */
	public void onTick(FileInfo ml, long amount) {
		refreshChats(ItemRegistry2.getInstance());
	}
	
	public void onTick(String conversationId, long id){
		
	}
    
    public void rebuildMenu() {
    	synchronized(getLock()){
			// Built once: tab 0 is selected, and tabs 1 and 2 send newChatCommand and
			// profileCommand back to this screen.
			if (menuBar2 == null) {
				menuBar2 = new TabManager();
				menuBar2.addTab(4, false, null, null);
				menuBar2.addTab(0, true, null, null);
				menuBar2.addTab(1, true,
						MenuCommands.newChatCommand, this);
				menuBar2.addTab(2, true,
						MenuCommands.profileCommand, this);
				menuBar2.setSelectedTab(0);
			}
			menuBar2.updateTabStates(0);
			// Set only when another form is current, so repeated rebuilds do not reinstall the
			// bar.
			if (getCurrent() != menuBar2)
				setCurrent(menuBar2);
    	}
    }
    
    protected Form2 findNeighbor(int delta) {
    	Displayable2 current = getCurrent();
    	Form2 form = getFormAt(-1);
    	int initialState = 0;
    	// initialState becomes 1 when the form's first item is selected.
    	if (form.getSelectedIndex() == 0)initialState = 1;
    	
    	// Stay on the current form when there is nothing further to move to
    	if (((ItemRegistry2.getInstance().size() == 0) || (initialState == 1))&& delta == 1) {
    		FormUtils.clearNestedItems(form);
    		removeCommand(MenuCommands.newChatAltCommand);
    		removeCommand(MenuCommands.newChatSecondaryCommand);
    		return (Form2) current;
    	}
    	
    	// Delta 6 from the focused form goes back to the main slot, adding the new-chat command
    	// again when there are no chats.
    	if ((this.focus == current) && (delta == 6)) {
    		FormUtils.clearNestedItems((Form2) current);
    		if (ItemRegistry2.getInstance().size() == 0) {
    			addCommand(MenuCommands.newChatAltCommand);
    		}
    		return this.mainSlot;
        }
    	
        return super.findNeighbor(delta);
    }
    
    public void onHide() {
    	this.saveSelection();
		if (menuBar2 != null){
		}
        super.onHide();
    }

	public void saveSelection() {
		// A non-negative index must point at a ChatListItem2, since the item is cast without a
		// check.
		int index = this.getCurrentForm().getSelectedIndex();
		if (index >= 0) {
			this.selectedChatId = ((ChatListItem2) this.getItemAt(index)).getChat().getConversationId();
			this.selectedIndex = index;
			this.focusIndex = this.getCurrentForm().getCursorPosition();
		} else {
			this.selectedChatId = -1;
			this.selectedIndex = -1;
			this.focusIndex = -1;
		}

	}

	public void restoreSelection() {
		
		synchronized(getLock()){
			// Nothing was saved, so the view keeps its default selection.
			if (this.selectedIndex == -1)
				return;
	
			// newIndex stays 0 if the saved conversation is gone, so the list scrolls to the top.
			int newIndex = 0;
			int tempIndex = 0;
			for (int i = 0; i < this.getItemCount(); i++) {
				if (this.getItemAt(i) instanceof ChatListItem2) {
					ChatListItem2 item = (ChatListItem2) this.getItemAt(i);
					if (item.getChat().getConversationId() == this.selectedChatId) {
						newIndex = i;
						item.deselect();
						break;
					}
				}
			}
			int f;
			// Same row as before restores the saved cursor; otherwise the form's current cursor is
			// kept. Example: saved index 3 found again at 3 uses focusIndex, found at 5 uses
			// getCursorPosition().
			if (newIndex == this.selectedIndex) {
				f = this.focusIndex;
			} else {
				f = this.getCurrentForm().getCursorPosition();
			}
			// Lay out the list once so that the selection can be restored
			this.chatView.paint(0, 0, 0, 0,
					Image.createImage(1, 1).getGraphics());
			// The cursor is set first, then the view scrolls to the row found.
			this.chatView.selectIndex(f, false);
			this.chatView.scrollTo(newIndex);
		}
	}
	
	protected void confirmDeleteChat(ChatListItem2 item) {
        ConversationModel chat = item.getChat();
        String chatType = chat.getRemoteId();

        AppCommand yes = MenuCommands.yesCommand;
        AppCommand no = MenuCommands.noAltCommand;
        AppCommand[] options = new AppCommand[] { yes, no };
        // The handler gets the remote id, tying the Yes answer to this chat.
        ContactSelectHandler handler2 = new ContactSelectHandler(this, chatType);
        StringBuffer buffer = new StringBuffer("Delete chat with \"");
        String temp = chat.getDisplayName();
        // Built-in system chats are shown under friendly names
        if (temp != null) {
			if(temp.equals("+hike1+")){
				temp="Emma";
			}else if(temp.equals("+hike+")){
				temp="team hike";
			}else if(temp.equals("+hike2+")){
				temp="Games on hike";
			}
		}
        // A null display name is appended as the text "null" by StringBuffer.
        buffer.append(temp);
        buffer.append("\" ?");
        new FormScreen(item, handler2, options, buffer.toString(),
            UiTheme.alertStyle).show();
    }
	
}
