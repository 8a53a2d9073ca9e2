/*
 * Picker form inside a chat screen with two tabs, emoticon pages and sticker categories. A tab
 * choice reaches onResponse, which calls selectTab to refill the page list; a page choice calls
 * loadPage, which rebuilds the form's items under getLock. Emoticon pages take fixed index ranges
 * of ChatAssets.emoticons, or the recent list in AppConfig; sticker pages show the entries of one
 * StickerStore category and may open download or progress dialogs. Picking an item runs
 * handleCommand, which inserts emoticon text into the host's input or sends a sticker, and store
 * callbacks reload or extend the current page.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class StickerScreen extends Form2 implements CommandListener2, ResponseListener, StickerListener {

    // Tabs
    int mode;
    /**
     * Index picked in the page list. In mode 0, page 0 is the recent icons and pages 1 to 4 are
     * emoticon ranges; in sticker mode it is used directly as the category index in StickerStore.
     */
    int page;
    /**
     * Inclusive emoticon bounds of the last emoticon page loaded; both are 0 after page 0 or any
     * page above 4, and sticker pages leave them unchanged.
     */
    int startIndex;
    int endIndex;

    protected ChatScreen host;

    // icon range constraints
    public final int group2Start = 80;
    /**
     * Page 1 covers indices 0 to 79, page 2 covers 80 to 109, page 3 covers 110 to 148 and page 4
     * covers 149 to 173; each end bound is the next group's start minus one.
     */
    public final int group3Start = 110;
    public final int group4Start = 149;
    public final int groupEnd = 174;
    /**
     * Page list: five group icons in emoticon mode, at most six category icons in sticker mode.
     * Its selected index becomes page.
     */
    private ChoiceGroup list;
    /**
     * onResponse compares the responding item with this chooser to tell a tab change from a page
     * change, so setTabList must be called before responses arrive.
     */
    private ChoiceGroup tabList;
    /**
     * Name of the sticker category loaded last. It is cleared when tab 0 is picked, and download
     * commands queue nothing while it is null.
     */
    private String currentStickerId = null;
    /**
     * Page loaded before the current one; loadPage compares it with page to detect a page change,
     * and it is updated at the end of every loadPage.
     */
    private int previousPage = 0;

    /**
     * Built anew each time a sticker page that may not be loaded is entered while file access is
     * available.
     */
    protected FormScreen downloadDialog = null;
    /**
     * Built on the first download request and reused for later ones; the cancel command dismisses
     * it.
     */
    protected FormScreen progressDialog = null;
    protected FormScreen confirmDialog = null;
    

    public ChoiceGroup getList() {
        return list;
    }
    public void setList(ChoiceGroup list) {
        this.list = list;
    }

    public void setTabList(ChoiceGroup tabList)
    {
        this.tabList = tabList;
    }
    /**
     * Group icons of the emoticon tab in list order: recent, then pages 1 to 4. If one image fails
     * to load in the constructor, that icon and every icon after it stay null.
     */
    ChoiceItem recentIcon;
    ChoiceItem bigSmileIcon;
    ChoiceItem excitingIcon;
    ChoiceItem grinIcon;
    ChoiceItem flagIcon;
    /**
     * Tab last passed to selectTab; it starts at 0, and host.trimCommands runs only when it
     * changes.
     */
    private int currentTab;
    
    /**
     * Emoticon indices that handleCommand inserts at the front after each emoticon is placed,
     * trimmed once the list passes 25 entries.
     */
    private IntArrayList recentList = new IntArrayList();

    /**
     * Creates a new sticker picker.
     */
    public StickerScreen(ChatScreen host, Style style)
    {
        super(style);
        this.host = host;

        // All five icons carry selectAnotherCommand. A failing image load is swallowed here, so
        // the screen is still built.
        try
        {
            // Load the icons
            recentIcon = new ChoiceItem(null, Image.createImage("/recent_emoticon.png"), 1, UiTheme.iconStyle);
            recentIcon.setCommand(MenuCommands.selectAnotherCommand);

            bigSmileIcon = new ChoiceItem(null, Image.createImage("/bigsmile.png"), 1, UiTheme.iconStyle);
            bigSmileIcon.setCommand(MenuCommands.selectAnotherCommand);

            excitingIcon = new ChoiceItem(null, Image.createImage("/81_exciting.png"), 1, UiTheme.iconStyle);
            excitingIcon.setCommand(MenuCommands.selectAnotherCommand);

            grinIcon = new ChoiceItem(null, Image.createImage("/111_grin.png"), 1, UiTheme.iconStyle);
            grinIcon.setCommand(MenuCommands.selectAnotherCommand);

            flagIcon = new ChoiceItem(null, Image.createImage("/165_flag4.png"), 1, UiTheme.iconStyle);
            flagIcon.setCommand(MenuCommands.selectAnotherCommand);
        }
        catch (Exception e) {}
    }
    
    /**
     * The model attribute holds the caption and the index, so handleCommand can insert the caption
     * and update the recent list.
     */
    public void addIconItem(String caption, Image image, int index)
    {
        ImageItem2 item = new ImageItem2(null, image, 3, null, UiTheme.emoticonStyle);
        item.setAttribute("model", new EmoticonModel(this, caption, index));
        item.setListener((CommandListener2) this);

        item.setCommand(MenuCommands.insertCommand);
        item.setLayout(3);
        addItem(item);
    }

    /**
     * The model attribute is the sticker itself; handleCommand tells it apart from emoticons by
     * type and sends it. The method always returns true.
     */
    public boolean addStickerItem(final Sticker sticker)
    {
        ImageItem2 element = new ImageItem2(sticker, UiTheme.stickerStyle);
        element.setAttribute("model", sticker);
        element.setListener((CommandListener2) this); 
        element.setCommand(MenuCommands.insertCommand);
        element.setLayout(3);
        addItem(element);
        return true;
    }
    
    /**
     * Shows the tab with the given index: 0 for emoticon groups,
     * 1 for sticker categories, anything else falls back to 0.
     */
    public void selectTab(int tabIndex)
    {
        // The host's commands are trimmed only on a real tab change, so picking the same tab again
        // leaves them as they are.
        if (tabIndex != currentTab)
        {
            currentTab = tabIndex;
            host.trimCommands(tabIndex);
        }

        if (tabIndex == 0)
        {
            // The list is emptied and the five group icons are hidden and then added again. The
            // entry for the current page is reselected, so returning to this tab keeps the last
            // emoticon page highlighted.
            synchronized (getLock())
            {
                list.deleteAll();

                recentIcon.setVisible(false);
                bigSmileIcon.setVisible(false);
                excitingIcon.setVisible(false);
                grinIcon.setVisible(false);
                flagIcon.setVisible(false);

                list.addItem(recentIcon);
                list.addItem(bigSmileIcon);
                list.addItem(excitingIcon);
                list.addItem(grinIcon);
                list.addItem(flagIcon);

                list.setSelected(page, true);
            }

        }
        else if (tabIndex == 1)
        {
            // Lists at most six categories in store order, loading each missing icon before its
            // cell is built.
            final StickerStore store = StickerStore.getInstance();
            list.deleteAll();

            // At most six categories are shown. A category whose icon still fails to load keeps
            // its list position, so list positions match category indices.
            for (int i = 0; i < Math.min(6, store.getCategoryCount()); i++)
            {
                Playlist pack = store.getCategoryAt(i);
                if (pack.getIcon() == null)
                {
                    store.loadCategoryImage(pack);
                }
                MarkedCell item = new MarkedCell(null, pack.getIcon(), 1, UiTheme.iconStyle);
                // The mark shows the category's shown flag.
                item.setMarked(pack.isShown());
                list.addItem(item);
            }
            // Entering the sticker tab always restarts at category 0.
            this.page = 0;

            list.setSelected(0, true);
        }
        else
        {
            // Default
            selectTab(0);
        }
    }

    /**
     * Rebuilds the whole form for a mode and page under getLock. The steps are clearItems, an item
     * with the mode's style, then emoticon cells or sticker cells with hint texts, then
     * refreshLayout. Without touch, the host's message input is refreshed last.
     */
    public void loadPage(int mode, int pageIndex)
    {
        this.mode = mode;
        this.page = pageIndex;
        
        int i;

        synchronized (getLock())
        {
            clearItems();
            if (mode == 0)
            {
                FormUtils.insertItem(this, UiTheme.emoticonsStyle);
                int st = 0, end = 0;

                // Example: page 2 gives st = 80 and end = 109, so thirty emoticons are tried. Page
                // 0, or a page above 4, leaves both at 0.
                if (pageIndex == 1)
                {
                    st = 0;
                    end = group2Start - 1;
                }
                else if (pageIndex == 2)
                {
                    st = group2Start;
                    end = group3Start - 1;
                }
                else if (pageIndex == 3)
                {
                    st = group3Start;
                    end = group4Start - 1;
                }
                else if (pageIndex == 4)
                {
                    st = group4Start;
                    end = groupEnd - 1;
                }
                startIndex = st;
                endIndex = end;
                // Page 0 reads AppConfig.recentEmoticons, not this screen's recentList.
                if (pageIndex == 0) // Recent icons - load
                {
                    IntArrayList recentIcons = AppConfig.recentEmoticons;
                    for (i = 0; i < recentIcons.getSize(); i++)
                    {
                        int iconIndex = recentIcons.get(i);
                        String tmp[] = ChatAssets.emoticons[iconIndex];
                        String name = tmp[0];
                        String path = tmp[1];

                        try
                        {
                            // An image that fails to load is skipped silently, so a page can show
                            // fewer icons than its range.
                            addIconItem(name, Image.createImage(path), iconIndex);
                        }
                        catch (Exception e) {}
                    }
                    // With no recent icons, only an explanatory hint is shown.
                    if (recentIcons.getSize() <= 0)
                    {
                        addItem(new TextItem(null, "This selection will automatically collect your " + "most recently used icons.",
                            UiTheme.textHintStyle));
                    }
                }
                else
                {
                    // The bound check stops at the end of ChatAssets.emoticons. For example, if
                    // the table held 160 entries, page 4 would end at index 159.
                    for (i = st; i <= end; i++)
                    {
                        if (i < ChatAssets.emoticons.length)
                        {
                            String tmp[] = ChatAssets.emoticons[i];
                            String name = tmp[0];
                            String path = tmp[1];
                            try
                            {
                                addIconItem(name, Image.createImage(path), i);
                            }
                            catch (Exception e) {}
                        }
                    }
                }
            }
            else
            {
                FormUtils.insertItem(this, UiTheme.stickerPanelStyle);
                // Stickers
                final StickerStore store = StickerStore.getInstance();

                // pageIndex is used directly as the category index.
                final Playlist stickerSet = store.getCategoryAt(pageIndex);

                // The category image is loaded on every call; the download dialog uses it as a
                // preview.
                store.loadCategoryImage(stickerSet);
                // Indicator that we just changed the page
                boolean changePage = (previousPage != this.page);

                // Download commands in handleCommand and onStickerChanged read this name.
                currentStickerId = stickerSet.getName();

                // A dirty default category is enqueued on TaskQueue and is also passed to
                // queueDownload, with no callback, before its stickers are listed.
                if (currentStickerId.equals(StickerStore.defaultCategory) && stickerSet.isDirty()) {
                	// Download it immediately
                	TaskQueue.getInstance().enqueue(StickerStore.defaultCategory);
                	StickerStore.getInstance().queueDownload(StickerStore.defaultCategory, (ResultCallback) null);
                }
                
                boolean allowLoad = true;
                // Only the default category may be loaded without file access
                if (!(currentStickerId.equals(StickerStore.defaultCategory) || store.isFileAccessEnabled()))
                {
                    // We're not allowed to load these stickers
                    allowLoad = false;
                }

                // An inactive empty category is not loaded when the page changed
                if (!stickerSet.isActive() && stickerSet.size() <= 0 && changePage)
                {
                    allowLoad = false;
                }

                if (allowLoad)
                {
                	boolean purged = false;
                	for (i = 0; i < stickerSet.size(); i++)
                    {
                        final Sticker sticker = stickerSet.getEntry(i);
                        // After a removal, i is decremented so the entry that now occupies slot i
                        // is examined next. Any removal also marks the category inactive and makes
                        // it be saved once the loop ends.
                        if (!StickerStore.getInstance().isStickerCached(sticker))
                        {
                            // The sticker file was deleted, remove from the stickerSet
                        	stickerSet.removeEntry(sticker);
                        	stickerSet.setActive(false);
                        	purged = true;
                        	i--;
                            continue;
                        }
                    	// Deleted stickers remain in the category but get no cell.
                    	if (sticker.isDeleted()) {
                    		continue;
                    	}
                        addStickerItem(sticker);
                    }
                	// Persist the category after removing missing stickers
                	if (purged) {
                		StickerStore.getInstance().save();
                	}
                }
                // A refused load only produces a dialog or hint on a page change. Loading the same
                // page again adds nothing after the style item.
                if (!allowLoad && changePage)
                {
                    // With file access, a dialog offering only downloadAltCommand previews the
                    // category icon and its capitalized display name; without file access, only a
                    // hint text is added.
                    if (store.isFileAccessEnabled()) {
                    	AppCommand commands[] = new AppCommand[1];
                        commands[0] = MenuCommands.downloadAltCommand;

                        downloadDialog = new FormScreen(this, this, commands,
                            UiTheme.downloadDialogStyle);
                        
    					Form2 form = new Form2(UiTheme.dialogStyle);
    					ImageItem2 imageItem = new ImageItem2(null, stickerSet.getIcon(), 3, null, UiTheme.stickerPreviewStyle);
    					form.addItem(imageItem);
    					
    					TextItem titleItem = new TextItem(null, TextUtils.capitalize(StickerStore.getDisplayName(stickerSet.getName())), UiTheme.textHintStyle);
    					form.addItem(titleItem);
    					
    					downloadDialog.setCustomItem(form);
    					
    					downloadDialog.buildForm();
    					// The host's suppressRefresh flag is set before the dialog is shown, as it
    					// is for the progress dialog.
    					host.suppressRefresh = true;
                        downloadDialog.show();
                    } else {
                        addItem(new TextItem(null, "Please insert memory card for downloading stickers", UiTheme.textHintStyle));
                    }
                }
                else if (allowLoad)
                {
                    // Show if there are new items, indicator not shown yet or first loading the page
                    boolean indicateNewStickers = (!stickerSet.isActive() || stickerSet.size() == 0 || stickerSet.isShown());
                    if (indicateNewStickers
                            // Only show this if download is allowed
                            && store.isFileAccessEnabled())
                    {
                        // Label choice: an empty category reads "Download Stickers", a shown one
                        // reads "New Stickers", and any other reads "More Stickers".
                        final String s3 = stickerSet.size() == 0 ? "Download Stickers"
                            : (stickerSet.isShown() ? "New Stickers" : "More Stickers");

                        TextItem item = new TextItem(null, s3, UiTheme.tabStyle);

                        item.setListener((CommandListener2) this);
                        item.setLayout(3);
                        // selectThirdCommand takes the same download path in handleCommand as the
                        // dialog's downloadAltCommand.
                        item.setCommand(MenuCommands.selectThirdCommand);

                        // The label goes in at position 0, ahead of the style item and the sticker
                        // cells.
                        insertItem(0, item);
                    }
                }
            }

            // Example: moving from page 1 to page 3 makes changePage true; a later reload of page
            // 3, for instance from onCategoryChanged, sees previousPage 3 and treats it as no
            // change.
            previousPage = this.page;
            ((Form2) this).refreshLayout();
            if (!FeatureFlags.isTouchEnabled())
            {
                ChatScreen chatScreen = host;
                chatScreen.refreshItem(host.getMessageInput());
            }
        }
    }

    /**
     * Handles responses from the two choosers. A tab response sets mode and refills the page list;
     * a page response takes the new page, or returns early when it is unchanged. Both cases, and
     * responses from any other item, then reload the page.
     */
    public void onResponse(Displayable2 item)
    {
        if (item == tabList)
        {
            // The tab index is used directly as the mode.
            this.mode = ((ChoiceGroup) item).getSelectedIndex();
            selectTab(mode);

            if (mode == 0)
            {
                // Leaving stickers clears the category name, so later download commands queue
                // nothing.
                currentStickerId = null;
            }
        }
        else if (item == list)
        {
            int newPage = list.getSelectedIndex();

            // The host clears its forms and refreshes the list, and then the new index is selected
            // again on the list.
            host.clearForms();
            host.refreshItem(list);

            list.setSelected(newPage, true);

            if (newPage == this.page)
            {
                return;
            }
            else
            {
                previousPage = this.page;
                this.page = newPage;
            }
        }

        // A negative mode or page falls back to the recent-emoticon page of mode 0.
        if (mode >= 0 && page >= 0)
        {
            loadPage(mode, page);
        }
        else
        // Default
        {
            loadPage(0, 0);
        }
    }

    /**
     * closeCommand reloads the current page. cancelCommand waits a second, resets the current
     * category in the store without keeping it, and dismisses the progress dialog. The download
     * commands show the progress dialog and queue the current category. insertCommand inserts an
     * emoticon caption or sends a sticker.
     */
    public void handleCommand(AppCommand command, Displayable2 item)
    {
        if (command == MenuCommands.closeCommand)
        {
            loadPage(mode, page);
        }
        else if (command == MenuCommands.cancelCommand)
        {
            try
            {
                // The one-second sleep blocks the calling thread before the category is reset.
                Thread.sleep(1000);
            }
            catch (Exception e) {}

            StickerStore.getInstance().resetCategory(currentStickerId, false);
            synchronized (getLock())
            {
                progressDialog.dismiss();
            }
        }

        if (command != MenuCommands.noCommand)
        {
            if (command == MenuCommands.downloadAltCommand
                    || command == MenuCommands.selectThirdCommand)
            {
                synchronized (getLock())
                {
                    // Download the current sticker category
                    if (currentStickerId != null)
                    {
                        // The download dialog is dismissed only when it exists and hasChoices
                        // returns true.
                        if (downloadDialog != null && downloadDialog.hasChoices())
                        {
                            downloadDialog.dismiss();
                        }
                        AppCommand[] commands = new AppCommand[1];
                        commands[0] = MenuCommands.cancelCommand;

                        if (progressDialog == null) {
                        	progressDialog = new FormScreen(this, this, commands, "Downloading, please wait...",
                                UiTheme.downloadDialogStyle);
                        }
                        // The progress dialog loses its default commands each time it is shown,
                        // leaving cancel as its command.
                        host.suppressRefresh = true;
                        progressDialog.removeDefaultCommands();
                        progressDialog.show();
                        // A new StickerDownloadListener holding this screen is passed with every
                        // queued download.
                        StickerStore.getInstance().queueDownload(currentStickerId, new StickerDownloadListener(this));
                    }
                }
            }
            else if (command == MenuCommands.insertCommand)
            {
                if (item.getAttribute("model") instanceof EmoticonModel)
                {
                    final InputField input = host.getMessageInput();

                    final EmoticonModel icon = (EmoticonModel) item.getAttribute("model");
                    input.getCaretPosition();
                    
                    // The caption goes in at the cursor position the host saved, not at the
                    // input's current caret.
                    int cursorPosition = host.getSavedCursor();
                    input.insertText(icon.name, cursorPosition);

                    // In emoticon mode, recentList.remove(icon.index) is called and the index is
                    // inserted at the front; once the list exceeds 25 entries, remove(25) trims
                    // it.
                    if (mode == 0)
                    {
                        recentList.remove(icon.index);
                        recentList.insert(0, icon.index);
                        if (recentList.getSize() > 25)
                            recentList.remove(25);
                    }
                    host.showMessagePanel();
                }
                else if (item.getAttribute("model") instanceof Sticker)
                {
                    final Sticker sticker = (Sticker) item.getAttribute("model");

                    host.sendSticker(sticker);
                    host.showMessagePanel();
                }
                // After any insert command, the input's text is set to itself and the caret moves
                // to the end of the text.
                final InputField input = host.getMessageInput();
                input.setText(input.getText());
                input.setCaretPosition(input.getText().length());
            }
        }
    }

    /**
     * The host refreshes this form on every navigation. Without touch, moving by offset 1 into a
     * form with items selects the first item.
     */
    @Override
    protected Style navigateTo(Style style, int offset) {
        Style decorated = super.navigateTo(style, offset);
        host.refreshItem(this);
        if ((1 == offset) && !FeatureFlags.isTouchEnabled() && getItemCount() > 0) {
            selectItem(0);
        }
        return decorated;
    }

    public IntArrayList getRecentIcons()
    {
        return recentList;
    }

    /**
     * A new empty list replaces the old one, so a list obtained earlier from getRecentIcons keeps
     * its entries.
     */
    public void resetRecentIcons()
    {
        recentList = null;
        recentList = new IntArrayList();
    }

    /**
     * Mode 0 uses emoticonsStyle, and every other mode uses stickerPanelStyle.
     */
    public void sizeChanged(int w, int h)
    {
        if (mode == 0)
        {
            // The mode's style is applied before super.sizeChanged, so the new layout uses it.
            applyStyle(UiTheme.emoticonsStyle);
        }
        else
        {
            applyStyle(UiTheme.stickerPanelStyle);
        }

        super.sizeChanged(w, h);

    }

    public void onStickerLoaded(Sticker sticker)
    {

    }
    
    /**
     * Any category change reloads the current page. loadPage takes the same lock again, which Java
     * monitors allow for the thread that already holds it.
     */
    public void onCategoryChanged(Playlist sticker)
    {
        synchronized (getLock())
        {
            loadPage(mode, page);
        }
    }
    
    public void onStickerDeleted(Sticker sticker)
    {
        
    }
    /**
     * Appends a cell as a sticker arrives, but only if it belongs to the loaded category and is
     * not deleted. Nothing is added while currentStickerId is null.
     */
    public void onStickerChanged(Sticker sticker)
    {
        if (currentStickerId != null && sticker.getCategoryId().equals(currentStickerId) && !sticker.isDeleted())
        {
            synchronized (getLock())
            {
                addStickerItem(sticker);                
            }
        }
    }
    public void notifyTabChanged()
    {
        host.trimCommands(mode);
    }
    /**
     * page first takes the responding chooser's index, then the page list's index; when they
     * differ, the first becomes previousPage. For example, chooser 2 and list 0 give previousPage
     * 2 and page 0.
     */
    public void onTabChanged(Displayable2 item)
    {
        page = ((ChoiceGroup)item).getSelectedIndex();
        int newPage = list.getSelectedIndex();
        if (newPage != this.page) 
        {
            previousPage = this.page;
            this.page = newPage;
        }
    }

    public void setPage(int page)
    {
        this.page = page;
    }

    /**
     * Static accessors let other classes in the package read the private category name and page
     * list of a given picker.
     */
    static String getStickerId(StickerScreen picker) {
        return picker.currentStickerId;
    }
    
    static ChoiceGroup getPickerList(StickerScreen picker) {
        return picker.list;
    }
}
