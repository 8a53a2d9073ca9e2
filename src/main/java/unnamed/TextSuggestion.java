/*
 * Singleton holding a pending text suggestion: a prefix, the text around it and an editor
 * reference. applyTo inserts the prefix into an input field, clipped to the field's character
 * limit. reset sets the strings to empty and drops the editor, after which hasPrefix reports
 * false.
 */
package unnamed;

public class TextSuggestion {

    private static final TextSuggestion instance = new TextSuggestion();
    private String prefix;
    private String leftText;
    private String rightText;
    private Sticker editor;

    public static TextSuggestion getInstance() {
        return instance;
    }
    
    public void setPrefix(String text) {
        this.prefix = text;
    }

    public void setSurroundingText(String leftText, String rightText) {
        this.leftText = leftText;
        this.rightText = rightText;
    }

    public void setEditor(Sticker m) {
        this.editor = m;
    }

    // inserts the prefix at the caret or appends it to the end of the text
    public void applyTo(InputField field) {
        if (TextUtils.isBlank(prefix)) {
            return;
        }
        String text = field.getText();
        String prefix = this.prefix;
        int prefixSize = this.prefix.length();
        int maxChars = field.getMaxSize();
        // Check message size - limit characters, not bytes
        if (text.length() + prefixSize > maxChars) {
            int availableChars = maxChars - text.length();
            if (availableChars > 0) {
                prefix = prefix.substring(0, availableChars);
            } else {
                prefix = "";
            }
        }
        // Create StringBuffer with known capacity to avoid reallocations
        StringBuffer sb = new StringBuffer(text.length() + prefix.length());
        sb.append(text);
        int offs = field.getCaretPosition();
        // A caret inside the text inserts there; a caret at or past the end, or a negative one,
        // appends.
        if (offs >= 0 && offs < text.length()) {
            sb.insert(offs, prefix);
        } else {
            sb.append(prefix);
        }
        field.setText(sb.toString());
        field.setText(sb.toString());
        // Moves the caret to just after the inserted text.
        field.setCaretPosition(offs + prefix.length());
    }

    public boolean hasPrefix() {
        if (prefix == null) {
            return false;
        }
        // A whitespace-only prefix counts as none.
        if (prefix.trim().equals("")) {
            return false;
        }
        return true;
    }

    public void reset() {
        prefix = "";
        leftText = "";
        rightText = "";
        editor = null;
    }

    public String getPrefix() {
        return prefix;
    }

    public Sticker getEditor() {
        return editor;
    }

    public String getLeftText() {
        return leftText;
    }

    public String getRightText() {
        return rightText;
    }
}
