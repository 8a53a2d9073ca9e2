/*
 * Extends the LCDUI Command with its own copies of label, long label, type and priority, plus
 * optional Style properties and handlers used on invocation. handleAction routes an invocation
 * first to a display's command listener, climbing Form2 parents until one owns the command.
 * Otherwise it goes to a fallback listener taken from the command or its source. Equality and
 * hashing use label, priority and the unmapped type, and getIcon loads the icon from the Style on
 * every call.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

/**
 * A command that knows it's own label.
 */
public class AppCommand extends Command
{
    private String label;
    private String longLabel;
    private int commandType;
    private int priority;
    private CommandListener2 actionHandler;
    private CommandListener3 fallbackHandler;
    private Object nativeRef;
    private Style properties;
    private IdentityArrayList subItems;

    public AppCommand(String l1, int t, int p)
    {
        this(l1, l1, t, p, null);
    }

    public AppCommand(String l1, int t, int p, Style properties)
    {
        this(l1, l1, t, p, properties);
    }

    public AppCommand(String l1, String l2, int t, int p)
    {
        this(l1, l2, t, p, null);
    }

    /**
     * Constructor.
     */
    public AppCommand(String l1, String l2, int t, int p, Style properties)
    {
        // orEmpty keeps the superclass label non-null while getLabel still returns the label as
        // given, and mapCommandType converts type 100 to SCREEN for the superclass only, so
        // getCommandType and equals see the original value.
        super(orEmpty(l1), l2, mapCommandType(t), p);

        this.label = l1;
        this.longLabel = l2;
        this.commandType = t;
        this.priority = p;
        this.properties = properties;
    }

    /**
     * Only the value 100 is rewritten; every other type is passed through unchanged.
     */
    private static int mapCommandType(int t)
    {
        switch (t)
        {
        case 100:
            t = SCREEN;
        }
        return t;
    }

    private static String orEmpty(String txt)
    {
        if (txt == null) txt = "";
        return txt;
    }

    public String getLabel()
    {
        return label;
    }

    public String getLongLabel()
    {
        return longLabel;
    }

    public int getCommandType()
    {
        return commandType;
    }

    public int getPriority()
    {
        return priority;
    }

    public boolean equals(Object other)
    {
        if (!(other instanceof AppCommand)) return false;

        AppCommand cmd = (AppCommand) other;
        // Two null labels count as equal, and a null label never equals a non-null one.
        boolean equal = (cmd.priority == this.priority);
        equal &= (cmd.commandType == this.commandType);
        if (cmd.label != null)
            equal &= cmd.label.equals(this.label);
        else
            equal &= (this.label == null);
        return equal;
    }

    public int hashCode()
    {
        int value = 0;
        if (label != null) value = label.hashCode();
        // Priority and commandType shifted left by 3 are ORed onto the label hash; e.g. priority
        // 1, type 4 and a null label give 1 | 32 = 33. Commands equal under equals share all three
        // fields, so they hash alike.
        value |= priority;
        value |= commandType << 3;
        return value;
    }

    /**
     * Invokes this command, using the specified
     * CommandActionHandler
     * 
     * @param cal command action listener
     * @return true when command was handled
     */
    public boolean handleAction(Displayable2 bDisplay,
            SizeChangeListener cal)
    {
        if (bDisplay != null)
        {
            // Figure out default command handler
            CommandListener2 ach = this.actionHandler;
            // The command's own actionHandler takes precedence over the listener of the display.
            if (ach == null)
                ach = bDisplay.getCommandListener();

            if (ach != null)
            {
                // Promote to the parent form while the item has no handler
                // and does not own this command
                while (bDisplay instanceof Form2
                        && bDisplay.commandHandler == null
                        && (bDisplay.commandSet == null 
                            || !bDisplay.commandSet.contains(this)))
                    bDisplay = ((Form2) bDisplay).getParentForm();

                // The climb stops at a form that has a commandHandler or owns the command, or at
                // null. Dispatch happens only if the reached display owns the command or has it as
                // default command; otherwise control falls through to the fallback path.
                if (bDisplay != null
                        && ((bDisplay.commandSet != null 
                                && bDisplay.commandSet.contains(this)) 
                            || bDisplay.getDefaultCommand() == this))
                {
                    ach.handleCommand(this, bDisplay);
                    return true;                
                }
            }
        }
        
        // Reached when no display handled the command. The command's own fallbackHandler wins over
        // the one supplied by a HandlingCommandSource, and returning false means nobody handled
        // it.
        if (cal != null)
        {
            CommandListener3 fallback = this.fallbackHandler;
            if (fallback == null && cal instanceof HandlingCommandSource)
                fallback = ((HandlingCommandSource) cal).getFallbackListener();
            if (fallback != null)
            {
                fallback.onCommand(this, cal);
                return true;
            }
        }

        return false;
    }

    public Style getProperties()
    {
        return this.properties;
    }

    public Image getIcon()
    {
        Image ret = null;
        if (this.properties != null)
        {
            // A missing string under key 6 or an IOException while loading both yield a null icon.
            String s = properties.getString(6);
            if (s != null)
            {
                try
                {
                    ret = UiTheme.loadImage(s, this, true);
                }
                catch (IOException e) { }
            }
        }
        return ret;
    }

    public boolean hasSubItems()
    {
        return (subItems != null && subItems.getSize() > 0);
    }

    public Object[] getSubItems()
    {
        return (subItems == null) ? null : subItems.getElements();
    }

    public String toString()
    {
        String s = "Cmd " + getLabel() + ": " + super.toString();
        // The native reference is appended only when one has been set.
        if (nativeRef != null) s += ", native=" + nativeRef;
        return s;
    }
}
