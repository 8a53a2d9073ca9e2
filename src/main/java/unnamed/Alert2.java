/*
 * Shows a message, with an optional icon, as a screen that hands control back to whichever screen
 * was showing before it. show() stamps the time and remembers the canvas's current screen. tick()
 * advances the message widget and, once a timeout is set and has run out, fires the default
 * command. onCommand() then switches the shared canvas back, and does so only once. Commands are
 * counted: each added command displaces the default OK command, and a count above one cancels the
 * timeout.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class Alert2 extends HandlingCommandSource implements CommandListener3 {

    // -- commands --
    public static AppCommand defaultCommand = UiTheme.okAction;

    // -- internal state --
    private int timeout;
    /**
     * Set by show() from System.currentTimeMillis(); tick() measures the timeout in milliseconds
     * from this value.
     */
    private long lastShownTime;
    private ConnectionState alertType;
    private IconWidget messageWidget;
    private ActionButton actionButton;
    /**
     * The screen that show() found on the canvas. onCommand switches to it and then clears it, so
     * the alert returns only once per show.
     */
    protected SizeChangeListener returnScreen;
    /**
     * Count of addCommand calls minus removeCommand calls. The constructor's own
     * addCommand(defaultCommand) makes it 1. When it falls to 0, removeCommand puts the default
     * back; when it rises above 1, addCommand cancels the timeout.
     */
    private int nestingDepth;
    private Style defaultStyle;

    // -------------------------------------------------------------------------
    // Construction
    // -------------------------------------------------------------------------

    /** Convenience - uses the default style. */
    public Alert2(String title, String message, Image icon, ConnectionState alertType) {
        this(title, message, icon, alertType, UiTheme.defaultStyle);
    }

    public Alert2(String title, String message, Image icon, ConnectionState alertType, Style style) {
        super(title, style, true);
        this.alertType = alertType;

        // -2 means no timeout; tick() only fires the default command when timeout differs from -2.
        timeout = -2;

        if (message != null || icon != null) {
            // An empty message with a title uses the title text as the message and calls
            // resetText(null). A null message with an icon still builds the widget, with null
            // text.
            if ("".equals(message) && title != null) {
                resetText((String) null);
                message = title;
            }
            setMessage(message, icon, null);
        }

        String defaultLabel = LocaleStrings.getString(9);
        // The labels are compared by reference. okAction is rebuilt whenever getString(9) returns
        // a different String object from the one it holds, and defaultCommand follows it, so the
        // class-wide default keeps the current label.
        if (defaultLabel != UiTheme.okAction.getLabel()) {
            UiTheme.okAction = new AppCommand(defaultLabel, 4, 2);
            defaultCommand = UiTheme.okAction;
        }
        addCommand(defaultCommand);
        // The alert handles its own commands; onCommand ignores which command arrived, so any
        // command returns to the previous screen.
        super.setCommandListener(this);
    }

    // -------------------------------------------------------------------------
    // Command management
    // -------------------------------------------------------------------------

    public void addCommand(AppCommand cmd) {
        // Removing defaultCommand first means the first extra command replaces the default OK
        // command rather than sitting beside it.
        super.removeCommand(defaultCommand);
        super.addCommand(cmd);
        ++nestingDepth;
        // Once a second command is counted, timeout is reset to -2, so a later setTimeout is
        // needed to re-arm it.
        if (nestingDepth > 1) timeout = -2;
    }

    public void removeCommand(AppCommand cmd) {
        super.removeCommand(cmd);
        --nestingDepth;
        // For example, the constructor makes 1, addCommand(X) makes 2, and removeCommand(X) makes
        // 1, which does not restore the default. Only a count of 0 does.
        if (nestingDepth == 0) {
            super.addCommand(defaultCommand);
        }
    }

    public void setCommandListener(CommandListener3 listener) {
        // A null listener restores the alert's own onCommand, so the return to the previous screen
        // works again.
        if (listener == null) {
            super.setCommandListener(this);
        } else {
            super.setCommandListener(listener);
        }
    }

    // -------------------------------------------------------------------------
    // Message setup
    // -------------------------------------------------------------------------

    private void setMessage(String text, Image icon, Style style) {
        // Called only while messageWidget is null, so the main slot gets at most one message
        // widget. A null style uses the widget's plain constructor.
        if (style == null) {
            messageWidget = new IconWidget(text, icon);
        } else {
            messageWidget = new IconWidget(text, icon, style);
        }
        messageWidget.horizontalAlign = 0;
        mainSlot.addItem(messageWidget);
    }

    // -------------------------------------------------------------------------
    // Text accessors
    // -------------------------------------------------------------------------

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int value) {
        timeout = value;
    }

    public ConnectionState getAlertType() {
        return alertType;
    }

    public String getText() {
        if (messageWidget == null) return null;
        return messageWidget.getText();
    }

    public void setText(String text) {
        setTextWithStyle(text, null);
    }

    public void setTextWithStyle(String text, Style style) {
        // With no style given, this alert's defaultStyle field is used. An existing widget is
        // restyled only when the resulting style is non-null.
        if (style == null) style = defaultStyle;
        if (messageWidget == null) {
            setMessage(text, null, style);
        } else {
            if (style != null) {
                messageWidget.applyStyle(style);
            }
        }
        messageWidget.setText(text);
    }

    public Image getImage() {
        if (messageWidget == null) return null;
        return messageWidget.getImage();
    }

    // -------------------------------------------------------------------------
    // HandlingCommandSource overrides
    // -------------------------------------------------------------------------

    protected String getTypeName() {
        return "alert";
    }

    public void tick(long now, ClipRegion clip) {
        super.tick(now, clip);

        if (messageWidget != null) messageWidget.tick(now, clip);
        if (actionButton != null) actionButton.tick(now, clip);

        // Example: with timeout 3000 and lastShownTime 10000, a tick at 13001 gives 3001 > 3000
        // and fires. Later ticks keep calling onCommand, which then returns early.
        if (timeout != -2 && now - lastShownTime > timeout) {
            onCommand(defaultCommand, this);
        }
    }

    public void onCommand(AppCommand cmd, SizeChangeListener src) {
        // A null return screen makes this a no-op; that covers the repeated calls tick makes after
        // the timeout.
        if (returnScreen == null) return;
        SizeChangeListener target = returnScreen;
        returnScreen = null;
        UiTheme.canvas.setScreen(target);
    }

    public void show() {
        // The timestamp is taken first, so the timeout counts from this show and a second show
        // restarts it.
        lastShownTime = System.currentTimeMillis();

        // An alert built with a title but with neither message nor icon gets its title as message
        // text here.
        if (messageWidget == null && getTitle() != null) {
            setText(getTitle());
            resetText((String) null);
        }

        // An existing returnScreen is kept. The current screen is stored only when it is neither
        // null nor this alert, so the alert never returns to itself.
        if (returnScreen == null) {
            SizeChangeListener current = UiTheme.canvas.getCurrentScreen();
            if (current != this && current != null) {
                returnScreen = current;
            }
        }

        super.show();
    }

    /**
     * Applies a style to this alert.
     */
    public void applyStyle(Style style) {
        super.applyStyle(style);
    }
}
