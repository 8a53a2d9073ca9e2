/*
 * Text-entry form item that mirrors one value in three places: the field's label text, an inline
 * native TextEditor laid over the canvas while the field is focused, and a full-screen
 * TextInputScreen opened from key presses. setText is the entry point that pushes a value to all
 * three. It masks the label with '*' for secure fields and rebuilds amount fields through
 * formatNumber. The inline editor is created by setInputMode, placed by paintField and reported
 * back through inputAction; onHide detaches it and onShow restores it. showEditor swaps in the
 * TextInputScreen, and onCommand takes its result and returns to the remembered screen.
 */
package unnamed;

import com.nokia.mid.ui.TextEditor;
import com.nokia.mid.ui.TextEditorListener;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class InputField extends TextItem implements TextEditorListener, CommandListener2, CommandListener3 {
    /**
     * Handled in handleCommand by emptying the field.
     */
    public static AppCommand okCommand = new AppCommand(LocaleStrings.getString(3), 8, 8);
    /**
     * Handled in handleCommand by dropping the last character.
     */
    public static AppCommand clearCommand = new AppCommand(LocaleStrings.getString(4), 8, 1);
    /**
     * After normal dispatch it only flips the static shiftState, which is shared by every field.
     */
    private static AppCommand toggleCommand = new AppCommand(LocaleStrings.getString(13), 8, 1);
    private int maxSize;
    /**
     * Starts at -1 so that the constructor's call to setInputMode differs for any constraints
     * other than -1, and so builds the editor.
     */
    private int constraints = -1;
    private char maskChar = '|';
    protected char echoChar = '|';
    protected boolean cursorVisible;
    private long lastBlinkTime;
    protected String title;
    /**
     * Unmasked value of a secure field; the label then holds one '*' per character.
     */
    private String secureText;
    private boolean secure;
    private boolean contentChanged;
    private boolean multiline = false;
    private boolean validated = false;
    private CommandListener2 actionHandler;
    protected char separator = ';';
    private TextEditor editor;
    private boolean editorHidden = false;
    /**
     * Caret requested through setCaretPosition. caretSet stays true until paintField applies it to
     * the placed editor, and while it is set, getCaretPosition reports caretIndex instead of
     * asking the editor.
     */
    private int caretIndex = 0;
    private boolean caretSet = false;
    private boolean wasVisible = false;
    private boolean hadFocus = false;
    /**
     * Built lazily by showEditor and reused on later openings; setText keeps its string current.
     */
    private TextInputScreen platformEditor;
    private boolean pendingSync = false;
    private boolean firstPass = true;
    protected boolean blinkEnabled = true;
    protected boolean numeric;
    protected boolean restricted;
    private boolean enabled = true;
    private boolean registered = false;
    /**
     * Painted in place of the field while its content is empty.
     */
    private TextItem hintItem;
    private static boolean shiftState = false;
    private boolean dirty;
    /**
     * Digits after the decimal separator in formatNumber; with 2, the input "5" becomes "0.05".
     */
    private int fractionDigits = 2;

    public InputField(String label, String initialValue, int length, int constraints, Style style) {
        super(label, null, 3, style);
        this.maxSize = length;
        if(label != null) {
            this.title = label;
        } else {
            this.title = "Input";
        }
        // Bit 0x10000 marks the field secure; setInputMode checks the same bit.
        if((constraints & 0x10000) == 0x10000) {
            this.secure = true;
        }

        // Runs before hintItem exists and creates the native editor, so the setText below already
        // writes into it.
        this.setInputMode(constraints);
        this.hintItem = new TextItem(null, null);
        this.hintItem.setLabel("type text here");
        this.setText(initialValue);
    }

    /**
     * Starts from the unmasked value, which is secureText for secure fields. Numeric fields get
     * only the OK action, without Back. Constraint bit 4194304 (0x400000) starts the screen in
     * lowercase Latin mode.
     */
    private void createPlatformEditor() {
        String title = this.secure ? this.secureText : this.text;
        this.platformEditor = new TextInputScreen(this.title, title, this.maxSize, this.getInputFlags());
        this.platformEditor.attachCommand(UiTheme.okAction);
        if(!this.numeric) {
            this.platformEditor.attachCommand(UiTheme.backAction);
        }

        this.platformEditor.setCommandHandler(this);
        if((this.constraints & 4194304) == 4194304) {
            this.platformEditor.setInitialInputMode("MIDP_LOWERCASE_LATIN");
        }
    }

    /**
     * Applies only when bits 4 and 16 are both set. They are cleared (-21 is ~20) and bits 1 and 4
     * are set, so 20 becomes 5 and 0x10014 becomes 0x10005. Other bits pass through unchanged.
     */
    public int getInputFlags() {
        int flags = this.constraints;
        // amount fields are handed to the platform as decimal input
        if((flags & 20) == 20) {
            flags &= -21;
            flags |= 5;
        }
        return flags;
    }

    /**
     * Native editor content comes first when the editor exists, then the unmasked secure value,
     * then the plain text; the result is never null.
     */
    public String getText() {
        if(this.editor != null) {
            return this.editor.getContent();
        } else if(this.secure) {
            return this.secureText == null?"":this.secureText;
        } else {
            return this.text == null?"":this.text;
        }
    }
    public void setText(String text) {
        // For amount fields, nonempty text is rebuilt by formatNumber. When that makes it longer,
        // the caret moves right by the growth: "12345" (5 chars) becomes "123.45" (6 chars),
        // moving the caret one place.
        if(text != null && text.length() > 0 && (this.constraints & '\uffff') == 20) {
            byte caret = 0;
            int flags = text.length();
            String str = this.formatNumber(text, true);
            int m = str.length();
            text = str;
            if(m > flags) {
                caret = 1;
            }

            if(caret != 0) {
                this.setCaretPosition(this.getCaretPosition() + m - flags);
            }
        }

        if(platformEditor != null) {
            platformEditor.setString(text);
        }
        // The editor is written only when its content differs, so the text that inputAction has
        // just read from it is not written back. A null value is written as empty, and failures
        // from setContent are ignored.
        if(this.editor != null && !this.editor.getContent().equals(text)) {
            if(text == null) {
                text = "";
            }

            try {
                this.editor.setContent(text);
            } catch (Exception e) {
            }
        }

        // Secure fields store the real value in secureText and show one '*' per character, so
        // "abc" is labelled "***".
        if(this.secure) {
            this.secureText = text;
            if(text != null) {
                int length = text.length();
                StringBuffer buffer = new StringBuffer(length);

                for(int i = 0; i < length; ++i) {
                    buffer.append('*');
                }

                text = buffer.toString();
            }
        }

        this.setLabel(text);

    }

    /**
     * Builds the amount from the right and drops every non-digit, so already formatted input such
     * as "1,234.56" is rebuilt from its digits alone.
     */
    protected String formatNumber(String text, boolean grouping) {
        int digits = this.fractionDigits;
        StringBuffer buffer = new StringBuffer(text.length() + 3);
        int count = 0;
        int index = text.length();

        // keep only the digits, placing the decimal separator before the fraction part
        while(--index >= 0) {
            char ch = text.charAt(index);
            if(ch >= '0' && ch <= '9') {
                buffer.insert(0, ch);
                if(++count == digits) {
                    buffer.insert(0, LocaleStrings.monetaryDecimalSeparator);
                }
            }
        }

        // From here, digits is fractionDigits + 1, the smallest digit count of a complete amount:
        // one integer digit plus the fraction.
        ++digits;

        // Leading zeros are trimmed down to one integer digit, so the buffer built from "00012"
        // goes from "000.12" to "0.12".
        while(count > digits && buffer.charAt(0) == '0') {
            buffer.deleteCharAt(0);
            --count;
        }

        // Short input is padded: "5" becomes "05", then ".05", then "0.05".
        while(count < digits) {
            buffer.insert(0, '0');
            ++count;
            if(count == digits - 1) {
                buffer.insert(0, LocaleStrings.monetaryDecimalSeparator);
            }
        }

        if(grouping) {
            // With a one-character decimal separator this is one less than the count of integer
            // digits, which makes integerDigits - offset + 1 the insert point. For "1234567.89" it
            // is 6; with ',' as the grouping separator, separators go in at 4 and then at 1,
            // giving "1,234,567.89".
            int integerDigits = buffer.length() - digits - 1;
            if(integerDigits >= 3) {
                for(int offset = 3; offset <= integerDigits; offset += 3) {
                    buffer.insert(integerDigits - offset + 1, LocaleStrings.groupingSeparator);
                }
            }
        }

        return buffer.toString();
    }

    /**
     * index must lie between 0 and the length of getText. The caret moves past the inserted text,
     * clamped to the final length, which can differ after an amount field is reformatted.
     */
    public void insertText(String insert, int index) {
        String current = this.getText();
        String head = current.substring(0, index);
        String tail = current.substring(index);
        int caret = this.getCaretPosition();
        this.setText(head + insert + tail);
        this.setCaretPosition(Math.min(this.getText().length(), caret + insert.length()));
    }

    public int getMaxSize() {
        return this.maxSize;
    }

    public int getTextLength() {
        return this.text == null?0:this.text.length();
    }

    /**
     * Clamped to the text length, so a caretIndex beyond the end reads as the end.
     */
    public int getCaretPosition() {
        int position = 0;
        int caret;
        if(this.caretSet) {
            caret = this.caretIndex;
        } else {
            caret = this.editor.getCaretPosition();
        }

        return Math.min(this.getText().length(), caret);
    }

    /**
     * Sets the caret on the editor at once and also records it, because paintField reapplies
     * caretIndex after it has positioned and sized the editor.
     */
    public void setCaretPosition(int position) {
        synchronized(this.editor) {
            this.editor.setCaret(position);
            this.caretIndex = position;
            this.caretSet = true;
        }
    }

    /**
     * The editor starts at 1x1 and gets its real position and size from paintField. Fields whose
     * input flags include bit 2 get at least 10 characters of capacity. Colours are ARGB: the text
     * colour is forced opaque by OR-ing in 0xFF000000, and the background 0 is fully transparent.
     */
    protected TextEditor createEditor() {
        int width = 50;
        int rows = 1;
        int size = this.maxSize;
        int flags = this.getInputFlags();
        if((flags & 2) == 2) {
            size = Math.max(size, 10);
        }

        TextEditor textEditor = TextEditor.createTextEditor(size, flags, width, rows);
        textEditor.setVisible(true);
        textEditor.setSize(1, 1);
        textEditor.setMultiline(false);
        textEditor.setForegroundColor(-16777216 | this.foregroundColor);
        textEditor.setBackgroundColor(0);
        if(this.text != null) {
            textEditor.setContent(this.getText());
        }

        textEditor.setParent(DisplayCanvas.peekInstance());
        textEditor.setTextEditorListener(this);
        // Runs the content-change path (action bit 1) once, so the field's value and line mode
        // match the new editor.
        this.inputAction(textEditor, 1);
        return textEditor;
    }

    /**
     * Does nothing when the constraints are unchanged. Bit 0x20000 makes the field numeric and
     * restricted, and bit 0x10000 sets secure, which this method never clears. The editor is built
     * only if it does not exist yet, and an existing platform editor receives the new constraints.
     */
    public void setInputMode(int constraints) {
        if(constraints != this.constraints) {
            this.constraints = constraints;
            int type = constraints & '\uffff';
            this.numeric = (constraints & 131072) == 131072;
            this.restricted = this.numeric;
            if(this.editor == null) {
                this.editor = this.createEditor();
            }

            this.contentChanged = true;
            if(this.platformEditor != null) {
                this.platformEditor.setConstraints(constraints);
            }

            if((constraints & 65536) == 65536) {
                this.secure = true;
            }

            if(!this.registered && this.visible) {
                this.getScreen().register(this);
            }

            // The field becomes its own command handler; getCommandListener then defers to the
            // parent so that commands are not routed back here.
            this.commandHandler = this;
            if(this.visible) {
                this.requestInit();
            }

        }
    }

    public void paintField(int x, int y, int width, int height, Graphics g) {
        String content = this.text;
        // Nonempty editor content is taken as the field's value before painting, so the label
        // follows what was typed.
        if(this.editor != null && this.editor.getContent() != null && this.editor.getContent().length() > 0) {
            content = this.editor.getContent();
            this.setText(content);
            if(!this.secure) {
                this.setLabel(content);
            }
        }

        if(content == null || content.length() == 0) {
            this.hintItem.paint(x, y, width, height, g);
        }

        boolean focused = this.focused;
        // Unfocused and numeric fields never show the inline editor: it is hidden, unfocused and
        // detached, and the item is drawn as plain text by the base class.
        if(!focused || this.numeric) {
            if(this.editor != null && this.editor.getParent() != null) {
                this.visible = false;
                this.editor.setFocus(false);
                this.editor.setVisible(false);
                this.editor.setParent(null);
            }

            super.paintField(x, y, width, height, g);
        } else if(this.editor != null && !this.editorHidden) {
            try {
                // The editor covers the content area at no less than its own height. A caret set
                // by setCaretPosition is applied once here and caretSet is cleared. Platform
                // errors while placing the editor are ignored.
                int editorHeight = Math.max(this.editor.getHeight(), this.contentHeight);
                this.editor.setVisible(true);
                this.editor.setParent(DisplayCanvas.peekInstance());
                this.editor.setPosition(x, y);
                this.editor.setSize(this.contentWidth, editorHeight);
                if(this.caretSet) {
                    this.editor.setCaret(this.caretIndex);
                    this.caretSet = false;
                }
            } catch (Exception e) {
            }
        }

    }

    protected void layoutField(int x, int y, int width) {
        this.screen = this.getScreen();
        super.layoutField(x, y, width);
        FormUtils.setItemBounds(this.hintItem, x, y, width);
        if(this.font == null) {
            this.font = Font.getDefaultFont();
        }

        // Height never drops below one line.
        if(this.contentHeight < this.font.getHeight()) {
            this.contentHeight = this.font.getHeight();
        }

        if(this.editor != null && this.contentWidth > 0 && this.contentHeight > 0) {
            this.inputAction(this.editor, 0);
        }

        // After layout the line count is known, so syncEditor can choose single-line or multiline
        // mode.
        if(this.editor != null && this.contentWidth > 0 && this.contentHeight > 0) {
            this.syncEditor(this.editor);
        }

    }

    protected String getTypeName() {
        return "textfield";
    }

    public void applyStyle(Style style) {
        super.applyStyle(style);
        if(this.font == null) {
            this.font = Font.getDefaultFont();
        }

        if(this.editor != null) {
            this.editor.setFont(this.font);
            ColorSource color = style.getValueHolder(-17);
            if(color != null) {
                this.editor.setForegroundColor(-16777216 | color.getColor());
            }
        }

    }

    public void applyStyleFlag(Style style, boolean flag) {
        super.applyStyleFlag(style, flag);
    }

    public void tick(long time, ClipRegion region) {
        super.tick(time, region);
    }

    /**
     * Toggles cursorVisible at most once per 500 ms and returns true only when it toggled, which
     * is the caller's cue to repaint. Invisible or numeric fields, and fields with blinking off,
     * never toggle.
     */
    public boolean blinkCursor() {
        if(!this.visible) {
            return false;
        } else {
            long now = System.currentTimeMillis();
            if(this.blinkEnabled && !this.numeric) {
                if(now - this.lastBlinkTime > 500L) {
                    this.lastBlinkTime = now;
                    this.cursorVisible = !this.cursorVisible;
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Printable ASCII 32..126 is always taken. UP, DOWN, LEFT, RIGHT and FIRE pass only from their
     * digit keys '2', '8', '4', '6', '5', and reserved screen keys are refused; a key refused is
     * the select key's (handleSelect).
     */
    protected boolean handleKey(int keyCode, int gameAction) {
        this.dirty = false;
        if(keyCode >= 32 && keyCode <= 126 || (gameAction != 1 || keyCode == 50) && (gameAction != 6 || keyCode == 56) && (gameAction != 2 || keyCode == 52) && (gameAction != 5 || keyCode == 54) && (gameAction != 8 || keyCode == 53) && !this.getScreen().isKeyReserved(keyCode, gameAction)) {
            // Among accepted keys, those below 32 open the editor only for key codes -8 and 8 or
            // the FIRE action (8); any other key returns false.
            if(keyCode >= 32 || keyCode == -8 || keyCode == 8 || gameAction == 8) {
                this.showEditor();
                return true;
            } else {
                return false;
            }
        } else {
            return this.handleSelect(keyCode, gameAction);
        }
    }

    /**
     * FIRE runs the default command; every other key goes to the base item's handling.
     */
    protected boolean handleSelect(int keyCode, int gameAction) {
        return gameAction == Canvas.FIRE?this.fireDefaultCommand():super.handleKey(keyCode, gameAction);
    }

    /**
     * On FIRE release the editor is focused. Every field except an amount field then commits its
     * editor content and consumes the key; amount fields fall through to the base handler.
     */
    protected boolean handleKeyRelease(int keyCode, int gameAction) {
        this.prepareEditor();
        if(gameAction == Canvas.FIRE) {
            if(this.editor != null && !this.editor.hasFocus()) {
                this.editor.setFocus(true);
            }

            if((this.constraints & '\uffff') != 20) {
                this.commitInput();
                return true;
            }
        }

        return super.handleKeyRelease(keyCode, gameAction);
    }

    /** Makes sure the native editor exists before it takes a key. */
    private void prepareEditor() {
        if(this.editor == null) {
            this.editor = this.createEditor();
        }
    }

    /** Takes the editor's text as the field's value and tells the change listener. */
    private void commitInput() {
        this.setText(this.editor.getContent());
        this.notifyStateChanged();
    }

    /** The field shows its current text: it is laid out and painted again. */
    private void refreshEditor() {
        this.requestInit();
    }

    public void openInputMode() {
        KeepAliveThread.init();
    }

    /**
     * The screen to return to is remembered before switching: UiTheme.activeScreen if it is set,
     * otherwise the item's screen when none was remembered yet. onCommand switches back to it.
     */
    protected void showEditor() {
        if(this.platformEditor == null) {
            this.createPlatformEditor();
        }

        if(UiTheme.activeScreen != null) {
            this.screen = UiTheme.activeScreen;
        } else if(this.screen == null) {
            this.screen = this.getScreen();
        }

        UiTheme.canvas.setScreen(this.platformEditor);
    }

    /**
     * Back resets the platform editor to the stored value, dropping what was typed. Any other
     * command on a non-numeric field takes the typed string, puts the caret at its end, requests a
     * new layout and notifies listeners; numeric fields take nothing. In every case the remembered
     * screen is shown again.
     */
    public void onCommand(AppCommand command, SizeChangeListener source) {
        if(command == UiTheme.backAction) {
            this.platformEditor.setString(this.secure ? this.secureText : this.text);
            this.pendingSync = true;
        } else if(!this.numeric) {
            this.setText(this.platformEditor.getString());
            this.setCaretPosition(this.getTextLength());
            this.refreshEditor();
            this.pendingSync = true;
            this.notifyStateChanged();
        }

        UiTheme.canvas.setScreen(this.screen);
    }

    public void setActionHandler(CommandListener2 handler) {
        this.actionHandler = handler;
    }

    public CommandListener2 getActionHandler() {
        return this.actionHandler;
    }

    /**
     * While the field is its own handler (setInputMode), a command's listener is its parents':
     * handleCommand asks that listener first, so the field would hand the command back to itself.
     */
    public CommandListener2 getCommandListener() {
        if(this.commandHandler == this) {
            return this.parent == null ? null : this.parent.getCommandListener();
        }
        return super.getCommandListener();
    }

    /**
     * The command's own action gets the first chance and ends handling when it returns true.
     * Otherwise clearCommand drops the last character, okCommand empties the field, and any other
     * command goes to actionHandler or, failing that, to the screen's command handler.
     */
    public void handleCommand(AppCommand command, Displayable2 displayable) {
        if(command.handleAction(this, null)) {
            return;
        }

        if(command == clearCommand) {
            this.deleteLastChar();
        } else if(command == okCommand) {
            this.setText((String) null);
            this.refreshEditor();
        } else if(this.actionHandler != null) {
            this.actionHandler.handleCommand(command, displayable);
        } else {
            HandlingCommandSource screen = this.getScreen();
            if(screen != null) {
                CommandListener3 handler = screen.getCommandHandler();
                if(handler != null) {
                    handler.onCommand(command, screen);
                }
            }
        }

        // Checked after dispatch, whichever branch ran; the flag is static and so shared by all
        // fields.
        if(command == toggleCommand) {
            shiftState = !shiftState;
        }

    }

    /**
     * The editor is unfocused and its content copied to the label.
     */
    protected void unfocus(Style style) {
        super.unfocus(style);
        if(this.editor != null) {
            this.editor.setFocus(false);
            Canvas current = (Canvas) Display.getDisplay(DisplayCanvas.peekInstance().getMidlet()).getCurrent();
            String content = this.editor.getContent();
            this.setText(content);
            if(!this.secure) {
                this.setLabel(content);
            }
            this.prepareEditor();
            this.refreshEditor();
        }

    }

    /**
     * Direction 8 leaves the editor's focus as it is, and any other direction focuses it. In every
     * case the caret goes to the end of the text.
     */
    protected Style navigateTo(Style style, int direction) {
        if(this.editor != null && direction != 8 && !this.editor.hasFocus()) {
            this.editor.setFocus(true);
        }

        this.setCaretPosition(this.getText().length());
        return super.navigateTo(style, direction);
    }

    /**
     * The editor is switched to multiline exactly when the laid-out text spans more than one line.
     * The parent is reset only when the mode actually changed.
     */
    public void syncEditor(TextEditor textEditor) {
        boolean changed = false;
        if(this.getLineCount() > 1 && !textEditor.isMultiline()) {
            textEditor.setMultiline(true);
            changed = true;
        } else if(this.getLineCount() <= 1 && textEditor.isMultiline()) {
            textEditor.setMultiline(false);
            changed = true;
        }

        if(changed) {
            // re-attach so the platform picks up the new line mode
            Object parent = textEditor.getParent();
            textEditor.setParent(null);
            textEditor.setParent(parent);
        }

    }

    /**
     * Action bit 1 carries a content change. In a multiline field a line feed is not kept: CR and
     * LF are stripped from the editor, the default command is sent to the command handler, and the
     * method returns without copying the text into the field. Otherwise the content becomes the
     * field's value, pending repaints are served, a new layout is requested and the line mode is
     * synced.
     */
    public void inputAction(TextEditor textEditor, int actions) {
        if(textEditor == null) {
            return;
        }

        if((actions & 1) != 0) {
            String content = textEditor.getContent();
            if(this.isMultiline() && content.indexOf(10) >= 0) {
                content = StringUtil.replaceAll(content, "\r", "");
                content = StringUtil.replaceAll(content, "\n", "");
                textEditor.setContent(content);
                if(this.defaultCommand != null && this.commandHandler != null) {
                    this.commandHandler.handleCommand(this.defaultCommand, this);
                }

                return;
            }

            Canvas current = (Canvas) Display.getDisplay(DisplayCanvas.peekInstance().getMidlet()).getCurrent();
            this.setText(content);
            if(!this.secure) {
                this.setLabel(content);
            }
            DisplayCanvas.peekInstance().serviceRepaints();
            this.refreshEditor();
            this.syncEditor(textEditor);
        }

        // Bit 16 takes priority over bit 8 when both are set; each forwards a different key code
        // to FormUtils.pressKey.
        if((actions & 16) != 0) {
            FormUtils.pressKey(6);
        } else if((actions & 8) != 0) {
            FormUtils.pressKey(1);
        }

    }

    /**
     * Visibility and focus are restored only if the editor was visible when onHide recorded it.
     * editorHidden is cleared in every case so that paintField may place the editor again.
     */
    public void onShow() {
        if(this.editor != null && this.wasVisible) {
            this.editor.setParent(DisplayCanvas.peekInstance());
            this.editor.setVisible(true);
            if(this.hadFocus) {
                this.editor.setFocus(true);
            }
        }

        this.editorHidden = false;
        super.onShow();
    }

    /**
     * The state is recorded and the editor detached only while the canvas is shown; otherwise
     * wasVisible and hadFocus keep their earlier values.
     */
    public void onHide() {
        if(this.editor != null && DisplayCanvas.peekInstance().isShown()) {
            this.wasVisible = this.editor.isVisible();
            this.hadFocus = this.editor.hasFocus();
            this.editor.setVisible(false);
            this.editor.setFocus(false);
            this.editor.setParent(null);
            this.editorHidden = true;
        }

        super.onHide();
    }

    public void setHint(String hint) {
        this.hintItem.setLabel(hint);
    }

    public void applyHintStyle(Style style) {
        if(this.hintItem != null) {
            this.hintItem.applyStyle(style);
        }

    }

    public void setEditable(boolean editable) {
        this.enabled = editable;
    }

    /** Sets the text and shows it at once. */
    public void applyText(String text) {
        this.setText(text);
        this.refreshEditor();
    }

    /**
     * The font and colour of the text, from a style of its own.
     */
    public void setTextStyle(Style style) {
        this.font = style.getFont();
        this.foregroundColor = style.getFontColor();
        if(this.editor != null) {
            this.editor.setFont(this.font);
            this.editor.setForegroundColor(-16777216 | this.foregroundColor);
        }
        this.requestInit();
    }

    public void setMultiline(boolean multiline) {
        this.multiline = multiline;
    }

    public boolean isMultiline() {
        return this.multiline;
    }

    /**
     * The guard tests the plain text but trims getText, so a secure field loses a character of its
     * real value, and editor content is used when an editor exists.
     */
    public void deleteLastChar() {
        if(this.text != null && this.text.length() > 0) {
            String current = this.getText();
            this.setText(current.substring(0, current.length() - 1));
            this.refreshEditor();
        }

    }
}
