/*
 * Gives the chat screen's parts fixed names for styles that UiTheme already holds, so screen code
 * can refer to a style by its role. Each field copies the UiTheme reference once, when this class
 * is initialised. A UiTheme field assigned after that point is not seen here.
 */
package unnamed;

/**
 * The chat screen's styles, taken from the registered UiTheme styles.
 */
public final class Styles {
	public static final Style formStyle = UiTheme.tabBarSendFileStyle;
	public static final Style chatFormStyle = UiTheme.chatTextfieldContainerStyle;
	public static final Style menuStyle = UiTheme.menuStyle;
	public static final Style typingIconStyle = UiTheme.typingNotificationStyle;
	public static final Style inputStyle = UiTheme.chatTextFieldStyle;
	public static final Style inputTextStyle = UiTheme.textfieldHintStyle;
	public static final Style smileyStyle = UiTheme.imagestyleStyle;
	public static final Style messageListStyle = UiTheme.chatContainerStyle;
	public static final Style optionStyle = UiTheme.chatTabsStyle;
	public static final Style headerStyle = UiTheme.contactTopFrameStyle;
	public static final Style titleStyle = UiTheme.titlestyleStyle;
	public static final Style headerTitleStyle = UiTheme.titleTextStyle;
	public static final Style emoticonTabsStyle = UiTheme.emoticonTabsContainerStyle;
	public static final Style hikeTabStyle = UiTheme.emoticonTabStyle;
	public static final Style stickersTabStyle = UiTheme.emoticonTabLeftBdrStyle;
	public static final Style emoticonPanelStyle = UiTheme.emoticonContainerStyle;
	public static final Style tabStyle = UiTheme.emoticonTabLowerTabsStyle;
	public static final Style freeSmsStyle = UiTheme.smsNotificationStyle;
	public static final Style smsCounterStyle = UiTheme.smsNotificationRightStyle;

	/**
	 * No instances are made; the class only holds the constants.
	 */
	private Styles() {
	}
}
