/*
 * Adapts the conversation registry into rows for the home screen list. It creates and rebinds chat
 * list items, and it turns registry add, remove and update events into numbered messages for the
 * attached MessageListener. An empty flag tracks whether the registry holds any conversation: it
 * installs the delete commands on the first add, removes them when the last conversation goes, and
 * makes fillItem do nothing while it is set. setListener must be called before any add or remove
 * event, since those paths call the listener directly.
 */
package unnamed;

class ConversationListModel
implements RowSource, ChatListener {

    private final ItemRegistry2 conversations;
    private MessageListener listener;
    private boolean empty;
    private final HomeScreen screen;

    public ConversationListModel(HomeScreen screen, ItemRegistry2 conversations) {
        this.screen = screen;
        // The empty state is read before registering as a listener, so the first onItemAdded sees
        // the initial state.
        this.empty = conversations.size() == 0;
        this.conversations = conversations;
        conversations.addListener(this);
    }

    public void pruneEmpty() {
        if (conversations != null) {
            // Decrementing i after a removal revisits the same index, which now holds the element
            // that shifted down; e.g. removing index 2 of 5 re-checks the new index 2.
            for (int i = 0; i < conversations.size(); ++i) {
                ConversationModel conv = (ConversationModel)conversations.elementAt(i);
                // Drops null entries and entries whose display name is null or empty.
                if (conv == null || conv.getDisplayName() == null || "".equals(conv.getDisplayName())) {
                    conversations.removeItem(conv);
                    --i;
                }
            }
        }
    }

    public int getCount() {
        return conversations.size();
    }

    public Displayable2 getPlaceholder() {
        return new ImageItem2(null, "/home_logo.png", UiTheme.homeLogo);
    }

    public Displayable2 createItem(int row) {
        try {
            // Checked exceptions are wrapped in IllegalStateException with their text; runtime
            // exceptions pass through unchanged.
            final ConversationModel m = (ConversationModel) conversations.elementAt(row);
            ChatListItem2 item = new ChatListItem2(m, UiTheme.chatItemStyle);
            item.setSelectCommand(MenuCommands.selectItemCommand);
            // Without touch input, the delete action is offered as a per-item command.
            if (!FeatureFlags.isTouchEnabled()) {
                item.addCommand(MenuCommands.deleteChatCommand);
            }
            item.setMaxLines(3);
            item.setCommandListener(screen);
            return item;
        } catch (Exception ex) {
            if (ex instanceof RuntimeException) {
                throw ((RuntimeException) ex);
            }
            throw new IllegalStateException(ex.toString());
        }
    }

    public int getMode() {
        return 0;
    }

    public void setListener(MessageListener l) {
        this.listener = l;
    }

    public void fillItem(int row, Displayable2 item) {
        // Rows are not rebound while the registry is marked empty.
        if (empty) {
            return;
        }
        final ConversationModel m = (ConversationModel) conversations.elementAt(row);
        final ChatListItem2 chatItem = (ChatListItem2) item;
        // The existing item is reused by rebinding it to the conversation at the row.
        chatItem.setChat(m);
    }

    public void onItemAdded(IndexedModel rd) {
        rd.getModel();
        // The first add after an empty state installs the delete-all command, and the single
        // delete command only if the screen has no commands. It then posts code 10 with index -1
        // instead of the per-row code 1.
        if (empty) {
            empty = false;
            screen.setMenuFlags(32);
            screen.addCommand(MenuCommands.deleteAllChatsCommand);
            if (!screen.hasCommands()) {
                screen.addCommand(MenuCommands.deleteChatCommand);
            }
            listener.onMessage(new Message2(10, -1, null));
        } else {
            listener.onMessage(new Message2(1,
                    rd.getIndex(), null));
        }
        // The refresh reads the global registry instance rather than the conversations field.
        screen.refreshChats(ItemRegistry2.getInstance());
    }

    public void onItemRemoved(IndexedModel rd) {
        listener.onMessage(new Message2(2,
                rd.getIndex(), null));
        // The empty state and command removal are updated under the screen's lock.
        synchronized (screen.getLock()) {
            empty = (conversations.size() == 0);
            if (empty) {
                screen.removeCommand(MenuCommands.deleteAllChatsCommand);
                if (!screen.hasCommands()) {
                    screen.removeCommand(MenuCommands.deleteChatCommand);
                }
            }
        }
    }

    public void onItemUpdated(IndexedModel rd) {
        // Update events are dropped until a listener is set.
        if (listener != null) {
            listener.onMessage(new Message2(3,
                    rd.getIndex(), null));
        }
    }

    public void onError(Marker m) {
        // Only conversation markers affect the typing indicator: if this conversation is the
        // current chat and a ChatScreen is showing, the indicator follows the conversation's dirty
        // flag.
        if (m instanceof ConversationModel) {
            ConversationModel conv = (ConversationModel) m;
            ItemRegistry2 convs = ItemRegistry2.getInstance();
            Object current = convs.findByName(AppConfig.getCurrent()
                    .getCurrentChatId());
            if (current == conv) {   // direct compare to see if same ref
                // make sure current screen is actually chat screen, otherwise ClassCastException
                if (DisplayCanvas.peekInstance().getCurrentScreen() instanceof ChatScreen) {
                    ((ChatScreen) DisplayCanvas.peekInstance()
                            .getCurrentScreen()).setTypingVisible(conv.isDirty());
                }
            }
        }
        // The home list is refreshed only while this model's screen is the one showing.
        if (DisplayCanvas.peekInstance().getCurrentScreen() == screen) {
            screen.refreshChats(ItemRegistry2.getInstance());
        }
    }
}
