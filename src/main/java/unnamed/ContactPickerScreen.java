/*
 * Shows a filterable list of address-book contacts, plus selectable groups when forwardType is 1,
 * 3 or 4, so the user can open a chat, forward, or build or extend a group. The constructor and
 * resetState both build the candidates from the two registries, hand them to a ContactListModel
 * shown by a SuggestionPanel, and put an input field in slot 16. Edits reach onResponse, which
 * reconciles deletions, filters by the text after the last semicolon and updates the soft keys. In
 * multi-select, selectedContacts, groupMembers, previousText and the semicolon-separated field
 * text must stay in step. The static sessionStarted flag lets onShow rebuild this state after a
 * command has ended the session.
 */
package unnamed;

import com.bsb.hike.Hike;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Edits in the input field arrive through onResponse, commands from list rows through
 * handleCommand, and soft keys and tabs through onCommand.
 */
public class ContactPickerScreen extends NavigableScreen implements CommandListener2, ResponseListener, CommandListener3 {
    protected SuggestionPanel suggestionPanel;
    /**
     * Holds the candidates and the excluded items. Excluded items are the current group's members
     * and the contacts picked so far, and they are hidden from the suggestions.
     */
    protected ContactListModel contactList;
    protected InputField inputField;
    /**
     * Text last used for filtering. onResponse and the clear command compare against it so they
     * skip filtering when the text has not changed.
     */
    protected String lastInput;
    /**
     * Picked items in the order chosen, one for each semicolon-terminated entry in the field. In
     * single-select mode it holds the one Contact2 or Group that was chosen.
     */
    protected Vector selectedContacts;
    protected boolean singleSelect;
    /**
     * Field text as it stood before the latest edit. reconcileInput compares it with the current
     * text to tell which entry was shortened or cut.
     */
    private String previousText;
    /**
     * Items passed to the model as exclusions. Entries come from ItemRegistry.findByName, so a
     * member not found there is stored as null.
     */
    protected Vector groupMembers;
    /**
     * Tab bar that refreshTitle creates the first time it runs in single-select mode and reuses
     * afterwards.
     */
    private TabManager optionsMenu;
    /**
     * Non-null only while a candidate list is being built. It is set to null once the list has
     * been handed to the model.
     */
    private Vector candidateList;
    /**
     * Static, so every instance shares it. onShow rebuilds the screen while it is false, and the
     * navigation commands reset it to false.
     */
    private static boolean sessionStarted = false;

    public ContactPickerScreen() {
        this((Style) null);
    }

    public ContactPickerScreen(Style screenStyle) {
        this("New Chat", screenStyle);
        // The three-argument constructor has already set "New Chat". Mode 8 changes it to
        // "Forward", and refreshTitle then replaces it again with a forward or group title where
        // one applies.
        switch (AppConfig.mode) {
            case 5:
                setTitle("New Chat");
                break;
            case 8:
                setTitle("Forward");
                break;
        }
        refreshTitle();
    }

