/*
 * An InputField that holds the ContactPickerScreen it belongs to and, after each navigation into
 * it, leaves the caret after the last character.
 */
package unnamed;

class ContextInputField extends InputField {
    private final ContactPickerScreen picker;

    ContextInputField(ContactPickerScreen picker, String label, String initialValue, int length, int constraints, Style style) {
        super(label, initialValue, length, constraints, style);
        this.picker = picker;
    }

    public Style navigateTo(Style style, int direction) {
        Style result = super.navigateTo(style, direction);
        // Set again after super.navigateTo returns, so the caret ends at the end of the text
        // whatever the navigation did.
        this.setCaretPosition(this.getText().length());
        return result;
    }
}
