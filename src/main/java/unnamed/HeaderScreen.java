/*
 * Shows a fixed header image above a form that holds the loading image and one status text line.
 * Callers change that line through setStatus, which repaints at once so new text shows while work
 * goes on elsewhere.
 */
package unnamed;

/**
 * Screen 10: the logo, the loading image and a status line, shown while a network task runs.
 */
public class HeaderScreen extends NavigableScreen {

    private final TextItem status;

    public HeaderScreen(Style style) {
        super((String) null, style);
        setHeader(new ImageItem2(null, "/logo_header.png", UiTheme.logoHeaderStyle));
        Form2 form = new Form2(UiTheme.formStyle);
        form.add(new ImageItem2(null, StickerStore.getInstance().getLoadingImage(), 3, null));
        this.status = new TextItem(null, null, UiTheme.textStyle);
        form.add(this.status);
        addItem(form);
    }

    public void setStatus(String text) {
        this.status.setText(text);
        repaint();
    }
}
