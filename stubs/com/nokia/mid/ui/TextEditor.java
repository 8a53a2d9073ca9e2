/*
 * Stand-in for the Series 40 class com.nokia.mid.ui.TextEditor, a native text box drawn over a
 * Canvas, which MicroEmulator lacks. MicroEmulator has nothing to draw it with, so this keeps only
 * the state that is read back (content, caret, height, visibility, lines, parent, focus); colours,
 * font, position and listener are taken and not used. Nothing is drawn and no key reaches it.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Font;

public class TextEditor {
    private String content = "";
    private int caret;
    private int height;
    private boolean visible, multiline, focus;
    private Object parent;

    /**
     * All four arguments are dropped here, so no maximum size or input constraints apply, both of
     * which the Nokia class enforces.
     */
    public static TextEditor createTextEditor(int maxSize, int constraints, int width, int rows) {
        return new TextEditor();
    }

    public void setContent(String text) {
        content = text == null ? "" : text;
        caret = content.length();
    }

    public String getContent() {
        return content;
    }

    public int getCaretPosition() {
        return caret;
    }

    public void setCaret(int index) {
        caret = Math.max(0, Math.min(index, content.length()));
    }

    /**
     * The width is not kept, unlike in the Nokia class; only the height is read back.
     */
    public void setSize(int width, int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public void setPosition(int x, int y) {
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setMultiline(boolean multiline) {
        this.multiline = multiline;
    }

    public boolean isMultiline() {
        return multiline;
    }

    public void setForegroundColor(int argb) {
    }

    public void setBackgroundColor(int argb) {
    }

    public void setFont(Font font) {
    }

    public void setParent(Object parent) {
        this.parent = parent;
    }

    public Object getParent() {
        return parent;
    }

    public void setTextEditorListener(TextEditorListener listener) {
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public boolean hasFocus() {
        return focus;
    }
}