    public ContactPickerScreen(String titleText, Style screenStyle) {
        super(screenStyle);
        this.suggestionPanel = null;
        this.lastInput = "";
        this.selectedContacts = new Vector();
        this.singleSelect = true;
        this.previousText = "";
        this.groupMembers = new Vector();
        this.optionsMenu = null;
        this.candidateList = null;
        setTitle(titleText);
        refreshTitle();
        this.candidateList = new Vector();
        // When forwarding, groups are listed before contacts. The group of the open conversation
        // and groups that are not selectable are skipped. Every registry element is cast to Group.
        if (AppConfig.forwardType == 1 || AppConfig.forwardType == 3 || AppConfig.forwardType == 4) {
            Group item = null;
            if (NamedItemRegistry.getInstance().size() > 0) {
                Enumeration registryElements = NamedItemRegistry.getInstance().elements();
                while (registryElements.hasMoreElements()) {
                    item = (Group) registryElements.nextElement();
                    if ((AppConfig.currentChat() == null || AppConfig.currentChat().getCurrentChatId() == null || !AppConfig.currentChat().getCurrentChatId().equals(item.getId())) && item.isSelectable()) {
                        this.candidateList.addElement(item);
                    }
                }
            }
        }
        // Only Contact2 elements of ItemRegistry become candidates. Other element types are passed
        // over.
        Enumeration nameElements = ItemRegistry.getInstance().elements();
        while (nameElements.hasMoreElements()) {
            Object contactItem = nameElements.nextElement();
            if (contactItem instanceof Contact2) {
                Contact2 contact = (Contact2) contactItem;
                if (AppConfig.forwardType == 1 || AppConfig.forwardType == 3 || AppConfig.forwardType == 4) {
                    // When forwarding, the contact of the current conversation is left out
                    if (AppConfig.currentChat() != null && AppConfig.currentChat().getCurrentChatId() != null && AppConfig.currentChat().getCurrentChatId().equals(contact.getId())) {
                        continue;
                    }
                }
                this.candidateList.addElement(contact);
            }
        }
        createInputField();
        // singleSelect is still true here, so the model starts with add mode off. setSingleSelect
        // changes that later.
        this.contactList = new ContactListModel(this.candidateList, this, false, !this.singleSelect);
        this.suggestionPanel = new SuggestionPanel(this.contactList, UiTheme.suggestionListStyle);
        addContent(this.suggestionPanel);
        // blankCommand is the soft key shown while the field is empty. The handlers below swap it
        // with clearCommand once text is present.
        addCommand(MenuCommands.blankCommand);
        setCommandHandler((CommandListener3) this);
        // In mode 15 the existing members of the current group are looked up by msisdn and
        // excluded, inactive members included. resetState excludes only the active ones.
        if (AppConfig.mode == 15 && AppConfig.currentChat() != null && AppConfig.currentChat().getCurrentGroup() != null) {
            Group group = AppConfig.currentChat().getCurrentGroup();
            if (group != null) {
                Hashtable hashtable = group.getMembers();
                Enumeration enumeration = hashtable.keys();
                while (enumeration.hasMoreElements()) {
                    GroupMember member = (GroupMember) hashtable.get((String) enumeration.nextElement());
                    this.groupMembers.addElement(ItemRegistry.getInstance().findByName(member.getMsisdn()));
                }
                this.contactList.setExcludedItems(this.groupMembers);
            }
        }
        this.candidateList = null;
    }

    private void createInputField() {
        // ContextInputField with a limit of 999, placed in slot 16. findNeighbor and resetState
        // both depend on the field sitting in that slot.
        this.inputField = new ContextInputField(this, null, "", 999, 0, UiTheme.inputFieldStyle);
        this.inputField.applyHintStyle(UiTheme.inputHintStyle);
        FormUtils.setFieldText(this.inputField, "Type name or number");
        // Without this listener, typing would not reach onResponse, and neither filtering nor
        // reconciliation would happen.
        this.inputField.setResponseListener((ResponseListener) this);
        setItemAt(16, this.inputField);
    }

    public void filterContacts(String text) {
        String substring = "";
        // In multi-select, only the term after the last semicolon filters the list, so "Ann;Bo "
        // queries "bo". If the only semicolon is at index 0, the whole text is used.
        if (!this.singleSelect) {
            int semicolonIndex = text.lastIndexOf(';');
            if (semicolonIndex > 0) {
                substring = text.substring(semicolonIndex + 1).trim().toLowerCase();
            } else {
                substring = text.trim().toLowerCase();
            }
        } else {
            substring = text.trim().toLowerCase();
        }
        // The query is applied under the screen lock, the same lock that onResponse and
        // handleCommand hold while they change the selection.
        synchronized (getLock()) {
            this.contactList.filter(substring);
        }
    }

