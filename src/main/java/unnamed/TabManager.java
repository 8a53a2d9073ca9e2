/*
 * Form holding tab items, where each tab is a child Form2 tagged with TAB_ID and FOCUS_STATE
 * attributes and, optionally, a LISTENER attribute. A stretch tab's default command comes to
 * handleCommand, which restyles the tabs so only the chosen one is focused and queues the command
 * with invokeLater. Navigation and unfocus re-apply the stored selectedTab. Pointer release resets
 * every tab that has a listener to its unfocused style.
 */
package unnamed;

public class TabManager extends Form2 implements CommandListener2 {

    /**
     * When false, commands still run but tab styles are not updated.
     */
    protected boolean tabsEnabled = true;

    /**
     * -1 matches no TAB_ID that addTab assigns, so updateTabStates then gives every tab its
     * unfocused style.
     */
    protected int selectedTab = -1;

    public TabManager() {
        super(UiTheme.TAB_STYLE_BASE);
    }

    /**
     * Maps a tab type and focus flag to a new Style. Types 3 and 4 ignore focus, and any type
     * other than 0, 1, 2, 3, 4 or 10 returns null.
     */
    public static Style createTabStyle(int tabType, boolean hasFocus) {
        Style style = null;

        if(tabType == 4) {
            style = new Style(UiTheme.TAB_STYLE_4);
        }
        else if(tabType == 3) {
            style = new Style(UiTheme.TAB_STYLE_3);
        }
        else if(tabType == 0) {
            if(hasFocus) {
                style = new Style(UiTheme.TAB_STYLE_0_SELECTED);
            }
            else {
                style = new Style(UiTheme.TAB_STYLE_0);
            }
        }
        else if(tabType == 1) {
            if(hasFocus) {
                style = new Style(UiTheme.TAB_STYLE_1_SELECTED);
            }
            else {
                style = new Style(UiTheme.TAB_STYLE_1);
            }
        }
        else if(tabType == 2) {
            if(hasFocus) {
                style = new Style(UiTheme.TAB_STYLE_2_SELECTED);
            }
            else {
                style = new Style(UiTheme.TAB_STYLE_2);
            }
        }
        else if(tabType == 10) {
            if(hasFocus) {
                style = new Style(UiTheme.TAB_STYLE_10_SELECTED);
            }
            else {
                style = new Style(UiTheme.TAB_STYLE_10);
            }
        }
        return style;
    }

    /**
     * The tab type doubles as TAB_ID, so two tabs of the same type share an ID and updateTabStates
     * focuses both. Only stretch tabs get orientation 3, the default command and this manager as
     * command listener.
     */
    public void addTab(int tabType, boolean stretchTab,
               AppCommand command, CommandListener3 listener) {
        Style style = createTabStyle(tabType, false);
        Form2 form2 = new Form2(style);
        if(listener != null) {
            form2.setAttribute("LISTENER", listener);
        }
        form2.setAttribute("TAB_ID", new Integer(tabType));
        if(stretchTab) {
            form2.setOrientation(3);
            form2.setDefaultCommand(command);
            form2.setCommandListener(this);
        }
        form2.setAttribute("FOCUS_STATE", Boolean.FALSE);
        add(form2);
    }

    public void handleCommand(AppCommand command, Displayable2 displayable) {
        // Tab navigation
        if(tabsEnabled) {
            // The TAB_ID of the tab whose command fired becomes the focus target.
            updateTabStates(((Integer) displayable.getAttribute("TAB_ID")).intValue());
        }

        // Command processing
        DisplayCanvas.peekInstance().invokeLater(new TabCommandTask(this,
                displayable, command));
    }

    /**
     * Walks every item and leaves items without a TAB_ID untouched. A non-matching tab gets the
     * unfocused style: through addItem when it is shown, after a refresh when one is needed, then
     * through insertItem. A matching tab gets the focused style. Every tab is refreshed at the
     * end.
     */
    public void updateTabStates(int tabType) {
        for(int i = 0; i < getItemCount(); i++) {
            Displayable2 d = getItem(i);

            Integer tabID = (Integer) d.getAttribute("TAB_ID");
            if(tabID != null) {
                if(tabID.intValue() != tabType) {
                    Style style = createTabStyle(tabID.intValue(), false);
                    if(d.isShown()) {
                        FormUtils.addItem(d, style);
                    }
                    if(d.needsRefresh()) {
                        d.refresh();
                    }
                    FormUtils.insertItem(d, style);
                    d.setAttribute("FOCUS_STATE", Boolean.FALSE);
                }
                else {
                    FormUtils.insertItem(d, createTabStyle(tabID.intValue(), true));
                    d.setAttribute("FOCUS_STATE", Boolean.TRUE);
                }
                FormUtils.refresh(d);
            }
        }
    }

    /**
     * After the base handling, every tab with a LISTENER loses focus and gets its unfocused style,
     * whichever item was pressed.
     */
    protected boolean handlePointerReleased(int start, int count) {
        boolean result = super.handlePointerReleased(start, count);
        for(int i = 0; i < getItemCount(); i++) {
            Displayable2 d = getItem(i);
            if(d.getAttribute("LISTENER") != null) {
                d.focused = false;
                FormUtils.insertItem(d, createTabStyle(
                        ((Integer) d.getAttribute("TAB_ID")).intValue(), false));
                d.setAttribute("FOCUS_STATE", Boolean.FALSE);
            }
        }
        return result;
    }

    /**
     * Only stored here. It takes effect at the next navigateTo or unfocus.
     */
    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    /**
     * Restyles the tabs for the stored selectedTab before the base navigation, then clears focus
     * at that tab's index, which is -1 when no tab matches.
     */
    protected Style navigateTo(Style old, int target) {
        updateTabStates(selectedTab);
        Style style = super.navigateTo(old, target);
        clearFocus(indexOfTab(selectedTab));
        return style;
    }

    /**
     * Runs in the reverse order of navigateTo: the base unfocus comes first, then restyling for
     * selectedTab.
     */
    public void unfocus(Style old) {
        super.unfocus(old);
        updateTabStates(selectedTab);
    }

    /**
     * Linear search that returns the index of the first item whose TAB_ID equals tabID, or -1.
     */
    public int indexOfTab(final int tabID) {
        for(int i = 0; i < getItemCount(); i++) {
            Displayable2 d = getItem(i);
            Integer cand = (Integer) d.getAttribute("TAB_ID");
            if((cand != null) && cand.intValue() == tabID) {
                return i;
            }
        }
        return -1;
    }
}
