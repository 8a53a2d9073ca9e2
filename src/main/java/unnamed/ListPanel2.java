/*
 * List-type command source that can answer getStyle with a cached AppCommand, dropping that cache
 * when the same command is removed.
 */
package unnamed;

public class ListPanel2 extends HandlingCommandSource {
    public static AppCommand DEFAULT_STYLE = new AppCommand(LocaleStrings.getString(11), 8, 3);
    private AppCommand cachedStyle;
    protected ChoiceGroup controller;

    public void removeStyle(AppCommand style) {
        if (style == this.cachedStyle)
            this.cachedStyle = null;
        super.removeStyle(style);
    }

    protected String getTypeName() {
        return "list";
    }

    /**
     * Choice type 2, or an empty cache, falls back to the superclass style.
     */
    protected AppCommand getStyle(Displayable2 item) {
        if (this.controller.choiceType == 2)
            return super.getStyle(item);
        if (this.cachedStyle == null)
            return super.getStyle(item);
        return this.cachedStyle;
    }
}
