/*
 * Screen base class that works through the shared DisplayCanvas returned by
 * DisplayCanvas.peekInstance(). The raw key and pointer methods forward each event to an
 * overridable onXxx hook and report it as handled. show() pushes this screen's commands, command
 * handler and title onto the canvas and then calls onShow; hide() takes the commands back off and
 * then calls onHide. The shown flag ties the two halves together: addCommand2, removeCommand2 and
 * setTitle2 change the canvas at once only while shown, and otherwise the change takes effect at
 * the next show().
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen implements SizeChangeListener
{
    /**
     * Passed to the canvas as its command handler in show(), and only when the screen has
     * commands.
     */
    private CommandListener3 listener;
    boolean shown;
    /**
     * Created on the first addCommand2 call; null means the screen has no commands, and show()
     * then chooses full-screen mode if the title is null too.
     */
    public IdentityArrayList commands;
    String title;

	protected BaseScreen()
	{}

    public boolean hasPointerEvents()
    {
        DisplayCanvas canvas = DisplayCanvas.peekInstance();
        if (canvas != null)
        {
            return canvas.hasPointerEvents();
        }
        return false;
    }

    /**
     * Any exception, including one caused by a missing canvas instance, yields 0.
     */
    public int getGameAction2(int keyCode)
    {
        try
        {
            return DisplayCanvas.peekInstance().getGameAction(keyCode);
        }
        catch (Exception e)
        {
            return 0;
        }
    }

    protected void onKeyPressed(int keyCode)
    {}

    protected void onKeyReleased(int keyCode)
    {}

    protected void onKeyRepeated(int keyCode)
    {}

    protected void onPointerPressed(int x, int y)
    {}

    protected void onPointerReleased(int x, int y)
    {}

    protected void onPointerDragged(int x, int y)
    {}

    /**
     * The key and pointer entry points always return true; subclasses can override either these or
     * the onXxx hooks.
     */
    protected boolean keyPressed(int keyCode)
    {
        onKeyPressed(keyCode);
        return true;
    }

    protected boolean keyReleased(int keyCode)
    {
        onKeyReleased(keyCode);
        return true;
    }

    protected boolean keyRepeated(int keyCode)
    {
        onKeyRepeated(keyCode);
        return true;
    }

    protected boolean pointerPressed(int x, int y)
    {
        onPointerPressed(x, y);
        return true;
    }

    protected boolean pointerReleased(int x, int y)
    {
        onPointerReleased(x, y);
        return true;
    }

    protected boolean pointerDragged(int x, int y)
    {
        onPointerDragged(x, y);
        return true;
    }

    public void requestRepaint(final ClipRegion region)
    {
        DisplayCanvas canvas = DisplayCanvas.peekInstance();
        if (canvas != null)
        {
            canvas.repaintRegion(region.getMinX(), region.getMinY(), region.getWidth(), region.getHeight());
        }
    }

    public final void repaint()
    {
        DisplayCanvas canvas = DisplayCanvas.peekInstance();
        if (canvas != null)
        {
            canvas.repaintScreen();
        }
    }

    public final void flushRepaints()
    {
        DisplayCanvas canvas = DisplayCanvas.peekInstance();
        canvas.serviceRepaints();
    }

    protected void show()
    {
        DisplayCanvas canvas = DisplayCanvas.peekInstance();
        // Full-screen mode is used only when there are no commands and no title; for example, null
        // commands with the title "X" keeps normal mode.
        canvas.setFullScreenMode(commands == null && title == null);
        if (commands != null)
        {
            Object[] items = commands.getElements();
            for (int i = 0; i < items.length; i++)
            {
                AppCommand command = (AppCommand) items[i];
                // The element array can be longer than the number of stored commands; the first
                // null slot marks the end of the used part.
                if (command == null)
                {
                    break;
                }
                canvas.addCommand(command);
            }
            canvas.setCommandHandler(listener);
        }
        canvas.setTitle(title);
        shown = true;
        onShow();
    }

    protected void hide()
    {
        if (commands != null)
        {
            Object[] items = commands.getElements();
            DisplayCanvas canvas = DisplayCanvas.peekInstance();
            // The panel now on the canvas is read so that commands it also owns stay in place;
            // removing them would strip them from the screen that remains visible.
            BaseScreen current = canvas.currentPanel;
            for (int i = 0; i < items.length; i++)
            {
                AppCommand command = (AppCommand) items[i];
                if (command == null)
                {
                    break;
                }
                // A command is removed only when there is no current panel, the panel has no
                // commands, or its list lacks this command.
                if (current == null || current.commands == null || !current.commands.contains(command))
                {
                    canvas.removeCommand(command);
                }
            }
        }
        shown = false;
        onHide();
    }
    
    protected void dismiss()
    {
    	// hide() runs first, so onHide always fires before onDismiss.
    	hide();
        onDismiss();
    }
    
    protected void onShow()
    {}

    protected void onHide()
    {}
    
    protected void onDismiss()
    {}
    
    protected abstract void paint(Graphics graphics);

    public void sizeChanged(int screenWidth, int screenHeight)
    {}

    public boolean isShown()
    {
        return shown;
    }

    public int getDisplayWidth()
    {
        return DisplayCanvas.getScreenWidth();
    }

    public int getDisplayHeight()
    {
        // Screens with commands report the canvas's fullHeight field; screens without commands
        // report the static screen height.
        if (commands != null)
        {
            return DisplayCanvas.peekInstance().fullHeight;
        }
        return DisplayCanvas.getScreenHeight();
    }

    public void setListener(CommandListener3 listener)
    {
        this.listener = listener;
    }

    public CommandListener3 getListener()
    {
        return listener;
    }

    public void addCommand2(AppCommand command)
    {
        if (commands == null)
        {
            commands = new IdentityArrayList();
        }
        // The list can hold the same command twice, but the canvas receives it only on the first
        // add made while shown.
        boolean alreadyContains = commands.contains(command);
        commands.add(command);
        if (!alreadyContains && shown)
        {
            DisplayCanvas.peekInstance().addCommand(command);
        }
    }

    public void removeCommand2(AppCommand command)
    {
        if (commands == null)
        {
            return;
        }
        commands.remove(command);
        // remove takes out one entry; if a duplicate remains, the command stays on the canvas.
        if (shown && !commands.contains(command))
        {
            DisplayCanvas.peekInstance().removeCommand(command);
        }
    }

    public Object[] getCommands() 
    {
        // Returns null when no command was ever added; otherwise it returns the raw element array,
        // which can end in null slots.
        if (commands == null)
        {
            return null;
        }
        return commands.getElements();
    }

    public void setTitle2(String title_)
    {
        // The title is stored even while hidden, and show() applies it later.
        title = title_;
        if (shown)
        {
            DisplayCanvas.peekInstance().setTitle(title);
        }
    }

    public String getTitle()
    {
        return title;
    }
}
