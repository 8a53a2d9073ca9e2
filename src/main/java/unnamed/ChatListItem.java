/*
 * Renders one list row for a Contact2 or a Group held as a plain Object: an avatar column, then a
 * column with the name above a subtitle, and, when showActions is set, a trailing invite button.
 * The constructor and setItem both call rebuild, which clears the form and recreates every child
 * from the current item, so the row never keeps widgets from an earlier item. Only the name
 * colour, the left column's style, the status icon and the action row depend on showActions.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class ChatListItem extends Form2 {
    /**
     * Either a Contact2 or a Group; any other type leaves the name null and adds no subtitle or
     * status icon.
     */
    protected Object item;
    /**
     * Recreated by every rebuild in action mode, so a reference kept from before setItem points at
     * a widget no longer in the form; it stays null while showActions is false.
     */
    public ImageItem2 inviteButton;
    private boolean showActions;

    public ChatListItem(Object item, boolean showActions, Style style) {
        super(style);
        this.item = item;
        this.showActions = showActions;
        rebuild();
    }

    public void setItem(Object item) {
        this.item = item;
        rebuild();
    }

    public void rebuild() {
        clear();

        TextItem name = null;

        // The action row shows names in blue and the plain row in green; only the style differs
        // between the two branches.
        if (showActions) {
            if (item instanceof Contact2) {
                name = new TextItem(null, ((Contact2) item).getName(), UiTheme.blueTextStyle);
            } else if (item instanceof Group) {
                name = new TextItem(null, ((Group) item).getName(), UiTheme.blueTextStyle);
            }
        } else {
            if (item instanceof Contact2) {
                name = new TextItem(null, ((Contact2) item).getName(), UiTheme.greenTextStyle);
            } else if (item instanceof Group) {
                name = new TextItem(null, ((Group) item).getName(), UiTheme.greenTextStyle);
            }
        }



        // An invite row has three columns: its name and number stand one above the other.
        Form2 leftCtr = new Form2(showActions ? UiTheme.textColumnStyle : UiTheme.rowStyle);
        Form2 imgCtr = new Form2(UiTheme.avatarRowStyle);

        // The avatar depends on the item type, the contact's name and AppConfig.forwardType, as
        // getStatusImage decides.
        Image image = getStatusImage();
        imgCtr.add(new ImageItem2(null,
                image, 3, null, UiTheme.avatarStyle));
        add(imgCtr);
        Form2 textCtr = new Form2(UiTheme.textColumnStyle);

        // Contacts get icon 0 when online and 1 when offline; groups always get icon 0. The icon
        // is added only to the plain row.
        Image statusImg = null;
        if (item instanceof Contact2) {
            if (((Contact2) item).isOnline()) {
                statusImg = ChatAssets.getImage(0);

            } else {
                statusImg = ChatAssets.getImage(1);
            }
        } else if (item instanceof Group) {
            statusImg = ChatAssets.getImage(0);
        }

        if (!showActions) {
            textCtr.add(new ImageItem2(null, statusImg,
                    2, null, UiTheme.iconStyle));
        }
        if (item instanceof Contact2) {
            String statusText = ((Contact2) item).getStatusText();
            textCtr.add(new TextItem(null, statusText, UiTheme.subtitleStyle));

        } else if (item instanceof Group) {
            // A group with 5 members reads "5 members"; the same suffix is used for any count, 1
            // included.
            textCtr.add(new TextItem(null, ((Group) item).getMemberCount() + " members", UiTheme.subtitleStyle));
        }


        leftCtr.add(name);
        leftCtr.add(textCtr);
        add(leftCtr);

        // The action row is appended after the avatar and text columns, so it becomes the row's
        // last column.
        if (showActions) {
            Form2 actRow = new Form2(UiTheme.actionRowStyle);

            boolean isInvited = false;
            if (item instanceof Contact2) {
                isInvited = ((Contact2) item).isInvited();
            }
            // Only a Contact2 can be marked invited here, so a group always gets the invite button
            // image.
            String btnUri = (isInvited) ? "/icn_list.png" : "/btn_invite.png";
            inviteButton = new ImageItem2(null,btnUri, UiTheme.inviteStyle);
            inviteButton.setAlignment(0);
            actRow.add(inviteButton);
            add(actRow);
            setDefaultCommand(null);
            setFocus(0);
        }

    }

    public Object getData() {
        return item;
    }

    /**
     * Placeholder rows named "Tap to chat", "Tap to add" or "Tap to invite" get getTexture(false);
     * every other contact gets getTexture(true). Groups get getPattern(true) only when
     * AppConfig.forwardType is 1, 3 or 4, and getTexture(true) otherwise.
     */
    public Image getStatusImage() {
        Image bgImage;
        if (AppConfig.forwardType == 1 || AppConfig.forwardType == 3
                || AppConfig.forwardType == 4) {
            // The placeholder names are compared exactly, case and spacing included.
            bgImage = (((item instanceof Contact2)
                    && (((Contact2) item).getName().equals("Tap to chat") || ((Contact2) item).getName().equals("Tap to add")
                    || ((Contact2) item).getName().equals("Tap to invite"))))
                    ? ChatAssets.getTexture(false) : ChatAssets.getTexture(true);
            // For a group this replaces the texture chosen just above, since a Group never passes
            // the Contact2 test.
            if (item instanceof Group) {
                bgImage = ChatAssets.getPattern(true);
            }
        } else {
            bgImage = (((item instanceof Contact2)
                    && (((Contact2) item).getName().equals("Tap to chat") || ((Contact2) item).getName().equals("Tap to add")
                    || ((Contact2) item).getName().equals("Tap to invite"))))
                    ? ChatAssets.getTexture(false) : ChatAssets.getTexture(true);
        }
        return bgImage;
    }
}
