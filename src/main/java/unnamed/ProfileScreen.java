/*
 * Builds the user's profile screen: a header with avatar, name and an arrow, then rows for free
 * SMS, rewards, notifications, privacy and help, then a footer with the app version. onEnter
 * builds the content, onShow attaches the bottom tab menu, and onLeave releases it and clears the
 * static widget fields. The static setCoins and refreshAvatar methods write into those fields, so
 * they only change the screen between onEnter and onLeave. setAvatar decodes uploaded bytes into a
 * 40x40 avatar on the user object and also writes the raw bytes to private file storage.
 */
package unnamed;

import com.bsb.hike.Hike;

import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ProfileScreen extends NavigableScreen implements CommandListener2, CommandListener3 {

	private TabManager menu = null;
	/**
	 * Static so the static setters can reach the widgets of the screen that is currently shown;
	 * onLeave sets them back to null.
	 */
	private static TextItem coinsLabel, nameLabel;
	private static ImageItem2 avatarImage = null;

	public ProfileScreen() { this(null); }

	public ProfileScreen(Style style) {
		super(null, style);
        this.setTitle("Profile");

	}

    private void showHome() {
        // The blank command is handled in onCommand by opening screen 5.
        this.addCommand(MenuCommands.blankCommand);
    }

    /**
     * Each known label gets its own icon and select listener; any other label adds nothing. The
     * free SMS row shows the user's count in place of the arrow image.
     */
    private void addProfileRow(String s) {

        Form2 row;
        IconWidget icon;
        ImageItem2 img;

        Object icn = null;

        // Passed unchanged as the first argument of addItem for every row.
        int font = - 1;

        int top_padding = 16;

        if(s.equals("Free SMS")) {

            row = new Form2(UiTheme.rowStyle);
            String ico = "/icn_profile_free_sms.png";
            icon = new IconWidget(null, s, ImageCache2.loadImage(ico), UiTheme.iconStyle);
            icon.setPadding(0);

            coinsLabel = new TextItem(null, Integer.toString(AppConfig.getUser().getFreeSmsCount()), UiTheme.arrowStyle);

            row.addItem(icon);
            row.addItem(coinsLabel);

            row.setDefaultCommand(MenuCommands.selectCommand);
            row.setListener(new SetStateListener(this));

            this.addItem(font, row);

        } else if (s.equals("Rewards") || s.equals("New")) {

            row = new Form2(UiTheme.rowStyle);
            String ico = "/icn_rewards.png";
            icon = new IconWidget(null, s, ImageCache2.loadImage(ico), UiTheme.iconStyle);
            icon.setPadding(0);

            img = new ImageItem2(null, "/list_cell_arrow.png", UiTheme.arrowStyle);

            row.addItem(icon);
            row.addItem(img);

            row.setDefaultCommand(MenuCommands.selectCommand);
            row.setListener(new RewardsLinkListener(this));

            this.addItem(font, row);

        } else if (s.equals("Notifications")) {

            row = new Form2(UiTheme.rowStyle);
            String ico = "/icn_profile_notifications.png";
            icon = new IconWidget(null, s, ImageCache2.loadImage(ico), UiTheme.iconStyle);
            icon.setPadding(0);

            img = new ImageItem2(null, "/list_cell_arrow.png", UiTheme.arrowStyle);

            row.addItem(icon);
            row.addItem(img);

            row.setDefaultCommand(MenuCommands.selectCommand);
            row.setListener(new NavigateToMenuListener(this));

            this.addItem(font, row);

        } else if (s.equals("Privacy")) {

            row = new Form2(UiTheme.rowStyle);
            String ico = "/icn_profile_privacy.png";
            icon = new IconWidget(null, s, ImageCache2.loadImage(ico), UiTheme.iconStyle);
            icon.setPadding(0);

            img = new ImageItem2(null, "/list_cell_arrow.png", UiTheme.arrowStyle);

            row.addItem(icon);
            row.addItem(img);

            row.setDefaultCommand(MenuCommands.selectCommand);
            row.setListener(new NavigateToScreenListener(this));

            this.addItem(font, row);

        } else if (s.equals("Help")) {

            row = new Form2(UiTheme.rowStyle);
            String ico = "/icn_profile_help.png";
            icon = new IconWidget(null, s, ImageCache2.loadImage(ico), UiTheme.iconStyle);
            icon.setPadding(0);

            img = new ImageItem2(null, "/list_cell_arrow.png", UiTheme.arrowStyle);

            row.addItem(icon);
            row.addItem(img);

            row.setDefaultCommand(MenuCommands.selectCommand);
            row.setListener(new HelpLinkListener(this));

            this.addItem(font, row);

        }

    }

    public static void setCoins(int coins) {
        // A no-op when the screen has not been entered or has been left.
        if (coinsLabel != null){
            coinsLabel.setText(Integer.toString(coins));
        }
    }

    /**
     * Does nothing here.
     */
    public void handleCommand(AppCommand command, Displayable2 comp){

	}

    /**
     * The blank and home commands both open screen 5. New chat stores 5 in AppConfig.mode before
     * opening screen 11.
     */
    public void onCommand(AppCommand command, SizeChangeListener comp){
        if (command == MenuCommands.blankCommand) {
            ScreenManager.getScreen(5).navigateTo();
        } else if (command == MenuCommands.homeCommand) {
            ScreenManager.getScreen(5).navigateTo();
        } else if (command == MenuCommands.newChatCommand){
            AppConfig.mode = 5;
            ScreenManager.getScreen(11).navigateTo();
        }
    }

    public static void setAvatar(byte[] data){

        // Null data is ignored completely: no avatar change and no file write.
        if (data == null) return;

        Image img = null;
        Image resized = null;

        try {
            img = Image.createImage(data, 0, data.length);
            // Decode or resize failures leave resized null, so the user's avatar keeps its
            // previous value.
            resized = resizeImage(img,40,40);
        } catch (Exception e) {}

            if (resized != null) AppConfig.getUser().setAvatar(resized);

        // The raw bytes are saved even if they could not be decoded as an image.
        saveAvatarFile(data);
    }

	public static void saveAvatarFile(byte[] data) {
		
		try {
            // the raw avatar bytes are kept in the app's private file storage
			String	fileUrl =  System.getProperty("fileconn.dir.private") + "avtar.txt";
			FileConnection fileConnection = (FileConnection)Connector.open(fileUrl, Connector.READ_WRITE);
			// An existing file is truncated to zero, so the new bytes replace the old ones rather
			// than being appended.
			if(!fileConnection.exists()) {
				fileConnection.create();
			} else {
				fileConnection.truncate(0);
			}
			OutputStream os = fileConnection.openOutputStream();
            os.write(data);
            os.close();
			fileConnection.close();
			
		}catch(Exception e) {
		}

	}
	/**
	 * Nearest-neighbour scaling: for each target pixel the clip is narrowed to that one pixel and
	 * the whole source is drawn shifted so that source pixel (x*w1/w2, y*h1/h2) lands on it. This
	 * makes width*height draw calls, 1600 for 40x40.
	 */
	public static Image resizeImage(Image img, int width, int height) {
		int w1 = img.getWidth();
		int h1 = img.getHeight();
		int w2 = width;
		int h2 = height;
		Image tmp = Image.createImage(w2, h2);
		Graphics g = tmp.getGraphics();
		for (int y = 0; y < h2; y++) {
			for (int x = 0; x < w2; x++) {
				g.setClip(x, y, 1, 1);
				// Example with w1=80 and w2=40: at x=10 the source column is 20, so dx=10-20=-10
				// and source column 20 is drawn at column 10.
				int dx = x - (x * w1 / w2);
				int dy = y - (y * h1 / h2);
				g.drawImage(img, dx, dy, Graphics.LEFT | Graphics.TOP);
			}
		}

		// The mutable drawing buffer is copied into an immutable image before it is returned.
		return Image.createImage(tmp);
	}

    public void initMenu() {
        // Holds the screen lock so the menu is built once and installed without racing other
        // content changes.
        synchronized (getLock()) {
            if (this.menu == null) {
                // The four tabs are added and tab 2 selected only when the menu is first created;
                // later calls reuse it.
                this.menu = new TabManager();

            this.menu.addTab(4, false, null, null);
            this.menu.addTab(0, true, MenuCommands.homeCommand, this);
            this.menu.addTab(1, true, MenuCommands.newChatCommand, this);
            this.menu.addTab(2, true, null, null);

                this.menu.setSelectedTab(2);
            }
            // Runs on every call, so tab states are refreshed each time the screen is shown.
            this.menu.updateTabStates(2);
            // The menu is only set as content when something else is current, so repeated calls do
            // not reinstall it.
            if (this.getCurrent() != this.menu) this.setContent((Displayable2) this.menu);
        }
    }

    public void onShow() {
        super.onShow();
        this.initMenu();
    }

    public void onLeave() {
        // Clearing the statics afterwards makes setCoins and refreshAvatar no-ops until the next
        // onEnter.
        this.releaseResources();
        coinsLabel = null;
        avatarImage = null;
        nameLabel = null;
    }

    public void onEnter() {

        this.showHome();

        UserDetails userDetails = AppConfig.getUser();

        Form2 header = new Form2(UiTheme.headerStyle);

        // With no stored avatar the header falls back to a bundled image resource.
        if (userDetails.getAvatar() == null) {
            avatarImage = new ImageItem2(null, "/Coffee.png", UiTheme.avatarStyle);
        } else {
            avatarImage = new ImageItem2(null, userDetails.getAvatar(), 3, null, UiTheme.avatarStyle);
        }
        header.addItem(avatarImage);

        Form2 nameContainer = new Form2(UiTheme.nameContainerStyle);
        nameLabel = new TextItem(null, userDetails.getName(), UiTheme.nameStyle);
        nameContainer.addItem(nameLabel);

        header.addItem(nameContainer);

        header.addItem(new ImageItem2(null, "/arrowUnfocus.png", UiTheme.unfocusedArrowStyle));

        header.setDefaultCommand(MenuCommands.selectCommand);
        header.setListener(new PanelOpenListener(this));

        this.setMainForm(header);

        if (AppConfig.isFreeSmsEnabled()) {
            this.addProfileRow("Free SMS");
        }

        // Each link of the chain is null-checked before canClaimRewards is asked about the user's
        // country code.
        if (AppConfig.getUser() != null && AppConfig.getUser().getSession() != null &&
                AppConfig.getUser().getSession().canClaimRewards(AppConfig.getUser().getCountryCode())) {
            this.addProfileRow("Rewards");
        }

        this.addProfileRow("Notifications");

        this.addProfileRow("Privacy");

        this.addProfileRow("Help");

        this.addItem(-1, new ImageItem2(null, "/made_with_love.png", UiTheme.footerStyle));
        // The version text comes from the MIDlet-Version application property.
        String ver = new StringBuffer().append("Version  ").append(Hike.sMidlet.getAppProperty("MIDlet-Version")).toString();
        this.addItem(-1, new TextItem(null, ver, UiTheme.versionStyle));

        // Registered through the CommandListener3 type, whose onCommand handles the tab and blank
        // commands.
        this.setCommandListener((CommandListener3) this);
        this.showForm(header);
    }

    public static void refreshAvatar() {

        UserDetails user = AppConfig.getUser();

        if (user != null && user.getAvatar() != null && avatarImage != null){
            avatarImage.setImage(user.getAvatar());
        }
    }

    protected Form2 findNeighbor(int direction){
		// Moving in direction 1 from the header first clears the header's nested items and then
		// moves focus to the current content.
		if (this.focus == this.mainSlot && direction == 1) {
			
			FormUtils.clearNestedItems(this.mainSlot);
			
			return (Form2) this.getCurrent();
		} else if (this.focus == this.getCurrent() && direction == 6) {
			
			// Direction 6 from the content leads back to the header; all other moves use the
			// default navigation.
			return this.mainSlot;

		} else return super.findNeighbor(direction);
	}


}
