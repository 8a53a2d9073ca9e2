/*
 * Holds shared command styles; emptyIcon and closeIcon are one style object, so editing that style
 * changes both.
 */
package unnamed;

/**
 * The command styles MenuCommands builds its commands with; AppCommand.getIcon reads the icon
 * path from them. A command with no icon gets null.
 */
public final class Icons {
	public static final Style emptyIcon = UiTheme.commandbackStyle;
	public static final Style closeIcon = UiTheme.commandbackStyle;
	public static final Style selectIcon = null;

	private Icons() {
	}
}
