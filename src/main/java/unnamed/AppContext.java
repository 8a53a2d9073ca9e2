/*
 * Named style constants for the screens. They are copied from UiTheme's static fields when this
 * class is first loaded, so UiTheme's styles must be set by then. Several names share one style.
 */
package unnamed;

/**
 * The styles ScreenManager builds its screens with, taken from the registered UiTheme styles.
 */
public final class AppContext {
	public static final Style defaultStyle = UiTheme.defaultStyle;
	public static final Style registrationStyle = UiTheme.pinFormStyle;
	public static final Style settingsStyle = UiTheme.formStyle;
	public static final Style homeStyle = UiTheme.formStyle;
	public static final Style chatStyle = UiTheme.chatFormStyle;
	public static final Style contactListStyle = UiTheme.contactListStyle;
	public static final Style groupInfoStyle = UiTheme.groupinfoFormStyle;
	public static final Style messageStyle = UiTheme.formStyle;
	public static final Style infoStyle = UiTheme.blockformStyle;
	public static final Style waitStyle = UiTheme.loadingformStyle;

	private AppContext() {
	}
}