    /**
     * Keeps one selection for each semicolon in the text and removes the surplus from the end. For
     * example, "Ann;Bob;" with three selections keeps the first two. The list is never grown.
     */
    protected void trimSelections(String text) {
        int semicolonCount = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == ';') {
                semicolonCount++;
            }
        }
        if (semicolonCount < this.selectedContacts.size()) {
            this.selectedContacts.setSize(semicolonCount);
        }
    }

    public void onResponse(Displayable2 component) {
        if (this.inputField == component) {
            synchronized (getLock()) {
                // reconcileInput may rewrite the field, so the text is read after it returns.
                reconcileInput();
                String currentText = this.inputField.getText();
                removeCommand(MenuCommands.blankCommand);
                removeCommand(MenuCommands.clearCommand);
                if (currentText == null || currentText.length() <= 0) {
                    addCommand(MenuCommands.blankCommand);
                } else {
                    addCommand(MenuCommands.clearCommand);
                }
                // previousText is updated here together with lastInput, so the next reconcileInput
                // compares against the text that was actually filtered.
                if (!this.lastInput.equals(currentText)) {
                    filterContacts(currentText);
                    trimSelections(currentText);
                    refreshSoftKeys();
                    this.lastInput = currentText;
                    this.previousText = currentText;
                }
            }
        }
    }

    // After text was deleted, drops the contacts whose entries were cut and rebuilds the field text
    private void reconcileInput() {
        String actualText = this.inputField.getText();
        if (actualText != null && actualText.length() > 0) {
            String searchToken;
            // First case: the old text ended in ';' and the new, shorter text does not, so a
            // finished entry was cut into. The whole entry is removed. For example, "Ann;Bob;"
            // becoming "Ann;Bo" gives the token "Bo", which removes Bob by substring match and
            // leaves "Ann;".
            if (this.previousText.length() > actualText.length() && this.previousText.charAt(this.previousText.length() - 1) == ';' && actualText.charAt(actualText.length() - 1) != ';') {
                String rawInput = actualText.substring(0, actualText.length());
                if (rawInput.lastIndexOf(';') != -1) {
                    searchToken = rawInput.substring(actualText.lastIndexOf(';') + 1, rawInput.length());
                    actualText = rawInput.substring(0, actualText.lastIndexOf(';') + 1);
                } else {
                    searchToken = rawInput;
                    actualText = "";
                }
                removeContactMatching(searchToken);
                this.previousText = actualText;
                this.inputField.setText(actualText);
            } else if (this.previousText.length() > actualText.length()) {
                // Second case, any other shortening: both texts are split so their entries can be
                // compared position by position.
                Vector previousTokens = splitTokens(this.previousText, ";");
                Vector currentTokens = splitTokens(actualText, ";");
                // If neither text ends in ';' and only the last entry got shorter, as in "Ann;Bob"
                // becoming "Ann;Bo", the user is editing the search term. The text is left alone
                // and no contact is removed.
                if (this.previousText.charAt(this.previousText.length() - 1) != ';' && actualText.charAt(actualText.length() - 1) != ';'
                        && ((String) currentTokens.elementAt(currentTokens.size() - 1)).length()
                        < ((String) previousTokens.elementAt(previousTokens.size() - 1)).length()) {
                    return;
                }
                String rebuiltPrevious = "";
                String rebuiltText = "";
                // previousTokens is indexed with the current position, which assumes the old text
                // has at least as many entries as the new one.
                for (int i = 0; i < currentTokens.size(); i++) {
                    String previousToken = (String) previousTokens.elementAt(i);
                    String currentToken = (String) currentTokens.elementAt(i);
                    // An entry that no longer matches any old entry loses the contact matching the
                    // old entry at that position. Only characters added after the old entry are
                    // kept. For example, "Ann;Bob;" becoming "AnnBob;" removes Ann and leaves
                    // "Bob;".
                    if (!previousTokens.contains(currentTokens.elementAt(i))) {
                        String diff = "";
                        if (currentToken.startsWith(previousToken)) {
                            int searchIndex = currentToken.indexOf(previousToken);
                            diff = currentToken.substring(searchIndex + previousToken.length(), currentToken.length());
                        }
                        if (!diff.equals("")) {
                            // The last entry gets no ';' when neither text ends in one, because it
                            // is still a search term and not a finished pick.
                            if (currentTokens.size() - 1 == i && this.previousText.charAt(this.previousText.length() - 1) != ';' && actualText.charAt(actualText.length() - 1) != ';') {
                                rebuiltPrevious = rebuiltPrevious + diff;
                                rebuiltText = rebuiltText + diff;
                            } else {
                                rebuiltPrevious = rebuiltPrevious + diff + ";";
                                rebuiltText = rebuiltText + diff + ";";
                            }
                        }
                        // This runs even when diff is empty, so an entry that was altered but not
                        // extended is removed together with its contact.
                        removeContactMatching(previousToken);
                    } else if (currentTokens.size() - 1 == i && this.previousText.charAt(this.previousText.length() - 1) != ';' && actualText.charAt(actualText.length() - 1) != ';') {
                        rebuiltPrevious = rebuiltPrevious + previousToken;
                        rebuiltText = rebuiltText + currentToken;
                    } else {
                        rebuiltPrevious = rebuiltPrevious + previousToken + ";";
                        rebuiltText = rebuiltText + currentToken + ";";
                    }
                }
                // previousText receives the rebuilt old entries, not the new field text.
                // onResponse then sets it to the current text if that differs from lastInput.
                this.previousText = rebuiltPrevious;
                this.inputField.setText(rebuiltText);
            }
        }
    }

    private void removeContactMatching(String rawToken) {
        // An exact id or name match is preferred, otherwise the first case-sensitive substring
        // match on id or name is used, and at most one element is removed from each list. An
        // empty token matches the first element.
        int selectedIndex = findMatch(this.selectedContacts, rawToken);
        if (selectedIndex != -1) {
            this.selectedContacts.removeElementAt(selectedIndex);
        }
        // A member in no address book (the user, or one added by number) is held as null.
        int memberIndex = findMatch(this.groupMembers, rawToken);
        if (memberIndex != -1) {
            this.groupMembers.removeElementAt(memberIndex);
            // The model is given the reduced list so that the removed contact appears in the
            // suggestions again.
            this.contactList.setExcludedItems(this.groupMembers);
        }
    }

    private int findMatch(Vector contacts, String rawToken) {
        int partial = -1;
        for (int i = 0; i < contacts.size(); i++) {
            Contact2 c = (Contact2) contacts.elementAt(i);
            // Null entries, stored for members missing from the address book, are passed over and
            // can never match.
            if (c == null) {
                continue;
            }
            // An exact match returns at once, even after an earlier partial one. For example, with
            // the token "Bo" and the list [Bob, Bo], the result is 1.
            if (c.getId().equals(rawToken) || c.getName().equals(rawToken)) {
                return i;
            }
            if (partial == -1 && (c.getId().indexOf(rawToken) != -1 || c.getName().indexOf(rawToken) != -1)) {
                partial = i;
            }
        }
        return partial;
    }

    /**
     * Splits on each separator. Empty pieces between adjacent separators are kept, and a trailing
     * empty piece is dropped, so "a;;b;" gives [a, "", b] and "" gives an empty Vector. Each piece
     * is stepped past by one character, so the separator must be one character long.
     */
    public static Vector splitTokens(String baseString, String spliterator) {
        String tmpString = baseString;
        Vector splitted = new Vector();
        while (tmpString.indexOf(spliterator) != -1) {
            splitted.addElement(tmpString.substring(0, tmpString.indexOf(spliterator)));
            tmpString = tmpString.substring(tmpString.indexOf(spliterator) + 1, tmpString.length());
        }
        if (tmpString != null && tmpString.length() > 0) {
            splitted.addElement(tmpString);
        }
        return splitted;
    }

    protected void refreshSoftKeys() {
        // Both keys are removed first, and a failed removal is ignored, so the key that fits is
        // added back only when the conditions below hold.
        try {
            removeCommand(MenuCommands.createCommand);
            removeCommand(MenuCommands.addCommand);
        } catch (Exception e) {
        }
        // Multi-select only. Mode 5 needs two picks before a group can be created, while mode 15
        // needs one to add to an existing group. For example, one pick in mode 5 shows neither
        // key.
        if (!this.singleSelect && (this.selectedContacts.size() >= 2 || (this.selectedContacts.size() > 0 && AppConfig.mode == 15))) {
            switch (AppConfig.mode) {
                case 5:
                    addCommand(MenuCommands.createCommand);
                    break;
                case 15:
                    addCommand(MenuCommands.addCommand);
                    break;
            }
        }
    }

    public void handleCommand(AppCommand command, Displayable2 d) {
        if (d instanceof ChatListItem) {
            ChatListItem contactListItem = (ChatListItem) d;
            String id = null;
            // A row may hold a Contact2 or a Group. Any other data leaves id null, and the select
            // command is then ignored.
            if (contactListItem.getData() instanceof Contact2) {
                id = ((Contact2) contactListItem.getData()).getId();
            } else if (contactListItem.getData() instanceof Group) {
                id = ((Group) contactListItem.getData()).getId();
            }
            try {
                if (command == MenuCommands.selectCommand && id != null) {
                    // Single-select replaces any earlier choice with this item, group or contact,
                    // and moves on at once through nextCommand.
                    if (this.singleSelect) {
                        this.selectedContacts.removeAllElements();
                        this.selectedContacts.addElement(contactListItem.getData());
                        onCommand(MenuCommands.nextCommand, this);
                        return;
                    }
                    // Multi-select acts only on contacts. Selecting a group row returns without a
                    // change.
                    Contact2 contact = null;
                    if (contactListItem.getData() instanceof Contact2) {
                        contact = (Contact2) contactListItem.getData();
                    }
                    if (contact != null) {
                        id = contact.getId();
                        // The pick is refused if the contact is already in the current group, is
                        // already picked, or the limit is reached. canAddMore separates the limit
                        // case from the duplicate cases.
                        if (id == null || (AppConfig.currentChat().getCurrentGroup() != null && AppConfig.currentChat().getCurrentGroup().hasMember(id)) || isAlreadySelected(id) || !canAddMore()) {
                            // There is still room, so the refusal was a duplicate. The alert is
                            // shown, the partial term after the last ';' is dropped, and the list
                            // is filtered again while keeping the scroll position.
                            if (canAddMore()) {
                                showAlert(contact.getId() + " is already added");
                                if (this.inputField.getText().indexOf(";") != -1) {
                                    String value = this.inputField.getText();
                                    this.inputField.setText(value.substring(0, value.lastIndexOf(';') + 1));
                                } else {
                                    this.inputField.setText("");
                                }
                                String query = this.inputField.getText();
                                int vPos = this.suggestionPanel.getScrollPosition();
                                filterContacts(query);
                                trimSelections(query);
                                refreshSoftKeys();
                                this.suggestionPanel.setScrollPosition(vPos, false);
                                if (FeatureFlags.isTouchEnabled()) {
                                }
                                return;
                            }
                            showAlert("Max 20 contacts in a Group");
                            return;
                        }
                        // The pick is accepted under the lock. Focus is cleared while the contact
                        // joins both selectedContacts and the exclusions, which takes its row out
                        // of the suggestions.
                        synchronized (getLock()) {
                            int currentFocusIndex = this.suggestionPanel.getFocusIndex();
                            this.suggestionPanel.setFocusIndex(-1);
                            this.selectedContacts.addElement(contact);
                            String oldChoice = this.inputField.getText();
                            if (oldChoice == null) {
                                oldChoice = "";
                            }
                            if (!"".equals(oldChoice)) {
                                // Text is kept up to the last ';', and the partial term is
                                // replaced by the picked entry. For example, "Ann;Bo" after
                                // choosing Bob becomes "Ann;Bob;". The id is written instead of
                                // the name when isPreferId is set.
                                oldChoice = oldChoice.substring(0, Math.max(0, oldChoice.lastIndexOf(';') + 1)).trim();
                                oldChoice = oldChoice + "";
                                if (oldChoice.trim().equals("")) {
                                    oldChoice = "";
                                }
                            }
                            String selectedChoice = oldChoice + (contact.isPreferId() ? contact.getId() : contact.getName()) + ";";
                            this.groupMembers.addElement(contact);
                            this.contactList.setExcludedItems(this.groupMembers);
                            this.inputField.setText(selectedChoice);
                            removeCommand(MenuCommands.clearCommand);
                            removeCommand(MenuCommands.blankCommand);
                            addCommand(MenuCommands.clearCommand);
                            String query2 = this.inputField.getText();
                            int vPos2 = this.suggestionPanel.getScrollPosition();
                            filterContacts(query2);
                            trimSelections(query2);
                            refreshSoftKeys();
                            this.suggestionPanel.setScrollPosition(vPos2, false);
                            // previousText is set to the new text so the appended entry becomes
                            // the baseline for the next reconcileInput.
                            this.previousText = query2;
                            // Focus goes back to the row before the one that was focused, because
                            // the picked row is no longer listed.
                            if (currentFocusIndex - 1 >= 0) {
                                this.suggestionPanel.setFocusIndex(currentFocusIndex - 1);
                            }
                            if (FeatureFlags.isTouchEnabled()) {
                                // On touch devices the field is redrawn and the caret is moved
                                // past the new entry.
                                refreshInput(this.inputField);
                                this.inputField.setCaretPosition(this.inputField.getText().length());
                            }
                            if (FeatureFlags.isTouchEnabled()) {
                            }
                            return;
                        }
                    }
                    return;
                }
            } catch (Exception e2) {
                return;
            }
        }
    }

    private boolean isAlreadySelected(String id) {
        Enumeration selected = this.selectedContacts.elements();
        while (selected.hasMoreElements()) {
            // Uses a substring test: an id counts as picked if any picked id contains it. For
            // example, "123" matches a picked "+91123".
            if (((Contact2) selected.nextElement()).getId().indexOf(id) != -1) {
                return true;
            }
        }
        // In mode 15 an active member of the current group also counts as selected. The group is
        // looked up in NamedItemRegistry by the current group's id.
        if (AppConfig.mode == 15) {
            Group group = NamedItemRegistry.getInstance().findByName(AppConfig.currentChat().getCurrentGroup().getId());
            if (group != null && group.containsMember(id) && group.getMember(id).isActive()) {
                return true;
            }
        }
        return false;
    }

    private boolean canAddMore() {
        // Existing members plus picks must stay below 19. For example, 17 members and 1 pick give
        // 18, which is allowed, while 2 picks give 19, which is refused. With no current group,
        // only the picks are counted.
        int existingContacts = AppConfig.currentChat().getCurrentGroup() != null ? AppConfig.currentChat().getCurrentGroup().getMemberCount() : 0;
        if (existingContacts + this.selectedContacts.size() < 19) {
            return true;
        }
        return false;
    }

    private void showAlert(String msg) {
        Alert2 alert = new Alert2(null, msg, null, ConnectionState.RECONNECTING);
        // The alert closes itself after 1000 ms and is shown on the midlet's main canvas.
        alert.setTimeout(1000);
        DisplayCanvas.getInstance(Hike.sMidlet).setScreen((SizeChangeListener) alert);
    }

    /**
     * Turns each picked contact into a GroupMember keyed by id, with the flag true and the type
     * byte 1. Null entries are skipped, and picks that share an id collapse into one entry.
     */
    public Hashtable getSelectionMap() {
        Hashtable map = new Hashtable();
        for (int i = 0; i < this.selectedContacts.size(); i++) {
            Contact2 contact = (Contact2) this.selectedContacts.elementAt(i);
            if (contact != null) {
                GroupMember member = new GroupMember(contact.getId(), contact.getName(), true, contact.isOnHike(), "", (byte) 1);
                map.put(contact.getId(), member);
            }
        }
        return map;
    }

    public void onCommand(AppCommand command, SizeChangeListener source) {
        String actualTarget;
        if (command == MenuCommands.nextCommand || command == MenuCommands.addCommand || command == MenuCommands.createCommand) {
            // The field is emptied before navigation for each of the three commands.
            this.inputField.setText("");
            if (this.singleSelect) {
                if (this.selectedContacts != null && this.selectedContacts.size() > 0) {
                    Object item = this.selectedContacts.elementAt(0);
                    String id = null;
                    if (item instanceof Contact2) {
                        id = ((Contact2) item).getId();
                    } else if (item instanceof Group) {
                        id = ((Group) item).getId();
                    }
                    // With no selection, or with an item that is neither a contact nor a group,
                    // nothing opens, but the list is still cleared and the session ended below.
                    if (id != null) {
                        // Opens the chat with the chosen contact or group. A blocked conversation
                        // is then handed to screen 19.
                        AppConfig.currentChat().setCurrentChatId(id);
                        ScreenManager.getScreen(8).navigateTo();
                        if (ChatScreen.getCurrentConversation().isBlocked()) {
                            BlockedScreen.setContact(ChatScreen.getCurrentConversation());
                            ScreenManager.getScreen(19).navigateTo();
                        }
                    }
                }
            } else {
                actualTarget = "";
                hasMultipleRecipients();
                // Mode 5 sends a data request for a new group and opens the id it returns. Mode 15
                // sends the picks to the current group and reopens that group. Any other mode
                // opens the chat id "".
                switch (AppConfig.mode) {
                    case 5:
                        actualTarget = MessageRequests.sendDataRequest(getSelectionMap());
                        break;
                    case 15:
                        MessageRequests.sendSavedData(AppConfig.currentChat().getCurrentGroup(), getSelectionMap(), true);
                        actualTarget = AppConfig.currentChat().getCurrentGroup().getId();
                        break;
                }
                AppConfig.currentChat().setCurrentChatId(actualTarget);
                ScreenManager.getScreen(8).navigateTo();
            }
            if (this.suggestionPanel != null) {
                this.suggestionPanel.clear();
            }
            // Ends the session so that the next onShow rebuilds the screen.
            sessionStarted = false;
        } else if (command == MenuCommands.blankCommand) {
            this.inputField.setText("");
            if (this.suggestionPanel != null) {
                this.suggestionPanel.clear();
            }
            switch (AppConfig.mode) {
                case 5:
                    ScreenManager.getScreen(5).navigateTo();
                    break;
                case 8:
                    AppConfig.forwardType = 0;
                    TextSuggestion.getInstance().reset();
                    ScreenManager.getScreen(8).navigateTo();
                    break;
                default:
                    goBack();
                    break;
            }
            sessionStarted = false;
        } else if (command == MenuCommands.profileCommand) {
            this.inputField.setText("");
            ScreenManager.getScreen(6).navigateTo();
            sessionStarted = false;
        } else if (command == MenuCommands.homeCommand) {
            this.inputField.setText("");
            ScreenManager.getScreen(5).navigateTo();
            sessionStarted = false;
        } else if (command == MenuCommands.clearCommand) {
            if (getFocusOwner() == this.inputField) {
                String userInput = this.inputField.getText();
                // At caret 0 there is nothing before the caret to delete, so the field is left
                // untouched.
                if (this.inputField.getCaretPosition() <= 0) {
                    return;
                }
                if (userInput == null || userInput.length() <= 0) {
                    removeCommand(MenuCommands.clearCommand);
                    addCommand(MenuCommands.blankCommand);
                    return;
                }
                String rightHandText;
                int caretPos = this.inputField.getCaretPosition();
                // A caret past the end leaves rightHandText empty and userInput whole, so the text
                // stays the same.
                if (caretPos > userInput.length()) {
                    rightHandText = "";
                } else {
                    rightHandText = userInput.substring(caretPos, userInput.length());
                }
                if (caretPos <= 0 || caretPos > userInput.length()) {
                    if (caretPos <= 0) {
                        userInput = "";
                    }
                } else {
                    userInput = userInput.substring(0, caretPos - 1);
                }
                userInput = userInput + rightHandText;
                this.inputField.setText(userInput);
                reconcileInput();
                String displayText = this.inputField.getText();
                if (!this.lastInput.equals(displayText)) {
                    int vPos = this.suggestionPanel.getScrollPosition();
                    filterContacts(displayText);
                    trimSelections(displayText);
                    refreshSoftKeys();
                    this.suggestionPanel.setScrollPosition(vPos, false);
                    this.lastInput = displayText;
                    this.previousText = displayText;
                }
                if (this.inputField.getText() == null || this.inputField.getText().length() <= 0) {
                    removeCommand(MenuCommands.clearCommand);
                    addCommand(MenuCommands.blankCommand);
                }
            } else {
                removeCommand(MenuCommands.clearCommand);
                addCommand(MenuCommands.blankCommand);
            }
        }
    }

    private boolean hasMultipleRecipients() {
        // Counts the current group's members, inactive ones included, plus the picks. For example,
        // one member and one pick give true.
        int groupMemberCount = AppConfig.currentChat().getCurrentGroup() != null ? AppConfig.currentChat().getCurrentGroup().getMembers().size() : 0;
        if (groupMemberCount + this.selectedContacts.size() >= 2) {
            return true;
        }
        return false;
    }

    /**
     * The free SMS left, as the server last reported it (MessageDispatcher.refreshUnread).
     */
    static int freeSmsCount;

    static void setFreeSmsCount(int count) {
        freeSmsCount = count;
    }

    /**
     * Call after construction. The model was built with add mode off, and here add mode is kept as
     * the opposite of singleSelect.
     */
    protected void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
        this.contactList.setAddMode(!singleSelect);
    }

    public void refreshTitle() {
        synchronized (getLock()) {
            // The forward titles take precedence, then mode 15, then the single-select tab bar.
            // "New Group" is used only for multi-select outside mode 15.
            if (AppConfig.forwardType == 1) {
                setTitle("Forward Message");
            } else if (AppConfig.forwardType == 3) {
                setTitle("Forward File");
            } else if (AppConfig.forwardType == 4) {
                setTitle("Forward Sticker");
            } else if (AppConfig.mode == 15) {
                setTitle("Add to Group");
            } else if (this.singleSelect) {
                if (this.optionsMenu == null) {
                    this.optionsMenu = new TabManager();
                    // Tabs 0 and 2 send homeCommand and profileCommand to onCommand. Tab 1 has no
                    // command and is marked selected.
                    this.optionsMenu.addTab(4, false, null, null);
                    this.optionsMenu.addTab(0, true, MenuCommands.homeCommand, this);
                    this.optionsMenu.addTab(1, true, null, null);
                    this.optionsMenu.addTab(2, true, MenuCommands.profileCommand, this);
                    this.optionsMenu.setSelectedTab(1);
                }
                this.optionsMenu.updateTabStates(1);
                // The tab bar is shown only if it is not already the current item, which avoids
                // showing it twice on repeated calls.
                if (getCurrentItem() != this.optionsMenu) {
                    showItem((Displayable2) this.optionsMenu);
                }
            } else {
                setTitle("New Group");
            }
        }
    }

    public void onShow() {
        super.onShow();
        refreshTitle();
        // The state is rebuilt only on the first show after a session ends, so returning from an
        // alert keeps the selection and the text.
        if (!sessionStarted) {
            sessionStarted = true;
            resetState();
        }
        refreshSoftKeys();
    }

    /**
     * Rebuilds the screen from the registries. The rules match the constructor, except that in
     * mode 15 only active group members are excluded.
     */
    public void resetState() {
        this.suggestionPanel.clear();
        if (this.selectedContacts != null) {
            this.selectedContacts.removeAllElements();
        }
        if (this.groupMembers != null) {
            this.groupMembers.removeAllElements();
        }
        this.lastInput = "";
        this.previousText = "";
        this.inputField = null;
        if (this.candidateList != null) {
            this.candidateList.removeAllElements();
        }
        // The old field is removed from slot 16 before createInputField puts a fresh one there.
        removeItemAt(16);
        createInputField();
        this.candidateList = new Vector();
        if (AppConfig.forwardType == 1 || AppConfig.forwardType == 3 || AppConfig.forwardType == 4) {
            Group item = null;
            if (NamedItemRegistry.getInstance().size() > 0) {
                Enumeration groupElements = NamedItemRegistry.getInstance().elements();
                while (groupElements.hasMoreElements()) {
                    item = (Group) groupElements.nextElement();
                    if ((AppConfig.currentChat() == null || AppConfig.currentChat().getCurrentChatId() == null || !AppConfig.currentChat().getCurrentChatId().equals(item.getId())) && item.isSelectable()) {
                        this.candidateList.addElement(item);
                    }
                }
            }
        }
        Enumeration itemElements = ItemRegistry.getInstance().elements();
        while (itemElements.hasMoreElements()) {
            Object nameItem = itemElements.nextElement();
            if (nameItem instanceof Contact2) {
                Contact2 contact = (Contact2) nameItem;
                if (AppConfig.forwardType == 1 || AppConfig.forwardType == 3 || AppConfig.forwardType == 4) {
                    if (AppConfig.currentChat() != null && AppConfig.currentChat().getCurrentChatId() != null && AppConfig.currentChat().getCurrentChatId().equals(contact.getId())) {
                        continue;
                    }
                }
                this.candidateList.addElement(contact);
            }
        }
        // The new candidates go into the existing model, which is reattached to the panel so the
        // panel shows them.
        this.contactList.setContacts(this.candidateList);
        this.contactList.setListener(this.suggestionPanel);
        this.suggestionPanel.setModel(this.contactList);
        this.inputField.setText("");
        if (AppConfig.mode == 15 && AppConfig.currentChat() != null && AppConfig.currentChat().getCurrentGroup() != null) {
            Group group = AppConfig.currentChat().getCurrentGroup();
            if (group != null) {
                Hashtable memberMap = group.getMembers();
                Enumeration memberKeys = memberMap.keys();
                while (memberKeys.hasMoreElements()) {
                    GroupMember member = (GroupMember) memberMap.get((String) memberKeys.nextElement());
                    if (member.isActive()) {
                        this.groupMembers.addElement(ItemRegistry.getInstance().findByName(member.getMsisdn()));
                    }
                }
                this.contactList.setExcludedItems(this.groupMembers);
            }
        }
        // Released after the model has received it, as in the constructor.
        this.candidateList = null;
        FormUtils.clearNestedItems(getForm());
        refreshInput(this.inputField);
        refreshLayout();
        setActive(true);
    }

    protected void onKeyPressed(int type) {
        super.onKeyPressed(type);
        // After key types -1 and -2, the soft key is set to clearCommand if the focused field
        // holds text, and to blankCommand otherwise.
        if (type == -2 || type == -1) {
            if (getFocusOwner() == this.inputField) {
                String value = this.inputField.getText();
                removeCommand(MenuCommands.blankCommand);
                removeCommand(MenuCommands.clearCommand);
                if (value != null && value.length() > 0) {
                    addCommand(MenuCommands.clearCommand);
                } else {
                    addCommand(MenuCommands.blankCommand);
                }
                return;
            }
            removeCommand(MenuCommands.blankCommand);
            removeCommand(MenuCommands.clearCommand);
            addCommand(MenuCommands.blankCommand);
        }
    }

    /**
     * Moves focus between the input slot and the current item. Direction 1 goes from the input to
     * the current item, and direction 6 goes back. Nested items are cleared on the form that is
     * left, and every other move goes to the superclass.
     */
    protected Form2 findNeighbor(int direction) {
        Form2 neighbor;
        Displayable2 homeOrProfile = getCurrentItem();
        Form2 inputForm = getSlot(16);
        if (this.focus == inputForm && direction == 1) {
            FormUtils.clearNestedItems(inputForm);
            FormUtils.clearNestedItems(getForm());
            neighbor = (Form2) homeOrProfile;
        } else if (this.focus != homeOrProfile || direction != 6) {
            return super.findNeighbor(direction);
        } else {
            FormUtils.clearNestedItems((Form2) homeOrProfile);
            neighbor = inputForm;
        }
        return neighbor;
    }
}
