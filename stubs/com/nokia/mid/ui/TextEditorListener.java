/*
 * Stand-in for the Series 40 interface com.nokia.mid.ui.TextEditorListener, which MicroEmulator
 * lacks.
 */
package com.nokia.mid.ui;

public interface TextEditorListener {
    void inputAction(TextEditor editor, int actions);
}
