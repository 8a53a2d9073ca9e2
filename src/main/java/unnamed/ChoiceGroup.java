/*
 * Implements a selectable list of ChoiceItem entries on top of Form2. It tracks which entry is
 * chosen and turns keys, pointer taps and commands into selection changes. Type 2 groups let each
 * item be checked on its own through per-item check and uncheck commands, with this group as each
 * item's listener. Other types keep one selectedIndex, and in popup mode the focused item stands
 * in for it. Input ends in setSelected or setItemChecked, followed by notifyStateChanged or, in
 * popup mode, by dispatching the select command through the command source; a tap is split across
 * press and release through pendingSelect.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class ChoiceGroup extends Form2 implements CommandListener2
{
    /**
     * Shared by every group, this is the command an unchecked item offers; choosing it checks the
     * focused item. setItemChecked swaps it in and out, and applyStyle rebuilds it when the
     * localized label lookup returns a different String object.
     */
    public static AppCommand checkedLabel = new AppCommand (LocaleStrings.getString(8), 8, 9);
    /**
     * Counterpart offered on checked items; choosing it unchecks the focused item.
     */
    public static AppCommand uncheckedLabel = new AppCommand (LocaleStrings.getString(14), 8, 9);
    /**
     * Index of the single chosen item for groups other than type 2; -1 means none, and onAttach
     * puts it back to -1.
     */
    private int selectedIndex = -1;
    /**
     * True only for type 2; then each item holds its own checked state and selectedIndex is not
     * consulted for results.
     */
    private boolean explicitSelect;
    protected int choiceType;
    /**
     * Set only for type 3 groups, which the constructor accepts only in popup mode.
     */
    private boolean popupMode;
    /**
     * Command installed by setCommand; while it is null, popup-mode key and tap handling dispatch
     * ListPanel2.DEFAULT_STYLE instead.
     */
    private AppCommand selectCommand;
    /**
     * Receives commands this group does not handle itself; when null or this group, they go to the
     * superclass.
     */
    private CommandListener2 listener;
    /**
     * Set by a pointer press that counted as a tap and cleared by the next release that reaches
     * the tap handling, which then completes the simulated fire.
     */
    private boolean pendingSelect;

    public ChoiceGroup (String label, int choiceType, Style style)
    {
        this (label, choiceType, new String[0], null, style, false);
    }

    public ChoiceGroup (String label, int choiceType, String entries[], Image images[], Style style, boolean popupMode)
    {
        this (label, choiceType, buildItems (entries, images, choiceType, style), style, popupMode);
    }

    public ChoiceGroup (String label, int choiceType, ChoiceItem items[], Style style, boolean popupMode)
    {
        super (label, false, style, -1);

        // Types 1 and 4 need no extra setup, type 2 turns on per-item checking, and type 3 is
        // accepted only with popupMode. Any other combination throws IllegalArgumentException
        // before any item is added.
        if (choiceType == 1 || choiceType == 4)
        {
        }
        else
        if (choiceType == 2)
        {
            explicitSelect = true;
        }
        else
        if (choiceType == 3 && popupMode)
        {
            // The assignment yields true, so popup mode is recorded and the layout marked dirty in
            // one step.
            setLayoutDirty ((this.popupMode = true));
        }
        else
        {
            throw new IllegalArgumentException ();
        }

        this.choiceType = choiceType;

        if (items != null)
        {
            // Items pass through appendItem so they get the same selection and listener setup as
            // later additions.
            for (int i = 0; i < items.length; i++)
            {
                appendItem (items[i]);
            }

        }
    }

    protected static ChoiceItem[] buildItems (String entries[], Image images[], int type, Style fstyle)
    {
        // When images are given they must match entries one to one, so three entries with two
        // images throws; a null images array gives every item a null icon.
        if (images != null && images.length != entries.length) throw new IllegalArgumentException ();

        ChoiceItem items[] = new ChoiceItem[entries.length];

        for (int i = 0; i < entries.length; i++)
        {
            Image icon = null;

            if (images != null) icon = images[i];

            items[i] = new ChoiceItem (entries[i], icon, type, fstyle);
        }

        return items;
    }

    public ChoiceItem getItem (int pos)
    {
        return (ChoiceItem) items.get (pos);
    }

    public int appendItem (String label, Image icon, Style fstyle)
    {
        // The item is built with this group's type, and fstyle is then forced on it again by
        // insertItem.
        return insertItem (new ChoiceItem (label, icon, choiceType, fstyle), fstyle);
    }

    public int appendItem (ChoiceItem item)
    {
        return insertItem (item, null);
    }

    public int insertItem (ChoiceItem item, Style fstyle)
    {
        addItem (item);

        // A non-null style replaces whatever the item would inherit; null leaves inheritance
        // alone.
        if (fstyle != null)
        {
            item.style = fstyle;
            item.styleInherited = false;
        }

        // The new item is last, so after adding a third item pos is 2.
        int pos = items.getSize () - 1;

        // Keeps a single selection for type 1: a newly added item that is already selected
        // unchecks the previous choice and takes over selectedIndex.
        if (choiceType == 1 && item.selected)
        {
            if (selectedIndex != -1) ((ChoiceItem) getItemAt (selectedIndex)).setChecked (false);

            selectedIndex = pos;
        }

        if (explicitSelect)
        {
            // Re-applies the item's own state so it carries the matching check or uncheck command,
            // and routes the item's commands back to this group.
            setItemChecked (item, item.selected);
            item.setCommandListener (this);
        }

        return pos;
    }

    public void resetState ()
    {
        // Same as attaching again: the selection is cleared, then the superclass attach work runs.
        onAttach ();
    }

    public void onAttach ()
    {
        // Cleared before the superclass runs, so anything that call triggers already sees no
        // selection.
        selectedIndex = -1;
        super.onAttach ();
    }

    public int getSelectedIndex ()
    {
        // Type 2 groups and empty groups report -1. Popup mode reports the focused index whenever
        // there is one, otherwise the stored selection.
        if (explicitSelect || items.getSize () == 0)
            return -1;

        if (popupMode && focusIndex != -1)
            return focusIndex;
        else
            return selectedIndex;
    }

    public ChoiceItem getSelectedItem ()
    {
        return getItem (getSelectedIndex ());
    }

    public int getSelectedFlags (boolean values[])
    {
        // values needs a slot for every item, otherwise IllegalArgumentException; slots past the
        // item count are left untouched.
        if (values.length < items.getSize ()) throw new IllegalArgumentException ();

        int count = 0;
        ChoiceItem cgItems[] = (ChoiceItem[]) items.toArray (new ChoiceItem[items.getSize ()]);

        for (int i = 0; i < cgItems.length; i++)
        {
            // An index counts if its item is marked selected, is focused in popup mode, or is the
            // stored selection outside type 2, and each index adds at most 1. Example: three
            // unmarked items with selectedIndex 1 outside popup mode give {false, true, false} and
            // return 1.
            if (cgItems[i].selected || popupMode && i == focusIndex || !explicitSelect && i == selectedIndex )
            {
                values[i] = true;
                count++;
            }
            else
            {
                values[i] = false;
            }
        }

        return count;
    }

    public void setSelected (int index, boolean selected)
    {
        // Type 2 flips only the given item and its command, then still relayouts and notifies
        // below. Other types return at once on a deselect request.
        if (explicitSelect)
        {
            setItemChecked ((ChoiceItem) items.get (index), selected);
        }
        else
        if (selected)
        {
            // Unchecks the previous choice first, so at most one item shows as checked.
            if (selectedIndex != -1) ((ChoiceItem) items.get (selectedIndex)).setChecked (false);

            // Index -1 only clears the old selection, but listeners are still notified.
            selectedIndex = index;
            if (index != -1)
            {
                ChoiceItem item = (ChoiceItem) items.get (selectedIndex);
                item.setChecked (true);

                // While active, a focused group attaches the item at once; an unfocused one marks
                // the layout dirty and records the index in pendingIndex.
                if (active)
                {
                    if (hasFocus ())
                    {
                        attachItemAt (index, item, 0, true);
                    }
                    else
                    {
                        setLayoutDirty (true);
                        pendingIndex = selectedIndex;
                    }
                }
            }
        }
        else
        {
            return;
        }

        if (hasFocus ())
        {
            setInvalidated (false);
            relayout ();
        }

        notifyChanged (null);
    }

    protected String getTypeName ()
    {
        return "choicegroup";
    }

    protected boolean handleKeyPressed (int keycode, int gamekey)
    {
        if (items.getSize () == 0) return super.handleKeyPressed (keycode, gamekey);

        // Fire is read before any handling. Digit keys 48 to 57 skip the superclass, so it never
        // sees them.
        boolean fire = gamekey == 8;
        boolean handled = false;

        if (keycode < 48 || keycode > 57)
        {
            handled = super.handleKeyPressed (keycode, gamekey);
        }

        if (!handled)
        {
            ChoiceItem item = (ChoiceItem) focusedItem;

            if (fire && item != null)
            {
                item.activate ();
                return true;
            }

            if (keycode >= 49 && keycode <= 57)
            {
                // Keys '1' to '9' (codes 49 to 57) pick the item at keycode minus 49, so '3' (51)
                // picks index 2. '0' maps to nothing, and an index past the end or an item with
                // interactivity 0 is ignored.
                int ci = keycode - 49;

                if (ci < items.getSize () && getItem (ci).interactivity != 0)
                {
                    setSelected (ci, true);

                    // Popup groups confirm at once by dispatching the select command, or
                    // ListPanel2.DEFAULT_STYLE when none is set; other groups only report the
                    // state change.
                    if (popupMode)
                    {
                        HandlingCommandSource source = getCommandSource ();

                        if (source != null)
                        {
                            AppCommand cmd = selectCommand;

                            if (cmd == null) cmd = ListPanel2.DEFAULT_STYLE;

                            source.dispatchCommand (cmd);
                        }
                    }
                    else
                    {
                        notifyStateChanged ();
                    }

                    refresh ();
                    return true;
                }
            }
        }

        return handled;
    }

    protected void setItemChecked (ChoiceItem item, boolean checked)
    {
        item.setChecked (checked);

        // Only type 2 items carry these commands. A checked item offers uncheckedLabel and an
        // unchecked one offers checkedLabel, so each shows the action that reverses its state.
        if (explicitSelect)
            if (checked)
            {
                item.removeCommand (checkedLabel);
                item.addCommand (uncheckedLabel);
            }
            else
            {
                item.removeCommand (uncheckedLabel);
                item.addCommand (checkedLabel);
            }
    }

    protected boolean handleKeyReleased (int keycode, int gamekey)
    {
        boolean fire = gamekey == 8;

        if (fire)
        {
            ChoiceItem item = (ChoiceItem) focusedItem;
            boolean handled = false;

            if (item != null)
            {
                // On fire release, type 2 toggles the focused item, while other types select it
                // unless it already is the selection; either way the release counts as handled.
                if (explicitSelect)
                {
                    setItemChecked (item, !item.selected);
                    handled = true;
                }
                else
                if (selectedIndex != focusIndex)
                {
                    setSelected (focusIndex, true);
                    handled = true;
                }
                else
                {
                    handled = true;
                }

                // Type 3 groups do not report a state change here.
                if (handled && choiceType != 3)
                    notifyStateChanged ();

                // An item with a default command fires it; in popup mode the select command is
                // then dispatched, as on a digit key.
                if (item.getDefaultCommand () != null)
                {
                    item.fireDefaultCommand ();

                    if (popupMode)
                    {
                        HandlingCommandSource source = getCommandSource ();

                        if (source != null)
                        {
                            AppCommand cmd = selectCommand;

                            if (cmd == null) cmd = ListPanel2.DEFAULT_STYLE;

                            source.dispatchCommand (cmd);
                            handled = true;
                        }
                    }
                }
            }

            return handled;
        }
        else
        {
            return super.handleKeyReleased (keycode, gamekey);
        }
    }

    protected boolean handlePointerPressed (int x, int y)
    {
        int prev = focusIndex;
        boolean handled = super.handlePointerPressed (x, y);
        // Converts the pointer position to this group's coordinates, also subtracting the panel's
        // horizontal offset when there is a panel.
        int itemY = y - offsetY;
        int itemX = x - offsetX;

        if (panel != null) itemX -= panel.getOffsetX ();

        // The press counts as a tap only when it was handled or landed on the focused item, and
        // focus did not move, unless there is no panel or the panel scrolls.
        if ((handled || isOverItem (itemX, itemY, focusedItem)) && (prev == focusIndex || panel == null || panel.scrollable))
        {
            pendingSelect = true;
            // Simulates a fire press; the matching release is done in the release handler.
            handled |= handleKeyPressed (0, 8);
        }

        return handled;
    }

    protected boolean handlePointerReleased (int x, int y)
    {
        // While scrolling, a release more than 20 pixels vertically from the press is treated as a
        // drag and handed to the superclass.
        if (scrolling && Math.abs (getPointerY () - pressY) > 20)
        {
            return super.handlePointerReleased (x, y);
        }
        if (pendingSelect)
        {
            pendingSelect = false;
            // The tap is offered to handlePointer first, then to the panel with a scroll-adjusted
            // y. Only after that, and only if the pointer is over the focused item, does it
            // complete the simulated fire release.
            boolean handled = handlePointer (x, y);

            if (!handled)
            {
                ItemContainer panel = this.panel;

                if (panel != null)
                    handled = panel.handlePointerPress (x, y - scrollY);

                int itemX = x;

                if (panel != null) itemX -= panel.getOffsetX ();

                if (!handled && isOverItem (itemX - offsetX, y - scrollY - offsetY, focusedItem))
                    handled = handleKeyReleased (0, 8);
            }

            if (handled) return true;
        }

        return super.handlePointerReleased (x, y);
    }

    public void setCommand (AppCommand cmd)
    {
        // Type 2 drops checkedLabel from the group. Other types drop the default and any earlier
        // select command, so only one select command remains.
        if (choiceType == 2)
            removeCommand (checkedLabel);
        else
        {
            removeCommand (ListPanel2.DEFAULT_STYLE);

            if (selectCommand != null) removeCommand (selectCommand);
        }

        addCommand (cmd);
        selectCommand = cmd;
        // The new command also becomes the default command, with this group as its handler.
        defaultCommand = cmd;
        commandHandler = this;
    }

    public void applyStyle (Style srcStyle, boolean setInherited)
    {
        super.applyStyle (srcStyle, setInherited);

        // Type 2 refreshes the shared check labels from the locale table. A type 1 group outside a
        // panel installs the localized ListPanel2.DEFAULT_STYLE as its select command.
        if (choiceType == 2)
        {
            String text = LocaleStrings.getString(8);

            if (text != checkedLabel.getLabel ()) checkedLabel = new AppCommand (text, 8, 9);

            text = LocaleStrings.getString(14);

            if (text != uncheckedLabel.getLabel ())
            {
                uncheckedLabel = new AppCommand (text, 8, 10);
            }
        }
        else
        if (choiceType == 1 && panel == null)
        {
            String text = LocaleStrings.getString(11);

            if (text != ListPanel2.DEFAULT_STYLE.getLabel ()) ListPanel2.DEFAULT_STYLE = new AppCommand (text, 8, 3);

            setCommand (ListPanel2.DEFAULT_STYLE);
        }

        commandHandler = this;
        applyStylesRecursive (srcStyle, true);
    }

    public void handleCommand (AppCommand command, Displayable2 item)
    {
        // Only commands from this group or from one of its own items are handled.
        if (item == this || items.contains (item))
            handleCommandEvent (command);
    }

    protected boolean handleCommandEvent (AppCommand command)
    {
        // Selecting commands pick the focused item and return false in popup mode, true otherwise,
        // while uncheckedLabel deselects it. With no focused item, both fall through to the
        // superclass.
        if (command == ListPanel2.DEFAULT_STYLE || command == checkedLabel || command == selectCommand)
        {
            if (focusIndex != -1)
            {
                setSelected (focusIndex, true);

                if (choiceType != 3) notifyStateChanged ();

                return !popupMode;
            }
        }
        else
        if (command == uncheckedLabel)
        {
            if (focusIndex != -1)
            {
                setSelected (focusIndex, false);

                if (choiceType != 3) notifyStateChanged ();

                return true;
            }
        }
        else
        {
            // Any other command goes to a listener other than this group when one is set, and then
            // counts as handled.
            if (listener == null || listener == this)
                return super.handleCommandEvent (command);
            listener.handleCommand (command, this);
            return true;
        }

        return super.handleCommandEvent (command);
    }

    public void setListener (CommandListener2 listener)
    {
        this.listener = listener;
    }

    public int getChoiceType ()
    {
        return choiceType;
    }
}
