/*
 * Builds a fixed Free SMS info screen: an outer panel holding a header, a section with the free
 * SMS count and a start button, and an invite section with an invite button. Each button is a
 * TextItem given its own command and a handler object built from this screen and that command. The
 * back command picks the next screen from AppConfig state, and updateCounter rewrites the count
 * text later.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class FreeSmsScreen extends NavigableScreen implements CommandListener3 {

    /**
     * Static so updateCounter can reach it without an instance; it holds the counter of the most
     * recently built screen and is null before the first one.
     */
    private static TextItem counterItem;

    public FreeSmsScreen() {
        this(null);
    }

    public FreeSmsScreen(Style style) {
        super(null, style);
        registerCommands();
        setTitle("Free SMS");
        setTimeout(32);
        setCommandHandler(this);
        Form2 forms = new Form2(UiTheme.freeSmsPanelStyle);

        // A missing icon image only prints a stack trace, and the section is built without its
        // header icon.
        try {
            forms.appendItem(new IconWidget(null, "zunder to zunder", Image.createImage("/sms_hike.png"),
                    UiTheme.primaryHeaderStyle));
        } catch (IOException e) {
            e.printStackTrace();
        }

        forms.appendItem(new TextItem(null, "Free, worldwide", UiTheme.bodyTextStyle));
        forms.appendItem(new TextItem(null, "Unlimited", UiTheme.emphasisTextStyle));

        Form2 source = new Form2(UiTheme.sectionPanelStyle);

        try {
            source.appendItem(new IconWidget(null, "zunder to SMS", Image.createImage("/h2s_icon.png"),
                    UiTheme.sectionHeaderStyle));
        } catch (IOException e) {
            e.printStackTrace();
        }

        source.appendItem(new TextItem(null, "Free, only to India", UiTheme.bodyTextStyle));
        // The credit count is converted to text here; updateCounter shows each new count.
        counterItem = new TextItem(null, Integer.toString(AppConfig.getProfile().getFreeSmsCount()),
                UiTheme.counterTextStyle);
        source.appendItem(counterItem);
        TextItem item1 = new TextItem(null, "Start zundering", UiTheme.startButtonStyle);
        source.appendItem(item1);
        AppCommand command1 = new AppCommand("", 4, 1);
        // HikeStartHandler receives both this screen and command1, the command set on the item.
        HikeStartHandler handler = new HikeStartHandler(this, command1);
        item1.setAppearance(3);
        item1.setCommand(command1);
        item1.setListener(handler);
        source.appendItem(new TextItem(null, "Earn unlimited free SMS", UiTheme.sectionTitleStyle));
        source.appendItem(new TextItem(null, "The more you use zunder,", UiTheme.bodyTextStyle));
        source.appendItem(new TextItem(null, "the more you earn!", UiTheme.sectionFooterStyle));
        Form2 container = new Form2(UiTheme.sectionPanelStyle);

        try {
            container.appendItem(new IconWidget(null, "Invite via SMS", Image.createImage("/sms_icon.png"),
                    UiTheme.sectionHeaderStyle));
        } catch (IOException e) {
            e.printStackTrace();
        }

        TextItem item2 = new TextItem(null, "Invite", UiTheme.inviteButtonStyle);
        container.appendItem(item2);
        AppCommand command2 = new AppCommand("", 4, 1);
        InviteSmsCreditListener listener = new InviteSmsCreditListener(this, command2);
        item2.setAppearance(3);
        item2.setCommand(command2);
        item2.setListener(listener);
        container.appendItem(new TextItem(null, "Earn additional free SMS for", UiTheme.bodyTextStyle));
        container.appendItem(new TextItem(null, "every friend that joins zunder", UiTheme.bodyTextStyle));
        container.appendItem(new TextItem(null, "through your SMS invite", UiTheme.sectionFooterStyle));
        forms.appendItem(source);
        forms.appendItem(container);
        addItemAt(-1, forms);
    }

    private void registerCommands() {
        addCommand(MenuCommands.blankCommand);
    }

    public void onCommand(AppCommand cmd, SizeChangeListener display) {
        // Screen 8 wins if it is the current state or the pending one; a pending 8 is consumed by
        // resetting pendingState to -1 so it is not used twice. Otherwise screen 6 is shown.
        if (cmd == MenuCommands.blankCommand) {
            if (AppConfig.currentState == 8) {
                ScreenManager.getScreen(8).show();
            } else if (AppConfig.pendingState == 8) {
                AppConfig.pendingState = -1;
                ScreenManager.getScreen(8).show();
            } else {
                ScreenManager.getScreen(6).show();
            }
        }
    }

    public static void updateCounter(int count) {
        // Does nothing until a screen has been built; otherwise updateCounter(12) shows "12".
        if (counterItem != null) {
            counterItem.setText(Integer.toString(count));
        }
    }
}
