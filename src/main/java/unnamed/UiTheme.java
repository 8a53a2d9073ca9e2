/*
 * Holds the application's shared look and runtime handles as static fields: fonts, background
 * skins, border layers, a long list of named styles, the active screen, the canvas, the MIDlet,
 * the tick thread, and the OK and Back commands. Class initialization fills the styles through
 * StyleRegistry, builds focusedStyle and the two commands, then copies registered styles into the
 * screen-facing alias fields declared after the static block. Screens get styles through
 * resolveFrame, frameFor and findFrame, all of which read frameCache, and get images through
 * loadImage, which can keep them in imageCache. clearCache empties the image cache and resets
 * every style in frameCache; TickThread calls it once cleanup is pending and no screen is active.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class UiTheme {

    // ----- fonts -----
    public static final Font smallPlainFont = Font.getFont(0, 0, 0);
    /**
     * Every font is fetched once during class initialization. getFont(0, 0, 0) asks MIDP for the
     * system face, plain style and medium size, and getDefaultFont returns the platform default.
     * Fields built with the same arguments, such as smallFont and smallFontB, request the same
     * font.
     */
    public static final Font defaultFont = Font.getDefaultFont();
    public static final Font smallFont = Font.getFont(0, 0, Font.SIZE_SMALL);
    public static final Font smallFontB = Font.getFont(0, 0, Font.SIZE_SMALL);
    public static final Font defaultFontB = Font.getDefaultFont();
    public static final Font plainFont = Font.getFont(0, 0, 0);
    public static final Font defaultFontC = Font.getDefaultFont();
    public static final Font smallBoldFont = Font.getFont(0, Font.STYLE_BOLD,
            Font.SIZE_SMALL);
    public static final Font plainFontB = Font.getFont(0, 0, 0);
    public static final Font defaultFontD = Font.getDefaultFont();
    public static final Font plainFontC = Font.getFont(0, 0, 0);
    /**
     * This is the only large size among these fonts. The other bold fields are small.
     */
    public static final Font largeBoldFont = Font.getFont(0, Font.STYLE_BOLD,
            Font.SIZE_LARGE);
    public static final Font plainFontD = Font.getFont(0, 0, 0);
    public static final Font plainFontE = Font.getFont(0, 0, 0);
    public static final Font plainFontF = Font.getFont(0, 0, 0);
    public static final Font plainFontG = Font.getFont(0, 0, 0);
    public static final Font plainFontH = Font.getFont(0, 0, 0);
    public static final Font smallBoldFontB = Font.getFont(0, Font.STYLE_BOLD,
            Font.SIZE_SMALL);
    public static final Font smallFontC = Font.getFont(0, 0, Font.SIZE_SMALL);
    public static final Font plainFontI = Font.getFont(0, 0, 0);
    public static final Font defaultFontE = Font.getDefaultFont();

    // ----- reusable widgets -----
    public static final Widget outgoingGreenBubbleSkin = new ImageButton("/green_big.png", 7,
            16, 13, 7, false);
    /**
     * Each skin is a single object created during class initialization and shared by every style
     * or screen that refers to it. The RectStyle skins wrap a ColorSource value, and every such
     * value here has a zero top byte.
     */
    public static final Widget contactSelectSkin = new RectStyle(new ColorSource(
            0x00eff1f2, false));
    public static final Widget greenBubbleSkin = new ImageButton(
            "/focused_green_big.png", 7, 16, 13, 7, false);
    public static final Widget deepGreenFill = new RectStyle(new ColorSource(
            0x003b3f42, false));
    public static final Widget commandSkin = new RectStyle(new ColorSource(
            0x002a8ace, false));
    /**
     * The two white-image skins pass 13, 16, 7, 7. That swaps the first and third numbers used by
     * the green and blue image skins, which pass 7, 16, 13, 7.
     */
    public static final Widget incomingBubbleSkin = new ImageButton("/white_big.png", 13,
            16, 7, 7, false);
    public static final Widget greenFillB = new RectStyle(new ColorSource(
            0x00eff1f2, false));
    public static final Widget contactSkin = new RectStyle(new ColorSource(
            0x00ffffff, false));
    /**
     * This is the only skin built with ColorFill from a single int; its value's top byte is not
     * zero.
     */
    public static final Widget shadowFill = new ColorFill(0xdd000000);
    public static final Widget greenFillC = new RectStyle(new ColorSource(
            0x00eff1f2, false));
    public static final Widget smsSkin = new RectStyle(new ColorSource(
            0x00666666, false));
    public static final Widget outgoingBlueBubbleSkin = new ImageButton("/blue_big.png", 7,
            16, 13, 7, false);
    public static final Widget listSkin = new RectStyle(new ColorSource(
            0x00caeaff, false));
    public static final Widget popupSkin = new RectStyle(new ColorSource(
            0x004ba1da, false));
    public static final Widget emoticonSkin = new RectStyle(new ColorSource(
            0x00383838, false));
    public static final Widget blueBubbleSkin = new ImageButton(
            "/focused_blue_big.png", 7, 16, 13, 7, false);
    public static final Widget chatBubbleSkin = new ImageButton(
            "/focused_white_big.png", 13, 16, 7, 7, false);
    public static final Widget menuSkin = new RectStyle(new ColorSource(
            0x002a2a2b, false));
    public static final Widget whiteFillB = new RectStyle(new ColorSource(
            0x00ffffff, false));
    public static final Widget chatSystemSkin = new RectStyle(new ColorSource(
            0x00e0e3e4, false));
    public static final Widget stickerSkin = new RectStyle(new ColorSource(
            0x001b1b1c, false));
    public static final Widget tabsSkin = new RectStyle(new ColorSource(
            0x002b2d2f, false));
    public static final Widget menuItemSkin = new RectStyle(new ColorSource(
            0x003b3f42, false));

    // ----- border/line layers -----
    public static final BaseLayer emoticonLeftFont = new FrameBorder(0x00dcdfe0, 0,
            0, 0x00ffffff, 1, 0, 0, 1);
    /**
     * Layers are created in declaration order during class initialization, like the skins above.
     */
    public static final BaseLayer whiteLine = new HorizontalLine(0x00ffffff, 1);
    public static final BaseLayer titleFont = new HorizontalLine(0x002c97dd, 2);
    public static final BaseLayer lightLine = new LineEdge(0x002a2a2b, 1);
    public static final BaseLayer menuItemFont = new HorizontalLine(0x002b2d2f, 1);
    public static final BaseLayer chatTabsFont = new HorizontalLine(0x001d5b88, 1);
    public static final BaseLayer lightFont = new HorizontalLine(0x00dcdfe0, 1);
    public static final BaseLayer containerFont = new OutlineStyle(0x00dcdfe0, 1);
    public static final BaseLayer thickBorder = new ThickLine(0x00379bda, 3);
    public static final BaseLayer emoticonTabLowerBorder = new ThickLine(0x00dcdfe0, 1);
    public static final BaseLayer blackEdge = new OutlineStyle(0x00000000, 1);
    public static final BaseLayer emoticonLowerFont = new HorizontalLine(0x00dcdfe0, 1);
    public static final BaseLayer emoticonTabBorder = new LineEdge(0x00dcdfe0, 1);
    /**
     * Built from lightLine and thickBorder, which must stay declared above this line; the compiler
     * rejects a simple-name reference to a static field declared later.
     */
    public static final BaseLayer emoticonFont = new CompositeWidget(
            lightLine, thickBorder);
    public static final BaseLayer tabFont = new HorizontalLine(0x002a8ace, 5);
    public static final BaseLayer emoticonTabLeftBorder = new FrameBorder(0x00dcdfe0, 0, 0,
            0x00dcdfe0, 1, 0, 0, 1);
    public static final BaseLayer backFont = new VerticalLine(0x0028292b, 2);

    // ----- placeholders -----
    public static final Widget baseSkin = null;
    /**
     * Both are null, so anything that reads baseSkin or baseFont gets no layer at all.
     */
    public static final BaseLayer baseFont = null;
    /** Values of style keys 499, 393 and 484, which nothing reads; null leaves them unset. */
    public static final Object timestampColor = null;
    public static final Object formIcon = null;
    public static final Object fileTransferGaugeView = null;
    /** The PIN field's first hint; the sign-up screen sets its own text right after. */
    public static final String pinHint = null;

    // ----- styles -----
    public static Style maintxtStyle;
    /**
     * None of these fields has an initializer; each gets its value from the StyleRegistry calls in
     * the static block. The naming pairs a base style such as menuitemStyle with variants such as
     * menuitemfocusedStyle and menuitempressedStyle. Being public and non-final, these fields can
     * be reassigned later, and the alias fields below do not follow such a change.
     */
    public static Style rightitemStyle;
    public static Style inviteleftcontainerStyle;
    public static Style browserchoicegroupexclusiveStyle;
    public static Style browserchoicegroupmultipleStyle;
    public static Style typingNotificationStyle;
    public static Style blockstringStyle;
    public static Style scrollbarStyle;
    public static Style splashimagestyleStyle;
    public static Style smsNotificationStyle;
    public static Style contctInfoNameStyleStyle;
    public static Style freesmsheaderstringStyle;
    public static Style helptextstyleStyle;
    public static Style splashScreenStyle;
    public static Style fileTransferSideContinerStyle;
    public static Style busygaugeStyle;
    public static Style browsertextboldStyle;
    public static Style hikesmsunlimitedStyle;
    public static Style imagelove;
    public static Style horizontalchoiceStyle;
    public static Style erroralertstyleStyle;
    public static Style versionTextStyle;
    public static Style contctInfoPopupStyleStyle;
    public static Style browseroptionitemStyle;
    public static Style browsertextStyle;
    public static Style errorimagestyleStyle;
    public static Style browsertextcodeStyle;
    public static Style subtxtprivStyle;
    public static Style blockimagestyleStyle;
    public static Style browseroptionStyle;
    public static Style browserStyle;
    public static Style groupnameStyleStyle;
    public static Style smsNotificationRightStyle;
    public static Style useremailStyle;
    public static Style browsercheckboxStyle;
    public static Style browsertextitalicStyle;
    public static Style browserliStyle;
    public static Style browserradioStyle;
    public static Style browsertextbolditalicStyle;
    public static Style profileRightitemStyle;
    public static Style countrycodetxtStyle;
    public static Style rssdescriptionalertStyle;
    public static Style chatSystemNotificationStyle;
    public static Style invitebuttoncontainerStyle;
    public static Style chatItemSdrContainerpressedStyle;
    public static Style leftcommandpressedStyle;
    public static Style leftcommandfocusedStyle;
    public static Style middlecommandpressedStyle;
    public static Style middlecommandfocusedStyle;
    public static Style rightcommandpressedStyle;
    public static Style rightcommandfocusedStyle;
    public static Style menufocusedStyle;
    public static Style menupressedStyle;
    public static Style chatItemTextIncomingWhiteBigfocusedStyle;
    public static Style stickerChatPaletteItemfocusedStyle;
    public static Style stickerDownloadImageHeaderpressedStyle;
    public static Style chatItemImagepressedStyle;
    public static Style textfieldHintfocusedStyle;
    public static Style stickerChatItemContainerfocusedStyle;
    public static Style grpParticipantContainerHeaderpressedStyle;
    public static Style emoticonTabcheckedStyle;
    public static Style updateclientcontainerfocusedStyle;
    public static Style usernamestylepressedStyle;
    public static Style tabBarSendFilepressedStyle;
    public static Style invitecontactfocusedStyle;
    public static Style freesmsinvitebuttonfocusedStyle;
    public static Style tabBarButtonpressedStyle;
    public static Style grpParticipantContainerHeaderfocusedStyle;
    public static Style removeItempressedStyle;
    public static Style participantscontainerfocusedStyle;
    public static Style userImagestylepressedStyle;
    public static Style tabBarSettingsActivefocusedStyle;
    public static Style popupMenuItempressedStyle;
    public static Style titlestylefocusedStyle;
    public static Style conversationListItemfocusedStyle;
    public static Style tabBarPeopleActivefocusedStyle;
    public static Style listItemContainerfocusedStyle;
    public static Style chatItemTextIncomingWhiteBigpressedStyle;
    public static Style freesmsheaderstylefocusedStyle;
    public static Style blockcontainerpressedStyle;
    public static Style tabBarBackActivepressedStyle;
    public static Style listContainerNotificationfocusedStyle;
    public static Style imagestylefocusedStyle;
    public static Style emoticonItemfocusedStyle;
    public static Style tabBarPeopleActivepressedStyle;
    public static Style tabBarSendFilefocusedStyle;
    public static Style chatItemTextIncomingWhiteBigLabelStyle;
    public static Style chatTimestampfocusedStyle;
    public static Style choiceitemcheckedpressedStyle;
    public static Style stickerContainerpressedStyle;
    public static Style emoticonTabLowercheckedpressedStyle;
    public static Style chatLineOutgoingfocusedStyle;
    public static Style titlestylepressedStyle;
    public static Style chatItemLabelStyle;
    public static Style tabBarConversationActivepressedStyle;
    public static Style tosbuttonpressedStyle;
    public static Style addressBookContactItemTwoColumnsfocusedStyle;
    public static Style freesmstopheaderstylefocusedStyle;
    public static Style stickerChatPaletteItempressedStyle;
    public static Style chatLineIncomingfocusedStyle;
    public static Style reenterbuttonfocusedStyle;
    public static Style pokeItemfocusedStyle;
    public static Style stickerChatLineIncomingfocusedStyle;
    public static Style choiceitemcheckedfocusedStyle;
    public static Style browserinputfocStyle;
    public static Style participantownerpressedStyle;
    public static Style emoticonItempressedStyle;
    public static Style grpAddItemfocusedStyle;
    public static Style tabBarButtonfocusedStyle;
    public static Style choiceitemfocusedStyle;
    public static Style browserlinkfocStyle;
    public static Style contactListfocusedStyle;
    public static Style grpAddItempressedStyle;
    public static Style chatTabspressedStyle;
    public static Style stickerDownloadImageHeaderfocusedStyle;
    public static Style freesmsinvitebuttonpressedStyle;
    public static Style pokeItemRightfocusedStyle;
    public static Style photocontainerfocusedStyle;
    public static Style grpEditableprofilefocusedStyle;
    public static Style contactListpressedStyle;
    public static Style stickerContainerfocusedStyle;
    public static Style groupTitlecontainerfocusedStyle;
    public static Style tabBarSettingsActivepressedStyle;
    public static Style profileContainerfocusedStyle;
    public static Style stickerContainerHeaderButtonpressedStyle;
    public static Style freesmscontainerfocusedStyle;
    public static Style freesmsSubContainerfocusedStyle;
    public static Style groupInfoContainerfocusedStyle;
    public static Style tabBarfocusedStyle;
    public static Style profileitemfocusedStyle;
    public static Style freesmstopheaderstylepressedStyle;
    public static Style textfieldStylefocusedStyle;
    public static Style participantfocusedStyle;
    public static Style conversationListContainerfocusedStyle;
    public static Style chatItemImagefocusedStyle;
    public static Style emoticonTabLowerfocusedcheckedStyle;
    public static Style chatTimestamppressedStyle;
    public static Style tosbuttonfocusedStyle;
    public static Style addressBookContactItemThreeColumnspressedStyle;
    public static Style conversationListItempressedStyle;
    public static Style emoticonTabLeftBdrcheckedStyle;
    public static Style userNameContainerfocusedStyle;
    public static Style emoticonTabfocusedStyle;
    public static Style participantscontainerpressedStyle;
    public static Style textfieldHintpressedStyle;
    public static Style stickerChatLineOutgoingfocusedStyle;
    public static Style emoticonTabLowerTabsfocusedStyle;
    public static Style tabBarBackActivefocusedStyle;
    public static Style emoticonTabLeftBdrfocusedStyle;
    public static Style removeItemfocusedStyle;
    public static Style contactTopFramefocusedStyle;
    public static Style blockcontainerfocusedStyle;
    public static Style usernamestylefocusedStyle;
    public static Style grpParticipantContainerpressedStyle;
    public static Style menuitemfocusedStyle;
    public static Style freesmsstarthikingbuttonpressedStyle;
    public static Style editableprofilefocusedStyle;
    public static Style tabBarpressedStyle;
    public static Style itemfocusedStyle;
    public static Style profileTitlecontainerfocusedStyle;
    public static Style profileTitlecontainerpressedStyle;
    public static Style tabBarConversationActivefocusedStyle;
    public static Style fullcenterpressedStyle;
    public static Style invitesmsbuttonpressedStyle;
    public static Style emoticonTabpressedStyle;
    public static Style popupMenuItemfocusedStyle;
    public static Style chatTextfieldContainerfocusedStyle;
    public static Style contactTopFramepressedStyle;
    public static Style privacycontainerfocusedStyle;
    public static Style userImagestylefocusedStyle;
    public static Style addressBookContactItemThreeColumnsfocusedStyle;
    public static Style emoticonContainerfocusedStyle;
    public static Style emoticonTabLeftBdrpressedStyle;
    public static Style imagestylepressedStyle;
    public static Style emoticonTabLowerpressedStyle;
    public static Style fileTransferChatItemImagefocusedStyle;
    public static Style menuitempressedStyle;
    public static Style invitesmsbuttonfocusedStyle;
    public static Style emoticonContainerpressedStyle;
    public static Style addressBookContactItemTwoColumnspressedStyle;
    public static Style participantownerfocusedStyle;
    public static Style freesmsstarthikingbuttonfocusedStyle;
    public static Style reenterbuttonpressedStyle;
    public static Style emoticonTabsContainerfocusedStyle;
    public static Style stickerContainerHeaderButtonfocusedStyle;
    public static Style grpParticipantContainerfocusedStyle;
    public static Style emotTabItemfocusedStyle;
    public static Style invitecontactpressedStyle;
    public static Style fileTransferChatItemImagepressedStyle;
    public static Style textfieldcontainerfocusedStyle;
    public static Style freesmsheaderstylepressedStyle;
    public static Style browserchoicegrouppopupfocusedStyle;
    public static Style fullcenterfocusedStyle;
    public static Style chatTabsfocusedStyle;
    public static Style participantpressedStyle;
    public static Style tabBarBackActiveStyle;
    public static Style textfieldHintStyle;
    public static Style itemStyle;
    public static Style chatTextFieldpressedStyle;
    public static Style borderlessElementLabelfocusedStyle;
    public static Style chatItemFileTransferOutgoingpressedStyle;
    public static Style chatItemTextOutgoingBlueBigpressedStyle;
    public static Style chatTabItemcheckedStyle;
    public static Style contactTopFrameStyle;
    public static Style chatItemTextOutgoingGreenBigfocusedStyle;
    public static Style borderlessElementLabelpressedStyle;
    public static Style emoticonTabLowercheckedStyle;
    /**
     * No alias below refers to the Hover tab styles; code that needs them reads these fields
     * directly.
     */
    public static Style tabBarConversationActiveHoverStyle;
    public static Style chatItemFileTransferOutgoingfocusedStyle;
    public static Style emoticonTabLowerfocusedStyle;
    public static Style tabBarPeopleActiveHoverStyle;
    public static Style chatItemTextOutgoingGreenBigpressedStyle;
    public static Style blockformfocusedStyle;
    public static Style chatItemFileTransferIncomingfocusedStyle;
    public static Style blockformpressedStyle;
    public static Style chatItemFileTransferOutgoingBluefocusedStyle;
    public static Style contactSearchFieldpressedStyle;
    public static Style chatItemFileTransferIncomingpressedStyle;
    public static Style chatTextFieldfocusedStyle;
    public static Style chatItemFileTransferOutgoingBluepressedStyle;
    public static Style contactSearchFieldfocusedStyle;
    public static Style tabBarSettingsActiveHoverStyle;
    public static Style choiceitemcheckedStyle;
    public static Style chatItemTextOutgoingBlueBigfocusedStyle;
    public static Style loadingformStyle;
    public static Style addressBookContactItemThreeColumnsStyle;
    public static Style contactSearchFieldStyle;
    public static Style conversationListItemStyle;
    public static Style participantscontainerStyle;
    public static Style titlestyleStyle;
    public static Style browserchoicegrouppopupStyle;
    public static Style specificPopupItemStyle;
    public static Style blockformStyle;
    public static Style pokeItemRightStyle;
    public static Style updateclientcontainerStyle;
    public static Style stickerContainerHeaderButtonStyle;
    public static Style popupMenuItemHeaderStyle;
    public static Style contactListStyle;
    public static Style conversationListItemAvatarContainerStyle;
    public static Style invitecontactStyle;
    public static Style freesmsSubContainerStyle;
    public static Style profileContainerStyle;
    public static Style textfieldcontainerStyle;
    public static Style formNotificationStyleStyle;
    public static Style clickHereTipStyle;
    public static Style fileTransferChatItemImageStyle;
    public static Style contactChatItemSecondRowStyle;
    public static Style chatItemTextIncomingWhiteBigStyle;
    public static Style tabBarPeopleStyle;
    public static Style fileTransferGaugeStyle;
    public static Style popupMenuItemStyle;
    public static Style labeltextStyle;
    public static Style emoticonContainerStyle;
    public static Style blockcontainerStyle;
    public static Style tabBarSettingsActiveStyle;
    public static Style stickerChatPaletteItemStyle;
    public static Style groupinfoFormStyle;
    public static Style freesmsheaderstyleStyle;
    public static Style chatItemFileTransferIncomingStyle;
    public static Style freesmsearntxtStyle;
    public static Style conversationListItemMainTextContainerStyle;
    public static Style popupMenuMessageStyle;
    public static Style chatTextFieldStyle;
    public static Style titleItemStyle;
    public static Style leftcommandStyle;
    public static Style listItemContainerStyle;
    public static Style conversationListItemSnippetRead2Style;
    public static Style popupMenuStyle;
    public static Style conversationListItemSnippetRead1Style;
    public static Style contactChatItemNameStyle;
    public static Style chatFormStyle;
    public static Style pokeItemStyle;
    public static Style centerImgStyleStyle;
    public static Style profileTitlecontainerStyle;
    public static Style chatFormDarkStyle;
    public static Style tabBarSendFileStyle;
    public static Style middlecommandStyle;
    public static Style chatItemFileTransferOutgoingStyle;
    public static Style stickerChatLineIncomingStyle;
    public static Style chatItemFileTransferOutgoingBlueStyle;
    public static Style chatLineIncomingStyle;
    public static Style listContainerNotificationStyle;
    public static Style chatTimestampStyle;
    public static Style choiceitemStyle;
    public static Style usernameStyle;
    public static Style emotTabItemStyle;
    public static Style grpParticipantContainerHeaderStyle;
    public static Style tabBarConversationActiveStyle;
    public static Style groupInfoContainerStyle;
    public static Style rightarrowStyle;
    public static Style emoticonTabStyle;
    public static Style textfieldStyleStyle;
    public static Style earnmorestringStyle;
    public static Style browserinputStyle;
    public static Style emoticonTabLeftBdrStyle;
    public static Style browserlinkStyle;
    public static Style rightcommandStyle;
    public static Style editableprofileStyle;
    public static Style removeItemStyle;
    public static Style contactInviteItemNameStyle;
    public static Style profilelabelStyle;
    public static Style emoticonTabLowerTabsStyle;
    public static Style chatTabItemStyle;
    public static Style freesmstitleStyle;
    public static Style tabBarHikeLogoStyle;
    public static Style chatContainerStyle;
    public static Style titleTextStyle;
    public static Style popupMenuItemHeaderTextStyle;
    public static Style formStyle;
    public static Style conversationListItemTextRow1Style;
    public static Style menuStyle;
    public static Style errorcontainerStyle;
    public static Style contctInfoContainerStyle;
    public static Style grpParticipantContainerStyle;
    public static Style privacycontainerStyle;
    public static Style groupTitlecontainerStyle;
    public static Style chatItemImageStyle;
    public static Style freesmsstarthikingbuttonStyle;
    public static Style participantStyle;
    public static Style conversationListSnippetContainerStyle;
    public static Style maxpmStyle;
    public static Style commandbackStyle;
    public static Style emoticonItemStyle;
    public static Style stickerChatItemContainerStyle;
    public static Style numberFormStyle;
    public static Style contactSelectFormStyle;
    public static Style chatLineOutgoingStyle;
    public static Style chatItemTextOutgoingBlueBigStyle;
    public static Style tabBarPeopleActiveStyle;
    public static Style conversationListContainerStyle;
    public static Style tosbuttonStyle;
    public static Style tabBarSettingsStyle;
    public static Style reenterbuttonStyle;
    public static Style fullcenterStyle;
    public static Style smallTextStyle;
    public static Style tabBarConversationStyle;
    public static Style conversationListItemNameStyle;
    public static Style pinFormStyle;
    public static Style borderlessElementLabelStyle;
    public static Style participanttitleStyle;
    public static Style chatTabsStyle;
    public static Style imagestyleStyle;
    public static Style menubarStyle;
    public static Style photocontainerStyle;
    public static Style logoHomeStyle;
    public static Style stickerChatLineOutgoingStyle;
    public static Style conversationListItemSnippetUnread2Style;
    public static Style conversationListItemSnippetUnread1Style;
    public static Style userNameContainerStyle;
    public static Style menuitemStyle;
    public static Style signupTitleItemStyle;
    public static Style freesmsinvitebuttonStyle;
    public static Style participantownerStyle;
    public static Style chatItemTextOutgoingGreenBigStyle;
    public static Style freesmstopheaderstyleStyle;
    public static Style userImagestyleStyle;
    public static Style addressBookContactItemTwoColumnsStyle;
    public static Style chatTextfieldContainerStyle;
    public static Style invitesmsbuttonStyle;
    public static Style emoticonTabsContainerStyle;
    public static Style grpEditableprofileStyle;
    public static Style specificBottomPopupItemStyle;
    public static Style tabBarEmptyStyle;
    public static Style stickerContainerStyle;
    public static Style titleHomeStyle;
    public static Style freesmscontainerStyle;
    public static Style emoticonTabLowerStyle;
    public static Style profileitemStyle;
    public static Style grpAddItemStyle;
    public static Style tabBarStyle;
    public static Style tabBarBackStyle;
    public static Style stickerDownloadImageHeaderStyle;
    public static Style conversationListItemTimestampStyle;

    // ----- runtime state -----
    public static Style defaultStyle;
    public static Style focusedStyle;
    /**
     * The screen TickThread ticks and repaints. TickThread itself sets it to null when
     * cleanupPending is true and the canvas shows a different screen.
     */
    public static HandlingCommandSource activeScreen;
    /**
     * Alert2 reads the current screen from this canvas and switches back through it; TickThread
     * compares its current screen with activeScreen.
     */
    public static DisplayCanvas canvas;
    public static MIDlet midlet;
    public static TickThread tickThread;
    /**
     * Built in the static block from string 9 of LocaleStrings. Alert2's constructor replaces it,
     * together with Alert2.defaultCommand, whenever that lookup returns a different String object.
     */
    public static AppCommand okAction;
    public static AppCommand backAction;

    // ----- internal caches -----
    protected static Hashtable imageCache;
    /**
     * Maps lookup keys to styles. resolveFrame reads and writes it, findFrame and frameFor only
     * read it, and clearCache resets each stored style without removing any entry. Hashtable
     * rejects null keys and null values, which is why resolveFrame checks result before storing.
     */
    protected static final Hashtable frameCache = new Hashtable(374);

    static {
        // The four registry calls assign every style field, defaultStyle among them.
        StyleRegistry.registerFirstStyles();
        StyleRegistry.registerSecondStyles();
        StyleRegistry.registerThirdStyles();
        StyleRegistry.registerFourthStyles();
        // This style is built directly rather than taken from the registry, so it does not depend
        // on any registered style.
        focusedStyle = new Style("focused", 0, new RectStyle(0), null,
                new short[] { -17 }, new Object[] { new ColorSource(
                        0x00ffffff, false) });

        // The commands are built last, so LocaleStrings must already work while this class
        // initializes; its strings 9 and 2 become the labels of the two commands.
        okAction = new AppCommand(LocaleStrings.getString(9), 4, 2);
        backAction = new AppCommand(LocaleStrings.getString(2), 3, 3);
    }

    // ----- the screens' names for registered styles -----
    // Declared below the static block, so these initializers run after the registry has set the
    // styles they name.
    // the chat screen
    public static Style INCOMING_BUBBLE = chatLineIncomingStyle;
    /**
     * Each alias copies the registered field's reference once, during class initialization. If
     * chatLineOutgoingStyle is reassigned later, OUTGOING_BUBBLE keeps the old object, and the
     * reverse holds too.
     */
    public static Style OUTGOING_BUBBLE = chatLineOutgoingStyle;
    public static Style INCOMING_MEDIA = stickerChatLineIncomingStyle;
    public static Style OUTGOING_MEDIA = stickerChatLineOutgoingStyle;
    public static Style SEPARATOR_STYLE = chatTimestampStyle;
    public static Style SYSTEM_STYLE = chatSystemNotificationStyle;
    /**
     * The three text aliases take the blue outgoing, green outgoing and white incoming text
     * styles. The two media aliases take the blue outgoing and incoming file-transfer styles.
     */
    public static Style hikeTextStyle = chatItemTextOutgoingBlueBigStyle;
    public static Style hikeSmsTextStyle = chatItemTextOutgoingGreenBigStyle;
    public static Style nonHikeTextStyle = chatItemTextIncomingWhiteBigStyle;
    public static Style hikeMediaStyle = chatItemFileTransferOutgoingBlueStyle;
    public static Style nonHikeMediaStyle = chatItemFileTransferIncomingStyle;
    public static Style senderNameStyle = contactChatItemNameStyle;
    public static Style statusIconStyle = rightitemStyle;
    public static Style imageStyle = chatItemImageStyle;
    public static Style labelStyle = chatItemLabelStyle;
    public static Style emoticonStyle = emoticonItemStyle;
    public static Style emoticonsStyle = emoticonContainerStyle;
    public static Style stickerStyle = stickerChatPaletteItemStyle;
    public static Style stickerPanelStyle = stickerContainerStyle;
    public static Style tabStyle = emotTabItemStyle;
    /**
     * downloadDialogStyle and the later alertStyle both name popupMenuStyle, so they are the same
     * Style object.
     */
    public static Style downloadDialogStyle = popupMenuStyle;
    public static Style dialogStyle = popupMenuItemHeaderStyle;
    public static Style stickerPreviewStyle = stickerDownloadImageHeaderStyle;
    public static Style textHintStyle = popupMenuItemHeaderTextStyle;
    // the tab bar, by tab type
    public static Style TAB_STYLE_BASE = tabBarStyle;
    /**
     * Tab types 3 and 4 have no selected style, and there are no fields for types 5 to 9.
     */
    public static Style TAB_STYLE_0 = tabBarConversationStyle;
    public static Style TAB_STYLE_0_SELECTED = tabBarConversationActiveStyle;
    public static Style TAB_STYLE_1 = tabBarPeopleStyle;
    public static Style TAB_STYLE_1_SELECTED = tabBarPeopleActiveStyle;
    public static Style TAB_STYLE_2 = tabBarSettingsStyle;
    public static Style TAB_STYLE_2_SELECTED = tabBarSettingsActiveStyle;
    public static Style TAB_STYLE_3 = tabBarEmptyStyle;
    public static Style TAB_STYLE_4 = tabBarHikeLogoStyle;
    public static Style TAB_STYLE_10 = tabBarBackStyle;
    public static Style TAB_STYLE_10_SELECTED = tabBarBackActiveStyle;
    // the conversation and contact lists
    public static Style chatFont = conversationListContainerStyle;
    /**
     * Several pairs here name one registered style: contentContainerStyle and textColumnStyle,
     * titleStyle and blueTextStyle, ownMessageStyle and subtitleStyle, rowStyle and
     * contactListItemStyle, listStyle and suggestionListStyle, fieldStyle and inputFieldStyle, and
     * hintStyle and inputHintStyle. Each pair is one object, so a change made to that Style
     * through either name shows through both.
     */
    public static Style chatItemStyle = conversationListItemStyle;
    public static Style contentContainerStyle = conversationListItemMainTextContainerStyle;
    public static Style textContainerStyle = conversationListItemTextRow1Style;
    public static Style titleStyle = conversationListItemNameStyle;
    public static Style statusContainerStyle = conversationListSnippetContainerStyle;
    /**
     * Snippets use the Read1 and Read2 or Unread1 and Unread2 styles. The plain aliases take the 1
     * variants and the WithIcon aliases take the 2 variants.
     */
    public static Style ownMessageStyle = conversationListItemSnippetRead1Style;
    public static Style ownMessageWithIconStyle = conversationListItemSnippetRead2Style;
    public static Style messageStyle = conversationListItemSnippetUnread1Style;
    public static Style messageWithIconStyle = conversationListItemSnippetUnread2Style;
    public static Style rowStyle = addressBookContactItemTwoColumnsStyle;
    public static Style avatarRowStyle = conversationListItemAvatarContainerStyle;
    public static Style avatarStyle = userImagestyleStyle;
    public static Style textColumnStyle = conversationListItemMainTextContainerStyle;
    public static Style blueTextStyle = conversationListItemNameStyle;
    public static Style greenTextStyle = contactInviteItemNameStyle;
    public static Style subtitleStyle = conversationListItemSnippetRead1Style;
    public static Style iconStyle = imagestyleStyle;
    public static Style actionRowStyle = invitebuttoncontainerStyle;
    public static Style inviteStyle = invitesmsbuttonStyle;
    public static Style contactListItemStyle = addressBookContactItemTwoColumnsStyle;
    public static Style inviteListItemStyle = addressBookContactItemThreeColumnsStyle;
    public static Style emptyListStyle = formNotificationStyleStyle;
    public static Style listStyle = contactListStyle;
    public static Style suggestionListStyle = contactListStyle;
    public static Style fieldStyle = contactSearchFieldStyle;
    public static Style inputFieldStyle = contactSearchFieldStyle;
    public static Style hintStyle = textfieldHintStyle;
    public static Style inputHintStyle = textfieldHintStyle;
    // the group info and profile screens
    public static Style addMemberIconStyle = grpAddItemStyle;
    public static Style addSectionStyle = groupInfoContainerStyle;
    /**
     * groupImageStyle names the same userImagestyleStyle as avatarStyle above.
     */
    public static Style groupImageStyle = userImagestyleStyle;
    public static Style groupNameContainerStyle = groupTitlecontainerStyle;
    public static Style groupNameFieldStyle = grpEditableprofileStyle;
    /**
     * textfieldHintStyle also backs hintStyle, inputHintStyle and hintTextStyle.
     */
    public static Style groupNameHintStyle = textfieldHintStyle;
    public static Style groupNameLabelStyle = groupnameStyleStyle;
    public static Style headerContainerStyle = grpParticipantContainerHeaderStyle;
    public static Style inviteLabelStyle = invitecontactStyle;
    public static Style memberContainerStyle = grpParticipantContainerStyle;
    public static Style memberRowStyle = participantStyle;
    public static Style membersContainerStyle = participantscontainerStyle;
    public static Style ownerRowStyle = participantownerStyle;
    public static Style participantsLabelStyle = participanttitleStyle;
    public static Style removeMemberIconStyle = removeItemStyle;
    /**
     * arrowStyle, arrowImageStyle and unfocusedArrowStyle all name rightarrowStyle, so these three
     * aliases cannot differ.
     */
    public static Style arrowStyle = rightarrowStyle;
    public static Style arrowImageStyle = rightarrowStyle;
    public static Style unfocusedArrowStyle = rightarrowStyle;
    public static Style footerStyle = centerImgStyleStyle;
    public static Style nameContainerStyle = userNameContainerStyle;
    public static Style nameStyle = usernameStyle;
    public static Style versionStyle = versionTextStyle;
    public static Style choiceOptionStyle = choiceitemStyle;
    public static Style genderChoiceStyle = horizontalchoiceStyle;
    public static Style hintTextStyle = textfieldHintStyle;
    public static Style pictureRowStyle = photocontainerStyle;
    public static Style profileInputStyle = editableprofileStyle;
    public static Style profileLabelStyle = profilelabelStyle;
    public static Style profileRowStyle = profileContainerStyle;
    public static Style containerStyle = privacycontainerStyle;
    public static Style descriptionStyle = subtxtprivStyle;
    // sign-up, home and the other screens
    public static Style bodyStyle = labeltextStyle;
    /**
     * Shared registered styles in this group: titleItemStyle backs logoHeaderStyle and logoStyle,
     * logoHomeStyle backs homeLogo and homeLogoStyle, and labeltextStyle backs bodyStyle and
     * textStyle. Likewise reenterbuttonStyle backs linkStyle and unblockButtonStyle,
     * textfieldStyleStyle backs inputStyle and pinFieldStyle, and centerImgStyleStyle backs
     * inputBarStyle and footerStyle.
     */
    public static Style headerStyle = signupTitleItemStyle;
    public static Style headerLayout = titleHomeStyle;
    public static Style logoHeaderStyle = titleItemStyle;
    public static Style logoStyle = titleItemStyle;
    public static Style homeLogo = logoHomeStyle;
    public static Style homeLogoStyle = logoHomeStyle;
    public static Style tapHereStyle = clickHereTipStyle;
    public static Style normalLayout = fullcenterStyle;
    public static Style textLink = tosbuttonStyle;
    public static Style inputStyle = textfieldStyleStyle;
    public static Style pinFieldStyle = textfieldStyleStyle;
    public static Style inputBarStyle = centerImgStyleStyle;
    public static Style helpStyle = helptextstyleStyle;
    public static Style errorStyle = erroralertstyleStyle;
    public static Style errorIcon = errorimagestyleStyle;
    public static Style textStyle = labeltextStyle;
    public static Style linkStyle = reenterbuttonStyle;
    public static Style blockIconStyle = blockimagestyleStyle;
    public static Style bodyTextStyle = blockstringStyle;
    public static Style unblockButtonStyle = reenterbuttonStyle;
    public static Style counterTextStyle = freesmsearntxtStyle;
    public static Style emphasisTextStyle = hikesmsunlimitedStyle;
    public static Style freeSmsPanelStyle = freesmscontainerStyle;
    public static Style inviteButtonStyle = freesmsinvitebuttonStyle;
    public static Style primaryHeaderStyle = freesmstopheaderstyleStyle;
    public static Style sectionFooterStyle = earnmorestringStyle;
    public static Style sectionHeaderStyle = freesmsheaderstyleStyle;
    public static Style sectionPanelStyle = freesmsSubContainerStyle;
    public static Style sectionTitleStyle = freesmstitleStyle;
    public static Style startButtonStyle = freesmsstarthikingbuttonStyle;
    public static Style alertStyle = popupMenuStyle;
    public static Style choiceStyle = browserchoicegroupexclusiveStyle;
    /**
     * defaultTheme, formTheme and rewardsStyle are all formStyle.
     */
    public static Style defaultTheme = formStyle;
    public static Style formTheme = formStyle;
    /**
     * Copies defaultStyle as the registry left it. Alert2 and the lookup methods read
     * UiTheme.defaultStyle itself, so they see a later reassignment while formDefault does not.
     */
    public static Style formDefault = defaultStyle;
    public static Style rewardsStyle = formStyle;
    public static Style updatePanelStyle = updateclientcontainerStyle;
    public static Style updateTextStyle = maintxtStyle;

    /**
     * Every member is static, and this private constructor stops instances being made outside the
     * class.
     */
    private UiTheme() {
    }

    // Loads an image resource, reusing a cached copy and optionally caching it.
    public static Image loadImage(String name, Object unused, boolean cache)
            throws IOException {
        // A cached copy is returned whatever the cache flag says, so a name once loaded with cache
        // true is reused even by calls that pass false.
        if (imageCache != null) {
            Image cached = (Image) imageCache.get(name);
            if (cached != null) {
                return cached;
            }
        }

        Image image = (Image) null;
        // createImage throws IOException when the resource cannot be read or decoded. The
        // exception reaches the caller and nothing is cached.
        image = Image.createImage(name);

        if (cache) {
            // The table is created on the first caching load only. Until then imageCache stays
            // null, which is why the lookup above checks it.
            if (imageCache == null) {
                imageCache = new Hashtable();
            }
            imageCache.put(name, image);
        }

        return image;
    }

    // ----- frame cache -----
    public static Style findFrame(String key) {
        // The exact key is tried first, then its lower-case form, so "Button" falls back to an
        // entry stored as "button". Nothing is written back, and a null key makes Hashtable.get
        // throw NullPointerException.
        Style style = (Style) frameCache.get(key);
        if (style == null) {
            style = (Style) frameCache.get(key.toLowerCase());
        }
        return style;
    }

    /**
     * Finds the style for a screen from its type, id and at most one parent level. For example,
     * type "button", parent "menu" and name "ok" give the cache key "button>menu>ok". The lookups
     * then try "button ok", "button*ok", "menu>ok", "menu ok", "ok", and finally defaultStyle.
     */
    public static Style resolveFrame(Displayable2 screen) {
        // A screen without a style of its own gets defaultStyle at once, and nothing is cached for
        // it.
        if (screen.style == null) {
            return defaultStyle;
        }

        String name = screen.id;
        String type = screen.getTypeName();
        Style result = (Style) null;
        // The key starts with the type name. A null id appends the four characters "null", as
        // StringBuffer does, so an unnamed top-level screen of type "form" caches under
        // "form>null".
        StringBuffer key = new StringBuffer();
        key.append(type);

        String cacheKey = null;

        // At the top level the cache key is "type>name", for example "form>main". On a miss only
        // "form main" is tried before the plain-id fallback below; the "*" and parent forms of the
        // next branch are not tried.
        if (screen.parent == null) {
            key.append('>').append(name);
            cacheKey = key.toString();
            Style cached = (Style) frameCache.get(cacheKey);
            if (cached != null) {
                return cached;
            }
            result = (Style) frameCache.get(new StringBuffer()
                    .append(type).append(" ").append(name).toString());
        } else if (screen.parent.parent == null) {
            Displayable2 parent = screen.parent;
            String parentName = parent.id;
            // A parent without an id is named by its type, so a child "ok" of an unnamed "menu"
            // parent is cached under a key such as "button>menu>ok".
            if (parentName == null) {
                parentName = parent.getTypeName();
            }

            key.append('>').append(parentName).append('>').append(name);
            cacheKey = key.toString();
            Style cached = (Style) frameCache.get(cacheKey);
            if (cached != null) {
                return cached;
            }

            String candidate = new StringBuffer().append(type).append(" ")
                    .append(name).toString();
            result = (Style) frameCache.get(candidate);

            // Each candidate is tried only when every earlier one missed, and the first hit wins.
            // An entry under "button ok" therefore shadows one under "button*ok" for the same
            // pair.
            if (result == null) {
                candidate = new StringBuffer().append(type).append("*")
                        .append(name).toString();
                result = (Style) frameCache.get(candidate);

                if (result == null) {
                    candidate = new StringBuffer().append(parentName)
                            .append(">").append(name).toString();
                    result = (Style) frameCache.get(candidate);

                    if (result == null) {
                        candidate = new StringBuffer().append(parentName)
                                .append(" ").append(name).toString();
                        result = (Style) frameCache.get(candidate);
                    }
                }
            }
        }

        // Screens nested more deeply than one level skip straight to this plain-id lookup. That
        // lookup is skipped for a null id, which leaves defaultStyle.
        if (result == null) {
            if (name != null) {
                result = (Style) frameCache.get(name);
            }

            if (result == null) {
                result = defaultStyle;
            }
        }

        // Storing the answer under the full key makes the next call for the same type, parent and
        // id return at the first lookup. A cached key keeps its answer even if the entries it came
        // from change later. cacheKey stays null for deeper screens, so they are resolved again on
        // every call. result can only be null here when defaultStyle is null.
        if (cacheKey != null && result != null) {
            frameCache.put(cacheKey, result);
        }

        return result;
    }

    public static Style frameFor(HandlingCommandSource screen) {
        // frameKey must be non-null, because Hashtable rejects null keys. An unknown key falls
        // back to defaultStyle.
        Style style = (Style) frameCache.get(screen.frameKey);
        // Unlike resolveFrame, this tries no lower-case form and writes nothing back, so a given
        // key gives the same answer until frameCache itself changes.
        if (style == null) {
            return defaultStyle;
        }
        return style;
    }

    public static void clearCache() {
        // The image table is emptied but kept, so later caching loads reuse it.
        if (imageCache != null) {
            imageCache.clear();
        }

        // Entries stay in frameCache; only each style's reset() runs, once per entry. A style
        // stored under several keys, as resolveFrame's write-back produces, is therefore reset
        // once for each key.
        Enumeration elements = frameCache.elements();
        while (elements.hasMoreElements()) {
            ((Style) elements.nextElement()).reset();
        }
    }
}
