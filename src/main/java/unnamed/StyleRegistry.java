/*
 * Builds the app's UI styles into static fields of UiTheme and then stores them in
 * UiTheme.frameCache under the names passed to their constructors. The four register methods must
 * run in order, first to fourth, because later Style constructors take fields assigned by earlier
 * calls as values, and the fourth method ends by putting the fields into the cache. Each
 * constructor gets a name, an int flag, two optional objects that are often null, and a short[] of
 * keys matched by position with an Object[] of values. The class keeps no state of its own;
 * everything it writes lives in UiTheme.
 */
package unnamed;

/**
 * Builds the UI styles and registers them by name. Plain styles are created
 * first so that later styles can reference them as their focused, pressed or
 * checked variants.
 */
class StyleRegistry {

	/**
	 * Creates 100 styles, one per statement up to the closing brace, and has to be the first of
	 * the four register methods to run. No value in this batch is a style assigned by the four
	 * methods, so the order of its own statements does not matter; the later methods read many of
	 * these fields, above all the focused and pressed variants and chat_item_label. It does read
	 * UiTheme skins and fonts such as baseSkin, commandSkin, listSkin and lightFont, so those
	 * fields need their final objects before the call, or the styles built here keep whatever
	 * those fields held earlier.
	 */
	protected static final void registerFirstStyles() {
		// The default style takes UiTheme.baseSkin and UiTheme.baseFont as its two optional
		// objects and empty arrays for keys and values, so it carries no key at all. Both empty
		// and null arrays occur: file_transfer_side_continer passes null for both, so a change to
		// how Style handles its arrays has to keep both forms working. The fourth method puts this
		// object under "default" partway through the puts, not first.
		UiTheme.defaultStyle = new Style("default", 0, UiTheme.baseSkin, UiTheme.baseFont, new short[0], new Object[0]);
		// Every call in this file gives the key array and the value array the same length, and a
		// key's value sits at the same index: here -17 meets a ColorSource, -15 an Integer, and
		// -10 and -7 each a SizeSpec. When adding or removing a key, change the value array at
		// that same index, or every later key is paired with its neighbour's value. A key does not
		// fix its value's class across the file either, so copy the value type from a style that
		// already uses that key.
		UiTheme.maintxtStyle = new Style("maintxt", 1, null, null, new short[]{-17, -15, -10, -7}, new Object[]{new ColorSource(3619131, false), new Integer(0), new SizeSpec(4, false), new SizeSpec(10, false)});
		// rightitem and profile_rightitem further down are built from the same flag, keys and
		// values, yet they are two separate objects with their own names and their own new
		// ColorSource and SizeSpec instances. A change meant for both has to be made in both
		// calls; changing one leaves the other as it is.
		UiTheme.rightitemStyle = new Style("rightitem", 50, null, null, new short[]{-17, -15, -8}, new Object[]{new ColorSource(4099779, false), new Integer(8), new SizeSpec(5, false)});
		// SizeSpec accepts negative amounts, here SizeSpec(-15, false) under key -3, and negatives
		// also appear in splashimagestyle, chat_item_label,
		// chat_item_text_incoming_white_big_label and invitebuttoncontainer. Keep the sign when
		// copying these values, since the other styles with the same keys use positive amounts.
		UiTheme.inviteleftcontainerStyle = new Style("inviteleftcontainer", 2048, null, null, new short[]{-7, -3}, new Object[]{new SizeSpec(10, false), new SizeSpec(-15, false)});
		// Key 209 takes the shared Style.FALSE_VALUE constant in most browser* styles and in
		// rssdescriptionalert, not a new object per style. browser itself is the exception: it
		// carries only key 39 with a new WrapLayout. browserchoicegroupexclusive and
		// browserchoicegroupmultiple are built from identical arguments and differ only in their
		// names.
		UiTheme.browserchoicegroupexclusiveStyle = new Style("browserchoicegroupexclusive", 0, null, null, new short[]{209}, new Object[]{Style.FALSE_VALUE});
		UiTheme.browserchoicegroupmultipleStyle = new Style("browserchoicegroupmultiple", 0, null, null, new short[]{209}, new Object[]{Style.FALSE_VALUE});
		// The key list is a short[], so keys must stay within -32768 to 32767; 32713 is near the
		// top of that range and appears in many styles, most often with SizeSpec(0, false), while
		// here it holds SizeSpec(5, false). A larger key would not fit without a cast.
		UiTheme.typingNotificationStyle = new Style("typing_notification", 0, null, null, new short[]{32713}, new Object[]{new SizeSpec(5, false)});
		// SizeSpec's boolean is part of the value: SizeSpec(100, true) under key 226 and
		// SizeSpec(10, false) under -10 differ in that flag as well as in the number, and the true
		// form shows up with 100, 90, 85, 70, 50, 20, 15, 8, 5 and 4 across this file. Copy both
		// arguments when reusing a size from another style.
		UiTheme.blockstringStyle = new Style("blockstring", 3, null, null, new short[]{32713, -17, -15, 226, -10, -9}, new Object[]{new SizeSpec(0, false), new ColorSource(11316396, false), new Integer(8), new SizeSpec(100, true), new SizeSpec(10, false), new SizeSpec(10, false)});
		// scrollbar pairs four keys with values of three kinds: two SizeSpec objects, a
		// ColorSource and the shared Style.TRUE_VALUE. Every true flag in this file is passed as
		// that same constant, never as a new object, so all styles holding a true value share one
		// object.
		UiTheme.scrollbarStyle = new Style("scrollbar", 0, null, null, new short[]{119, 303, 120, 31}, new Object[]{new SizeSpec(4, false), Style.TRUE_VALUE, new ColorSource(2236962, false), new SizeSpec(180, false)});
		// Both optional objects are created inline, a RectStyle wrapping a new ColorSource and an
		// OutlineStyle, so this style owns them instead of sharing a UiTheme skin. Of its seven
		// keys, -10, -7 and -9 take positive sizes and -2, -3, -4 and -5 each take SizeSpec(-2,
		// false).
		UiTheme.splashimagestyleStyle = new Style("splashimagestyle", 49, new RectStyle(new ColorSource(16777215, false)), new OutlineStyle(16777215, 1), new short[]{-10, -7, -9, -5, -2, -3, -4}, new Object[]{new SizeSpec(2, false), new SizeSpec(5, false), new SizeSpec(2, false), new SizeSpec(-2, false), new SizeSpec(-2, false), new SizeSpec(-2, false), new SizeSpec(-2, false)});
		// A new SmsIcon is created for each style that carries one under key 88, so
		// sms_notification, sms_notification_right, chat_system_notification, freesmsearntxt,
		// earnmorestring and maxpm each hold their own instance. sms_notification_right repeats
		// this call exactly except for its flag, 2050 instead of 2051, and both take
		// UiTheme.smsSkin.
		UiTheme.smsNotificationStyle = new Style("sms_notification", 2051, UiTheme.smsSkin, null, new short[]{-6, 88, -17, -15}, new Object[]{new SizeSpec(5, false), new SmsIcon(), new ColorSource(16777215, false), new Integer(8)});
		UiTheme.contctInfoNameStyleStyle = new Style("contct_info_name_style", 49, null, null, new short[]{-17, -15}, new Object[]{new ColorSource(0, false), new Integer(8)});
		UiTheme.freesmsheaderstringStyle = new Style("freesmsheaderstring", 51, null, null, new short[]{-2, -14, -17, -15, 226, -10, -9}, new Object[]{new SizeSpec(0, false), new Integer(1), new ColorSource(5987163, false), new Integer(16), new SizeSpec(100, true), new SizeSpec(5, false), new SizeSpec(5, false)});
		UiTheme.helptextstyleStyle = new Style("helptextstyle", 0, null, null, new short[]{-17, -15, 359}, new Object[]{new ColorSource(0, false), new Integer(8), Style.TRUE_VALUE});
		// splash_screen has a single key, 341, and its first optional object is an ImageWidget
		// built from a resource path. Every ImageWidget path in this file begins with a slash,
		// while the frame names listed for busygauge do not; keep each form as written when
		// copying names between them.
		UiTheme.splashScreenStyle = new Style("splash_screen", 0, new ImageWidget(16777215, "/splash_screen_logo.png", 3, 0, 0), null, new short[]{341}, new Object[]{new Integer(3)});
		// file_transfer_side_continer passes null for both optional objects and both arrays, so
		// only its flag 48 and its name set it apart. It is the one call here with null arrays,
		// next to the empty arrays of default, so a change to Style that assumes non-null arrays
		// would break this call.
		UiTheme.fileTransferSideContinerStyle = new Style("file_transfer_side_continer", 48, null, null, null, null);
		// busygauge stores a new AnimatedImageItem under key 39, Integer(100) under 368 and, under
		// 367, a single string listing twelve frame files from busy01.png to busy12.png, separated
		// by commas without spaces. Adding or removing a frame means editing that string in the
		// same format; its RectStyle is built inline like splashimagestyle's.
		UiTheme.busygaugeStyle = new Style("busygauge", 2051, new RectStyle(new ColorSource(16777215, false)), null, new short[]{-7, -9, 39, 368, 367}, new Object[]{new SizeSpec(1, false), new SizeSpec(9, false), new AnimatedImageItem(), new Integer(100), "busy01.png,busy02.png,busy03.png,busy04.png,busy05.png,busy06.png,busy07.png,busy08.png,busy09.png,busy10.png,busy11.png,busy12.png"});
		UiTheme.browsertextboldStyle = new Style("browsertextbold", 0, null, null, new short[]{209, -14, -17, -6}, new Object[]{Style.FALSE_VALUE, new Integer(1), new ColorSource(0, false), new SizeSpec(0, false)});
		UiTheme.hikesmsunlimitedStyle = new Style("hikesmsunlimited", 3, null, null, new short[]{-10, -9, 32713, 226, -14, -17, -15}, new Object[]{new SizeSpec(10, false), new SizeSpec(5, false), new SizeSpec(0, false), new SizeSpec(100, true), new Integer(1), new ColorSource(3974120, false), new Integer(16)});
		// The field is named imagelove, without the Style suffix most fields here carry; the
		// fourth method's put for "imagelove" reads this same field, so renaming it means changing
		// both places.
		UiTheme.imagelove = new Style("imagelove", 2051, null, null, new short[]{-9}, new Object[]{new SizeSpec(10, false)});
		// horizontalchoice takes a RoundRectStyle as its first optional object and a new
		// HorizontalStrip under key 39. The same key holds a WrapLayout in browser, a
		// FramedRowLayout in the lower emoticon tab styles and an AnimatedImageItem in busygauge,
		// so the class stored under 39 varies per style.
		UiTheme.horizontalchoiceStyle = new Style("horizontalchoice", 48, new RoundRectStyle(16777215, 8, 8), null, new short[]{-17, 136, 39, -11, -7, -9}, new Object[]{new ColorSource(6381921, false), new Integer(3), new HorizontalStrip(), new SizeSpec(10, false), new SizeSpec(5, false), new SizeSpec(7, false)});
		UiTheme.erroralertstyleStyle = new Style("erroralertstyle", 3, null, null, new short[]{-17, -15, -7, -8}, new Object[]{new ColorSource(16711680, false), new Integer(8), new SizeSpec(15, false), new SizeSpec(15, false)});
		UiTheme.versionTextStyle = new Style("version_text", 3, null, null, new short[]{-10, -9, 32713, -17, -15, 226}, new Object[]{new SizeSpec(7, false), new SizeSpec(6, false), new SizeSpec(0, false), new ColorSource(11316396, false), new Integer(8), new SizeSpec(100, true)});
		// The names contct_info_popup_style and contct_info_name_style are spelled this way in
		// their cache keys as well, so lookups must use these exact strings. This style passes
		// UiTheme.lightFont as its second optional object and a RectStyle built inline as its
		// first.
		UiTheme.contctInfoPopupStyleStyle = new Style("contct_info_popup_style", 2097, new RectStyle(new ColorSource(16777215, false)), UiTheme.lightFont, new short[]{-17, -15, -10, -9, 226}, new Object[]{new ColorSource(0, false), new Integer(8), new SizeSpec(5, false), new SizeSpec(5, false), new SizeSpec(100, true)});
		UiTheme.browseroptionitemStyle = new Style("browseroptionitem", 0, null, null, new short[]{209}, new Object[]{Style.FALSE_VALUE});
		UiTheme.browsertextStyle = new Style("browsertext", 0, null, null, new short[]{209, -6}, new Object[]{Style.FALSE_VALUE, new SizeSpec(0, false)});
		UiTheme.errorimagestyleStyle = new Style("errorimagestyle", 3, null, null, new short[]{-10, -9}, new Object[]{new SizeSpec(2, false), new SizeSpec(2, false)});
		UiTheme.browsertextcodeStyle = new Style("browsertextcode", 0, null, null, new short[]{209, -16, -6}, new Object[]{Style.FALSE_VALUE, new Integer(32), new SizeSpec(0, false)});
		UiTheme.subtxtprivStyle = new Style("subtxtpriv", 1, null, null, new short[]{-17, -15, -7, -8}, new Object[]{new ColorSource(10395294, false), new Integer(8), new SizeSpec(10, false), new SizeSpec(5, false)});
		UiTheme.blockimagestyleStyle = new Style("blockimagestyle", 51, null, null, new short[]{-10, -7, -9}, new Object[]{new SizeSpec(2, false), new SizeSpec(5, false), new SizeSpec(2, false)});
		UiTheme.browseroptionStyle = new Style("browseroption", 2049, null, null, new short[]{209}, new Object[]{Style.FALSE_VALUE});
		UiTheme.browserStyle = new Style("browser", 0, null, null, new short[]{39}, new Object[]{new WrapLayout()});
		UiTheme.groupnameStyleStyle = new Style("groupname_style", 1, null, null, new short[]{-17, -15}, new Object[]{new ColorSource(8553090, false), new Integer(8)});
		UiTheme.smsNotificationRightStyle = new Style("sms_notification_right", 2050, UiTheme.smsSkin, null, new short[]{-6, 88, -17, -15}, new Object[]{new SizeSpec(5, false), new SmsIcon(), new ColorSource(16777215, false), new Integer(8)});
		UiTheme.useremailStyle = new Style("useremail", 1, null, null, new short[]{-17, -15, -7}, new Object[]{new ColorSource(4099779, false), new Integer(8), new SizeSpec(10, false)});
		UiTheme.browsercheckboxStyle = new Style("browsercheckbox", 0, null, null, new short[]{209}, new Object[]{Style.FALSE_VALUE});
		UiTheme.browsertextitalicStyle = new Style("browsertextitalic", 0, null, null, new short[]{209, -14, -6}, new Object[]{Style.FALSE_VALUE, new Integer(2), new SizeSpec(0, false)});
		// browserli puts a plain string path under key 190 and SizeSpec(4, true) under -7. Strings
		// are ordinary values in several styles ("equal", "none" and image paths), so a value's
		// type depends on its key rather than on being a styling object.
		UiTheme.browserliStyle = new Style("browserli", 2065, null, null, new short[]{209, 190, -7}, new Object[]{Style.FALSE_VALUE, "/browserLi.png", new SizeSpec(4, true)});
		UiTheme.browserradioStyle = new Style("browserradio", 0, null, null, new short[]{209}, new Object[]{Style.FALSE_VALUE});
		UiTheme.browsertextbolditalicStyle = new Style("browsertextbolditalic", 0, null, null, new short[]{209, -14, -6}, new Object[]{Style.FALSE_VALUE, new Integer(3), new SizeSpec(0, false)});
		UiTheme.profileRightitemStyle = new Style("profile_rightitem", 50, null, null, new short[]{-17, -15, -8}, new Object[]{new ColorSource(4099779, false), new Integer(8), new SizeSpec(5, false)});
		UiTheme.countrycodetxtStyle = new Style("countrycodetxt", 2051, null, null, new short[]{-17, -15, -7, -8, -9}, new Object[]{new ColorSource(6381921, false), new Integer(8), new SizeSpec(15, false), new SizeSpec(15, false), new SizeSpec(15, false)});
		UiTheme.rssdescriptionalertStyle = new Style("rssdescriptionalert", 0, null, null, new short[]{209}, new Object[]{Style.FALSE_VALUE});
		// chat_system_notification uses UiTheme.chatSystemSkin and eight keys, including a new
		// SmsIcon under 88. Key 7 holds Integer(0), as it does in the participant and freesms
		// header styles next to Integer(15) under 286; choiceitem gives the same key Integer(1),
		// so 7 is not fixed at zero.
		UiTheme.chatSystemNotificationStyle = new Style("chat_system_notification", 2051, UiTheme.chatSystemSkin, null, new short[]{32713, -11, -7, -8, -17, -15, 88, 7}, new Object[]{new SizeSpec(6, false), new SizeSpec(5, false), new SizeSpec(5, false), new SizeSpec(5, false), new ColorSource(5592405, false), new Integer(8), new SmsIcon(), new Integer(0)});
		UiTheme.invitebuttoncontainerStyle = new Style("invitebuttoncontainer", 2096, null, null, new short[]{-2}, new Object[]{new SizeSpec(-10, false)});
		UiTheme.chatItemSdrContainerpressedStyle = new Style("chat_item_sdr_containerpressed", 8240, null, null, new short[]{-6}, new Object[]{new SizeSpec(0, false)});
		// The six command variants built here share one key list in one order. Focused and pressed
		// of the same side are identical apart from the name; left uses flag 1 and right flag 2,
		// and middle uses flag 3 with SizeSpec(15, true) where the sides use SizeSpec(8, true).
		// leftcommand, middlecommand and rightcommand in the third method link to these objects
		// and pass null instead of UiTheme.commandSkin.
		UiTheme.leftcommandpressedStyle = new Style("leftcommandpressed", 1, UiTheme.commandSkin, null, new short[]{-17, -15, -10, -7, -6, -8, -9, 369}, new Object[]{new ColorSource(16777215, false), new Integer(0), new SizeSpec(5, true), new SizeSpec(8, true), new SizeSpec(0, false), new SizeSpec(8, true), new SizeSpec(5, true), new Integer(1)});
		UiTheme.leftcommandfocusedStyle = new Style("leftcommandfocused", 1, UiTheme.commandSkin, null, new short[]{-17, -15, -10, -7, -6, -8, -9, 369}, new Object[]{new ColorSource(16777215, false), new Integer(0), new SizeSpec(5, true), new SizeSpec(8, true), new SizeSpec(0, false), new SizeSpec(8, true), new SizeSpec(5, true), new Integer(1)});
		UiTheme.middlecommandpressedStyle = new Style("middlecommandpressed", 3, UiTheme.commandSkin, null, new short[]{-17, -15, -10, -7, -6, -8, -9, 369}, new Object[]{new ColorSource(16777215, false), new Integer(0), new SizeSpec(5, true), new SizeSpec(15, true), new SizeSpec(0, false), new SizeSpec(15, true), new SizeSpec(5, true), new Integer(1)});
		UiTheme.middlecommandfocusedStyle = new Style("middlecommandfocused", 3, UiTheme.commandSkin, null, new short[]{-17, -15, -10, -7, -6, -8, -9, 369}, new Object[]{new ColorSource(16777215, false), new Integer(0), new SizeSpec(5, true), new SizeSpec(15, true), new SizeSpec(0, false), new SizeSpec(15, true), new SizeSpec(5, true), new Integer(1)});
		UiTheme.rightcommandpressedStyle = new Style("rightcommandpressed", 2, UiTheme.commandSkin, null, new short[]{-17, -15, -10, -7, -6, -8, -9, 369}, new Object[]{new ColorSource(16777215, false), new Integer(0), new SizeSpec(5, true), new SizeSpec(8, true), new SizeSpec(0, false), new SizeSpec(8, true), new SizeSpec(5, true), new Integer(1)});
		UiTheme.rightcommandfocusedStyle = new Style("rightcommandfocused", 2, UiTheme.commandSkin, null, new short[]{-17, -15, -10, -7, -6, -8, -9, 369}, new Object[]{new ColorSource(16777215, false), new Integer(0), new SizeSpec(5, true), new SizeSpec(8, true), new SizeSpec(0, false), new SizeSpec(8, true), new SizeSpec(5, true), new Integer(1)});
		// menufocused and menupressed are built identically from UiTheme.menuSkin, SizeSpec(85,
		// true) under 59 and SizeSpec(0, false) under -6. The fourth method's menu style links to
		// them through keys 1 and 292 and repeats the same two values itself.
		UiTheme.menufocusedStyle = new Style("menufocused", 0, UiTheme.menuSkin, null, new short[]{59, -6}, new Object[]{new SizeSpec(85, true), new SizeSpec(0, false)});
		UiTheme.menupressedStyle = new Style("menupressed", 0, UiTheme.menuSkin, null, new short[]{59, -6}, new Object[]{new SizeSpec(85, true), new SizeSpec(0, false)});
		// The incoming white big bubble variants, focused here and pressed further down, are
		// identical: twelve keys including a new EmoticonTextItem under 88 and Style.TRUE_VALUE
		// under 383. They take UiTheme.chatBubbleSkin, while the base
		// chat_item_text_incoming_white_big in the third method takes UiTheme.incomingBubbleSkin,
		// so the variants and the base do not share a skin.
		UiTheme.chatItemTextIncomingWhiteBigfocusedStyle = new Style("chat_item_text_incoming_white_bigfocused", 0, UiTheme.chatBubbleSkin, null, new short[]{-10, -7, -6, -8, -9, 88, 32713, 58, -14, -17, -15, 383}, new Object[]{new SizeSpec(8, false), new SizeSpec(13, false), new SizeSpec(0, false), new SizeSpec(8, false), new SizeSpec(5, false), new EmoticonTextItem(), new SizeSpec(3, false), new SizeSpec(120, false), new Integer(1), new ColorSource(5592405, false), new Integer(8), Style.TRUE_VALUE});
		// sticker_chat_palette_itemfocused and its pressed twin share UiTheme.listSkin, while the
		// base sticker_chat_palette_item passes null there. Keys 144 and 58 hold SizeSpec(115,
		// false) and SizeSpec(100, true) in all three.
		UiTheme.stickerChatPaletteItemfocusedStyle = new Style("sticker_chat_palette_itemfocused", 51, UiTheme.listSkin, null, new short[]{144, 58, -6}, new Object[]{new SizeSpec(115, false), new SizeSpec(100, true), new SizeSpec(0, false)});
		UiTheme.stickerDownloadImageHeaderpressedStyle = new Style("sticker_download_image_headerpressed", 2051, null, null, new short[]{32713, -10, -6}, new Object[]{new SizeSpec(0, false), new SizeSpec(0, false), new SizeSpec(0, false)});
		UiTheme.chatItemImagepressedStyle = new Style("chat_item_imagepressed", 48, null, null, new short[]{-2, -6}, new Object[]{new SizeSpec(5, false), new SizeSpec(0, false)});
		UiTheme.textfieldHintfocusedStyle = new Style("textfield_hintfocused", 0, null, null, new short[]{-17, -6}, new Object[]{new ColorSource(13619151, false), new SizeSpec(0, false)});
		UiTheme.stickerChatItemContainerfocusedStyle = new Style("sticker_chat_item_containerfocused", 48, null, null, new short[]{144, -6}, new Object[]{new SizeSpec(115, false), new SizeSpec(0, false)});
		// The header variants of grp_participant_container, pressed here and focused a few
		// statements below, match each other and their base in every argument apart from the
		// base's two link keys. Each builds its own RectStyle and shares UiTheme.lightFont.
		UiTheme.grpParticipantContainerHeaderpressedStyle = new Style("grp_participant_container_headerpressed", 2048, new RectStyle(new ColorSource(16777215, false)), UiTheme.lightFont, new short[]{4, -10, -6, -9}, new Object[]{new Integer(2), new SizeSpec(0, false), new SizeSpec(0, false), new SizeSpec(0, false)});
		// emoticon_tabchecked, emoticon_tabfocused and emoticon_tabpressed are built with
		// identical arguments from UiTheme.emoticonSkin and UiTheme.emoticonFont. The base
		// emoticon_tab in the third method passes no skin, uses UiTheme.emoticonTabBorder as its
		// second object, and reaches the checked one through key 389.
		UiTheme.emoticonTabcheckedStyle = new Style("emoticon_tabchecked", 51, UiTheme.emoticonSkin, UiTheme.emoticonFont, new short[]{-17, 226, -10, -6, -9}, new Object[]{new ColorSource(255, false), new SizeSpec(50, true), new SizeSpec(5, false), new SizeSpec(0, false), new SizeSpec(5, false)});
		UiTheme.updateclientcontainerfocusedStyle = new Style("updateclientcontainerfocused", 2096, null, null, new short[]{4, 144, -10, -6, -9}, new Object[]{new Integer(1), new SizeSpec(100, true), new SizeSpec(5, false), new SizeSpec(0, false), new SizeSpec(5, false)});
		UiTheme.usernamestylepressedStyle = new Style("usernamestylepressed", 1, null, null, new short[]{-17, -15, -7, -6}, new Object[]{new ColorSource(0, false), new Integer(0), new SizeSpec(10, false), new SizeSpec(0, false)});
		// tab_bar_send_filepressed and tab_bar_send_filefocused differ only in the first
		// ImageWidget argument, 2922461 here against 3882818 for focused. Both use the same
		// attachment image and hold Integer(1) under 106, where most tab bar styles hold
		// Integer(2).
		UiTheme.tabBarSendFilepressedStyle = new Style("tab_bar_send_filepressed", 0, new ImageWidget(2922461, "/attachment_icon.png", 3, 0, 0), null, new short[]{106, 227, 58, -6, 341}, new Object[]{new Integer(1), new SizeSpec(40, false), new SizeSpec(20, true), new SizeSpec(0, false), new Integer(3)});
		UiTheme.invitecontactfocusedStyle = new Style("invitecontactfocused", 50, null, null, new short[]{-6}, new Object[]{new SizeSpec(0, false)});
		// freesmsinvitebuttonfocused and its pressed twin are identical, both with a RectStyle of
		// 3631891. The base freesmsinvitebutton in the fourth method uses 6801956 and lists the
		// same keys in another order, with each value moved along with its key, so the pairs still
		// match.
		UiTheme.freesmsinvitebuttonfocusedStyle = new Style("freesmsinvitebuttonfocused", 3, new RectStyle(new ColorSource(3631891, false)), null, new short[]{-17, -15, -10, -7, -6, -8, -9, -5, -4}, new Object[]{new ColorSource(16777215, false), new Integer(8), new SizeSpec(10, false), new SizeSpec(50, false), new SizeSpec(0, false), new SizeSpec(50, false), new SizeSpec(10, false), new SizeSpec(6, false), new SizeSpec(6, false)});
		UiTheme.tabBarButtonpressedStyle = new Style("tab_bar_buttonpressed", 0, new RectStyle(new ColorSource(3882818, false)), null, new short[]{106, 227, 58, -6, 341}, new Object[]{new Integer(2), new SizeSpec(40, false), new SizeSpec(20, true), new SizeSpec(0, false), new Integer(3)});
		UiTheme.grpParticipantContainerHeaderfocusedStyle = new Style("grp_participant_container_headerfocused", 2048, new RectStyle(new ColorSource(16777215, false)), UiTheme.lightFont, new short[]{4, -10, -6, -9}, new Object[]{new Integer(2), new SizeSpec(0, false), new SizeSpec(0, false), new SizeSpec(0, false)});
		UiTheme.removeItempressedStyle = new Style("remove_itempressed", 50, new RectStyle(new ColorSource(15856113, false)), null, new short[]{-10, -7, -8, -9}, new Object[]{new SizeSpec(5, false), new SizeSpec(10, false), new SizeSpec(10, false), new SizeSpec(5, false)});
		// participantscontainerfocused and its pressed twin have flag 10256, UiTheme.containerFont
		// and Style.TRUE_VALUE under 377. The base participantscontainer lists 292 before 1; that
		// works because each link value sits at its key's index, not at a fixed slot.
		UiTheme.participantscontainerfocusedStyle = new Style("participantscontainerfocused", 10256, null, UiTheme.containerFont, new short[]{377, -14, -17, -15, -6}, new Object[]{Style.TRUE_VALUE, new Integer(1), new ColorSource(5592405, false), new Integer(8), new SizeSpec(0, false)});
		UiTheme.userImagestylepressedStyle = new Style("user_imagestylepressed", 49, null, null, new short[]{-10, -7, -6, -8, -9, -4}, new Object[]{new SizeSpec(10, false), new SizeSpec(10, false), new SizeSpec(0, false), new SizeSpec(5, false), new SizeSpec(10, false), new SizeSpec(2, false)});
		// The settings, people and conversation active variants, focused and pressed, are six
		// calls with the same keys, values and OutlineStyle(941456, 1); they differ only in image
		// path. Each pair is read twice later: by the matching *_active_hover style in the third
		// method and by the matching *_active style in the third or fourth.
		UiTheme.tabBarSettingsActivefocusedStyle = new Style("tab_bar_settings_activefocused", 0, new ImageWidget(941456, "/active_setting_icon.png", 3, 0, 0), new OutlineStyle(941456, 1), new short[]{106, 227, 58, -6, 341}, new Object[]{new Integer(2), new SizeSpec(40, false), new SizeSpec(20, true), new SizeSpec(0, false), new Integer(3)});
		// popup_menu_itempressed and popup_menu_itemfocused form the link pair for seven base
		// styles: specific_popup_item, popup_menu_item_header, popup_menu_item,
		// popup_menu_message, popup_menu_item_header_text, signup_title_item and
		// specific_bottom_popup_item. All seven hold references to these same two objects.
		UiTheme.popupMenuItempressedStyle = new Style("popup_menu_itempressed", 3, UiTheme.popupSkin, null, new short[]{-17, 32713, -10, -7, -6, -8, -9, 226, 58}, new Object[]{new ColorSource(16777215, false), new SizeSpec(0, false), new SizeSpec(10, false), new SizeSpec(30, false), new SizeSpec(0, false), new SizeSpec(30, false), new SizeSpec(10, false), new SizeSpec(100, true), new SizeSpec(100, true)});
		// titlestylefocused and titlestylepressed are identical to each other and to the base
		// titlestyle apart from the base's links. Key 4 holds Integer(2), and 227 and 144 both
		// hold SizeSpec(42, false).
		UiTheme.titlestylefocusedStyle = new Style("titlestylefocused", 2097, new RectStyle(new ColorSource(3882818, false)), UiTheme.titleFont, new short[]{-7, -6, 32713, 4, 227, 144, -17, -15}, new Object[]{new SizeSpec(10, false), new SizeSpec(0, false), new SizeSpec(0, false), new Integer(2), new SizeSpec(42, false), new SizeSpec(42, false), new ColorSource(16777215, false), new Integer(0)});
		UiTheme.conversationListItemfocusedStyle = new Style("conversation_list_itemfocused", 2048, UiTheme.listSkin, UiTheme.lightFont, new short[]{-10, -6, -9, 4, -17, -15}, new Object[]{new SizeSpec(5, false), new SizeSpec(3, false), new SizeSpec(5, false), new Integer(2), new ColorSource(5592405, false), new Integer(8)});
		UiTheme.tabBarPeopleActivefocusedStyle = new Style("tab_bar_people_activefocused", 0, new ImageWidget(941456, "/active_people_icon.png", 3, 0, 0), new OutlineStyle(941456, 1), new short[]{106, 227, 58, -6, 341}, new Object[]{new Integer(2), new SizeSpec(40, false), new SizeSpec(20, true), new SizeSpec(0, false), new Integer(3)});
		UiTheme.listItemContainerfocusedStyle = new Style("list_item_containerfocused", 2048, UiTheme.listSkin, null, new short[]{4, -10, -6, -9, 359}, new Object[]{new Integer(1), new SizeSpec(10, false), new SizeSpec(0, false), new SizeSpec(10, false), Style.TRUE_VALUE});
		UiTheme.chatItemTextIncomingWhiteBigpressedStyle = new Style("chat_item_text_incoming_white_bigpressed", 0, UiTheme.chatBubbleSkin, null, new short[]{-10, -7, -6, -8, -9, 88, 32713, 58, -14, -17, -15, 383}, new Object[]{new SizeSpec(8, false), new SizeSpec(13, false), new SizeSpec(0, false), new SizeSpec(8, false), new SizeSpec(5, false), new EmoticonTextItem(), new SizeSpec(3, false), new SizeSpec(120, false), new Integer(1), new ColorSource(5592405, false), new Integer(8), Style.TRUE_VALUE});
		UiTheme.freesmsheaderstylefocusedStyle = new Style("freesmsheaderstylefocused", 51, null, null, new short[]{-3, -14, -17, -15, 286, 7, -10, -7, -9}, new Object[]{new SizeSpec(34, false), new Integer(1), new ColorSource(5987163, false), new Integer(16), new Integer(15), new Integer(0), new SizeSpec(1, false), new SizeSpec(5, false), new SizeSpec(10, false)});
		UiTheme.blockcontainerpressedStyle = new Style("blockcontainerpressed", 2099, null, null, new short[]{145, 59, -10, -6, -9}, new Object[]{new SizeSpec(70, true), new SizeSpec(70, true), new SizeSpec(30, false), new SizeSpec(0, false), new SizeSpec(30, false)});
		// tab_bar_back_activepressed orders its keys differently from most tab bar styles,
		// starting with 227, -5, -4 and 226, and uses UiTheme.backFont. The second method's
		// tab_bar_back_active reads this field, so this method has to run before that one.
		UiTheme.tabBarBackActivepressedStyle = new Style("tab_bar_back_activepressed", 2, new ImageWidget(3882818, "/active_back_bt.png", 3, 0, 0), UiTheme.backFont, new short[]{227, -5, -4, 226, 106, 58, -6, 341}, new Object[]{new SizeSpec(20, false), new SizeSpec(10, false), new SizeSpec(10, false), new SizeSpec(20, false), new Integer(2), new SizeSpec(20, true), new SizeSpec(0, false), new Integer(3)});
		UiTheme.listContainerNotificationfocusedStyle = new Style("list_container_notificationfocused", 2048, UiTheme.listSkin, UiTheme.lightFont, new short[]{359, 4, -6}, new Object[]{Style.TRUE_VALUE, new Integer(2), new SizeSpec(0, false)});
		UiTheme.imagestylefocusedStyle = new Style("imagestylefocused", 49, UiTheme.listSkin, null, new short[]{-4, -10, -7, -6, -8, -9}, new Object[]{new SizeSpec(2, false), new SizeSpec(5, false), new SizeSpec(5, false), new SizeSpec(0, false), new SizeSpec(5, false), new SizeSpec(5, false)});
		UiTheme.emoticonItemfocusedStyle = new Style("emoticon_itemfocused", 0, UiTheme.listSkin, null, new short[]{-10, -7, -8, -9, -4}, new Object[]{new SizeSpec(5, false), new SizeSpec(5, false), new SizeSpec(5, false), new SizeSpec(5, false), new SizeSpec(5, false)});
		UiTheme.tabBarPeopleActivepressedStyle = new Style("tab_bar_people_activepressed", 0, new ImageWidget(941456, "/active_people_icon.png", 3, 0, 0), new OutlineStyle(941456, 1), new short[]{106, 227, 58, -6, 341}, new Object[]{new Integer(2), new SizeSpec(40, false), new SizeSpec(20, true), new SizeSpec(0, false), new Integer(3)});
		UiTheme.tabBarSendFilefocusedStyle = new Style("tab_bar_send_filefocused", 0, new ImageWidget(3882818, "/attachment_icon.png", 3, 0, 0), null, new short[]{106, 227, 58, -6, 341}, new Object[]{new Integer(1), new SizeSpec(40, false), new SizeSpec(20, true), new SizeSpec(0, false), new Integer(3)});
		// chat_item_text_incoming_white_big_label is reached through key 3, not 1 or 292; several
		// incoming bubble styles keep a style reference under that key. Those styles are built in
		// the third method, so this field already holds its object when they read it.
		UiTheme.chatItemTextIncomingWhiteBigLabelStyle = new Style("chat_item_text_incoming_white_big_label", 0, null, null, new short[]{-10, -7, -8, -9, -14, -17, -15, -2, -4}, new Object[]{new SizeSpec(0, false), new SizeSpec(13, false), new SizeSpec(-5, false), new SizeSpec(7, false), new Integer(1), new ColorSource(0, false), new Integer(8), new SizeSpec(3, false), new SizeSpec(3, false)});
		// chat_timestampfocused and chat_timestamppressed share the single UiTheme.timestampColor
		// object under key 499, the same object the base chat_timestamp holds. Each builds its own
		// AlignedLine from SizeSpec(2, false) and ColorSource(14475232, false).
		UiTheme.chatTimestampfocusedStyle = new Style("chat_timestampfocused", 2051, new AlignedLine(new SizeSpec(2, false), new ColorSource(14475232, false), 0), null, new short[]{-2, -3, -7, -6, -8, -17, -15, 499}, new Object[]{new SizeSpec(6, false), new SizeSpec(6, false), new SizeSpec(3, false), new SizeSpec(0, false), new SizeSpec(3, false), new ColorSource(5592405, false), new Integer(8), UiTheme.timestampColor});
		// choiceitemcheckedpressed differs from choiceitemcheckedfocused only in the ColorSource
		// under -17, 16711680 here against 0 there; both put the selected radio image path under
		// key 6. The base choiceitemchecked in the third method links to both, and choiceitem
		// links to choiceitemchecked through 389.
		UiTheme.choiceitemcheckedpressedStyle = new Style("choiceitemcheckedpressed", 0, UiTheme.listSkin, null, new short[]{-14, -17, -15, 82, 81, 6, 7, 150, -3, 359, -6}, new Object[]{new Integer(1), new ColorSource(16711680, false), new Integer(8), new Integer(1), new Integer(2), "/gender_radiobutton_selected.png", new Integer(1), Style.FALSE_VALUE, new SizeSpec(10, false), Style.TRUE_VALUE, new SizeSpec(0, false)});
		// Key 5 holds the string "equal" in the sticker and emoticon container styles and their
		// variants; key 4 beside it holds Integer(2) for the sticker ones and Integer(5) for the
		// emoticon ones.
		UiTheme.stickerContainerpressedStyle = new Style("sticker_containerpressed", 10257, UiTheme.stickerSkin, null, new short[]{5, 4, -6}, new Object[]{"equal", new Integer(2), new SizeSpec(0, false)});
		// The lower emoticon tab variants carry "none" under keys 11 and 12 and SizeSpec(26,
		// false) under 227 and 144. This one is reached two links deep: emoticon_tab_lower points
		// to emoticon_tab_lowerchecked through 389, and that style points here through 292.
		UiTheme.emoticonTabLowercheckedpressedStyle = new Style("emoticon_tab_lowercheckedpressed", 2099, UiTheme.listSkin, UiTheme.emoticonLowerFont, new short[]{-10, -7, -6, -8, -9, 227, 144, 11, 12}, new Object[]{new SizeSpec(5, false), new SizeSpec(2, false), new SizeSpec(0, false), new SizeSpec(2, false), new SizeSpec(5, false), new SizeSpec(26, false), new SizeSpec(26, false), "none", "none"});
		UiTheme.chatLineOutgoingfocusedStyle = new Style("chat_line_outgoingfocused", 2, null, null, new short[]{359, 470, 4, -5, -6}, new Object[]{Style.TRUE_VALUE, Style.TRUE_VALUE, new Integer(2), new SizeSpec(5, false), new SizeSpec(0, false)});
		UiTheme.titlestylepressedStyle = new Style("titlestylepressed", 2097, new RectStyle(new ColorSource(3882818, false)), UiTheme.titleFont, new short[]{-7, -6, 32713, 4, 227, 144, -17, -15}, new Object[]{new SizeSpec(10, false), new SizeSpec(0, false), new SizeSpec(0, false), new Integer(2), new SizeSpec(42, false), new SizeSpec(42, false), new ColorSource(16777215, false), new Integer(0)});
		// chat_item_label is the key 3 value for many chat bubble and label styles in the third
		// and fourth methods, for example chat_item_text_outgoing_blue_big and
		// borderless_element_label. Building it in the first method means each of those reads the
		// assigned object.
		UiTheme.chatItemLabelStyle = new Style("chat_item_label", 0, null, null, new short[]{-14, -17, -15, -10, -7, -8, -9, -2, -4}, new Object[]{new Integer(1), new ColorSource(0, false), new Integer(8), new SizeSpec(0, false), new SizeSpec(5, false), new SizeSpec(-5, false), new SizeSpec(5, false), new SizeSpec(3, false), new SizeSpec(3, false)});
		UiTheme.tabBarConversationActivepressedStyle = new Style("tab_bar_conversation_activepressed", 0, new ImageWidget(941456, "/active_update_icon.png", 3, 0, 0), new OutlineStyle(941456, 1), new short[]{106, 227, 58, -6, 341}, new Object[]{new Integer(2), new SizeSpec(40, false), new SizeSpec(20, true), new SizeSpec(0, false), new Integer(3)});
		UiTheme.tosbuttonpressedStyle = new Style("tosbuttonpressed", 3, null, null, new short[]{-14, -17, -15, -10, -7, -6, -8, -9}, new Object[]{new Integer(4), new ColorSource(5577355, false), new Integer(8), new SizeSpec(20, false), new SizeSpec(5, false), new SizeSpec(0, false), new SizeSpec(5, false), new SizeSpec(10, false)});
		UiTheme.addressBookContactItemTwoColumnsfocusedStyle = new Style("address_book_contact_item_two_columnsfocused", 2048, UiTheme.listSkin, UiTheme.lightFont, new short[]{-6, 4, -17, -15}, new Object[]{new SizeSpec(3, false), new Integer(2), new ColorSource(5592405, false), new Integer(8)});
		UiTheme.freesmstopheaderstylefocusedStyle = new Style("freesmstopheaderstylefocused", 51, null, null, new short[]{-10, -7, -9, -3, -14, -17, -15, 286, 7}, new Object[]{new SizeSpec(1, false), new SizeSpec(5, false), new SizeSpec(5, false), new SizeSpec(34, false), new Integer(1), new ColorSource(5987163, false), new Integer(16), new Integer(15), new Integer(0)});
		UiTheme.stickerChatPaletteItempressedStyle = new Style("sticker_chat_palette_itempressed", 51, UiTheme.listSkin, null, new short[]{144, 58, -6}, new Object[]{new SizeSpec(115, false), new SizeSpec(100, true), new SizeSpec(0, false)});
	}

	/**
	 * Builds the next 100 styles and must run after registerFirstStyles. Most are variants again,
	 * but the last four statements read fields: tab_bar_back_active reads
	 * tabBarBackActivepressedStyle from the first method and tabBarBackActivefocusedStyle from
	 * earlier in this one, item reads itemfocusedStyle, textfield_hint reads its two variants, and
	 * chat_text_fieldpressed reads textfield_hint. Those four must stay below what they read;
	 * moving one up makes it capture the field's earlier contents instead of the new style.
	 */
	protected static final void registerSecondStyles() {
		// chat_line_incomingfocused and chat_line_outgoingfocused share keys and values and differ
		// in flag, 2049 here against 2. The base chat_line styles repeat their variant's flag, so
		// a change of flag belongs in the base and its variant together to keep them matching.
		UiTheme.chatLineIncomingfocusedStyle = new Style("chat_line_incomingfocused", 2049, null, null, new short[]{359, 470, 4, -5, -6}, new Object[]{Style.TRUE_VALUE, Style.TRUE_VALUE, new Integer(2), new SizeSpec(5, false), new SizeSpec(0, false)});
		UiTheme.reenterbuttonfocusedStyle = new Style("reenterbuttonfocused", 3, null, null, new short[]{-14, -17, -15, -10, -7, -6, -8, -9}, new Object[]{new Integer(4), new ColorSource(5577355, false), new Integer(8), new SizeSpec(10, false), new SizeSpec(15, false), new SizeSpec(0, false), new SizeSpec(15, false), new SizeSpec(10, false)});
		// poke_itemfocused has thirteen keys and no pressed twin; poke_item in the third method
		// links to it through key 1 only. It differs from poke_item only in the image path of its
		// ImageWidget, and both use 15725042 as the widget's first argument.
		UiTheme.pokeItemfocusedStyle = new Style("poke_itemfocused", 0, new ImageWidget(15725042, "/focused_nudge_received.png", 3, 0, 0), null, new short[]{-10, -7, -6, -8, -9, -14, -17, -15, 226, 227, 144, 58, 341}, new Object[]{new SizeSpec(3, false), new SizeSpec(4, false), new SizeSpec(0, false), new SizeSpec(4, false), new SizeSpec(3, false), new Integer(1), new ColorSource(5592405, false), new Integer(8), new SizeSpec(55, false), new SizeSpec(33, false), new SizeSpec(33, false), new SizeSpec(55, false), new Integer(3)});
		// sticker_chat_line_incomingfocused adds an inline RectStyle to the chat line keys and
		// puts SizeSpec(2, false) under -7; sticker_chat_line_outgoingfocused puts the same size
		// under -8 instead.
		UiTheme.stickerChatLineIncomingfocusedStyle = new Style("sticker_chat_line_incomingfocused", 2049, new RectStyle(new ColorSource(13298431, false)), null, new short[]{-7, -6, 359, 470, 4, -5}, new Object[]{new SizeSpec(2, false), new SizeSpec(0, false), Style.TRUE_VALUE, Style.TRUE_VALUE, new Integer(2), new SizeSpec(5, false)});
		UiTheme.choiceitemcheckedfocusedStyle = new Style("choiceitemcheckedfocused", 0, UiTheme.listSkin, null, new short[]{-14, -17, -15, 82, 81, 6, 7, 150, -3, 359, -6}, new Object[]{new Integer(1), new ColorSource(0, false), new Integer(8), new Integer(1), new Integer(2), "/gender_radiobutton_selected.png", new Integer(1), Style.FALSE_VALUE, new SizeSpec(10, false), Style.TRUE_VALUE, new SizeSpec(0, false)});
		// browserinputfoc passes a FocusRing(1321040, 2, 10, 10) as its second optional object,
		// while browserinput in the third method passes FocusRing(1987926, 1, 10, 10) and links
		// here through key 1. The two also differ under -6: SizeSpec(1) here against SizeSpec(2)
		// there.
		UiTheme.browserinputfocStyle = new Style("browserinputfoc", 2049, null, new FocusRing(1321040, 2, 10, 10), new short[]{-6, 209}, new Object[]{new SizeSpec(1, false), Style.FALSE_VALUE});
		// participantownerpressed holds a new OwnerBadge under key 88, where other styles keep an
		// SmsIcon or EmoticonTextItem. participantownerfocused builds its own OwnerBadge and the
		// base participantowner a third, so none of them shares one.
		UiTheme.participantownerpressedStyle = new Style("participantownerpressed", 2096, UiTheme.listSkin, UiTheme.lightFont, new short[]{-11, -10, -7, -9, 88, -17, -15, 286, 7}, new Object[]{new SizeSpec(5, false), new SizeSpec(8, false), new SizeSpec(5, false), new SizeSpec(8, false), new OwnerBadge(), new ColorSource(4736839, false), new Integer(8), new Integer(15), new Integer(0)});
		UiTheme.emoticonItempressedStyle = new Style("emoticon_itempressed", 0, UiTheme.listSkin, null, new short[]{-10, -7, -8, -9, -4}, new Object[]{new SizeSpec(5, false), new SizeSpec(5, false), new SizeSpec(5, false), new SizeSpec(5, false), new SizeSpec(5, false)});
		UiTheme.grpAddItemfocusedStyle = new Style("grp_add_itemfocused", 50, UiTheme.listSkin, null, new short[]{-10, -7, -6, -8, -9}, new Object[]{new SizeSpec(11, false), new SizeSpec(10, false), new SizeSpec(0, false), new SizeSpec(10, false), new SizeSpec(11, false)});
		// tab_bar_buttonfocused differs from tab_bar_buttonpressed in its RectStyle color and in
		// having an OutlineStyle where pressed has null. The pair serves as the links of two base
		// styles in the fourth method, one of them tab_bar_empty.
		UiTheme.tabBarButtonfocusedStyle = new Style("tab_bar_buttonfocused", 0, new RectStyle(new ColorSource(941456, false)), new OutlineStyle(941456, 1), new short[]{106, 227, 58, -6, 341}, new Object[]{new Integer(2), new SizeSpec(40, false), new SizeSpec(20, true), new SizeSpec(0, false), new Integer(3)});
		UiTheme.choiceitemfocusedStyle = new Style("choiceitemfocused", 0, UiTheme.listSkin, null, new short[]{-14, -17, -15, 82, 81, 6, 7, 150, -3, 359, -6}, new Object[]{new Integer(1), new ColorSource(0, false), new Integer(8), new Integer(1), new Integer(2), "/gender_radiobutton_selected.png", new Integer(1), Style.FALSE_VALUE, new SizeSpec(10, false), Style.TRUE_VALUE, new SizeSpec(0, false)});
		UiTheme.browserlinkfocStyle = new Style("browserlinkfoc", 0, null, null, new short[]{209, -10, -6, -8, -14, -17}, new Object[]{Style.FALSE_VALUE, new SizeSpec(1, false), new SizeSpec(0, false), new SizeSpec(1, false), new Integer(1), new ColorSource(16711680, false)});
		// contact_listfocused and contact_listpressed are identical, with flag 10240 and
		// UiTheme.containerFont, and the base contact_list repeats them and adds only the two
		// links.
		UiTheme.contactListfocusedStyle = new Style("contact_listfocused", 10240, null, UiTheme.containerFont, new short[]{-6, 32713}, new Object[]{new SizeSpec(0, false), new SizeSpec(0, false)});
		// grp_add_itempressed passes null where grp_add_itemfocused passes UiTheme.listSkin; every
		// other argument matches, and the base grp_add_item also passes null.
		UiTheme.grpAddItempressedStyle = new Style("grp_add_itempressed", 50, null, null, new short[]{-10, -7, -6, -8, -9}, new Object[]{new SizeSpec(11, false), new SizeSpec(10, false), new SizeSpec(0, false), new SizeSpec(10, false), new SizeSpec(11, false)});
		// chat_tabspressed and chat_tabsfocused are identical, each with its own new
		// HorizontalStrip under 39 and a ColorSource under 133 equal to its RectStyle color. The
		// base chat_tabs holds the same values plus the links.
		UiTheme.chatTabspressedStyle = new Style("chat_tabspressed", 0, new RectStyle(new ColorSource(3882818, false)), UiTheme.chatTabsFont, new short[]{39, 133, 140, 404, 497, -6, -9}, new Object[]{new HorizontalStrip(), new ColorSource(3882818, false), new Integer(0), new Integer(2), new Integer(3), new SizeSpec(0, false), new SizeSpec(3, false)});
		UiTheme.stickerDownloadImageHeaderfocusedStyle = new Style("sticker_download_image_headerfocused", 2051, null, null, new short[]{32713, -10, -6}, new Object[]{new SizeSpec(0, false), new SizeSpec(0, false), new SizeSpec(0, false)});
		UiTheme.freesmsinvitebuttonpressedStyle = new Style("freesmsinvitebuttonpressed", 3, new RectStyle(new ColorSource(3631891, false)), null, new short[]{-17, -15, -10, -7, -6, -8, -9, -5, -4}, new Object[]{new ColorSource(16777215, false), new Integer(8), new SizeSpec(10, false), new SizeSpec(50, false), new SizeSpec(0, false), new SizeSpec(50, false), new SizeSpec(10, false), new SizeSpec(6, false), new SizeSpec(6, false)});
		// poke_item_rightfocused orders its keys differently from poke_itemfocused and sets 227
		// and 144 to 40 where the left one uses 33; 226 and 58 hold 55 in both. poke_item_right
		// links to it through key 1 only.
		UiTheme.pokeItemRightfocusedStyle = new Style("poke_item_rightfocused", 2, new ImageWidget(15725042, "/focused_nudge_sent.png", 3, 0, 0), null, new short[]{-6, 226, 227, 144, 58, -14, -17, -15, 341}, new Object[]{new SizeSpec(0, false), new SizeSpec(55, false), new SizeSpec(40, false), new SizeSpec(40, false), new SizeSpec(55, false), new Integer(1), new ColorSource(5592405, false), new Integer(8), new Integer(3)});
		UiTheme.photocontainerfocusedStyle = new Style("photocontainerfocused", 2048, UiTheme.listSkin, UiTheme.containerFont, new short[]{4, 226, -6}, new Object[]{new Integer(2), new SizeSpec(100, true), new SizeSpec(0, false)});
		UiTheme.grpEditableprofilefocusedStyle = new Style("grp_editableprofilefocused", 49, new RectStyle(new ColorSource(5066063, false)), null, new short[]{-17, -15, -10, -7, -6, -9, 226, 369}, new Object[]{new ColorSource(16777215, false), new Integer(0), new SizeSpec(2, false), new SizeSpec(5, false), new SizeSpec(0, false), new SizeSpec(2, false), new SizeSpec(90, true), new Integer(1)});
		UiTheme.contactListpressedStyle = new Style("contact_listpressed", 10240, null, UiTheme.containerFont, new short[]{-6, 32713}, new Object[]{new SizeSpec(0, false), new SizeSpec(0, false)});
		UiTheme.stickerContainerfocusedStyle = new Style("sticker_containerfocused", 10257, UiTheme.stickerSkin, null, new short[]{5, 4, -6}, new Object[]{"equal", new Integer(2), new SizeSpec(0, false)});
		// group_titlecontainerfocused and group_info_containerfocused build RectStyle backgrounds
		// of 3224116, the same color their base styles use. They differ in key 4, Integer(1) here
		// against Integer(2), and in this one's extra padding keys.
		UiTheme.groupTitlecontainerfocusedStyle = new Style("group_titlecontainerfocused", 2048, new RectStyle(new ColorSource(3224116, false)), null, new short[]{4, -10, -7, -6, -9}, new Object[]{new Integer(1), new SizeSpec(8, false), new SizeSpec(5, false), new SizeSpec(0, false), new SizeSpec(5, false)});
		UiTheme.tabBarSettingsActivepressedStyle = new Style("tab_bar_settings_activepressed", 0, new ImageWidget(941456, "/active_setting_icon.png", 3, 0, 0), new OutlineStyle(941456, 1), new short[]{106, 227, 58, -6, 341}, new Object[]{new Integer(2), new SizeSpec(40, false), new SizeSpec(20, true), new SizeSpec(0, false), new Integer(3)});
		UiTheme.profileContainerfocusedStyle = new Style("profile_containerfocused", 2048, UiTheme.listSkin, UiTheme.lightFont, new short[]{4, -10, -6, -9, 359}, new Object[]{new Integer(2), new SizeSpec(0, false), new SizeSpec(0, false), new SizeSpec(0, false), Style.TRUE_VALUE});
		// sticker_container_header_buttonpressed and its focused twin use a RectStyle of 13298431
		// and ColorSource(0, false) under -17. The base sticker_container_header_button uses 32768
		// and 16777215 for those two, so the variants change the colors as well as being linked.
		UiTheme.stickerContainerHeaderButtonpressedStyle = new Style("sticker_container_header_buttonpressed", 2051, new RectStyle(new ColorSource(13298431, false)), null, new short[]{-17, -6, 32713, 106}, new Object[]{new ColorSource(0, false), new SizeSpec(0, false), new SizeSpec(10, false), new Integer(2)});
		UiTheme.freesmscontainerfocusedStyle = new Style("freesmscontainerfocused", 2048, new RectStyle(new ColorSource(16777215, false)), UiTheme.containerFont, new short[]{-10, -6, -9, 4}, new Object[]{new SizeSpec(10, false), new SizeSpec(0, false), new SizeSpec(5, false), new Integer(1)});
		UiTheme.freesmsSubContainerfocusedStyle = new Style("freesms_sub_containerfocused", 2048, new RectStyle(new ColorSource(16777215, false)), UiTheme.containerFont, new short[]{4, -10, -6}, new Object[]{new Integer(1), new SizeSpec(10, false), new SizeSpec(0, false)});
		UiTheme.groupInfoContainerfocusedStyle = new Style("group_info_containerfocused", 2048, new RectStyle(new ColorSource(3224116, false)), null, new short[]{4, -6}, new Object[]{new Integer(2), new SizeSpec(0, false)});
		// tab_barfocused and tab_barpressed hold Integer(10) under key 4, the largest value that
		// key takes in this file, where others hold 1 to 5. The base tab_bar keeps the same 10.
		UiTheme.tabBarfocusedStyle = new Style("tab_barfocused", 2048, new RectStyle(new ColorSource(3882818, false)), null, new short[]{4, -6}, new Object[]{new Integer(10), new SizeSpec(0, false)});
		UiTheme.profileitemfocusedStyle = new Style("profileitemfocused", 2048, UiTheme.listSkin, null, new short[]{-17, -15, 7, -11, -10, -7, -9}, new Object[]{new ColorSource(6381921, false), new Integer(8), new Integer(0), new SizeSpec(5, false), new SizeSpec(10, false), new SizeSpec(5, false), new SizeSpec(10, false)});
		UiTheme.freesmstopheaderstylepressedStyle = new Style("freesmstopheaderstylepressed", 51, null, null, new short[]{-10, -7, -9, -3, -14, -17, -15, 286, 7}, new Object[]{new SizeSpec(1, false), new SizeSpec(5, false), new SizeSpec(5, false), new SizeSpec(34, false), new Integer(1), new ColorSource(5987163, false), new Integer(16), new Integer(15), new Integer(0)});
		// textfield_stylefocused matches the base textfield_style value for value; the base adds
		// only key 1. Key -12 holds SizeSpec(1, false) here, as it does in the contact search
		// field styles.
		UiTheme.textfieldStylefocusedStyle = new Style("textfield_stylefocused", 2048, null, null, new short[]{-17, -15, -12, -6}, new Object[]{new ColorSource(5592405, false), new Integer(0), new SizeSpec(1, false), new SizeSpec(5, false)});
		UiTheme.participantfocusedStyle = new Style("participantfocused", 2096, UiTheme.listSkin, null, new short[]{-17, -15, 286, 7, -10, -7, -9}, new Object[]{new ColorSource(4736839, false), new Integer(8), new Integer(15), new Integer(0), new SizeSpec(8, false), new SizeSpec(5, false), new SizeSpec(8, false)});
		UiTheme.conversationListContainerfocusedStyle = new Style("conversation_list_containerfocused", 2048, null, null, new short[]{-6}, new Object[]{new SizeSpec(0, false)});
		UiTheme.chatItemImagefocusedStyle = new Style("chat_item_imagefocused", 48, null, null, new short[]{-2, -6}, new Object[]{new SizeSpec(5, false), new SizeSpec(0, false)});
		// emoticon_tab_lowerfocusedchecked puts focused before checked in its name, unlike
		// emoticon_tab_lowercheckedpressed; both spellings are the cache keys as given. It is
		// reached from emoticon_tab_lowerfocused through key 389, so a focused variant can carry
		// its own checked link.
		UiTheme.emoticonTabLowerfocusedcheckedStyle = new Style("emoticon_tab_lowerfocusedchecked", 2099, UiTheme.listSkin, UiTheme.emoticonLowerFont, new short[]{-10, -7, -6, -8, -9, 227, 144, 11, 12}, new Object[]{new SizeSpec(5, false), new SizeSpec(2, false), new SizeSpec(0, false), new SizeSpec(2, false), new SizeSpec(5, false), new SizeSpec(26, false), new SizeSpec(26, false), "none", "none"});
		UiTheme.chatTimestamppressedStyle = new Style("chat_timestamppressed", 2051, new AlignedLine(new SizeSpec(2, false), new ColorSource(14475232, false), 0), null, new short[]{-2, -3, -7, -6, -8, -17, -15, 499}, new Object[]{new SizeSpec(6, false), new SizeSpec(6, false), new SizeSpec(3, false), new SizeSpec(0, false), new SizeSpec(3, false), new ColorSource(5592405, false), new Integer(8), UiTheme.timestampColor});
		// tosbuttonfocused lists the same keys as tosbuttonpressed in another order, with each
		// value moved along with its key; the only value that differs is the ColorSource under
		// -17, 2986450 here against 5577355. The base tosbutton uses this focused order and color.
		UiTheme.tosbuttonfocusedStyle = new Style("tosbuttonfocused", 3, null, null, new short[]{-10, -7, -6, -8, -9, -14, -17, -15}, new Object[]{new SizeSpec(20, false), new SizeSpec(5, false), new SizeSpec(0, false), new SizeSpec(5, false), new SizeSpec(10, false), new Integer(4), new ColorSource(2986450, false), new Integer(8)});
		UiTheme.addressBookContactItemThreeColumnspressedStyle = new Style("address_book_contact_item_three_columnspressed", 2048, UiTheme.listSkin, UiTheme.lightFont, new short[]{-6, 4, -17, -15}, new Object[]{new SizeSpec(3, false), new Integer(3), new ColorSource(5592405, false), new Integer(8)});
		UiTheme.conversationListItempressedStyle = new Style("conversation_list_itempressed", 2048, UiTheme.listSkin, UiTheme.lightFont, new short[]{-10, -6, -9, 4, -17, -15}, new Object[]{new SizeSpec(5, false), new SizeSpec(3, false), new SizeSpec(5, false), new Integer(2), new ColorSource(5592405, false), new Integer(8)});
		UiTheme.emoticonTabLeftBdrcheckedStyle = new Style("emoticon_tab_left_bdrchecked", 51, UiTheme.emoticonSkin, UiTheme.emoticonLeftFont, new short[]{-17, 226, -10, -6, -9}, new Object[]{new ColorSource(255, false), new SizeSpec(50, true), new SizeSpec(5, false), new SizeSpec(0, false), new SizeSpec(5, false)});
		UiTheme.userNameContainerfocusedStyle = new Style("user_name_containerfocused", 2096, UiTheme.listSkin, null, new short[]{4, -10, -6, -9, 359}, new Object[]{new Integer(1), new SizeSpec(10, false), new SizeSpec(0, false), new SizeSpec(10, false), Style.TRUE_VALUE});
		UiTheme.emoticonTabfocusedStyle = new Style("emoticon_tabfocused", 51, UiTheme.emoticonSkin, UiTheme.emoticonFont, new short[]{-17, 226, -10, -6, -9}, new Object[]{new ColorSource(255, false), new SizeSpec(50, true), new SizeSpec(5, false), new SizeSpec(0, false), new SizeSpec(5, false)});
		UiTheme.participantscontainerpressedStyle = new Style("participantscontainerpressed", 10256, null, UiTheme.containerFont, new short[]{377, -14, -17, -15, -6}, new Object[]{Style.TRUE_VALUE, new Integer(1), new ColorSource(5592405, false), new Integer(8), new SizeSpec(0, false)});
		UiTheme.textfieldHintpressedStyle = new Style("textfield_hintpressed", 0, null, null, new short[]{-17, -6}, new Object[]{new ColorSource(13619151, false), new SizeSpec(0, false)});
		UiTheme.stickerChatLineOutgoingfocusedStyle = new Style("sticker_chat_line_outgoingfocused", 2, new RectStyle(new ColorSource(13298431, false)), null, new short[]{-6, -8, 359, 470, 4, -5}, new Object[]{new SizeSpec(0, false), new SizeSpec(2, false), Style.TRUE_VALUE, Style.TRUE_VALUE, new Integer(2), new SizeSpec(5, false)});
		// emoticon_tab_lower_tabsfocused has flag 6192, a new FramedRowLayout under 39, and
		// Integer(3) and Integer(1) under 136 and 404. The base emoticon_tab_lower_tabs in the
		// fourth method repeats these and adds key 1 pointing here.
		UiTheme.emoticonTabLowerTabsfocusedStyle = new Style("emoticon_tab_lower_tabsfocused", 6192, UiTheme.tabsSkin, null, new short[]{39, 136, 404, 227, 144, -6}, new Object[]{new FramedRowLayout(), new Integer(3), new Integer(1), new SizeSpec(40, false), new SizeSpec(40, false), new SizeSpec(0, false)});
		// tab_bar_back_activefocused must stay above tab_bar_back_active at the end of this
		// method, which reads it. Its ImageWidget starts with 941456, while the pressed variant
		// built in the first method starts with 3882818.
		UiTheme.tabBarBackActivefocusedStyle = new Style("tab_bar_back_activefocused", 2, new ImageWidget(941456, "/active_back_bt.png", 3, 0, 0), UiTheme.backFont, new short[]{227, -5, -4, 226, 106, 58, -6, 341}, new Object[]{new SizeSpec(20, false), new SizeSpec(10, false), new SizeSpec(10, false), new SizeSpec(20, false), new Integer(2), new SizeSpec(20, true), new SizeSpec(0, false), new Integer(3)});
		UiTheme.emoticonTabLeftBdrfocusedStyle = new Style("emoticon_tab_left_bdrfocused", 51, UiTheme.emoticonSkin, UiTheme.emoticonLeftFont, new short[]{-17, 226, -10, -6, -9}, new Object[]{new ColorSource(255, false), new SizeSpec(50, true), new SizeSpec(5, false), new SizeSpec(0, false), new SizeSpec(5, false)});
		UiTheme.removeItemfocusedStyle = new Style("remove_itemfocused", 50, UiTheme.listSkin, null, new short[]{-10, -7, -8, -9}, new Object[]{new SizeSpec(5, false), new SizeSpec(10, false), new SizeSpec(10, false), new SizeSpec(5, false)});
		UiTheme.contactTopFramefocusedStyle = new Style("contact_top_framefocused", 0, null, UiTheme.lightFont, new short[]{-6}, new Object[]{new SizeSpec(0, false)});
		UiTheme.blockcontainerfocusedStyle = new Style("blockcontainerfocused", 2099, null, null, new short[]{145, 59, -10, -6, -9}, new Object[]{new SizeSpec(70, true), new SizeSpec(70, true), new SizeSpec(30, false), new SizeSpec(0, false), new SizeSpec(30, false)});
		UiTheme.usernamestylefocusedStyle = new Style("usernamestylefocused", 1, null, null, new short[]{-17, -15, -7, -6}, new Object[]{new ColorSource(0, false), new Integer(0), new SizeSpec(10, false), new SizeSpec(0, false)});
		UiTheme.grpParticipantContainerpressedStyle = new Style("grp_participant_containerpressed", 2048, new RectStyle(new ColorSource(15856113, false)), UiTheme.lightFont, new short[]{4, -10, -6, -9}, new Object[]{new Integer(2), new SizeSpec(0, false), new SizeSpec(0, false), new SizeSpec(0, false)});
		// menuitemfocused and menuitempressed are identical and are the only styles here with key
		// 147, which holds a ColorSource equal to the one under -17. They take
		// UiTheme.menuItemSkin, while the base menuitem passes null there.
		UiTheme.menuitemfocusedStyle = new Style("menuitemfocused", 2049, UiTheme.menuItemSkin, UiTheme.menuItemFont, new short[]{-17, -15, 147, -10, -7, -6, -8, -9}, new Object[]{new ColorSource(16777215, false), new Integer(0), new ColorSource(16777215, false), new SizeSpec(5, true), new SizeSpec(8, true), new SizeSpec(0, false), new SizeSpec(8, true), new SizeSpec(5, true)});
		UiTheme.freesmsstarthikingbuttonpressedStyle = new Style("freesmsstarthikingbuttonpressed", 3, new RectStyle(new ColorSource(2520719, false)), null, new short[]{-17, -15, -10, -7, -6, -8, -9, -5, -4}, new Object[]{new ColorSource(16777215, false), new Integer(8), new SizeSpec(10, false), new SizeSpec(30, false), new SizeSpec(0, false), new SizeSpec(30, false), new SizeSpec(10, false), new SizeSpec(6, false), new SizeSpec(6, false)});
		UiTheme.editableprofilefocusedStyle = new Style("editableprofilefocused", 1, null, null, new short[]{-17, -15, -10, -7, -6, -9, 226, 369}, new Object[]{new ColorSource(0, false), new Integer(8), new SizeSpec(10, false), new SizeSpec(5, false), new SizeSpec(0, false), new SizeSpec(10, false), new SizeSpec(100, true), new Integer(1)});
		UiTheme.tabBarpressedStyle = new Style("tab_barpressed", 2048, new RectStyle(new ColorSource(3882818, false)), null, new short[]{4, -6}, new Object[]{new Integer(10), new SizeSpec(0, false)});
		// itemfocused is the shared focused variant for many base styles that have no focused
		// style of their own; they link to it through key 1. It has to be assigned before item at
		// the end of this method and before the third and fourth methods run, since all of them
		// read it.
		UiTheme.itemfocusedStyle = new Style("itemfocused", 0, null, null, new short[]{-6}, new Object[]{new SizeSpec(0, false)});
		// profile_titlecontainerfocused and its pressed twin are identical and take
		// UiTheme.listSkin, while the base profile_titlecontainer passes null there; key 4 holds
		// Integer(3) in all three.
		UiTheme.profileTitlecontainerfocusedStyle = new Style("profile_titlecontainerfocused", 2048, UiTheme.listSkin, UiTheme.lightFont, new short[]{4, 359, -6}, new Object[]{new Integer(3), Style.TRUE_VALUE, new SizeSpec(0, false)});
		UiTheme.profileTitlecontainerpressedStyle = new Style("profile_titlecontainerpressed", 2048, UiTheme.listSkin, UiTheme.lightFont, new short[]{4, 359, -6}, new Object[]{new Integer(3), Style.TRUE_VALUE, new SizeSpec(0, false)});
		UiTheme.tabBarConversationActivefocusedStyle = new Style("tab_bar_conversation_activefocused", 0, new ImageWidget(941456, "/active_update_icon.png", 3, 0, 0), new OutlineStyle(941456, 1), new short[]{106, 227, 58, -6, 341}, new Object[]{new Integer(2), new SizeSpec(40, false), new SizeSpec(20, true), new SizeSpec(0, false), new Integer(3)});
		UiTheme.fullcenterpressedStyle = new Style("fullcenterpressed", 51, null, null, new short[]{-6}, new Object[]{new SizeSpec(0, false)});
		UiTheme.invitesmsbuttonpressedStyle = new Style("invitesmsbuttonpressed", 3, new RectStyle(new ColorSource(2520719, false)), null, new short[]{-17, -15, -10, -7, -6, -8, -9}, new Object[]{new ColorSource(16777215, false), new Integer(8), new SizeSpec(10, false), new SizeSpec(5, false), new SizeSpec(0, false), new SizeSpec(5, false), new SizeSpec(10, false)});
		UiTheme.emoticonTabpressedStyle = new Style("emoticon_tabpressed", 51, UiTheme.emoticonSkin, UiTheme.emoticonFont, new short[]{-17, 226, -10, -6, -9}, new Object[]{new ColorSource(255, false), new SizeSpec(50, true), new SizeSpec(5, false), new SizeSpec(0, false), new SizeSpec(5, false)});
		UiTheme.popupMenuItemfocusedStyle = new Style("popup_menu_itemfocused", 3, UiTheme.popupSkin, null, new short[]{-17, 32713, -10, -7, -6, -8, -9, 226, 58}, new Object[]{new ColorSource(16777215, false), new SizeSpec(0, false), new SizeSpec(10, false), new SizeSpec(30, false), new SizeSpec(0, false), new SizeSpec(30, false), new SizeSpec(10, false), new SizeSpec(100, true), new SizeSpec(100, true)});
		UiTheme.chatTextfieldContainerfocusedStyle = new Style("chat_textfield_containerfocused", 2096, new RectStyle(new ColorSource(16777215, false)), UiTheme.containerFont, new short[]{4, -6}, new Object[]{new Integer(4), new SizeSpec(0, false)});
		UiTheme.contactTopFramepressedStyle = new Style("contact_top_framepressed", 0, null, UiTheme.lightFont, new short[]{-6}, new Object[]{new SizeSpec(0, false)});
		UiTheme.privacycontainerfocusedStyle = new Style("privacycontainerfocused", 2048, UiTheme.listSkin, UiTheme.lightFont, new short[]{4, -6}, new Object[]{new Integer(2), new SizeSpec(0, false)});
		UiTheme.userImagestylefocusedStyle = new Style("user_imagestylefocused", 49, null, null, new short[]{-10, -7, -6, -8, -9, -4}, new Object[]{new SizeSpec(10, false), new SizeSpec(10, false), new SizeSpec(0, false), new SizeSpec(5, false), new SizeSpec(10, false), new SizeSpec(2, false)});
		UiTheme.addressBookContactItemThreeColumnsfocusedStyle = new Style("address_book_contact_item_three_columnsfocused", 2048, UiTheme.listSkin, UiTheme.lightFont, new short[]{-6, 4, -17, -15}, new Object[]{new SizeSpec(3, false), new Integer(3), new ColorSource(5592405, false), new Integer(8)});
		// emoticon_containerfocused and emoticon_containerpressed share UiTheme.stickerSkin with
		// the sticker container styles but use flag 2065 and Integer(5) under key 4, against 10257
		// and Integer(2) for the sticker ones.
		UiTheme.emoticonContainerfocusedStyle = new Style("emoticon_containerfocused", 2065, UiTheme.stickerSkin, null, new short[]{5, 4, -6}, new Object[]{"equal", new Integer(5), new SizeSpec(0, false)});
		UiTheme.emoticonTabLeftBdrpressedStyle = new Style("emoticon_tab_left_bdrpressed", 51, UiTheme.emoticonSkin, UiTheme.emoticonLeftFont, new short[]{-17, 226, -10, -6, -9}, new Object[]{new ColorSource(255, false), new SizeSpec(50, true), new SizeSpec(5, false), new SizeSpec(0, false), new SizeSpec(5, false)});
		UiTheme.imagestylepressedStyle = new Style("imagestylepressed", 49, UiTheme.listSkin, null, new short[]{-4, -10, -7, -6, -8, -9}, new Object[]{new SizeSpec(2, false), new SizeSpec(5, false), new SizeSpec(5, false), new SizeSpec(0, false), new SizeSpec(5, false), new SizeSpec(5, false)});
		UiTheme.emoticonTabLowerpressedStyle = new Style("emoticon_tab_lowerpressed", 2099, UiTheme.listSkin, UiTheme.emoticonLowerFont, new short[]{-10, -7, -6, -8, -9, 227, 144, 11, 12}, new Object[]{new SizeSpec(5, false), new SizeSpec(2, false), new SizeSpec(0, false), new SizeSpec(2, false), new SizeSpec(5, false), new SizeSpec(26, false), new SizeSpec(26, false), "none", "none"});
		UiTheme.fileTransferChatItemImagefocusedStyle = new Style("file_transfer_chat_item_imagefocused", 48, null, null, new short[]{-6}, new Object[]{new SizeSpec(0, false)});
		UiTheme.menuitempressedStyle = new Style("menuitempressed", 2049, UiTheme.menuItemSkin, UiTheme.menuItemFont, new short[]{-17, -15, 147, -10, -7, -6, -8, -9}, new Object[]{new ColorSource(16777215, false), new Integer(0), new ColorSource(16777215, false), new SizeSpec(5, true), new SizeSpec(8, true), new SizeSpec(0, false), new SizeSpec(8, true), new SizeSpec(5, true)});
		// invitesmsbuttonfocused differs from invitesmsbuttonpressed in two places:
		// UiTheme.listSkin with ColorSource(0, false) under -17 here, a RectStyle of 2520719 with
		// ColorSource(16777215, false) there. The base invitesmsbutton uses a third background,
		// 3051987.
		UiTheme.invitesmsbuttonfocusedStyle = new Style("invitesmsbuttonfocused", 3, UiTheme.listSkin, null, new short[]{-17, -15, -10, -7, -6, -8, -9}, new Object[]{new ColorSource(0, false), new Integer(8), new SizeSpec(10, false), new SizeSpec(5, false), new SizeSpec(0, false), new SizeSpec(5, false), new SizeSpec(10, false)});
		UiTheme.emoticonContainerpressedStyle = new Style("emoticon_containerpressed", 2065, UiTheme.stickerSkin, null, new short[]{5, 4, -6}, new Object[]{"equal", new Integer(5), new SizeSpec(0, false)});
		UiTheme.addressBookContactItemTwoColumnspressedStyle = new Style("address_book_contact_item_two_columnspressed", 2048, UiTheme.listSkin, UiTheme.lightFont, new short[]{-6, 4, -17, -15}, new Object[]{new SizeSpec(3, false), new Integer(2), new ColorSource(5592405, false), new Integer(8)});
		UiTheme.participantownerfocusedStyle = new Style("participantownerfocused", 2096, UiTheme.listSkin, UiTheme.lightFont, new short[]{-11, -10, -7, -9, 88, -17, -15, 286, 7}, new Object[]{new SizeSpec(5, false), new SizeSpec(8, false), new SizeSpec(5, false), new SizeSpec(8, false), new OwnerBadge(), new ColorSource(4736839, false), new Integer(8), new Integer(15), new Integer(0)});
		UiTheme.freesmsstarthikingbuttonfocusedStyle = new Style("freesmsstarthikingbuttonfocused", 3, new RectStyle(new ColorSource(2520719, false)), null, new short[]{-17, -15, -10, -7, -6, -8, -9, -5, -4}, new Object[]{new ColorSource(16777215, false), new Integer(8), new SizeSpec(10, false), new SizeSpec(30, false), new SizeSpec(0, false), new SizeSpec(30, false), new SizeSpec(10, false), new SizeSpec(6, false), new SizeSpec(6, false)});
		UiTheme.reenterbuttonpressedStyle = new Style("reenterbuttonpressed", 3, null, null, new short[]{-14, -17, -15, -10, -7, -6, -8, -9}, new Object[]{new Integer(4), new ColorSource(5577355, false), new Integer(8), new SizeSpec(10, false), new SizeSpec(15, false), new SizeSpec(0, false), new SizeSpec(15, false), new SizeSpec(10, false)});
		UiTheme.emoticonTabsContainerfocusedStyle = new Style("emoticon_tabs_containerfocused", 2048, UiTheme.tabsSkin, null, new short[]{39, 136, -6}, new Object[]{new HorizontalStrip(), new Integer(3), new SizeSpec(0, false)});
		UiTheme.stickerContainerHeaderButtonfocusedStyle = new Style("sticker_container_header_buttonfocused", 2051, new RectStyle(new ColorSource(13298431, false)), null, new short[]{-17, -6, 32713, 106}, new Object[]{new ColorSource(0, false), new SizeSpec(0, false), new SizeSpec(10, false), new Integer(2)});
		UiTheme.grpParticipantContainerfocusedStyle = new Style("grp_participant_containerfocused", 2048, new RectStyle(new ColorSource(15856113, false)), UiTheme.lightFont, new short[]{4, -10, -6, -9}, new Object[]{new Integer(2), new SizeSpec(0, false), new SizeSpec(0, false), new SizeSpec(0, false)});
		// emot_tab_itemfocused puts SizeSpec(2, false) under -6, where most styles in this file
		// use SizeSpec(0, false); the base emot_tab_item uses the same 2.
		UiTheme.emotTabItemfocusedStyle = new Style("emot_tab_itemfocused", 0, null, null, new short[]{-6}, new Object[]{new SizeSpec(2, false)});
		UiTheme.invitecontactpressedStyle = new Style("invitecontactpressed", 50, null, null, new short[]{-6}, new Object[]{new SizeSpec(0, false)});
		UiTheme.fileTransferChatItemImagepressedStyle = new Style("file_transfer_chat_item_imagepressed", 48, null, null, new short[]{-6}, new Object[]{new SizeSpec(0, false)});
		// textfieldcontainerfocused builds a RoundedBox inline from five int arguments; the base
		// textfieldcontainer builds an identical RoundedBox of its own rather than sharing this
		// one.
		UiTheme.textfieldcontainerfocusedStyle = new Style("textfieldcontainerfocused", 3, new RoundedBox(16777215, 8, 8, 12632256, 2), null, new short[]{4, -2, -3, -6}, new Object[]{new Integer(2), new SizeSpec(15, false), new SizeSpec(15, false), new SizeSpec(0, false)});
		UiTheme.freesmsheaderstylepressedStyle = new Style("freesmsheaderstylepressed", 51, null, null, new short[]{-3, -14, -17, -15, 286, 7, -10, -7, -9}, new Object[]{new SizeSpec(34, false), new Integer(1), new ColorSource(5987163, false), new Integer(16), new Integer(15), new Integer(0), new SizeSpec(1, false), new SizeSpec(5, false), new SizeSpec(10, false)});
		// browserchoicegrouppopupfocused has only key 209. Its base browserchoicegrouppopup in the
		// third method differs in the RectStyle color and links here through key 1 alone.
		UiTheme.browserchoicegrouppopupfocusedStyle = new Style("browserchoicegrouppopupfocused", 0, new RectStyle(new ColorSource(12632256, false)), null, new short[]{209}, new Object[]{Style.FALSE_VALUE});
		UiTheme.fullcenterfocusedStyle = new Style("fullcenterfocused", 51, null, null, new short[]{-6}, new Object[]{new SizeSpec(0, false)});
		UiTheme.chatTabsfocusedStyle = new Style("chat_tabsfocused", 0, new RectStyle(new ColorSource(3882818, false)), UiTheme.chatTabsFont, new short[]{39, 133, 140, 404, 497, -6, -9}, new Object[]{new HorizontalStrip(), new ColorSource(3882818, false), new Integer(0), new Integer(2), new Integer(3), new SizeSpec(0, false), new SizeSpec(3, false)});
		UiTheme.participantpressedStyle = new Style("participantpressed", 2096, UiTheme.listSkin, null, new short[]{-17, -15, 286, 7, -10, -7, -9}, new Object[]{new ColorSource(4736839, false), new Integer(8), new Integer(15), new Integer(0), new SizeSpec(8, false), new SizeSpec(5, false), new SizeSpec(8, false)});
		// tab_bar_back_active links to both of its variants and is itself the target of both links
		// of tab_bar_back in the fourth method. A lookup through tab_bar_back therefore reaches
		// these variants two links deep, and each step needs its target assigned first.
		UiTheme.tabBarBackActiveStyle = new Style("tab_bar_back_active", 2, new ImageWidget(3882818, "/active_back_bt.png", 3, 0, 0), UiTheme.backFont, new short[]{1, 292, 227, -5, -4, 226, 106, 58, -6, 341}, new Object[]{UiTheme.tabBarBackActivefocusedStyle, UiTheme.tabBarBackActivepressedStyle, new SizeSpec(20, false), new SizeSpec(10, false), new SizeSpec(10, false), new SizeSpec(20, false), new Integer(2), new SizeSpec(20, true), new SizeSpec(0, false), new Integer(3)});
		// textfield_hint reads textfieldHintfocusedStyle from the first method and
		// textfieldHintpressedStyle from above. It is then held under key 3 by
		// chat_text_fieldpressed, chat_text_fieldfocused, chat_text_field and the three contact
		// search field styles, so it must be built before all six.
		UiTheme.textfieldHintStyle = new Style("textfield_hint", 0, null, null, new short[]{-17, 1, 292, -6}, new Object[]{new ColorSource(13619151, false), UiTheme.textfieldHintfocusedStyle, UiTheme.textfieldHintpressedStyle, new SizeSpec(0, false)});
		// item is the value of keys 316, 317, 314 and 315 in the form styles, loadingform,
		// popup_menu and the chat forms, each passing this same object four times. It reads
		// itemfocused, assigned earlier in this method.
		UiTheme.itemStyle = new Style("item", 0, null, null, new short[]{-6, 1}, new Object[]{new SizeSpec(0, false), UiTheme.itemfocusedStyle});
		// chat_text_fieldpressed reads textfield_hint, assigned just above. Placing this statement
		// earlier would make it capture the field's prior contents instead of that style.
		UiTheme.chatTextFieldpressedStyle = new Style("chat_text_fieldpressed", 2096, new RectStyle(new ColorSource(16777215, false)), null, new short[]{-17, -15, -6, 3, 369}, new Object[]{new ColorSource(5592405, false), new Integer(0), new SizeSpec(5, false), UiTheme.textfieldHintStyle, new Integer(4)});
	}

	/**
	 * Builds 100 more styles, mostly base styles that link to variants from the first two methods,
	 * so it must run after registerSecondStyles. Some links point within this method: choiceitem
	 * reads choiceitemchecked, which reads choiceitemcheckedfocused and choiceitemcheckedpressed;
	 * tab_bar_people reads tab_bar_people_active_hover; blockform, contact_search_field and the
	 * file transfer bases read variants built here. Each such reader must stay below what it
	 * reads.
	 */
	protected static final void registerThirdStyles() {
		// borderless_element_labelfocused and its pressed twin are identical and hold
		// chat_item_label under key 3. The base borderless_element_label in the fourth method
		// repeats their values and adds links to both.
		UiTheme.borderlessElementLabelfocusedStyle = new Style("borderless_element_labelfocused", 0, null, null, new short[]{32713, 106, -14, -17, -15, 383, 3, -6}, new Object[]{new SizeSpec(3, false), new Integer(2), new Integer(1), new ColorSource(5592405, false), new Integer(8), Style.TRUE_VALUE, UiTheme.chatItemLabelStyle, new SizeSpec(0, false)});
		// The outgoing file transfer variants take UiTheme.greenBubbleSkin and the blue ones
		// UiTheme.blueBubbleSkin, while their bases later in this method take
		// outgoingGreenBubbleSkin and outgoingBlueBubbleSkin. Each variant also holds
		// chat_item_label under key 3, like its base.
		UiTheme.chatItemFileTransferOutgoingpressedStyle = new Style("chat_item_file_transfer_outgoingpressed", 0, UiTheme.greenBubbleSkin, null, new short[]{32713, -10, -7, -6, -8, -9, 88, -14, -17, -15, 383, 3}, new Object[]{new SizeSpec(0, false), new SizeSpec(3, false), new SizeSpec(3, false), new SizeSpec(0, false), new SizeSpec(10, false), new SizeSpec(3, false), new EmoticonTextItem(), new Integer(1), new ColorSource(5592405, false), new Integer(8), Style.TRUE_VALUE, UiTheme.chatItemLabelStyle});
		UiTheme.chatItemTextOutgoingBlueBigpressedStyle = new Style("chat_item_text_outgoing_blue_bigpressed", 0, UiTheme.blueBubbleSkin, null, new short[]{88, -10, -7, -6, -8, -9, 32713, 58, -14, -17, -15, 383, 3}, new Object[]{new EmoticonTextItem(), new SizeSpec(8, false), new SizeSpec(8, false), new SizeSpec(0, false), new SizeSpec(13, false), new SizeSpec(5, false), new SizeSpec(3, false), new SizeSpec(120, false), new Integer(1), new ColorSource(5592405, false), new Integer(8), Style.TRUE_VALUE, UiTheme.chatItemLabelStyle});
		// chat_tab_itemchecked is a checked variant that carries its own key 1 link to
		// itemfocused. chat_tab_item in the fourth method links here through 389 and also to
		// itemfocused directly, so itemfocused is reachable both ways.
		UiTheme.chatTabItemcheckedStyle = new Style("chat_tab_itemchecked", 2051, new RectStyle(new ColorSource(2788046, false)), null, new short[]{-17, -15, -4, -6, 1}, new Object[]{new ColorSource(16777215, false), new Integer(0), new SizeSpec(3, false), new SizeSpec(6, false), UiTheme.itemfocusedStyle});
		// contact_top_frame links to its two variants from the second method. contact_select_form
		// in the fourth method holds it under key 316 in place of item, so it must be built before
		// that method runs.
		UiTheme.contactTopFrameStyle = new Style("contact_top_frame", 0, null, UiTheme.lightFont, new short[]{1, 292, -6}, new Object[]{UiTheme.contactTopFramefocusedStyle, UiTheme.contactTopFramepressedStyle, new SizeSpec(0, false)});
		UiTheme.chatItemTextOutgoingGreenBigfocusedStyle = new Style("chat_item_text_outgoing_green_bigfocused", 0, UiTheme.greenBubbleSkin, null, new short[]{88, -10, -7, -6, -8, -9, 32713, 58, -14, -17, -15, 383, 3}, new Object[]{new EmoticonTextItem(), new SizeSpec(8, false), new SizeSpec(8, false), new SizeSpec(0, false), new SizeSpec(13, false), new SizeSpec(5, false), new SizeSpec(3, false), new SizeSpec(120, false), new Integer(1), new ColorSource(5592405, false), new Integer(8), Style.TRUE_VALUE, UiTheme.chatItemLabelStyle});
		UiTheme.borderlessElementLabelpressedStyle = new Style("borderless_element_labelpressed", 0, null, null, new short[]{32713, 106, -14, -17, -15, 383, 3, -6}, new Object[]{new SizeSpec(3, false), new Integer(2), new Integer(1), new ColorSource(5592405, false), new Integer(8), Style.TRUE_VALUE, UiTheme.chatItemLabelStyle, new SizeSpec(0, false)});
		// emoticon_tab_lowerchecked has a pressed link but no focused link and passes null where
		// its variants pass UiTheme.listSkin. It reads emoticon_tab_lowercheckedpressed from the
		// first method.
		UiTheme.emoticonTabLowercheckedStyle = new Style("emoticon_tab_lowerchecked", 2099, null, UiTheme.emoticonLowerFont, new short[]{-10, -7, -6, -8, -9, 292, 227, 144, 11, 12}, new Object[]{new SizeSpec(5, false), new SizeSpec(2, false), new SizeSpec(0, false), new SizeSpec(2, false), new SizeSpec(5, false), UiTheme.emoticonTabLowercheckedpressedStyle, new SizeSpec(26, false), new SizeSpec(26, false), "none", "none"});
		// tab_bar_conversation_active_hover reads the focused and pressed conversation variants
		// from the first and second methods. It is itself the target of both links of
		// tab_bar_conversation in the fourth method.
		UiTheme.tabBarConversationActiveHoverStyle = new Style("tab_bar_conversation_active_hover", 0, new ImageWidget(941456, "/active_update_icon.png", 3, 0, 0), new OutlineStyle(941456, 1), new short[]{1, 292, 106, 227, 58, -6, 341}, new Object[]{UiTheme.tabBarConversationActivefocusedStyle, UiTheme.tabBarConversationActivepressedStyle, new Integer(2), new SizeSpec(40, false), new SizeSpec(20, true), new SizeSpec(0, false), new Integer(3)});
		UiTheme.chatItemFileTransferOutgoingfocusedStyle = new Style("chat_item_file_transfer_outgoingfocused", 0, UiTheme.greenBubbleSkin, null, new short[]{32713, -10, -7, -6, -8, -9, 88, -14, -17, -15, 383, 3}, new Object[]{new SizeSpec(0, false), new SizeSpec(3, false), new SizeSpec(3, false), new SizeSpec(0, false), new SizeSpec(10, false), new SizeSpec(3, false), new EmoticonTextItem(), new Integer(1), new ColorSource(5592405, false), new Integer(8), Style.TRUE_VALUE, UiTheme.chatItemLabelStyle});
		// emoticon_tab_lowerfocused links through 389 to emoticon_tab_lowerfocusedchecked from the
		// second method. The base emoticon_tab_lower links here through key 1, so a focused lower
		// tab has its own checked form.
		UiTheme.emoticonTabLowerfocusedStyle = new Style("emoticon_tab_lowerfocused", 2099, UiTheme.listSkin, UiTheme.emoticonLowerFont, new short[]{-10, -7, -6, -8, -9, 389, 227, 144, 11, 12}, new Object[]{new SizeSpec(5, false), new SizeSpec(2, false), new SizeSpec(0, false), new SizeSpec(2, false), new SizeSpec(5, false), UiTheme.emoticonTabLowerfocusedcheckedStyle, new SizeSpec(26, false), new SizeSpec(26, false), "none", "none"});
		UiTheme.tabBarPeopleActiveHoverStyle = new Style("tab_bar_people_active_hover", 0, new ImageWidget(941456, "/active_people_icon.png", 3, 0, 0), new OutlineStyle(941456, 1), new short[]{1, 292, 106, 227, 58, -6, 341}, new Object[]{UiTheme.tabBarPeopleActivefocusedStyle, UiTheme.tabBarPeopleActivepressedStyle, new Integer(2), new SizeSpec(40, false), new SizeSpec(20, true), new SizeSpec(0, false), new Integer(3)});
		UiTheme.chatItemTextOutgoingGreenBigpressedStyle = new Style("chat_item_text_outgoing_green_bigpressed", 0, UiTheme.greenBubbleSkin, null, new short[]{88, -10, -7, -6, -8, -9, 32713, 58, -14, -17, -15, 383, 3}, new Object[]{new EmoticonTextItem(), new SizeSpec(8, false), new SizeSpec(8, false), new SizeSpec(0, false), new SizeSpec(13, false), new SizeSpec(5, false), new SizeSpec(3, false), new SizeSpec(120, false), new Integer(1), new ColorSource(5592405, false), new Integer(8), Style.TRUE_VALUE, UiTheme.chatItemLabelStyle});
		// blockformfocused and blockformpressed are identical, with flag 8195, UiTheme.formIcon
		// under 393 and item under all four of 316, 317, 314 and 315. The base blockform further
		// down adds links to both.
		UiTheme.blockformfocusedStyle = new Style("blockformfocused", 8195, null, null, new short[]{32713, -6, 116, 393, 377, 316, 317, 314, 315}, new Object[]{new SizeSpec(0, false), new SizeSpec(0, false), Style.TRUE_VALUE, UiTheme.formIcon, Style.TRUE_VALUE, UiTheme.itemStyle, UiTheme.itemStyle, UiTheme.itemStyle, UiTheme.itemStyle});
		// chat_item_file_transfer_incomingfocused puts its key 3 reference first, holding
		// chat_item_text_incoming_white_big_label. Its pressed twin matches it, and both take
		// UiTheme.chatBubbleSkin while their base takes incomingBubbleSkin.
		UiTheme.chatItemFileTransferIncomingfocusedStyle = new Style("chat_item_file_transfer_incomingfocused", 0, UiTheme.chatBubbleSkin, null, new short[]{3, -10, -7, -6, -8, -9, 88, 32713, -14, -17, -15, 383}, new Object[]{UiTheme.chatItemTextIncomingWhiteBigLabelStyle, new SizeSpec(3, false), new SizeSpec(10, false), new SizeSpec(0, false), new SizeSpec(3, false), new SizeSpec(3, false), new EmoticonTextItem(), new SizeSpec(3, false), new Integer(1), new ColorSource(5592405, false), new Integer(8), Style.TRUE_VALUE});
		UiTheme.blockformpressedStyle = new Style("blockformpressed", 8195, null, null, new short[]{32713, -6, 116, 393, 377, 316, 317, 314, 315}, new Object[]{new SizeSpec(0, false), new SizeSpec(0, false), Style.TRUE_VALUE, UiTheme.formIcon, Style.TRUE_VALUE, UiTheme.itemStyle, UiTheme.itemStyle, UiTheme.itemStyle, UiTheme.itemStyle});
		UiTheme.chatItemFileTransferOutgoingBluefocusedStyle = new Style("chat_item_file_transfer_outgoing_bluefocused", 0, UiTheme.blueBubbleSkin, null, new short[]{32713, -10, -7, -6, -8, -9, 88, -14, -17, -15, 383, 3}, new Object[]{new SizeSpec(0, false), new SizeSpec(3, false), new SizeSpec(3, false), new SizeSpec(0, false), new SizeSpec(10, false), new SizeSpec(3, false), new EmoticonTextItem(), new Integer(1), new ColorSource(5592405, false), new Integer(8), Style.TRUE_VALUE, UiTheme.chatItemLabelStyle});
		// contact_search_fieldpressed and its focused twin are identical and hold textfield_hint
		// under key 3. The base contact_search_field appends its two links after the shared ten
		// keys.
		UiTheme.contactSearchFieldpressedStyle = new Style("contact_search_fieldpressed", 2096, new RectStyle(new ColorSource(16777215, false)), null, new short[]{-17, -15, 3, -12, -10, -7, -6, -8, -9, 369}, new Object[]{new ColorSource(5592405, false), new Integer(0), UiTheme.textfieldHintStyle, new SizeSpec(1, false), new SizeSpec(10, false), new SizeSpec(5, false), new SizeSpec(0, false), new SizeSpec(5, false), new SizeSpec(15, false), new Integer(4)});
		UiTheme.chatItemFileTransferIncomingpressedStyle = new Style("chat_item_file_transfer_incomingpressed", 0, UiTheme.chatBubbleSkin, null, new short[]{3, -10, -7, -6, -8, -9, 88, 32713, -14, -17, -15, 383}, new Object[]{UiTheme.chatItemTextIncomingWhiteBigLabelStyle, new SizeSpec(3, false), new SizeSpec(10, false), new SizeSpec(0, false), new SizeSpec(3, false), new SizeSpec(3, false), new EmoticonTextItem(), new SizeSpec(3, false), new Integer(1), new ColorSource(5592405, false), new Integer(8), Style.TRUE_VALUE});
		UiTheme.chatTextFieldfocusedStyle = new Style("chat_text_fieldfocused", 2096, new RectStyle(new ColorSource(16777215, false)), null, new short[]{-17, -15, -6, 3, 369}, new Object[]{new ColorSource(5592405, false), new Integer(0), new SizeSpec(5, false), UiTheme.textfieldHintStyle, new Integer(4)});
		UiTheme.chatItemFileTransferOutgoingBluepressedStyle = new Style("chat_item_file_transfer_outgoing_bluepressed", 0, UiTheme.blueBubbleSkin, null, new short[]{32713, -10, -7, -6, -8, -9, 88, -14, -17, -15, 383, 3}, new Object[]{new SizeSpec(0, false), new SizeSpec(3, false), new SizeSpec(3, false), new SizeSpec(0, false), new SizeSpec(10, false), new SizeSpec(3, false), new EmoticonTextItem(), new Integer(1), new ColorSource(5592405, false), new Integer(8), Style.TRUE_VALUE, UiTheme.chatItemLabelStyle});
		UiTheme.contactSearchFieldfocusedStyle = new Style("contact_search_fieldfocused", 2096, new RectStyle(new ColorSource(16777215, false)), null, new short[]{-17, -15, 3, -12, -10, -7, -6, -8, -9, 369}, new Object[]{new ColorSource(5592405, false), new Integer(0), UiTheme.textfieldHintStyle, new SizeSpec(1, false), new SizeSpec(10, false), new SizeSpec(5, false), new SizeSpec(0, false), new SizeSpec(5, false), new SizeSpec(15, false), new Integer(4)});
		UiTheme.tabBarSettingsActiveHoverStyle = new Style("tab_bar_settings_active_hover", 0, new ImageWidget(941456, "/active_setting_icon.png", 3, 0, 0), new OutlineStyle(941456, 1), new short[]{1, 292, 106, 227, 58, -6, 341}, new Object[]{UiTheme.tabBarSettingsActivefocusedStyle, UiTheme.tabBarSettingsActivepressedStyle, new Integer(2), new SizeSpec(40, false), new SizeSpec(20, true), new SizeSpec(0, false), new Integer(3)});
		// choiceitemchecked links to choiceitemcheckedfocused and choiceitemcheckedpressed, which
		// must already be assigned, and passes null where both take UiTheme.listSkin. choiceitem
		// later in this method links to it through 389, so the two must keep this order.
		UiTheme.choiceitemcheckedStyle = new Style("choiceitemchecked", 0, null, null, new short[]{-14, -17, -15, 82, 81, 6, 7, 1, 292, 150, -3, 359, -6}, new Object[]{new Integer(1), new ColorSource(0, false), new Integer(8), new Integer(1), new Integer(2), "/gender_radiobutton_selected.png", new Integer(1), UiTheme.choiceitemcheckedfocusedStyle, UiTheme.choiceitemcheckedpressedStyle, Style.FALSE_VALUE, new SizeSpec(10, false), Style.TRUE_VALUE, new SizeSpec(0, false)});
		UiTheme.chatItemTextOutgoingBlueBigfocusedStyle = new Style("chat_item_text_outgoing_blue_bigfocused", 0, UiTheme.blueBubbleSkin, null, new short[]{88, -10, -7, -6, -8, -9, 32713, 58, -14, -17, -15, 383, 3}, new Object[]{new EmoticonTextItem(), new SizeSpec(8, false), new SizeSpec(8, false), new SizeSpec(0, false), new SizeSpec(13, false), new SizeSpec(5, false), new SizeSpec(3, false), new SizeSpec(120, false), new Integer(1), new ColorSource(5592405, false), new Integer(8), Style.TRUE_VALUE, UiTheme.chatItemLabelStyle});
		// loadingform shares flag 5171 with popup_menu and, like it, puts item under the four keys
		// 316 to 315 and itemfocused under key 1. Its first optional object is a ColorFill, and
		// 226 and 227 hold SizeSpec(140, false) and SizeSpec(120, false).
		UiTheme.loadingformStyle = new Style("loadingform", 5171, new ColorFill(570425344), null, new short[]{32713, -12, -11, -6, 116, 226, 227, 316, 317, 314, 315, 1}, new Object[]{new SizeSpec(0, false), new SizeSpec(0, false), new SizeSpec(0, false), new SizeSpec(0, false), Style.TRUE_VALUE, new SizeSpec(140, false), new SizeSpec(120, false), UiTheme.itemStyle, UiTheme.itemStyle, UiTheme.itemStyle, UiTheme.itemStyle, UiTheme.itemfocusedStyle});
		// The three-column contact item takes UiTheme.contactSkin, while its variants take
		// listSkin. It matches the two-column style in the fourth method except for key 4,
		// Integer(3) here against Integer(2).
		UiTheme.addressBookContactItemThreeColumnsStyle = new Style("address_book_contact_item_three_columns", 2048, UiTheme.contactSkin, UiTheme.lightFont, new short[]{-6, 4, 1, 292, -17, -15}, new Object[]{new SizeSpec(3, false), new Integer(3), UiTheme.addressBookContactItemThreeColumnsfocusedStyle, UiTheme.addressBookContactItemThreeColumnspressedStyle, new ColorSource(5592405, false), new Integer(8)});
		// contact_search_field links to the two variants built earlier in this method, so it must
		// stay below both.
		UiTheme.contactSearchFieldStyle = new Style("contact_search_field", 2096, new RectStyle(new ColorSource(16777215, false)), null, new short[]{-17, -15, 3, -12, -10, -7, -6, -8, -9, 369, 1, 292}, new Object[]{new ColorSource(5592405, false), new Integer(0), UiTheme.textfieldHintStyle, new SizeSpec(1, false), new SizeSpec(10, false), new SizeSpec(5, false), new SizeSpec(0, false), new SizeSpec(5, false), new SizeSpec(15, false), new Integer(4), UiTheme.contactSearchFieldfocusedStyle, UiTheme.contactSearchFieldpressedStyle});
		UiTheme.conversationListItemStyle = new Style("conversation_list_item", 2048, UiTheme.contactSkin, UiTheme.lightFont, new short[]{-10, -6, -9, 4, 1, 292, -17, -15}, new Object[]{new SizeSpec(5, false), new SizeSpec(3, false), new SizeSpec(5, false), new Integer(2), UiTheme.conversationListItemfocusedStyle, UiTheme.conversationListItempressedStyle, new ColorSource(5592405, false), new Integer(8)});
		// participantscontainer places 292 before 1; its pressed link comes first in both arrays,
		// so the positions still match.
		UiTheme.participantscontainerStyle = new Style("participantscontainer", 10256, null, UiTheme.containerFont, new short[]{377, -14, -17, -15, 292, 1, -6}, new Object[]{Style.TRUE_VALUE, new Integer(1), new ColorSource(5592405, false), new Integer(8), UiTheme.participantscontainerpressedStyle, UiTheme.participantscontainerfocusedStyle, new SizeSpec(0, false)});
		UiTheme.titlestyleStyle = new Style("titlestyle", 2097, new RectStyle(new ColorSource(3882818, false)), UiTheme.titleFont, new short[]{-7, -6, 32713, 4, 227, 144, -17, -15, 292, 1}, new Object[]{new SizeSpec(10, false), new SizeSpec(0, false), new SizeSpec(0, false), new Integer(2), new SizeSpec(42, false), new SizeSpec(42, false), new ColorSource(16777215, false), new Integer(0), UiTheme.titlestylepressedStyle, UiTheme.titlestylefocusedStyle});
		UiTheme.browserchoicegrouppopupStyle = new Style("browserchoicegrouppopup", 0, new RectStyle(new ColorSource(16777215, false)), null, new short[]{209, 1}, new Object[]{Style.FALSE_VALUE, UiTheme.browserchoicegrouppopupfocusedStyle});
		// specific_popup_item uses a RectStyle of 3157811 and a HorizontalLine of 2632744, and
		// shares the popup menu item variants. specific_bottom_popup_item in the fourth method
		// builds the same RectStyle but passes 3157811 to its HorizontalLine too.
		UiTheme.specificPopupItemStyle = new Style("specific_popup_item", 3, new RectStyle(new ColorSource(3157811, false)), new HorizontalLine(2632744, 1), new short[]{-17, 32713, -10, -7, -6, -8, -9, 226, 58, 1, 292}, new Object[]{new ColorSource(16777215, false), new SizeSpec(0, false), new SizeSpec(10, false), new SizeSpec(30, false), new SizeSpec(0, false), new SizeSpec(30, false), new SizeSpec(10, false), new SizeSpec(100, true), new SizeSpec(100, true), UiTheme.popupMenuItemfocusedStyle, UiTheme.popupMenuItempressedStyle});
		// blockform reads blockformfocused and blockformpressed from earlier in this method, and
		// keeps the item value four times under 316 to 315 after them.
		UiTheme.blockformStyle = new Style("blockform", 8195, null, null, new short[]{32713, -6, 116, 393, 377, 1, 292, 316, 317, 314, 315}, new Object[]{new SizeSpec(0, false), new SizeSpec(0, false), Style.TRUE_VALUE, UiTheme.formIcon, Style.TRUE_VALUE, UiTheme.blockformfocusedStyle, UiTheme.blockformpressedStyle, UiTheme.itemStyle, UiTheme.itemStyle, UiTheme.itemStyle, UiTheme.itemStyle});
		// poke_item_right links only through key 1, to poke_item_rightfocused; it has no pressed
		// link. Its own image is "/nudge_sent.png", where the focused one uses
		// "/focused_nudge_sent.png".
		UiTheme.pokeItemRightStyle = new Style("poke_item_right", 2, new ImageWidget(15725042, "/nudge_sent.png", 3, 0, 0), null, new short[]{-6, 226, 227, 144, 58, 1, -14, -17, -15, 341}, new Object[]{new SizeSpec(0, false), new SizeSpec(55, false), new SizeSpec(40, false), new SizeSpec(40, false), new SizeSpec(55, false), UiTheme.pokeItemRightfocusedStyle, new Integer(1), new ColorSource(5592405, false), new Integer(8), new Integer(3)});
		UiTheme.updateclientcontainerStyle = new Style("updateclientcontainer", 2096, null, null, new short[]{4, 144, -10, -6, -9, 1}, new Object[]{new Integer(1), new SizeSpec(100, true), new SizeSpec(5, false), new SizeSpec(0, false), new SizeSpec(5, false), UiTheme.updateclientcontainerfocusedStyle});
		// sticker_container_header_button lists 292 before 1 at the end of its keys, linking to
		// the pressed and focused variants from the second method.
		UiTheme.stickerContainerHeaderButtonStyle = new Style("sticker_container_header_button", 2051, new RectStyle(new ColorSource(32768, false)), null, new short[]{-6, 32713, 106, -17, -15, 292, 1}, new Object[]{new SizeSpec(0, false), new SizeSpec(10, false), new Integer(2), new ColorSource(16777215, false), new Integer(0), UiTheme.stickerContainerHeaderButtonpressedStyle, UiTheme.stickerContainerHeaderButtonfocusedStyle});
		UiTheme.popupMenuItemHeaderStyle = new Style("popup_menu_item_header", 3, null, new HorizontalLine(2632744, 1), new short[]{32713, -10, -7, -6, -8, -9, -17, 226, 58, 1, 292}, new Object[]{new SizeSpec(0, false), new SizeSpec(5, false), new SizeSpec(10, false), new SizeSpec(0, false), new SizeSpec(10, false), new SizeSpec(10, false), new ColorSource(6381921, false), new SizeSpec(100, true), new SizeSpec(100, true), UiTheme.popupMenuItemfocusedStyle, UiTheme.popupMenuItempressedStyle});
		UiTheme.contactListStyle = new Style("contact_list", 10240, null, UiTheme.containerFont, new short[]{-6, 32713, 1, 292}, new Object[]{new SizeSpec(0, false), new SizeSpec(0, false), UiTheme.contactListfocusedStyle, UiTheme.contactListpressedStyle});
		// conversation_list_item_avatar_container links only to the shared itemfocused, like many
		// small label and container styles from here on that have no focused variant of their own.
		UiTheme.conversationListItemAvatarContainerStyle = new Style("conversation_list_item_avatar_container", 51, null, null, new short[]{226, 227, -7, -6, -9, 1}, new Object[]{new SizeSpec(40, false), new SizeSpec(40, false), new SizeSpec(5, false), new SizeSpec(0, false), new SizeSpec(2, false), UiTheme.itemfocusedStyle});
		UiTheme.invitecontactStyle = new Style("invitecontact", 50, null, null, new short[]{1, 292, -6}, new Object[]{UiTheme.invitecontactfocusedStyle, UiTheme.invitecontactpressedStyle, new SizeSpec(0, false)});
		UiTheme.freesmsSubContainerStyle = new Style("freesms_sub_container", 2048, new RectStyle(new ColorSource(16777215, false)), UiTheme.containerFont, new short[]{4, -10, -6, 1}, new Object[]{new Integer(1), new SizeSpec(10, false), new SizeSpec(0, false), UiTheme.freesmsSubContainerfocusedStyle});
		UiTheme.profileContainerStyle = new Style("profile_container", 2048, null, UiTheme.lightFont, new short[]{4, -10, -6, -9, 359, 1}, new Object[]{new Integer(2), new SizeSpec(0, false), new SizeSpec(0, false), new SizeSpec(0, false), Style.TRUE_VALUE, UiTheme.profileContainerfocusedStyle});
		UiTheme.textfieldcontainerStyle = new Style("textfieldcontainer", 3, new RoundedBox(16777215, 8, 8, 12632256, 2), null, new short[]{4, -2, -3, 1, -6}, new Object[]{new Integer(2), new SizeSpec(15, false), new SizeSpec(15, false), UiTheme.textfieldcontainerfocusedStyle, new SizeSpec(0, false)});
		// form_notification_style has the same key list as form in the fourth method, item four
		// times plus itemfocused, but takes a RectStyle of 15856111 where form passes null.
		UiTheme.formNotificationStyleStyle = new Style("form_notification_style", 0, new RectStyle(new ColorSource(15856111, false)), null, new short[]{316, 317, 314, 315, -6, 1}, new Object[]{UiTheme.itemStyle, UiTheme.itemStyle, UiTheme.itemStyle, UiTheme.itemStyle, new SizeSpec(0, false), UiTheme.itemfocusedStyle});
		UiTheme.clickHereTipStyle = new Style("click_here_tip", 2051, null, null, new short[]{-6, 1}, new Object[]{new SizeSpec(0, false), UiTheme.itemfocusedStyle});
		UiTheme.fileTransferChatItemImageStyle = new Style("file_transfer_chat_item_image", 48, null, null, new short[]{1, 292, -6}, new Object[]{UiTheme.fileTransferChatItemImagefocusedStyle, UiTheme.fileTransferChatItemImagepressedStyle, new SizeSpec(0, false)});
		UiTheme.contactChatItemSecondRowStyle = new Style("contact_chat_item_second_row", 0, null, null, new short[]{4, -6, 1}, new Object[]{new Integer(2), new SizeSpec(0, false), UiTheme.itemfocusedStyle});
		// chat_item_text_incoming_white_big holds three style references: the label style under
		// key 3 and the focused and pressed bubbles under 1 and 292. All three come from the first
		// method.
		UiTheme.chatItemTextIncomingWhiteBigStyle = new Style("chat_item_text_incoming_white_big", 0, UiTheme.incomingBubbleSkin, null, new short[]{-10, -7, -6, -8, -9, 3, 1, 292, 88, 32713, 58, -14, -17, -15, 383}, new Object[]{new SizeSpec(8, false), new SizeSpec(13, false), new SizeSpec(0, false), new SizeSpec(8, false), new SizeSpec(5, false), UiTheme.chatItemTextIncomingWhiteBigLabelStyle, UiTheme.chatItemTextIncomingWhiteBigfocusedStyle, UiTheme.chatItemTextIncomingWhiteBigpressedStyle, new EmoticonTextItem(), new SizeSpec(3, false), new SizeSpec(120, false), new Integer(1), new ColorSource(5592405, false), new Integer(8), Style.TRUE_VALUE});
		// tab_bar_people sends both key 1 and key 292 to the one tab_bar_people_active_hover
		// object built earlier in this method, which in turn links to the focused and pressed
		// people variants.
		UiTheme.tabBarPeopleStyle = new Style("tab_bar_people", 0, new ImageWidget(3882818, "/people_icon.png", 3, 0, 0), null, new short[]{1, 292, 106, 227, 58, -6, 341}, new Object[]{UiTheme.tabBarPeopleActiveHoverStyle, UiTheme.tabBarPeopleActiveHoverStyle, new Integer(2), new SizeSpec(40, false), new SizeSpec(20, true), new SizeSpec(0, false), new Integer(3)});
		// file_transfer_gauge holds UiTheme.fileTransferGaugeView under 484, Style.FALSE_VALUE
		// under 25 and a ColorSource under 353, with SizeSpec(70, true) under 226; key 1 links to
		// itemfocused.
		UiTheme.fileTransferGaugeStyle = new Style("file_transfer_gauge", 0, null, null, new short[]{226, 227, -7, -6, -8, 32713, 484, 25, 353, 1}, new Object[]{new SizeSpec(70, true), new SizeSpec(5, false), new SizeSpec(10, false), new SizeSpec(0, false), new SizeSpec(10, false), new SizeSpec(0, false), UiTheme.fileTransferGaugeView, Style.FALSE_VALUE, new ColorSource(12699078, false), UiTheme.itemfocusedStyle});
		UiTheme.popupMenuItemStyle = new Style("popup_menu_item", 3, null, null, new short[]{32713, -10, -7, -6, -8, -9, -17, 226, 58, 1, 292}, new Object[]{new SizeSpec(0, false), new SizeSpec(10, false), new SizeSpec(30, false), new SizeSpec(0, false), new SizeSpec(30, false), new SizeSpec(10, false), new ColorSource(6381921, false), new SizeSpec(100, true), new SizeSpec(100, true), UiTheme.popupMenuItemfocusedStyle, UiTheme.popupMenuItempressedStyle});
		UiTheme.labeltextStyle = new Style("labeltext", 1, null, null, new short[]{32713, -10, -7, -6, -8, -9, -14, -17, -15, 226, 1}, new Object[]{new SizeSpec(0, false), new SizeSpec(5, false), new SizeSpec(10, false), new SizeSpec(0, false), new SizeSpec(40, false), new SizeSpec(10, false), new Integer(1), new ColorSource(0, false), new Integer(8), new SizeSpec(100, true), UiTheme.itemfocusedStyle});
		UiTheme.emoticonContainerStyle = new Style("emoticon_container", 2065, UiTheme.stickerSkin, null, new short[]{5, 4, 1, 292, -6}, new Object[]{"equal", new Integer(5), UiTheme.emoticonContainerfocusedStyle, UiTheme.emoticonContainerpressedStyle, new SizeSpec(0, false)});
		UiTheme.blockcontainerStyle = new Style("blockcontainer", 2099, null, null, new short[]{145, 59, -10, -6, -9, 1, 292}, new Object[]{new SizeSpec(70, true), new SizeSpec(70, true), new SizeSpec(30, false), new SizeSpec(0, false), new SizeSpec(30, false), UiTheme.blockcontainerfocusedStyle, UiTheme.blockcontainerpressedStyle});
		// tab_bar_settings_active links directly to the settings variants rather than through the
		// hover style, uses UiTheme.tabFont, and starts its ImageWidget with 2922461 where the
		// variants use 941456.
		UiTheme.tabBarSettingsActiveStyle = new Style("tab_bar_settings_active", 0, new ImageWidget(2922461, "/active_setting_icon.png", 3, 0, 0), UiTheme.tabFont, new short[]{1, 292, 106, 227, 58, -6, 341}, new Object[]{UiTheme.tabBarSettingsActivefocusedStyle, UiTheme.tabBarSettingsActivepressedStyle, new Integer(2), new SizeSpec(40, false), new SizeSpec(20, true), new SizeSpec(0, false), new Integer(3)});
		UiTheme.stickerChatPaletteItemStyle = new Style("sticker_chat_palette_item", 51, null, null, new short[]{144, 58, 1, 292, -6}, new Object[]{new SizeSpec(115, false), new SizeSpec(100, true), UiTheme.stickerChatPaletteItemfocusedStyle, UiTheme.stickerChatPaletteItempressedStyle, new SizeSpec(0, false)});
		UiTheme.groupinfoFormStyle = new Style("groupinfo_form", 51, new RectStyle(new ColorSource(15856113, false)), null, new short[]{32713, -12, -11, -6, 316, 317, 314, 315, 1}, new Object[]{new SizeSpec(0, false), new SizeSpec(0, false), new SizeSpec(0, false), new SizeSpec(0, false), UiTheme.itemStyle, UiTheme.itemStyle, UiTheme.itemStyle, UiTheme.itemStyle, UiTheme.itemfocusedStyle});
		UiTheme.freesmsheaderstyleStyle = new Style("freesmsheaderstyle", 51, null, null, new short[]{-3, -14, -17, -15, 286, 7, -10, -7, -9, 292, 1}, new Object[]{new SizeSpec(34, false), new Integer(1), new ColorSource(5987163, false), new Integer(16), new Integer(15), new Integer(0), new SizeSpec(1, false), new SizeSpec(5, false), new SizeSpec(10, false), UiTheme.freesmsheaderstylepressedStyle, UiTheme.freesmsheaderstylefocusedStyle});
		// chat_item_file_transfer_incoming reads both incoming file transfer variants from earlier
		// in this method and keeps the label style under key 3 ahead of them.
		UiTheme.chatItemFileTransferIncomingStyle = new Style("chat_item_file_transfer_incoming", 0, UiTheme.incomingBubbleSkin, null, new short[]{3, -10, -7, -6, -8, -9, 1, 292, 88, 32713, -14, -17, -15, 383}, new Object[]{UiTheme.chatItemTextIncomingWhiteBigLabelStyle, new SizeSpec(3, false), new SizeSpec(10, false), new SizeSpec(0, false), new SizeSpec(3, false), new SizeSpec(3, false), UiTheme.chatItemFileTransferIncomingfocusedStyle, UiTheme.chatItemFileTransferIncomingpressedStyle, new EmoticonTextItem(), new SizeSpec(3, false), new Integer(1), new ColorSource(5592405, false), new Integer(8), Style.TRUE_VALUE});
		UiTheme.freesmsearntxtStyle = new Style("freesmsearntxt", 3, null, null, new short[]{-17, -15, 32713, 226, -10, -7, -6, -8, -9, 88, 1}, new Object[]{new ColorSource(10395294, false), new Integer(0), new SizeSpec(0, false), new SizeSpec(100, true), new SizeSpec(0, false), new SizeSpec(15, false), new SizeSpec(0, false), new SizeSpec(15, false), new SizeSpec(0, false), new SmsIcon(), UiTheme.itemfocusedStyle});
		UiTheme.conversationListItemMainTextContainerStyle = new Style("conversation_list_item_main_text_container", 2096, null, null, new short[]{-6, 1}, new Object[]{new SizeSpec(0, false), UiTheme.itemfocusedStyle});
		UiTheme.popupMenuMessageStyle = new Style("popup_menu_message", 3, new RectStyle(new ColorSource(14475232, false)), new HorizontalLine(2632744, 1), new short[]{-10, -7, -6, -8, -9, 32713, -17, 226, 58, 1, 292}, new Object[]{new SizeSpec(10, false), new SizeSpec(10, false), new SizeSpec(0, false), new SizeSpec(10, false), new SizeSpec(10, false), new SizeSpec(0, false), new ColorSource(6381921, false), new SizeSpec(100, true), new SizeSpec(100, true), UiTheme.popupMenuItemfocusedStyle, UiTheme.popupMenuItempressedStyle});
		// chat_text_field reads chat_text_fieldfocused from earlier in this method and
		// chat_text_fieldpressed from the second method, and keeps textfield_hint under key 3 like
		// both.
		UiTheme.chatTextFieldStyle = new Style("chat_text_field", 2096, new RectStyle(new ColorSource(16777215, false)), null, new short[]{-17, -15, -6, 3, 369, 1, 292}, new Object[]{new ColorSource(5592405, false), new Integer(0), new SizeSpec(5, false), UiTheme.textfieldHintStyle, new Integer(4), UiTheme.chatTextFieldfocusedStyle, UiTheme.chatTextFieldpressedStyle});
		UiTheme.titleItemStyle = new Style("title_item", 10291, new RectStyle(new ColorSource(3882818, false)), UiTheme.titleFont, new short[]{-6, 32713, 1}, new Object[]{new SizeSpec(6, false), new SizeSpec(0, false), UiTheme.itemfocusedStyle});
		// leftcommand passes null where its variants pass UiTheme.commandSkin and puts its links
		// last, 292 before 1. Key 369 holds Integer(1) in the base and both variants.
		UiTheme.leftcommandStyle = new Style("leftcommand", 1, null, null, new short[]{-10, -7, -6, -8, -9, -17, -15, 369, 292, 1}, new Object[]{new SizeSpec(5, true), new SizeSpec(8, true), new SizeSpec(0, false), new SizeSpec(8, true), new SizeSpec(5, true), new ColorSource(16777215, false), new Integer(0), new Integer(1), UiTheme.leftcommandpressedStyle, UiTheme.leftcommandfocusedStyle});
		UiTheme.listItemContainerStyle = new Style("list_item_container", 2048, new RectStyle(new ColorSource(16777215, false)), null, new short[]{4, -10, -6, -9, 359, 1}, new Object[]{new Integer(1), new SizeSpec(10, false), new SizeSpec(0, false), new SizeSpec(10, false), Style.TRUE_VALUE, UiTheme.listItemContainerfocusedStyle});
		UiTheme.conversationListItemSnippetRead2Style = new Style("conversation_list_item_snippet_read2", 0, null, null, new short[]{-7, -6, 88, 369, -17, -15, 1}, new Object[]{new SizeSpec(5, false), new SizeSpec(0, false), new EmoticonTextItem(), new Integer(1), new ColorSource(5592405, false), new Integer(8), UiTheme.itemfocusedStyle});
		// popup_menu holds SizeSpec(90, true) and SizeSpec(80, true) under 145 and 59;
		// blockcontainer uses 70 and 70 there, and menu 85 under 59 alone.
		UiTheme.popupMenuStyle = new Style("popup_menu", 5171, new RectStyle(new ColorSource(3157811, false)), null, new short[]{32713, -12, -11, -6, 145, 59, 116, 316, 317, 314, 315, 1}, new Object[]{new SizeSpec(0, false), new SizeSpec(0, false), new SizeSpec(0, false), new SizeSpec(0, false), new SizeSpec(90, true), new SizeSpec(80, true), Style.TRUE_VALUE, UiTheme.itemStyle, UiTheme.itemStyle, UiTheme.itemStyle, UiTheme.itemStyle, UiTheme.itemfocusedStyle});
		UiTheme.conversationListItemSnippetRead1Style = new Style("conversation_list_item_snippet_read1", 0, null, null, new short[]{-7, -6, 88, 369, -17, -15, 1}, new Object[]{new SizeSpec(0, false), new SizeSpec(0, false), new EmoticonTextItem(), new Integer(1), new ColorSource(5592405, false), new Integer(8), UiTheme.itemfocusedStyle});
		UiTheme.contactChatItemNameStyle = new Style("contact_chat_item_name", 0, null, null, new short[]{-17, -15, 369, -10, -6, 1}, new Object[]{new ColorSource(3619131, false), new Integer(0), new Integer(1), new SizeSpec(5, false), new SizeSpec(0, false), UiTheme.itemfocusedStyle});
		UiTheme.chatFormStyle = new Style("chat_form", 10240, new RectStyle(new ColorSource(15856111, false)), null, new short[]{-6, 32713, 58, 316, 317, 314, 315, 1}, new Object[]{new SizeSpec(0, false), new SizeSpec(0, false), new SizeSpec(100, true), UiTheme.itemStyle, UiTheme.itemStyle, UiTheme.itemStyle, UiTheme.itemStyle, UiTheme.itemfocusedStyle});
		// poke_item differs from poke_itemfocused only in its image path and its key 1 link to it;
		// both keep Integer(3) under 341.
		UiTheme.pokeItemStyle = new Style("poke_item", 0, new ImageWidget(15725042, "/nudge_received.png", 3, 0, 0), null, new short[]{-10, -7, -6, -8, -9, -14, -17, -15, 226, 227, 144, 58, 1, 341}, new Object[]{new SizeSpec(3, false), new SizeSpec(4, false), new SizeSpec(0, false), new SizeSpec(4, false), new SizeSpec(3, false), new Integer(1), new ColorSource(5592405, false), new Integer(8), new SizeSpec(55, false), new SizeSpec(33, false), new SizeSpec(33, false), new SizeSpec(55, false), UiTheme.pokeItemfocusedStyle, new Integer(3)});
		UiTheme.centerImgStyleStyle = new Style("center_img_style", 48, null, null, new short[]{-6, -8, 1}, new Object[]{new SizeSpec(0, false), new SizeSpec(4, false), UiTheme.itemfocusedStyle});
		UiTheme.profileTitlecontainerStyle = new Style("profile_titlecontainer", 2048, null, UiTheme.lightFont, new short[]{4, 359, 1, 292, -6}, new Object[]{new Integer(3), Style.TRUE_VALUE, UiTheme.profileTitlecontainerfocusedStyle, UiTheme.profileTitlecontainerpressedStyle, new SizeSpec(0, false)});
		UiTheme.chatFormDarkStyle = new Style("chat_form_dark", 10240, UiTheme.stickerSkin, null, new short[]{-6, 32713, 58, 316, 317, 314, 315, 1}, new Object[]{new SizeSpec(0, false), new SizeSpec(0, false), new SizeSpec(100, true), UiTheme.itemStyle, UiTheme.itemStyle, UiTheme.itemStyle, UiTheme.itemStyle, UiTheme.itemfocusedStyle});
		UiTheme.tabBarSendFileStyle = new Style("tab_bar_send_file", 0, new ImageWidget(3882818, "/attachment_icon.png", 3, 0, 0), null, new short[]{106, 1, 292, 227, 58, -6, 341}, new Object[]{new Integer(1), UiTheme.tabBarSendFilefocusedStyle, UiTheme.tabBarSendFilepressedStyle, new SizeSpec(40, false), new SizeSpec(20, true), new SizeSpec(0, false), new Integer(3)});
		UiTheme.middlecommandStyle = new Style("middlecommand", 3, null, null, new short[]{-10, -7, -6, -8, -9, -17, -15, 292, 1, 369}, new Object[]{new SizeSpec(5, true), new SizeSpec(15, true), new SizeSpec(0, false), new SizeSpec(15, true), new SizeSpec(5, true), new ColorSource(16777215, false), new Integer(0), UiTheme.middlecommandpressedStyle, UiTheme.middlecommandfocusedStyle, new Integer(1)});
		// The green outgoing file transfer base takes outgoingGreenBubbleSkin and links to its
		// green variants built earlier in this method; the blue base two statements below does the
		// same with outgoingBlueBubbleSkin.
		UiTheme.chatItemFileTransferOutgoingStyle = new Style("chat_item_file_transfer_outgoing", 0, UiTheme.outgoingGreenBubbleSkin, null, new short[]{32713, -10, -7, -6, -8, -9, 1, 292, 88, -14, -17, -15, 383, 3}, new Object[]{new SizeSpec(0, false), new SizeSpec(3, false), new SizeSpec(3, false), new SizeSpec(0, false), new SizeSpec(10, false), new SizeSpec(3, false), UiTheme.chatItemFileTransferOutgoingfocusedStyle, UiTheme.chatItemFileTransferOutgoingpressedStyle, new EmoticonTextItem(), new Integer(1), new ColorSource(5592405, false), new Integer(8), Style.TRUE_VALUE, UiTheme.chatItemLabelStyle});
		UiTheme.stickerChatLineIncomingStyle = new Style("sticker_chat_line_incoming", 2049, null, null, new short[]{-7, -6, 1, 359, 470, 4, -5}, new Object[]{new SizeSpec(2, false), new SizeSpec(0, false), UiTheme.stickerChatLineIncomingfocusedStyle, Style.TRUE_VALUE, Style.TRUE_VALUE, new Integer(2), new SizeSpec(5, false)});
		UiTheme.chatItemFileTransferOutgoingBlueStyle = new Style("chat_item_file_transfer_outgoing_blue", 0, UiTheme.outgoingBlueBubbleSkin, null, new short[]{32713, -10, -7, -6, -8, -9, 1, 292, 88, -14, -17, -15, 383, 3}, new Object[]{new SizeSpec(0, false), new SizeSpec(3, false), new SizeSpec(3, false), new SizeSpec(0, false), new SizeSpec(10, false), new SizeSpec(3, false), UiTheme.chatItemFileTransferOutgoingBluefocusedStyle, UiTheme.chatItemFileTransferOutgoingBluepressedStyle, new EmoticonTextItem(), new Integer(1), new ColorSource(5592405, false), new Integer(8), Style.TRUE_VALUE, UiTheme.chatItemLabelStyle});
		UiTheme.chatLineIncomingStyle = new Style("chat_line_incoming", 2049, null, null, new short[]{359, 470, 1, 4, -5, -6}, new Object[]{Style.TRUE_VALUE, Style.TRUE_VALUE, UiTheme.chatLineIncomingfocusedStyle, new Integer(2), new SizeSpec(5, false), new SizeSpec(0, false)});
		UiTheme.listContainerNotificationStyle = new Style("list_container_notification", 2048, new RectStyle(new ColorSource(16777215, false)), UiTheme.lightFont, new short[]{359, 1, 4, -6}, new Object[]{Style.TRUE_VALUE, UiTheme.listContainerNotificationfocusedStyle, new Integer(2), new SizeSpec(0, false)});
		UiTheme.chatTimestampStyle = new Style("chat_timestamp", 2051, new AlignedLine(new SizeSpec(2, false), new ColorSource(14475232, false), 0), null, new short[]{-2, -3, -7, -6, -8, -17, -15, 499, 1, 292}, new Object[]{new SizeSpec(6, false), new SizeSpec(6, false), new SizeSpec(3, false), new SizeSpec(0, false), new SizeSpec(3, false), new ColorSource(5592405, false), new Integer(8), UiTheme.timestampColor, UiTheme.chatTimestampfocusedStyle, UiTheme.chatTimestamppressedStyle});
		// choiceitem reads choiceitemchecked through 389 and choiceitemfocused through 1, and puts
		// the unselected radio image path under key 6. Its ColorSource under -17 is 8421504,
		// different from both variants.
		UiTheme.choiceitemStyle = new Style("choiceitem", 0, null, null, new short[]{-14, -17, -15, 150, 82, 81, 6, 7, -3, 359, 1, 389, -6}, new Object[]{new Integer(1), new ColorSource(8421504, false), new Integer(8), Style.FALSE_VALUE, new Integer(1), new Integer(2), "/gender_radiobutton_unselected.png", new Integer(1), new SizeSpec(10, false), Style.TRUE_VALUE, UiTheme.choiceitemfocusedStyle, UiTheme.choiceitemcheckedStyle, new SizeSpec(0, false)});
		UiTheme.usernameStyle = new Style("usernamestyle", 1, null, null, new short[]{-17, -15, -7, -6, 1, 292}, new Object[]{new ColorSource(0, false), new Integer(0), new SizeSpec(10, false), new SizeSpec(0, false), UiTheme.usernamestylefocusedStyle, UiTheme.usernamestylepressedStyle});
		UiTheme.emotTabItemStyle = new Style("emot_tab_item", 0, null, null, new short[]{-6, 1}, new Object[]{new SizeSpec(2, false), UiTheme.emotTabItemfocusedStyle});
		UiTheme.grpParticipantContainerHeaderStyle = new Style("grp_participant_container_header", 2048, new RectStyle(new ColorSource(16777215, false)), UiTheme.lightFont, new short[]{1, 292, 4, -10, -6, -9}, new Object[]{UiTheme.grpParticipantContainerHeaderfocusedStyle, UiTheme.grpParticipantContainerHeaderpressedStyle, new Integer(2), new SizeSpec(0, false), new SizeSpec(0, false), new SizeSpec(0, false)});
		UiTheme.tabBarConversationActiveStyle = new Style("tab_bar_conversation_active", 0, new ImageWidget(2922461, "/active_update_icon.png", 3, 0, 0), UiTheme.tabFont, new short[]{1, 292, 106, 227, 58, -6, 341}, new Object[]{UiTheme.tabBarConversationActivefocusedStyle, UiTheme.tabBarConversationActivepressedStyle, new Integer(2), new SizeSpec(40, false), new SizeSpec(20, true), new SizeSpec(0, false), new Integer(3)});
		UiTheme.groupInfoContainerStyle = new Style("group_info_container", 2048, new RectStyle(new ColorSource(3224116, false)), null, new short[]{4, 1, -6}, new Object[]{new Integer(2), UiTheme.groupInfoContainerfocusedStyle, new SizeSpec(0, false)});
		UiTheme.rightarrowStyle = new Style("rightarrow", 2098, null, null, new short[]{-17, -15, -6, -8, 1}, new Object[]{new ColorSource(4099779, false), new Integer(8), new SizeSpec(0, false), new SizeSpec(15, false), UiTheme.itemfocusedStyle});
		// emoticon_tab passes no skin and UiTheme.emoticonTabBorder as its second object, and
		// links to three variants. Its ColorSource under -17 is 5592405, where all three variants
		// use 255.
		UiTheme.emoticonTabStyle = new Style("emoticon_tab", 51, null, UiTheme.emoticonTabBorder, new short[]{226, -10, -6, -9, -17, 1, 292, 389}, new Object[]{new SizeSpec(50, true), new SizeSpec(5, false), new SizeSpec(0, false), new SizeSpec(5, false), new ColorSource(5592405, false), UiTheme.emoticonTabfocusedStyle, UiTheme.emoticonTabpressedStyle, UiTheme.emoticonTabcheckedStyle});
		UiTheme.textfieldStyleStyle = new Style("textfield_style", 2048, null, null, new short[]{-17, -15, -12, -6, 1}, new Object[]{new ColorSource(5592405, false), new Integer(0), new SizeSpec(1, false), new SizeSpec(5, false), UiTheme.textfieldStylefocusedStyle});
		UiTheme.earnmorestringStyle = new Style("earnmorestring", 3, null, null, new short[]{-10, -7, -6, -8, -9, 32713, -17, -15, 226, 88, 1}, new Object[]{new SizeSpec(10, false), new SizeSpec(15, false), new SizeSpec(0, false), new SizeSpec(15, false), new SizeSpec(0, false), new SizeSpec(0, false), new ColorSource(10395294, false), new Integer(8), new SizeSpec(100, true), new SmsIcon(), UiTheme.itemfocusedStyle});
		UiTheme.browserinputStyle = new Style("browserinput", 2049, null, new FocusRing(1987926, 1, 10, 10), new short[]{209, -6, 1}, new Object[]{Style.FALSE_VALUE, new SizeSpec(2, false), UiTheme.browserinputfocStyle});
		// emoticon_tab_left_bdr puts its checked link first in the arrays and uses
		// UiTheme.emoticonTabLeftBorder; its three variants take emoticonSkin and emoticonLeftFont
		// instead.
		UiTheme.emoticonTabLeftBdrStyle = new Style("emoticon_tab_left_bdr", 51, null, UiTheme.emoticonTabLeftBorder, new short[]{389, 1, 292, 226, -10, -6, -9, -17}, new Object[]{UiTheme.emoticonTabLeftBdrcheckedStyle, UiTheme.emoticonTabLeftBdrfocusedStyle, UiTheme.emoticonTabLeftBdrpressedStyle, new SizeSpec(50, true), new SizeSpec(5, false), new SizeSpec(0, false), new SizeSpec(5, false), new ColorSource(5592405, false)});
		UiTheme.browserlinkStyle = new Style("browserlink", 0, null, null, new short[]{209, -10, -6, -8, -14, -17, 1}, new Object[]{Style.FALSE_VALUE, new SizeSpec(1, false), new SizeSpec(0, false), new SizeSpec(1, false), new Integer(1), new ColorSource(255, false), UiTheme.browserlinkfocStyle});
		// rightcommand puts its two links first, pressed before focused, and otherwise matches
		// leftcommand's values apart from the flag.
		UiTheme.rightcommandStyle = new Style("rightcommand", 2, null, null, new short[]{292, 1, -10, -7, -6, -8, -9, -17, -15, 369}, new Object[]{UiTheme.rightcommandpressedStyle, UiTheme.rightcommandfocusedStyle, new SizeSpec(5, true), new SizeSpec(8, true), new SizeSpec(0, false), new SizeSpec(8, true), new SizeSpec(5, true), new ColorSource(16777215, false), new Integer(0), new Integer(1)});
		UiTheme.editableprofileStyle = new Style("editableprofile", 1, null, null, new short[]{-17, -15, -10, -7, -6, -9, 226, 369, 1}, new Object[]{new ColorSource(0, false), new Integer(8), new SizeSpec(10, false), new SizeSpec(5, false), new SizeSpec(0, false), new SizeSpec(10, false), new SizeSpec(100, true), new Integer(1), UiTheme.editableprofilefocusedStyle});
		// remove_item shares its RectStyle color 15856113 with remove_itempressed, while
		// remove_itemfocused takes UiTheme.listSkin instead.
		UiTheme.removeItemStyle = new Style("remove_item", 50, new RectStyle(new ColorSource(15856113, false)), null, new short[]{-10, -7, -8, -9, 1, 292}, new Object[]{new SizeSpec(5, false), new SizeSpec(10, false), new SizeSpec(10, false), new SizeSpec(5, false), UiTheme.removeItemfocusedStyle, UiTheme.removeItempressedStyle});
	}

	/**
	 * Builds the last 74 styles and then registers the fields of all four methods in
	 * UiTheme.frameCache. It must be called last: its constructors read styles from each earlier
	 * method, and the puts read every field at the time they run, so calling it early would store
	 * earlier field contents under the names.
	 */
	protected static final void registerFourthStyles() {
		// contact_invite_item_name holds SizeSpec(70, true) under -15, where
		// contact_chat_item_name holds Integer(0) and most styles an Integer; its -17 color is
		// 5592405 against 3619131 there.
		UiTheme.contactInviteItemNameStyle = new Style("contact_invite_item_name", 0, null, null, new short[]{-17, -15, 369, -10, -6, 1}, new Object[]{new ColorSource(5592405, false), new SizeSpec(70, true), new Integer(1), new SizeSpec(5, false), new SizeSpec(0, false), UiTheme.itemfocusedStyle});
		UiTheme.profilelabelStyle = new Style("profilelabel", 49, null, null, new short[]{32713, -10, -7, -6, -9, -17, -15, 1}, new Object[]{new SizeSpec(0, false), new SizeSpec(10, false), new SizeSpec(10, false), new SizeSpec(0, false), new SizeSpec(10, false), new ColorSource(0, false), new Integer(8), UiTheme.itemfocusedStyle});
		// emoticon_tab_lower_tabs reads emoticon_tab_lower_tabsfocused from the second method and
		// repeats its layout values.
		UiTheme.emoticonTabLowerTabsStyle = new Style("emoticon_tab_lower_tabs", 6192, UiTheme.tabsSkin, null, new short[]{39, 136, 404, 227, 144, 1, -6}, new Object[]{new FramedRowLayout(), new Integer(3), new Integer(1), new SizeSpec(40, false), new SizeSpec(40, false), UiTheme.emoticonTabLowerTabsfocusedStyle, new SizeSpec(0, false)});
		// chat_tab_item links to chat_tab_itemchecked through 389 and to itemfocused through 1;
		// its RectStyle of 3882818 differs from the checked one's 2788046.
		UiTheme.chatTabItemStyle = new Style("chat_tab_item", 2051, new RectStyle(new ColorSource(3882818, false)), null, new short[]{-4, -6, -17, -15, 389, 1}, new Object[]{new SizeSpec(3, false), new SizeSpec(6, false), new ColorSource(5592405, false), new Integer(0), UiTheme.chatTabItemcheckedStyle, UiTheme.itemfocusedStyle});
		UiTheme.freesmstitleStyle = new Style("freesmstitle", 3, null, null, new short[]{32713, -17, -15, 226, -6, 1}, new Object[]{new SizeSpec(0, false), new ColorSource(3619131, false), new Integer(0), new SizeSpec(100, true), new SizeSpec(0, false), UiTheme.itemfocusedStyle});
		// In every style here that has both, the Integer under key 341 equals the ImageWidget's
		// third argument: 3 in each case except the style below, where both are 6. Keep them in
		// step when editing either one. This style also shares the tab bar button pair with
		// tab_bar_empty.
		UiTheme.tabBarHikeLogoStyle = new Style("tab_bar_hike_logo", 0, new ImageWidget(3882818, "/logo_header.png", 6, 10, 0), null, new short[]{106, 227, 58, 292, 1, -6, 341}, new Object[]{new Integer(4), new SizeSpec(40, false), new SizeSpec(20, true), UiTheme.tabBarButtonpressedStyle, UiTheme.tabBarButtonfocusedStyle, new SizeSpec(0, false), new Integer(6)});
		UiTheme.chatContainerStyle = new Style("chat_container", 2048, new RectStyle(new ColorSource(15725042, false)), null, new short[]{-6, -9, 1}, new Object[]{new SizeSpec(0, false), new SizeSpec(5, false), UiTheme.itemfocusedStyle});
		UiTheme.titleTextStyle = new Style("title_text", 10289, null, null, new short[]{-17, -15, 369, -6, 1}, new Object[]{new ColorSource(16777215, false), new Integer(0), new Integer(1), new SizeSpec(0, false), UiTheme.itemfocusedStyle});
		UiTheme.popupMenuItemHeaderTextStyle = new Style("popup_menu_item_header_text", 3, null, null, new short[]{32713, -10, -7, -6, -8, -9, -17, 226, 58, 1, 292}, new Object[]{new SizeSpec(0, false), new SizeSpec(0, false), new SizeSpec(10, false), new SizeSpec(0, false), new SizeSpec(10, false), new SizeSpec(0, false), new ColorSource(6381921, false), new SizeSpec(100, true), new SizeSpec(100, true), UiTheme.popupMenuItemfocusedStyle, UiTheme.popupMenuItempressedStyle});
		// form, number_form and pin_form share one key list: item four times, SizeSpec(0, false)
		// under -6 and itemfocused under 1. form uses flag 0 and the other two 51.
		UiTheme.formStyle = new Style("form", 0, null, null, new short[]{316, 317, 314, 315, -6, 1}, new Object[]{UiTheme.itemStyle, UiTheme.itemStyle, UiTheme.itemStyle, UiTheme.itemStyle, new SizeSpec(0, false), UiTheme.itemfocusedStyle});
		UiTheme.conversationListItemTextRow1Style = new Style("conversation_list_item_text_row_1", 2096, null, null, new short[]{4, -6, 1}, new Object[]{new Integer(2), new SizeSpec(0, false), UiTheme.itemfocusedStyle});
		// menu reads menufocused and menupressed from the first method and repeats their values.
		UiTheme.menuStyle = new Style("menu", 0, UiTheme.menuSkin, null, new short[]{59, 1, 292, -6}, new Object[]{new SizeSpec(85, true), UiTheme.menufocusedStyle, UiTheme.menupressedStyle, new SizeSpec(0, false)});
		UiTheme.errorcontainerStyle = new Style("errorcontainer", 48, null, null, new short[]{-6, -9, 1}, new Object[]{new SizeSpec(0, false), new SizeSpec(40, false), UiTheme.itemfocusedStyle});
		UiTheme.contctInfoContainerStyle = new Style("contct_info_container", 0, null, null, new short[]{4, -6, 1}, new Object[]{new Integer(2), new SizeSpec(0, false), UiTheme.itemfocusedStyle});
		UiTheme.grpParticipantContainerStyle = new Style("grp_participant_container", 2048, new RectStyle(new ColorSource(15856113, false)), UiTheme.lightFont, new short[]{4, -10, -6, -9, 1, 292}, new Object[]{new Integer(2), new SizeSpec(0, false), new SizeSpec(0, false), new SizeSpec(0, false), UiTheme.grpParticipantContainerfocusedStyle, UiTheme.grpParticipantContainerpressedStyle});
		UiTheme.privacycontainerStyle = new Style("privacycontainer", 2048, new RectStyle(new ColorSource(16777215, false)), UiTheme.lightFont, new short[]{4, 1, -6}, new Object[]{new Integer(2), UiTheme.privacycontainerfocusedStyle, new SizeSpec(0, false)});
		UiTheme.groupTitlecontainerStyle = new Style("group_titlecontainer", 2048, new RectStyle(new ColorSource(3224116, false)), null, new short[]{4, -10, -7, -6, -9, 1}, new Object[]{new Integer(1), new SizeSpec(8, false), new SizeSpec(5, false), new SizeSpec(0, false), new SizeSpec(5, false), UiTheme.groupTitlecontainerfocusedStyle});
		UiTheme.chatItemImageStyle = new Style("chat_item_image", 48, null, null, new short[]{-2, 1, 292, -6}, new Object[]{new SizeSpec(5, false), UiTheme.chatItemImagefocusedStyle, UiTheme.chatItemImagepressedStyle, new SizeSpec(0, false)});
		UiTheme.freesmsstarthikingbuttonStyle = new Style("freesmsstarthikingbutton", 3, new RectStyle(new ColorSource(3051987, false)), null, new short[]{-10, -7, -6, -8, -9, 1, 292, -5, -4, -17, -15}, new Object[]{new SizeSpec(10, false), new SizeSpec(30, false), new SizeSpec(0, false), new SizeSpec(30, false), new SizeSpec(10, false), UiTheme.freesmsstarthikingbuttonfocusedStyle, UiTheme.freesmsstarthikingbuttonpressedStyle, new SizeSpec(6, false), new SizeSpec(6, false), new ColorSource(16777215, false), new Integer(8)});
		// participant takes a RectStyle of 15856113 while its variants take UiTheme.listSkin;
		// participantowner below follows the same pattern, with UiTheme.lightFont added.
		UiTheme.participantStyle = new Style("participant", 2096, new RectStyle(new ColorSource(15856113, false)), null, new short[]{-17, -15, 286, 7, -10, -7, -9, 292, 1}, new Object[]{new ColorSource(4736839, false), new Integer(8), new Integer(15), new Integer(0), new SizeSpec(8, false), new SizeSpec(5, false), new SizeSpec(8, false), UiTheme.participantpressedStyle, UiTheme.participantfocusedStyle});
		UiTheme.conversationListSnippetContainerStyle = new Style("conversation_list_snippet_container", 2048, null, null, new short[]{4, -11, -6, -9, 1}, new Object[]{new Integer(2), new SizeSpec(2, false), new SizeSpec(0, false), new SizeSpec(4, false), UiTheme.itemfocusedStyle});
		UiTheme.maxpmStyle = new Style("maxpm", 3, null, null, new short[]{32713, -17, -15, 226, -10, -7, -6, -8, -9, 88, 1}, new Object[]{new SizeSpec(0, false), new ColorSource(10395294, false), new Integer(8), new SizeSpec(100, true), new SizeSpec(0, false), new SizeSpec(15, false), new SizeSpec(0, false), new SizeSpec(15, false), new SizeSpec(0, false), new SmsIcon(), UiTheme.itemfocusedStyle});
		UiTheme.commandbackStyle = new Style("commandback", 0, null, null, new short[]{6, -6, 1}, new Object[]{"/back_bt.png", new SizeSpec(0, false), UiTheme.itemfocusedStyle});
		UiTheme.emoticonItemStyle = new Style("emoticon_item", 0, null, null, new short[]{-10, -7, -8, -9, -4, 1, 292}, new Object[]{new SizeSpec(5, false), new SizeSpec(5, false), new SizeSpec(5, false), new SizeSpec(5, false), new SizeSpec(5, false), UiTheme.emoticonItemfocusedStyle, UiTheme.emoticonItempressedStyle});
		UiTheme.stickerChatItemContainerStyle = new Style("sticker_chat_item_container", 48, null, null, new short[]{144, 1, -6}, new Object[]{new SizeSpec(115, false), UiTheme.stickerChatItemContainerfocusedStyle, new SizeSpec(0, false)});
		UiTheme.numberFormStyle = new Style("number_form", 51, null, null, new short[]{316, 317, 314, 315, -6, 1}, new Object[]{UiTheme.itemStyle, UiTheme.itemStyle, UiTheme.itemStyle, UiTheme.itemStyle, new SizeSpec(0, false), UiTheme.itemfocusedStyle});
		// contact_select_form puts contact_top_frame under key 316 where the other form styles put
		// item, and takes UiTheme.contactSelectSkin.
		UiTheme.contactSelectFormStyle = new Style("contact_select_form", 0, UiTheme.contactSelectSkin, null, new short[]{316, 317, 314, 315, -6, 1}, new Object[]{UiTheme.contactTopFrameStyle, UiTheme.itemStyle, UiTheme.itemStyle, UiTheme.itemStyle, new SizeSpec(0, false), UiTheme.itemfocusedStyle});
		UiTheme.chatLineOutgoingStyle = new Style("chat_line_outgoing", 2, null, null, new short[]{359, 470, 1, 4, -5, -6}, new Object[]{Style.TRUE_VALUE, Style.TRUE_VALUE, UiTheme.chatLineOutgoingfocusedStyle, new Integer(2), new SizeSpec(5, false), new SizeSpec(0, false)});
		// chat_item_text_outgoing_blue_big links to the blue bubble variants from the third method
		// and takes outgoingBlueBubbleSkin, while they take blueBubbleSkin; the green base below
		// follows the same pattern.
		UiTheme.chatItemTextOutgoingBlueBigStyle = new Style("chat_item_text_outgoing_blue_big", 0, UiTheme.outgoingBlueBubbleSkin, null, new short[]{1, 292, 88, -10, -7, -6, -8, -9, 32713, 58, -14, -17, -15, 383, 3}, new Object[]{UiTheme.chatItemTextOutgoingBlueBigfocusedStyle, UiTheme.chatItemTextOutgoingBlueBigpressedStyle, new EmoticonTextItem(), new SizeSpec(8, false), new SizeSpec(8, false), new SizeSpec(0, false), new SizeSpec(13, false), new SizeSpec(5, false), new SizeSpec(3, false), new SizeSpec(120, false), new Integer(1), new ColorSource(5592405, false), new Integer(8), Style.TRUE_VALUE, UiTheme.chatItemLabelStyle});
		UiTheme.tabBarPeopleActiveStyle = new Style("tab_bar_people_active", 0, new ImageWidget(2922461, "/active_people_icon.png", 3, 0, 0), UiTheme.tabFont, new short[]{1, 292, 106, 227, 58, -6, 341}, new Object[]{UiTheme.tabBarPeopleActivefocusedStyle, UiTheme.tabBarPeopleActivepressedStyle, new Integer(2), new SizeSpec(40, false), new SizeSpec(20, true), new SizeSpec(0, false), new Integer(3)});
		UiTheme.conversationListContainerStyle = new Style("conversation_list_container", 2048, null, null, new short[]{1, -6}, new Object[]{UiTheme.conversationListContainerfocusedStyle, new SizeSpec(0, false)});
		UiTheme.tosbuttonStyle = new Style("tosbutton", 3, null, null, new short[]{-10, -7, -6, -8, -9, -14, -17, -15, 1, 292}, new Object[]{new SizeSpec(20, false), new SizeSpec(5, false), new SizeSpec(0, false), new SizeSpec(5, false), new SizeSpec(10, false), new Integer(4), new ColorSource(2986450, false), new Integer(8), UiTheme.tosbuttonfocusedStyle, UiTheme.tosbuttonpressedStyle});
		// tab_bar_settings, like tab_bar_people and tab_bar_conversation, sends both links to its
		// hover style. For example, a lookup of "tab_bar_settings" yields this object, whose key 1
		// holds tab_bar_settings_active_hover, whose own key 1 holds
		// tab_bar_settings_activefocused.
		UiTheme.tabBarSettingsStyle = new Style("tab_bar_settings", 0, new ImageWidget(3882818, "/setting_icon.png", 3, 0, 0), null, new short[]{1, 292, 106, 227, 58, -6, 341}, new Object[]{UiTheme.tabBarSettingsActiveHoverStyle, UiTheme.tabBarSettingsActiveHoverStyle, new Integer(2), new SizeSpec(40, false), new SizeSpec(20, true), new SizeSpec(0, false), new Integer(3)});
		UiTheme.reenterbuttonStyle = new Style("reenterbutton", 3, null, null, new short[]{-10, -7, -6, -8, -9, -14, -17, -15, 1, 292}, new Object[]{new SizeSpec(10, false), new SizeSpec(15, false), new SizeSpec(0, false), new SizeSpec(15, false), new SizeSpec(10, false), new Integer(4), new ColorSource(2986450, false), new Integer(8), UiTheme.reenterbuttonfocusedStyle, UiTheme.reenterbuttonpressedStyle});
		UiTheme.fullcenterStyle = new Style("fullcenter", 51, null, null, new short[]{1, 292, -6}, new Object[]{UiTheme.fullcenterfocusedStyle, UiTheme.fullcenterpressedStyle, new SizeSpec(0, false)});
		UiTheme.smallTextStyle = new Style("small_text", 16, null, null, new short[]{-17, -15, -6, 1}, new Object[]{new ColorSource(5592405, false), new Integer(8), new SizeSpec(0, false), UiTheme.itemfocusedStyle});
		UiTheme.tabBarConversationStyle = new Style("tab_bar_conversation", 0, new ImageWidget(3882818, "/update_icon.png", 3, 0, 0), null, new short[]{1, 292, 106, 227, 58, -6, 341}, new Object[]{UiTheme.tabBarConversationActiveHoverStyle, UiTheme.tabBarConversationActiveHoverStyle, new Integer(2), new SizeSpec(40, false), new SizeSpec(20, true), new SizeSpec(0, false), new Integer(3)});
		UiTheme.conversationListItemNameStyle = new Style("conversation_list_item_name", 2096, null, null, new short[]{-17, -15, 369, -7, -6, 1}, new Object[]{new ColorSource(3619131, false), new Integer(0), new Integer(1), new SizeSpec(5, false), new SizeSpec(0, false), UiTheme.itemfocusedStyle});
		UiTheme.pinFormStyle = new Style("pin_form", 51, null, null, new short[]{316, 317, 314, 315, -6, 1}, new Object[]{UiTheme.itemStyle, UiTheme.itemStyle, UiTheme.itemStyle, UiTheme.itemStyle, new SizeSpec(0, false), UiTheme.itemfocusedStyle});
		// borderless_element_label reads its two variants from the third method and
		// chat_item_label for key 3; its other values repeat those of the variants.
		UiTheme.borderlessElementLabelStyle = new Style("borderless_element_label", 0, null, null, new short[]{32713, 106, -14, -17, -15, 383, 3, 1, 292, -6}, new Object[]{new SizeSpec(3, false), new Integer(2), new Integer(1), new ColorSource(5592405, false), new Integer(8), Style.TRUE_VALUE, UiTheme.chatItemLabelStyle, UiTheme.borderlessElementLabelfocusedStyle, UiTheme.borderlessElementLabelpressedStyle, new SizeSpec(0, false)});
		UiTheme.participanttitleStyle = new Style("participanttitle", 1, null, null, new short[]{32713, -10, -7, -6, -9, -17, -15, 226, 1}, new Object[]{new SizeSpec(0, false), new SizeSpec(12, false), new SizeSpec(5, false), new SizeSpec(0, false), new SizeSpec(12, false), new ColorSource(8553090, false), new Integer(0), new SizeSpec(100, true), UiTheme.itemfocusedStyle});
		UiTheme.chatTabsStyle = new Style("chat_tabs", 0, new RectStyle(new ColorSource(3882818, false)), UiTheme.chatTabsFont, new short[]{39, 133, 140, 404, 497, -6, -9, 1, 292}, new Object[]{new HorizontalStrip(), new ColorSource(3882818, false), new Integer(0), new Integer(2), new Integer(3), new SizeSpec(0, false), new SizeSpec(3, false), UiTheme.chatTabsfocusedStyle, UiTheme.chatTabspressedStyle});
		UiTheme.imagestyleStyle = new Style("imagestyle", 49, null, null, new short[]{-4, -10, -7, -6, -8, -9, 1, 292}, new Object[]{new SizeSpec(2, false), new SizeSpec(5, false), new SizeSpec(5, false), new SizeSpec(0, false), new SizeSpec(5, false), new SizeSpec(5, false), UiTheme.imagestylefocusedStyle, UiTheme.imagestylepressedStyle});
		UiTheme.menubarStyle = new Style("menubar", 0, UiTheme.menuSkin, null, new short[]{-6, 1}, new Object[]{new SizeSpec(0, false), UiTheme.itemfocusedStyle});
		UiTheme.photocontainerStyle = new Style("photocontainer", 2048, null, UiTheme.containerFont, new short[]{4, 226, 1, -6}, new Object[]{new Integer(2), new SizeSpec(100, true), UiTheme.photocontainerfocusedStyle, new SizeSpec(0, false)});
		UiTheme.logoHomeStyle = new Style("logo_home", 10291, null, null, new short[]{-6, 1}, new Object[]{new SizeSpec(0, false), UiTheme.itemfocusedStyle});
		UiTheme.stickerChatLineOutgoingStyle = new Style("sticker_chat_line_outgoing", 2, null, null, new short[]{-6, -8, 1, 359, 470, 4, -5}, new Object[]{new SizeSpec(0, false), new SizeSpec(2, false), UiTheme.stickerChatLineOutgoingfocusedStyle, Style.TRUE_VALUE, Style.TRUE_VALUE, new Integer(2), new SizeSpec(5, false)});
		// The unread snippet styles differ only under -7, SizeSpec(5) in unread2 and SizeSpec(0)
		// in unread1, like read2 and read1; unread uses ColorSource(42208) and lists its keys in
		// another order than read.
		UiTheme.conversationListItemSnippetUnread2Style = new Style("conversation_list_item_snippet_unread2", 0, null, null, new short[]{-17, -15, -7, -6, 88, 369, 1}, new Object[]{new ColorSource(42208, false), new Integer(8), new SizeSpec(5, false), new SizeSpec(0, false), new EmoticonTextItem(), new Integer(1), UiTheme.itemfocusedStyle});
		UiTheme.conversationListItemSnippetUnread1Style = new Style("conversation_list_item_snippet_unread1", 0, null, null, new short[]{-17, -15, -7, -6, 88, 369, 1}, new Object[]{new ColorSource(42208, false), new Integer(8), new SizeSpec(0, false), new SizeSpec(0, false), new EmoticonTextItem(), new Integer(1), UiTheme.itemfocusedStyle});
		UiTheme.userNameContainerStyle = new Style("user_name_container", 2096, null, null, new short[]{1, 4, -10, -6, -9, 359}, new Object[]{UiTheme.userNameContainerfocusedStyle, new Integer(1), new SizeSpec(10, false), new SizeSpec(0, false), new SizeSpec(10, false), Style.TRUE_VALUE});
		// menuitem links to the two variants from the second method and passes null where they
		// pass UiTheme.menuItemSkin; all three share UiTheme.menuItemFont.
		UiTheme.menuitemStyle = new Style("menuitem", 2049, null, UiTheme.menuItemFont, new short[]{-10, -7, -6, -8, -9, -17, -15, 1, 292}, new Object[]{new SizeSpec(5, true), new SizeSpec(8, true), new SizeSpec(0, false), new SizeSpec(8, true), new SizeSpec(5, true), new ColorSource(16777215, false), new Integer(0), UiTheme.menuitemfocusedStyle, UiTheme.menuitempressedStyle});
		UiTheme.signupTitleItemStyle = new Style("signup_title_item", 3, null, null, new short[]{-10, -7, -6, -8, -9, 32713, -17, 226, 58, 1, 292}, new Object[]{new SizeSpec(10, false), new SizeSpec(15, false), new SizeSpec(0, false), new SizeSpec(15, false), new SizeSpec(10, false), new SizeSpec(0, false), new ColorSource(6381921, false), new SizeSpec(100, true), new SizeSpec(100, true), UiTheme.popupMenuItemfocusedStyle, UiTheme.popupMenuItempressedStyle});
		UiTheme.freesmsinvitebuttonStyle = new Style("freesmsinvitebutton", 3, new RectStyle(new ColorSource(6801956, false)), null, new short[]{-10, -7, -6, -8, -9, -5, -4, 1, 292, -17, -15}, new Object[]{new SizeSpec(10, false), new SizeSpec(50, false), new SizeSpec(0, false), new SizeSpec(50, false), new SizeSpec(10, false), new SizeSpec(6, false), new SizeSpec(6, false), UiTheme.freesmsinvitebuttonfocusedStyle, UiTheme.freesmsinvitebuttonpressedStyle, new ColorSource(16777215, false), new Integer(8)});
		// participantowner reads both participantowner variants from the second method, each with
		// its own OwnerBadge, and builds a third OwnerBadge here.
		UiTheme.participantownerStyle = new Style("participantowner", 2096, new RectStyle(new ColorSource(15856113, false)), UiTheme.lightFont, new short[]{-11, -10, -7, -9, 88, 292, 1, -17, -15, 286, 7}, new Object[]{new SizeSpec(5, false), new SizeSpec(8, false), new SizeSpec(5, false), new SizeSpec(8, false), new OwnerBadge(), UiTheme.participantownerpressedStyle, UiTheme.participantownerfocusedStyle, new ColorSource(4736839, false), new Integer(8), new Integer(15), new Integer(0)});
		UiTheme.chatItemTextOutgoingGreenBigStyle = new Style("chat_item_text_outgoing_green_big", 0, UiTheme.outgoingGreenBubbleSkin, null, new short[]{1, 292, 88, -10, -7, -6, -8, -9, 32713, 58, -14, -17, -15, 383, 3}, new Object[]{UiTheme.chatItemTextOutgoingGreenBigfocusedStyle, UiTheme.chatItemTextOutgoingGreenBigpressedStyle, new EmoticonTextItem(), new SizeSpec(8, false), new SizeSpec(8, false), new SizeSpec(0, false), new SizeSpec(13, false), new SizeSpec(5, false), new SizeSpec(3, false), new SizeSpec(120, false), new Integer(1), new ColorSource(5592405, false), new Integer(8), Style.TRUE_VALUE, UiTheme.chatItemLabelStyle});
		UiTheme.freesmstopheaderstyleStyle = new Style("freesmstopheaderstyle", 51, null, null, new short[]{-10, -7, -9, 292, 1, -3, -14, -17, -15, 286, 7}, new Object[]{new SizeSpec(1, false), new SizeSpec(5, false), new SizeSpec(5, false), UiTheme.freesmstopheaderstylepressedStyle, UiTheme.freesmstopheaderstylefocusedStyle, new SizeSpec(34, false), new Integer(1), new ColorSource(5987163, false), new Integer(16), new Integer(15), new Integer(0)});
		UiTheme.userImagestyleStyle = new Style("user_imagestyle", 49, null, null, new short[]{-10, -7, -6, -8, -9, 1, 292, -4}, new Object[]{new SizeSpec(10, false), new SizeSpec(10, false), new SizeSpec(0, false), new SizeSpec(5, false), new SizeSpec(10, false), UiTheme.userImagestylefocusedStyle, UiTheme.userImagestylepressedStyle, new SizeSpec(2, false)});
		UiTheme.addressBookContactItemTwoColumnsStyle = new Style("address_book_contact_item_two_columns", 2048, UiTheme.contactSkin, UiTheme.lightFont, new short[]{-6, 4, 1, 292, -17, -15}, new Object[]{new SizeSpec(3, false), new Integer(2), UiTheme.addressBookContactItemTwoColumnsfocusedStyle, UiTheme.addressBookContactItemTwoColumnspressedStyle, new ColorSource(5592405, false), new Integer(8)});
		UiTheme.chatTextfieldContainerStyle = new Style("chat_textfield_container", 2096, new RectStyle(new ColorSource(16777215, false)), UiTheme.containerFont, new short[]{4, 1, -6}, new Object[]{new Integer(4), UiTheme.chatTextfieldContainerfocusedStyle, new SizeSpec(0, false)});
		UiTheme.invitesmsbuttonStyle = new Style("invitesmsbutton", 3, new RectStyle(new ColorSource(3051987, false)), null, new short[]{-10, -7, -6, -8, -9, -17, -15, 1, 292}, new Object[]{new SizeSpec(10, false), new SizeSpec(5, false), new SizeSpec(0, false), new SizeSpec(5, false), new SizeSpec(10, false), new ColorSource(16777215, false), new Integer(8), UiTheme.invitesmsbuttonfocusedStyle, UiTheme.invitesmsbuttonpressedStyle});
		UiTheme.emoticonTabsContainerStyle = new Style("emoticon_tabs_container", 2048, UiTheme.tabsSkin, null, new short[]{39, 136, 1, -6}, new Object[]{new HorizontalStrip(), new Integer(3), UiTheme.emoticonTabsContainerfocusedStyle, new SizeSpec(0, false)});
		UiTheme.grpEditableprofileStyle = new Style("grp_editableprofile", 49, new RectStyle(new ColorSource(5066063, false)), null, new short[]{-17, -15, -10, -7, -6, -9, 226, 369, 1}, new Object[]{new ColorSource(16777215, false), new Integer(0), new SizeSpec(2, false), new SizeSpec(5, false), new SizeSpec(0, false), new SizeSpec(2, false), new SizeSpec(90, true), new Integer(1), UiTheme.grpEditableprofilefocusedStyle});
		UiTheme.specificBottomPopupItemStyle = new Style("specific_bottom_popup_item", 3, new RectStyle(new ColorSource(3157811, false)), new HorizontalLine(3157811, 1), new short[]{-17, 32713, -10, -7, -6, -8, -9, 226, 58, 1, 292}, new Object[]{new ColorSource(16777215, false), new SizeSpec(0, false), new SizeSpec(10, false), new SizeSpec(30, false), new SizeSpec(0, false), new SizeSpec(30, false), new SizeSpec(10, false), new SizeSpec(100, true), new SizeSpec(100, true), UiTheme.popupMenuItemfocusedStyle, UiTheme.popupMenuItempressedStyle});
		// tab_bar_empty builds a RectStyle instead of an ImageWidget yet still holds Integer(3)
		// under 341, and links to the tab bar button pair from the first and second methods.
		UiTheme.tabBarEmptyStyle = new Style("tab_bar_empty", 0, new RectStyle(new ColorSource(3882818, false)), null, new short[]{106, 227, 58, 292, 1, -6, 341}, new Object[]{new Integer(2), new SizeSpec(40, false), new SizeSpec(20, true), UiTheme.tabBarButtonpressedStyle, UiTheme.tabBarButtonfocusedStyle, new SizeSpec(0, false), new Integer(3)});
		UiTheme.stickerContainerStyle = new Style("sticker_container", 10257, UiTheme.stickerSkin, null, new short[]{5, 4, 1, 292, -6}, new Object[]{"equal", new Integer(2), UiTheme.stickerContainerfocusedStyle, UiTheme.stickerContainerpressedStyle, new SizeSpec(0, false)});
		UiTheme.titleHomeStyle = new Style("title_home", 2097, new RectStyle(new ColorSource(3882818, false)), null, new short[]{-6, 1}, new Object[]{new SizeSpec(10, false), UiTheme.itemfocusedStyle});
		UiTheme.freesmscontainerStyle = new Style("freesmscontainer", 2048, new RectStyle(new ColorSource(16777215, false)), UiTheme.containerFont, new short[]{-10, -6, -9, 1, 4}, new Object[]{new SizeSpec(10, false), new SizeSpec(0, false), new SizeSpec(5, false), UiTheme.freesmscontainerfocusedStyle, new Integer(1)});
		// emoticon_tab_lower links to three variants: emoticon_tab_lowerfocused,
		// emoticon_tab_lowerpressed and emoticon_tab_lowerchecked. It puts SizeSpec(8, false)
		// under -9 where the variants put SizeSpec(5, false).
		UiTheme.emoticonTabLowerStyle = new Style("emoticon_tab_lower", 2099, null, UiTheme.emoticonTabLowerBorder, new short[]{-10, -7, -6, -8, -9, 227, 144, 11, 12, 1, 292, 389}, new Object[]{new SizeSpec(5, false), new SizeSpec(2, false), new SizeSpec(0, false), new SizeSpec(2, false), new SizeSpec(8, false), new SizeSpec(26, false), new SizeSpec(26, false), "none", "none", UiTheme.emoticonTabLowerfocusedStyle, UiTheme.emoticonTabLowerpressedStyle, UiTheme.emoticonTabLowercheckedStyle});
		UiTheme.profileitemStyle = new Style("profileitem", 2048, null, null, new short[]{-17, -15, 7, -11, -10, -7, -9, 1}, new Object[]{new ColorSource(6381921, false), new Integer(8), new Integer(0), new SizeSpec(5, false), new SizeSpec(10, false), new SizeSpec(5, false), new SizeSpec(10, false), UiTheme.profileitemfocusedStyle});
		UiTheme.grpAddItemStyle = new Style("grp_add_item", 50, null, null, new short[]{-10, -7, -6, -8, -9, 1, 292}, new Object[]{new SizeSpec(11, false), new SizeSpec(10, false), new SizeSpec(0, false), new SizeSpec(10, false), new SizeSpec(11, false), UiTheme.grpAddItemfocusedStyle, UiTheme.grpAddItempressedStyle});
		UiTheme.tabBarStyle = new Style("tab_bar", 2048, new RectStyle(new ColorSource(3882818, false)), null, new short[]{4, 292, 1, -6}, new Object[]{new Integer(10), UiTheme.tabBarpressedStyle, UiTheme.tabBarfocusedStyle, new SizeSpec(0, false)});
		// tab_bar_back sends both links to tab_bar_back_active, whose links in turn hold
		// tab_bar_back_activefocused and tab_bar_back_activepressed.
		UiTheme.tabBarBackStyle = new Style("tab_bar_back", 2, new ImageWidget(3882818, "/back_bt.png", 3, 0, 0), UiTheme.backFont, new short[]{227, -5, -4, 226, 1, 292, 106, 58, -6, 341}, new Object[]{new SizeSpec(20, false), new SizeSpec(10, false), new SizeSpec(10, false), new SizeSpec(20, false), UiTheme.tabBarBackActiveStyle, UiTheme.tabBarBackActiveStyle, new Integer(2), new SizeSpec(20, true), new SizeSpec(0, false), new Integer(3)});
		UiTheme.stickerDownloadImageHeaderStyle = new Style("sticker_download_image_header", 2051, null, null, new short[]{32713, -10, -6, 1, 292}, new Object[]{new SizeSpec(0, false), new SizeSpec(0, false), new SizeSpec(0, false), UiTheme.stickerDownloadImageHeaderfocusedStyle, UiTheme.stickerDownloadImageHeaderpressedStyle});
		UiTheme.conversationListItemTimestampStyle = new Style("conversation_list_item_timestamp", 2, null, null, new short[]{-17, -15, -6, 1}, new Object[]{new ColorSource(5592405, false), new Integer(8), new SizeSpec(0, false), UiTheme.itemfocusedStyle});
		// From here each style field is put into UiTheme.frameCache under the name its constructor
		// received. The puts follow construction order, method by method, except that default is
		// put after browserradio. For example, "leftcommand" yields leftcommandStyle, whose keys
		// 292 and 1 hold leftcommandpressedStyle and leftcommandfocusedStyle; those two are also
		// put under "leftcommandpressed" and "leftcommandfocused".
		UiTheme.frameCache.put("maintxt", UiTheme.maintxtStyle);
		UiTheme.frameCache.put("rightitem", UiTheme.rightitemStyle);
		UiTheme.frameCache.put("inviteleftcontainer", UiTheme.inviteleftcontainerStyle);
		UiTheme.frameCache.put("browserchoicegroupexclusive", UiTheme.browserchoicegroupexclusiveStyle);
		UiTheme.frameCache.put("browserchoicegroupmultiple", UiTheme.browserchoicegroupmultipleStyle);
		UiTheme.frameCache.put("typing_notification", UiTheme.typingNotificationStyle);
		UiTheme.frameCache.put("blockstring", UiTheme.blockstringStyle);
		UiTheme.frameCache.put("scrollbar", UiTheme.scrollbarStyle);
		UiTheme.frameCache.put("splashimagestyle", UiTheme.splashimagestyleStyle);
		UiTheme.frameCache.put("sms_notification", UiTheme.smsNotificationStyle);
		UiTheme.frameCache.put("contct_info_name_style", UiTheme.contctInfoNameStyleStyle);
		UiTheme.frameCache.put("freesmsheaderstring", UiTheme.freesmsheaderstringStyle);
		UiTheme.frameCache.put("helptextstyle", UiTheme.helptextstyleStyle);
		UiTheme.frameCache.put("splash_screen", UiTheme.splashScreenStyle);
		UiTheme.frameCache.put("file_transfer_side_continer", UiTheme.fileTransferSideContinerStyle);
		UiTheme.frameCache.put("busygauge", UiTheme.busygaugeStyle);
		UiTheme.frameCache.put("browsertextbold", UiTheme.browsertextboldStyle);
		UiTheme.frameCache.put("hikesmsunlimited", UiTheme.hikesmsunlimitedStyle);
		UiTheme.frameCache.put("imagelove", UiTheme.imagelove);
		UiTheme.frameCache.put("horizontalchoice", UiTheme.horizontalchoiceStyle);
		UiTheme.frameCache.put("erroralertstyle", UiTheme.erroralertstyleStyle);
		UiTheme.frameCache.put("version_text", UiTheme.versionTextStyle);
		UiTheme.frameCache.put("contct_info_popup_style", UiTheme.contctInfoPopupStyleStyle);
		UiTheme.frameCache.put("browseroptionitem", UiTheme.browseroptionitemStyle);
		UiTheme.frameCache.put("browsertext", UiTheme.browsertextStyle);
		UiTheme.frameCache.put("errorimagestyle", UiTheme.errorimagestyleStyle);
		UiTheme.frameCache.put("browsertextcode", UiTheme.browsertextcodeStyle);
		UiTheme.frameCache.put("subtxtpriv", UiTheme.subtxtprivStyle);
		UiTheme.frameCache.put("blockimagestyle", UiTheme.blockimagestyleStyle);
		UiTheme.frameCache.put("browseroption", UiTheme.browseroptionStyle);
		UiTheme.frameCache.put("browser", UiTheme.browserStyle);
		UiTheme.frameCache.put("groupname_style", UiTheme.groupnameStyleStyle);
		UiTheme.frameCache.put("sms_notification_right", UiTheme.smsNotificationRightStyle);
		UiTheme.frameCache.put("useremail", UiTheme.useremailStyle);
		UiTheme.frameCache.put("browsercheckbox", UiTheme.browsercheckboxStyle);
		UiTheme.frameCache.put("browsertextitalic", UiTheme.browsertextitalicStyle);
		UiTheme.frameCache.put("browserli", UiTheme.browserliStyle);
		UiTheme.frameCache.put("browserradio", UiTheme.browserradioStyle);
		// default is put here, between browserradio and browsertextbolditalic, rather than at the
		// start; its position does not affect the lookup.
		UiTheme.frameCache.put("default", UiTheme.defaultStyle);
		UiTheme.frameCache.put("browsertextbolditalic", UiTheme.browsertextbolditalicStyle);
		UiTheme.frameCache.put("profile_rightitem", UiTheme.profileRightitemStyle);
		UiTheme.frameCache.put("countrycodetxt", UiTheme.countrycodetxtStyle);
		UiTheme.frameCache.put("rssdescriptionalert", UiTheme.rssdescriptionalertStyle);
		UiTheme.frameCache.put("chat_system_notification", UiTheme.chatSystemNotificationStyle);
		UiTheme.frameCache.put("invitebuttoncontainer", UiTheme.invitebuttoncontainerStyle);
		UiTheme.frameCache.put("chat_item_sdr_containerpressed", UiTheme.chatItemSdrContainerpressedStyle);
		UiTheme.frameCache.put("leftcommandpressed", UiTheme.leftcommandpressedStyle);
		UiTheme.frameCache.put("leftcommandfocused", UiTheme.leftcommandfocusedStyle);
		UiTheme.frameCache.put("middlecommandpressed", UiTheme.middlecommandpressedStyle);
		UiTheme.frameCache.put("middlecommandfocused", UiTheme.middlecommandfocusedStyle);
		UiTheme.frameCache.put("rightcommandpressed", UiTheme.rightcommandpressedStyle);
		UiTheme.frameCache.put("rightcommandfocused", UiTheme.rightcommandfocusedStyle);
		// Variants are registered under their own names as well, so a lookup of "menufocused"
		// returns the same object that menu holds under key 1.
		UiTheme.frameCache.put("menufocused", UiTheme.menufocusedStyle);
		UiTheme.frameCache.put("menupressed", UiTheme.menupressedStyle);
		UiTheme.frameCache.put("chat_item_text_incoming_white_bigfocused", UiTheme.chatItemTextIncomingWhiteBigfocusedStyle);
		UiTheme.frameCache.put("sticker_chat_palette_itemfocused", UiTheme.stickerChatPaletteItemfocusedStyle);
		UiTheme.frameCache.put("sticker_download_image_headerpressed", UiTheme.stickerDownloadImageHeaderpressedStyle);
		UiTheme.frameCache.put("chat_item_imagepressed", UiTheme.chatItemImagepressedStyle);
		UiTheme.frameCache.put("textfield_hintfocused", UiTheme.textfieldHintfocusedStyle);
		UiTheme.frameCache.put("sticker_chat_item_containerfocused", UiTheme.stickerChatItemContainerfocusedStyle);
		UiTheme.frameCache.put("grp_participant_container_headerpressed", UiTheme.grpParticipantContainerHeaderpressedStyle);
		UiTheme.frameCache.put("emoticon_tabchecked", UiTheme.emoticonTabcheckedStyle);
		UiTheme.frameCache.put("updateclientcontainerfocused", UiTheme.updateclientcontainerfocusedStyle);
		UiTheme.frameCache.put("usernamestylepressed", UiTheme.usernamestylepressedStyle);
		UiTheme.frameCache.put("tab_bar_send_filepressed", UiTheme.tabBarSendFilepressedStyle);
		UiTheme.frameCache.put("invitecontactfocused", UiTheme.invitecontactfocusedStyle);
		UiTheme.frameCache.put("freesmsinvitebuttonfocused", UiTheme.freesmsinvitebuttonfocusedStyle);
		UiTheme.frameCache.put("tab_bar_buttonpressed", UiTheme.tabBarButtonpressedStyle);
		UiTheme.frameCache.put("grp_participant_container_headerfocused", UiTheme.grpParticipantContainerHeaderfocusedStyle);
		UiTheme.frameCache.put("remove_itempressed", UiTheme.removeItempressedStyle);
		UiTheme.frameCache.put("participantscontainerfocused", UiTheme.participantscontainerfocusedStyle);
		UiTheme.frameCache.put("user_imagestylepressed", UiTheme.userImagestylepressedStyle);
		UiTheme.frameCache.put("tab_bar_settings_activefocused", UiTheme.tabBarSettingsActivefocusedStyle);
		UiTheme.frameCache.put("popup_menu_itempressed", UiTheme.popupMenuItempressedStyle);
		UiTheme.frameCache.put("titlestylefocused", UiTheme.titlestylefocusedStyle);
		UiTheme.frameCache.put("conversation_list_itemfocused", UiTheme.conversationListItemfocusedStyle);
		UiTheme.frameCache.put("tab_bar_people_activefocused", UiTheme.tabBarPeopleActivefocusedStyle);
		UiTheme.frameCache.put("list_item_containerfocused", UiTheme.listItemContainerfocusedStyle);
		UiTheme.frameCache.put("chat_item_text_incoming_white_bigpressed", UiTheme.chatItemTextIncomingWhiteBigpressedStyle);
		UiTheme.frameCache.put("freesmsheaderstylefocused", UiTheme.freesmsheaderstylefocusedStyle);
		UiTheme.frameCache.put("blockcontainerpressed", UiTheme.blockcontainerpressedStyle);
		UiTheme.frameCache.put("tab_bar_back_activepressed", UiTheme.tabBarBackActivepressedStyle);
		UiTheme.frameCache.put("list_container_notificationfocused", UiTheme.listContainerNotificationfocusedStyle);
		UiTheme.frameCache.put("imagestylefocused", UiTheme.imagestylefocusedStyle);
		UiTheme.frameCache.put("emoticon_itemfocused", UiTheme.emoticonItemfocusedStyle);
		UiTheme.frameCache.put("tab_bar_people_activepressed", UiTheme.tabBarPeopleActivepressedStyle);
		UiTheme.frameCache.put("tab_bar_send_filefocused", UiTheme.tabBarSendFilefocusedStyle);
		// The label style is reachable both under its own name and through key 3 of the incoming
		// bubble and file transfer styles that hold it.
		UiTheme.frameCache.put("chat_item_text_incoming_white_big_label", UiTheme.chatItemTextIncomingWhiteBigLabelStyle);
		UiTheme.frameCache.put("chat_timestampfocused", UiTheme.chatTimestampfocusedStyle);
		UiTheme.frameCache.put("choiceitemcheckedpressed", UiTheme.choiceitemcheckedpressedStyle);
		UiTheme.frameCache.put("sticker_containerpressed", UiTheme.stickerContainerpressedStyle);
		UiTheme.frameCache.put("emoticon_tab_lowercheckedpressed", UiTheme.emoticonTabLowercheckedpressedStyle);
		UiTheme.frameCache.put("chat_line_outgoingfocused", UiTheme.chatLineOutgoingfocusedStyle);
		UiTheme.frameCache.put("titlestylepressed", UiTheme.titlestylepressedStyle);
		UiTheme.frameCache.put("chat_item_label", UiTheme.chatItemLabelStyle);
		UiTheme.frameCache.put("tab_bar_conversation_activepressed", UiTheme.tabBarConversationActivepressedStyle);
		UiTheme.frameCache.put("tosbuttonpressed", UiTheme.tosbuttonpressedStyle);
		UiTheme.frameCache.put("address_book_contact_item_two_columnsfocused", UiTheme.addressBookContactItemTwoColumnsfocusedStyle);
		UiTheme.frameCache.put("freesmstopheaderstylefocused", UiTheme.freesmstopheaderstylefocusedStyle);
		UiTheme.frameCache.put("sticker_chat_palette_itempressed", UiTheme.stickerChatPaletteItempressedStyle);
		UiTheme.frameCache.put("chat_line_incomingfocused", UiTheme.chatLineIncomingfocusedStyle);
		UiTheme.frameCache.put("reenterbuttonfocused", UiTheme.reenterbuttonfocusedStyle);
		UiTheme.frameCache.put("poke_itemfocused", UiTheme.pokeItemfocusedStyle);
		UiTheme.frameCache.put("sticker_chat_line_incomingfocused", UiTheme.stickerChatLineIncomingfocusedStyle);
		UiTheme.frameCache.put("choiceitemcheckedfocused", UiTheme.choiceitemcheckedfocusedStyle);
		UiTheme.frameCache.put("browserinputfoc", UiTheme.browserinputfocStyle);
		UiTheme.frameCache.put("participantownerpressed", UiTheme.participantownerpressedStyle);
		UiTheme.frameCache.put("emoticon_itempressed", UiTheme.emoticonItempressedStyle);
		UiTheme.frameCache.put("grp_add_itemfocused", UiTheme.grpAddItemfocusedStyle);
		UiTheme.frameCache.put("tab_bar_buttonfocused", UiTheme.tabBarButtonfocusedStyle);
		UiTheme.frameCache.put("choiceitemfocused", UiTheme.choiceitemfocusedStyle);
		UiTheme.frameCache.put("browserlinkfoc", UiTheme.browserlinkfocStyle);
		UiTheme.frameCache.put("contact_listfocused", UiTheme.contactListfocusedStyle);
		UiTheme.frameCache.put("grp_add_itempressed", UiTheme.grpAddItempressedStyle);
		UiTheme.frameCache.put("chat_tabspressed", UiTheme.chatTabspressedStyle);
		UiTheme.frameCache.put("sticker_download_image_headerfocused", UiTheme.stickerDownloadImageHeaderfocusedStyle);
		UiTheme.frameCache.put("freesmsinvitebuttonpressed", UiTheme.freesmsinvitebuttonpressedStyle);
		UiTheme.frameCache.put("poke_item_rightfocused", UiTheme.pokeItemRightfocusedStyle);
		UiTheme.frameCache.put("photocontainerfocused", UiTheme.photocontainerfocusedStyle);
		UiTheme.frameCache.put("grp_editableprofilefocused", UiTheme.grpEditableprofilefocusedStyle);
		UiTheme.frameCache.put("contact_listpressed", UiTheme.contactListpressedStyle);
		UiTheme.frameCache.put("sticker_containerfocused", UiTheme.stickerContainerfocusedStyle);
		UiTheme.frameCache.put("group_titlecontainerfocused", UiTheme.groupTitlecontainerfocusedStyle);
		UiTheme.frameCache.put("tab_bar_settings_activepressed", UiTheme.tabBarSettingsActivepressedStyle);
		UiTheme.frameCache.put("profile_containerfocused", UiTheme.profileContainerfocusedStyle);
		UiTheme.frameCache.put("sticker_container_header_buttonpressed", UiTheme.stickerContainerHeaderButtonpressedStyle);
		UiTheme.frameCache.put("freesmscontainerfocused", UiTheme.freesmscontainerfocusedStyle);
		UiTheme.frameCache.put("freesms_sub_containerfocused", UiTheme.freesmsSubContainerfocusedStyle);
		UiTheme.frameCache.put("group_info_containerfocused", UiTheme.groupInfoContainerfocusedStyle);
		UiTheme.frameCache.put("tab_barfocused", UiTheme.tabBarfocusedStyle);
		UiTheme.frameCache.put("profileitemfocused", UiTheme.profileitemfocusedStyle);
		UiTheme.frameCache.put("freesmstopheaderstylepressed", UiTheme.freesmstopheaderstylepressedStyle);
		UiTheme.frameCache.put("textfield_stylefocused", UiTheme.textfieldStylefocusedStyle);
		UiTheme.frameCache.put("participantfocused", UiTheme.participantfocusedStyle);
		UiTheme.frameCache.put("conversation_list_containerfocused", UiTheme.conversationListContainerfocusedStyle);
		UiTheme.frameCache.put("chat_item_imagefocused", UiTheme.chatItemImagefocusedStyle);
		UiTheme.frameCache.put("emoticon_tab_lowerfocusedchecked", UiTheme.emoticonTabLowerfocusedcheckedStyle);
		UiTheme.frameCache.put("chat_timestamppressed", UiTheme.chatTimestamppressedStyle);
		UiTheme.frameCache.put("tosbuttonfocused", UiTheme.tosbuttonfocusedStyle);
		UiTheme.frameCache.put("address_book_contact_item_three_columnspressed", UiTheme.addressBookContactItemThreeColumnspressedStyle);
		UiTheme.frameCache.put("conversation_list_itempressed", UiTheme.conversationListItempressedStyle);
		UiTheme.frameCache.put("emoticon_tab_left_bdrchecked", UiTheme.emoticonTabLeftBdrcheckedStyle);
		UiTheme.frameCache.put("user_name_containerfocused", UiTheme.userNameContainerfocusedStyle);
		UiTheme.frameCache.put("emoticon_tabfocused", UiTheme.emoticonTabfocusedStyle);
		UiTheme.frameCache.put("participantscontainerpressed", UiTheme.participantscontainerpressedStyle);
		UiTheme.frameCache.put("textfield_hintpressed", UiTheme.textfieldHintpressedStyle);
		UiTheme.frameCache.put("sticker_chat_line_outgoingfocused", UiTheme.stickerChatLineOutgoingfocusedStyle);
		UiTheme.frameCache.put("emoticon_tab_lower_tabsfocused", UiTheme.emoticonTabLowerTabsfocusedStyle);
		UiTheme.frameCache.put("tab_bar_back_activefocused", UiTheme.tabBarBackActivefocusedStyle);
		UiTheme.frameCache.put("emoticon_tab_left_bdrfocused", UiTheme.emoticonTabLeftBdrfocusedStyle);
		UiTheme.frameCache.put("remove_itemfocused", UiTheme.removeItemfocusedStyle);
		UiTheme.frameCache.put("contact_top_framefocused", UiTheme.contactTopFramefocusedStyle);
		UiTheme.frameCache.put("blockcontainerfocused", UiTheme.blockcontainerfocusedStyle);
		UiTheme.frameCache.put("usernamestylefocused", UiTheme.usernamestylefocusedStyle);
		UiTheme.frameCache.put("grp_participant_containerpressed", UiTheme.grpParticipantContainerpressedStyle);
		UiTheme.frameCache.put("menuitemfocused", UiTheme.menuitemfocusedStyle);
		UiTheme.frameCache.put("freesmsstarthikingbuttonpressed", UiTheme.freesmsstarthikingbuttonpressedStyle);
		UiTheme.frameCache.put("editableprofilefocused", UiTheme.editableprofilefocusedStyle);
		UiTheme.frameCache.put("tab_barpressed", UiTheme.tabBarpressedStyle);
		// itemfocused is put once under its name even though many styles hold it through key 1.
		UiTheme.frameCache.put("itemfocused", UiTheme.itemfocusedStyle);
		UiTheme.frameCache.put("profile_titlecontainerfocused", UiTheme.profileTitlecontainerfocusedStyle);
		UiTheme.frameCache.put("profile_titlecontainerpressed", UiTheme.profileTitlecontainerpressedStyle);
		UiTheme.frameCache.put("tab_bar_conversation_activefocused", UiTheme.tabBarConversationActivefocusedStyle);
		UiTheme.frameCache.put("fullcenterpressed", UiTheme.fullcenterpressedStyle);
		UiTheme.frameCache.put("invitesmsbuttonpressed", UiTheme.invitesmsbuttonpressedStyle);
		UiTheme.frameCache.put("emoticon_tabpressed", UiTheme.emoticonTabpressedStyle);
		UiTheme.frameCache.put("popup_menu_itemfocused", UiTheme.popupMenuItemfocusedStyle);
		UiTheme.frameCache.put("chat_textfield_containerfocused", UiTheme.chatTextfieldContainerfocusedStyle);
		UiTheme.frameCache.put("contact_top_framepressed", UiTheme.contactTopFramepressedStyle);
		UiTheme.frameCache.put("privacycontainerfocused", UiTheme.privacycontainerfocusedStyle);
		UiTheme.frameCache.put("user_imagestylefocused", UiTheme.userImagestylefocusedStyle);
		UiTheme.frameCache.put("address_book_contact_item_three_columnsfocused", UiTheme.addressBookContactItemThreeColumnsfocusedStyle);
		UiTheme.frameCache.put("emoticon_containerfocused", UiTheme.emoticonContainerfocusedStyle);
		UiTheme.frameCache.put("emoticon_tab_left_bdrpressed", UiTheme.emoticonTabLeftBdrpressedStyle);
		UiTheme.frameCache.put("imagestylepressed", UiTheme.imagestylepressedStyle);
		UiTheme.frameCache.put("emoticon_tab_lowerpressed", UiTheme.emoticonTabLowerpressedStyle);
		UiTheme.frameCache.put("file_transfer_chat_item_imagefocused", UiTheme.fileTransferChatItemImagefocusedStyle);
		UiTheme.frameCache.put("menuitempressed", UiTheme.menuitempressedStyle);
		UiTheme.frameCache.put("invitesmsbuttonfocused", UiTheme.invitesmsbuttonfocusedStyle);
		UiTheme.frameCache.put("emoticon_containerpressed", UiTheme.emoticonContainerpressedStyle);
		UiTheme.frameCache.put("address_book_contact_item_two_columnspressed", UiTheme.addressBookContactItemTwoColumnspressedStyle);
		UiTheme.frameCache.put("participantownerfocused", UiTheme.participantownerfocusedStyle);
		UiTheme.frameCache.put("freesmsstarthikingbuttonfocused", UiTheme.freesmsstarthikingbuttonfocusedStyle);
		UiTheme.frameCache.put("reenterbuttonpressed", UiTheme.reenterbuttonpressedStyle);
		UiTheme.frameCache.put("emoticon_tabs_containerfocused", UiTheme.emoticonTabsContainerfocusedStyle);
		UiTheme.frameCache.put("sticker_container_header_buttonfocused", UiTheme.stickerContainerHeaderButtonfocusedStyle);
		UiTheme.frameCache.put("grp_participant_containerfocused", UiTheme.grpParticipantContainerfocusedStyle);
		UiTheme.frameCache.put("emot_tab_itemfocused", UiTheme.emotTabItemfocusedStyle);
		UiTheme.frameCache.put("invitecontactpressed", UiTheme.invitecontactpressedStyle);
		UiTheme.frameCache.put("file_transfer_chat_item_imagepressed", UiTheme.fileTransferChatItemImagepressedStyle);
		UiTheme.frameCache.put("textfieldcontainerfocused", UiTheme.textfieldcontainerfocusedStyle);
		UiTheme.frameCache.put("freesmsheaderstylepressed", UiTheme.freesmsheaderstylepressedStyle);
		UiTheme.frameCache.put("browserchoicegrouppopupfocused", UiTheme.browserchoicegrouppopupfocusedStyle);
		UiTheme.frameCache.put("fullcenterfocused", UiTheme.fullcenterfocusedStyle);
		UiTheme.frameCache.put("chat_tabsfocused", UiTheme.chatTabsfocusedStyle);
		UiTheme.frameCache.put("participantpressed", UiTheme.participantpressedStyle);
		// tab_bar_back_active is put under its own name and is also held by both links of
		// tab_bar_back.
		UiTheme.frameCache.put("tab_bar_back_active", UiTheme.tabBarBackActiveStyle);
		UiTheme.frameCache.put("textfield_hint", UiTheme.textfieldHintStyle);
		// item is put under "item"; the form styles, loadingform, popup_menu and the chat forms
		// hold this same object under keys 316 to 315.
		UiTheme.frameCache.put("item", UiTheme.itemStyle);
		UiTheme.frameCache.put("chat_text_fieldpressed", UiTheme.chatTextFieldpressedStyle);
		UiTheme.frameCache.put("borderless_element_labelfocused", UiTheme.borderlessElementLabelfocusedStyle);
		UiTheme.frameCache.put("chat_item_file_transfer_outgoingpressed", UiTheme.chatItemFileTransferOutgoingpressedStyle);
		UiTheme.frameCache.put("chat_item_text_outgoing_blue_bigpressed", UiTheme.chatItemTextOutgoingBlueBigpressedStyle);
		UiTheme.frameCache.put("chat_tab_itemchecked", UiTheme.chatTabItemcheckedStyle);
		UiTheme.frameCache.put("contact_top_frame", UiTheme.contactTopFrameStyle);
		UiTheme.frameCache.put("chat_item_text_outgoing_green_bigfocused", UiTheme.chatItemTextOutgoingGreenBigfocusedStyle);
		UiTheme.frameCache.put("borderless_element_labelpressed", UiTheme.borderlessElementLabelpressedStyle);
		UiTheme.frameCache.put("emoticon_tab_lowerchecked", UiTheme.emoticonTabLowercheckedStyle);
		UiTheme.frameCache.put("tab_bar_conversation_active_hover", UiTheme.tabBarConversationActiveHoverStyle);
		UiTheme.frameCache.put("chat_item_file_transfer_outgoingfocused", UiTheme.chatItemFileTransferOutgoingfocusedStyle);
		UiTheme.frameCache.put("emoticon_tab_lowerfocused", UiTheme.emoticonTabLowerfocusedStyle);
		UiTheme.frameCache.put("tab_bar_people_active_hover", UiTheme.tabBarPeopleActiveHoverStyle);
		UiTheme.frameCache.put("chat_item_text_outgoing_green_bigpressed", UiTheme.chatItemTextOutgoingGreenBigpressedStyle);
		UiTheme.frameCache.put("blockformfocused", UiTheme.blockformfocusedStyle);
		UiTheme.frameCache.put("chat_item_file_transfer_incomingfocused", UiTheme.chatItemFileTransferIncomingfocusedStyle);
		UiTheme.frameCache.put("blockformpressed", UiTheme.blockformpressedStyle);
		UiTheme.frameCache.put("chat_item_file_transfer_outgoing_bluefocused", UiTheme.chatItemFileTransferOutgoingBluefocusedStyle);
		UiTheme.frameCache.put("contact_search_fieldpressed", UiTheme.contactSearchFieldpressedStyle);
		UiTheme.frameCache.put("chat_item_file_transfer_incomingpressed", UiTheme.chatItemFileTransferIncomingpressedStyle);
		UiTheme.frameCache.put("chat_text_fieldfocused", UiTheme.chatTextFieldfocusedStyle);
		UiTheme.frameCache.put("chat_item_file_transfer_outgoing_bluepressed", UiTheme.chatItemFileTransferOutgoingBluepressedStyle);
		UiTheme.frameCache.put("contact_search_fieldfocused", UiTheme.contactSearchFieldfocusedStyle);
		UiTheme.frameCache.put("tab_bar_settings_active_hover", UiTheme.tabBarSettingsActiveHoverStyle);
		UiTheme.frameCache.put("choiceitemchecked", UiTheme.choiceitemcheckedStyle);
		UiTheme.frameCache.put("chat_item_text_outgoing_blue_bigfocused", UiTheme.chatItemTextOutgoingBlueBigfocusedStyle);
		// loadingform is registered as read in the third method, after item and itemfocused were
		// assigned.
		UiTheme.frameCache.put("loadingform", UiTheme.loadingformStyle);
		UiTheme.frameCache.put("address_book_contact_item_three_columns", UiTheme.addressBookContactItemThreeColumnsStyle);
		UiTheme.frameCache.put("contact_search_field", UiTheme.contactSearchFieldStyle);
		UiTheme.frameCache.put("conversation_list_item", UiTheme.conversationListItemStyle);
		UiTheme.frameCache.put("participantscontainer", UiTheme.participantscontainerStyle);
		UiTheme.frameCache.put("titlestyle", UiTheme.titlestyleStyle);
		UiTheme.frameCache.put("browserchoicegrouppopup", UiTheme.browserchoicegrouppopupStyle);
		UiTheme.frameCache.put("specific_popup_item", UiTheme.specificPopupItemStyle);
		UiTheme.frameCache.put("blockform", UiTheme.blockformStyle);
		UiTheme.frameCache.put("poke_item_right", UiTheme.pokeItemRightStyle);
		UiTheme.frameCache.put("updateclientcontainer", UiTheme.updateclientcontainerStyle);
		UiTheme.frameCache.put("sticker_container_header_button", UiTheme.stickerContainerHeaderButtonStyle);
		UiTheme.frameCache.put("popup_menu_item_header", UiTheme.popupMenuItemHeaderStyle);
		UiTheme.frameCache.put("contact_list", UiTheme.contactListStyle);
		UiTheme.frameCache.put("conversation_list_item_avatar_container", UiTheme.conversationListItemAvatarContainerStyle);
		UiTheme.frameCache.put("invitecontact", UiTheme.invitecontactStyle);
		UiTheme.frameCache.put("freesms_sub_container", UiTheme.freesmsSubContainerStyle);
		UiTheme.frameCache.put("profile_container", UiTheme.profileContainerStyle);
		UiTheme.frameCache.put("textfieldcontainer", UiTheme.textfieldcontainerStyle);
		UiTheme.frameCache.put("form_notification_style", UiTheme.formNotificationStyleStyle);
		UiTheme.frameCache.put("click_here_tip", UiTheme.clickHereTipStyle);
		UiTheme.frameCache.put("file_transfer_chat_item_image", UiTheme.fileTransferChatItemImageStyle);
		UiTheme.frameCache.put("contact_chat_item_second_row", UiTheme.contactChatItemSecondRowStyle);
		UiTheme.frameCache.put("chat_item_text_incoming_white_big", UiTheme.chatItemTextIncomingWhiteBigStyle);
		UiTheme.frameCache.put("tab_bar_people", UiTheme.tabBarPeopleStyle);
		UiTheme.frameCache.put("file_transfer_gauge", UiTheme.fileTransferGaugeStyle);
		UiTheme.frameCache.put("popup_menu_item", UiTheme.popupMenuItemStyle);
		UiTheme.frameCache.put("labeltext", UiTheme.labeltextStyle);
		UiTheme.frameCache.put("emoticon_container", UiTheme.emoticonContainerStyle);
		UiTheme.frameCache.put("blockcontainer", UiTheme.blockcontainerStyle);
		UiTheme.frameCache.put("tab_bar_settings_active", UiTheme.tabBarSettingsActiveStyle);
		UiTheme.frameCache.put("sticker_chat_palette_item", UiTheme.stickerChatPaletteItemStyle);
		UiTheme.frameCache.put("groupinfo_form", UiTheme.groupinfoFormStyle);
		UiTheme.frameCache.put("freesmsheaderstyle", UiTheme.freesmsheaderstyleStyle);
		UiTheme.frameCache.put("chat_item_file_transfer_incoming", UiTheme.chatItemFileTransferIncomingStyle);
		UiTheme.frameCache.put("freesmsearntxt", UiTheme.freesmsearntxtStyle);
		UiTheme.frameCache.put("conversation_list_item_main_text_container", UiTheme.conversationListItemMainTextContainerStyle);
		UiTheme.frameCache.put("popup_menu_message", UiTheme.popupMenuMessageStyle);
		UiTheme.frameCache.put("chat_text_field", UiTheme.chatTextFieldStyle);
		UiTheme.frameCache.put("title_item", UiTheme.titleItemStyle);
		// leftcommand's variants were put earlier under their own names, so they can be found
		// either by name or through leftcommand's links.
		UiTheme.frameCache.put("leftcommand", UiTheme.leftcommandStyle);
		UiTheme.frameCache.put("list_item_container", UiTheme.listItemContainerStyle);
		UiTheme.frameCache.put("conversation_list_item_snippet_read2", UiTheme.conversationListItemSnippetRead2Style);
		UiTheme.frameCache.put("popup_menu", UiTheme.popupMenuStyle);
		UiTheme.frameCache.put("conversation_list_item_snippet_read1", UiTheme.conversationListItemSnippetRead1Style);
		UiTheme.frameCache.put("contact_chat_item_name", UiTheme.contactChatItemNameStyle);
		UiTheme.frameCache.put("chat_form", UiTheme.chatFormStyle);
		UiTheme.frameCache.put("poke_item", UiTheme.pokeItemStyle);
		UiTheme.frameCache.put("center_img_style", UiTheme.centerImgStyleStyle);
		UiTheme.frameCache.put("profile_titlecontainer", UiTheme.profileTitlecontainerStyle);
		UiTheme.frameCache.put("chat_form_dark", UiTheme.chatFormDarkStyle);
		UiTheme.frameCache.put("tab_bar_send_file", UiTheme.tabBarSendFileStyle);
		UiTheme.frameCache.put("middlecommand", UiTheme.middlecommandStyle);
		UiTheme.frameCache.put("chat_item_file_transfer_outgoing", UiTheme.chatItemFileTransferOutgoingStyle);
		UiTheme.frameCache.put("sticker_chat_line_incoming", UiTheme.stickerChatLineIncomingStyle);
		UiTheme.frameCache.put("chat_item_file_transfer_outgoing_blue", UiTheme.chatItemFileTransferOutgoingBlueStyle);
		UiTheme.frameCache.put("chat_line_incoming", UiTheme.chatLineIncomingStyle);
		UiTheme.frameCache.put("list_container_notification", UiTheme.listContainerNotificationStyle);
		UiTheme.frameCache.put("chat_timestamp", UiTheme.chatTimestampStyle);
		UiTheme.frameCache.put("choiceitem", UiTheme.choiceitemStyle);
		UiTheme.frameCache.put("usernamestyle", UiTheme.usernameStyle);
		UiTheme.frameCache.put("emot_tab_item", UiTheme.emotTabItemStyle);
		UiTheme.frameCache.put("grp_participant_container_header", UiTheme.grpParticipantContainerHeaderStyle);
		UiTheme.frameCache.put("tab_bar_conversation_active", UiTheme.tabBarConversationActiveStyle);
		UiTheme.frameCache.put("group_info_container", UiTheme.groupInfoContainerStyle);
		UiTheme.frameCache.put("rightarrow", UiTheme.rightarrowStyle);
		UiTheme.frameCache.put("emoticon_tab", UiTheme.emoticonTabStyle);
		UiTheme.frameCache.put("textfield_style", UiTheme.textfieldStyleStyle);
		UiTheme.frameCache.put("earnmorestring", UiTheme.earnmorestringStyle);
		UiTheme.frameCache.put("browserinput", UiTheme.browserinputStyle);
		UiTheme.frameCache.put("emoticon_tab_left_bdr", UiTheme.emoticonTabLeftBdrStyle);
		UiTheme.frameCache.put("browserlink", UiTheme.browserlinkStyle);
		UiTheme.frameCache.put("rightcommand", UiTheme.rightcommandStyle);
		UiTheme.frameCache.put("editableprofile", UiTheme.editableprofileStyle);
		UiTheme.frameCache.put("remove_item", UiTheme.removeItemStyle);
		UiTheme.frameCache.put("contact_invite_item_name", UiTheme.contactInviteItemNameStyle);
		UiTheme.frameCache.put("profilelabel", UiTheme.profilelabelStyle);
		UiTheme.frameCache.put("emoticon_tab_lower_tabs", UiTheme.emoticonTabLowerTabsStyle);
		UiTheme.frameCache.put("chat_tab_item", UiTheme.chatTabItemStyle);
		UiTheme.frameCache.put("freesmstitle", UiTheme.freesmstitleStyle);
		UiTheme.frameCache.put("tab_bar_hike_logo", UiTheme.tabBarHikeLogoStyle);
		UiTheme.frameCache.put("chat_container", UiTheme.chatContainerStyle);
		UiTheme.frameCache.put("title_text", UiTheme.titleTextStyle);
		UiTheme.frameCache.put("popup_menu_item_header_text", UiTheme.popupMenuItemHeaderTextStyle);
		// form is put after the fourth method's constructions, so the object stored is the one
		// built in this method.
		UiTheme.frameCache.put("form", UiTheme.formStyle);
		UiTheme.frameCache.put("conversation_list_item_text_row_1", UiTheme.conversationListItemTextRow1Style);
		UiTheme.frameCache.put("menu", UiTheme.menuStyle);
		UiTheme.frameCache.put("errorcontainer", UiTheme.errorcontainerStyle);
		UiTheme.frameCache.put("contct_info_container", UiTheme.contctInfoContainerStyle);
		UiTheme.frameCache.put("grp_participant_container", UiTheme.grpParticipantContainerStyle);
		UiTheme.frameCache.put("privacycontainer", UiTheme.privacycontainerStyle);
		UiTheme.frameCache.put("group_titlecontainer", UiTheme.groupTitlecontainerStyle);
		UiTheme.frameCache.put("chat_item_image", UiTheme.chatItemImageStyle);
		UiTheme.frameCache.put("freesmsstarthikingbutton", UiTheme.freesmsstarthikingbuttonStyle);
		UiTheme.frameCache.put("participant", UiTheme.participantStyle);
		UiTheme.frameCache.put("conversation_list_snippet_container", UiTheme.conversationListSnippetContainerStyle);
		UiTheme.frameCache.put("maxpm", UiTheme.maxpmStyle);
		UiTheme.frameCache.put("commandback", UiTheme.commandbackStyle);
		UiTheme.frameCache.put("emoticon_item", UiTheme.emoticonItemStyle);
		UiTheme.frameCache.put("sticker_chat_item_container", UiTheme.stickerChatItemContainerStyle);
		UiTheme.frameCache.put("number_form", UiTheme.numberFormStyle);
		UiTheme.frameCache.put("contact_select_form", UiTheme.contactSelectFormStyle);
		UiTheme.frameCache.put("chat_line_outgoing", UiTheme.chatLineOutgoingStyle);
		UiTheme.frameCache.put("chat_item_text_outgoing_blue_big", UiTheme.chatItemTextOutgoingBlueBigStyle);
		UiTheme.frameCache.put("tab_bar_people_active", UiTheme.tabBarPeopleActiveStyle);
		UiTheme.frameCache.put("conversation_list_container", UiTheme.conversationListContainerStyle);
		UiTheme.frameCache.put("tosbutton", UiTheme.tosbuttonStyle);
		UiTheme.frameCache.put("tab_bar_settings", UiTheme.tabBarSettingsStyle);
		UiTheme.frameCache.put("reenterbutton", UiTheme.reenterbuttonStyle);
		UiTheme.frameCache.put("fullcenter", UiTheme.fullcenterStyle);
		UiTheme.frameCache.put("small_text", UiTheme.smallTextStyle);
		UiTheme.frameCache.put("tab_bar_conversation", UiTheme.tabBarConversationStyle);
		UiTheme.frameCache.put("conversation_list_item_name", UiTheme.conversationListItemNameStyle);
		UiTheme.frameCache.put("pin_form", UiTheme.pinFormStyle);
		UiTheme.frameCache.put("borderless_element_label", UiTheme.borderlessElementLabelStyle);
		UiTheme.frameCache.put("participanttitle", UiTheme.participanttitleStyle);
		UiTheme.frameCache.put("chat_tabs", UiTheme.chatTabsStyle);
		UiTheme.frameCache.put("imagestyle", UiTheme.imagestyleStyle);
		UiTheme.frameCache.put("menubar", UiTheme.menubarStyle);
		UiTheme.frameCache.put("photocontainer", UiTheme.photocontainerStyle);
		UiTheme.frameCache.put("logo_home", UiTheme.logoHomeStyle);
		UiTheme.frameCache.put("sticker_chat_line_outgoing", UiTheme.stickerChatLineOutgoingStyle);
		UiTheme.frameCache.put("conversation_list_item_snippet_unread2", UiTheme.conversationListItemSnippetUnread2Style);
		UiTheme.frameCache.put("conversation_list_item_snippet_unread1", UiTheme.conversationListItemSnippetUnread1Style);
		UiTheme.frameCache.put("user_name_container", UiTheme.userNameContainerStyle);
		UiTheme.frameCache.put("menuitem", UiTheme.menuitemStyle);
		UiTheme.frameCache.put("signup_title_item", UiTheme.signupTitleItemStyle);
		UiTheme.frameCache.put("freesmsinvitebutton", UiTheme.freesmsinvitebuttonStyle);
		UiTheme.frameCache.put("participantowner", UiTheme.participantownerStyle);
		UiTheme.frameCache.put("chat_item_text_outgoing_green_big", UiTheme.chatItemTextOutgoingGreenBigStyle);
		UiTheme.frameCache.put("freesmstopheaderstyle", UiTheme.freesmstopheaderstyleStyle);
		UiTheme.frameCache.put("user_imagestyle", UiTheme.userImagestyleStyle);
		UiTheme.frameCache.put("address_book_contact_item_two_columns", UiTheme.addressBookContactItemTwoColumnsStyle);
		UiTheme.frameCache.put("chat_textfield_container", UiTheme.chatTextfieldContainerStyle);
		UiTheme.frameCache.put("invitesmsbutton", UiTheme.invitesmsbuttonStyle);
		UiTheme.frameCache.put("emoticon_tabs_container", UiTheme.emoticonTabsContainerStyle);
		UiTheme.frameCache.put("grp_editableprofile", UiTheme.grpEditableprofileStyle);
		UiTheme.frameCache.put("specific_bottom_popup_item", UiTheme.specificBottomPopupItemStyle);
		UiTheme.frameCache.put("tab_bar_empty", UiTheme.tabBarEmptyStyle);
		UiTheme.frameCache.put("sticker_container", UiTheme.stickerContainerStyle);
		UiTheme.frameCache.put("title_home", UiTheme.titleHomeStyle);
		UiTheme.frameCache.put("freesmscontainer", UiTheme.freesmscontainerStyle);
		UiTheme.frameCache.put("emoticon_tab_lower", UiTheme.emoticonTabLowerStyle);
		UiTheme.frameCache.put("profileitem", UiTheme.profileitemStyle);
		UiTheme.frameCache.put("grp_add_item", UiTheme.grpAddItemStyle);
		UiTheme.frameCache.put("tab_bar", UiTheme.tabBarStyle);
		// tab_bar_back is put here; its links reach tab_bar_back_active, whose focused and pressed
		// variants were put earlier.
		UiTheme.frameCache.put("tab_bar_back", UiTheme.tabBarBackStyle);
		UiTheme.frameCache.put("sticker_download_image_header", UiTheme.stickerDownloadImageHeaderStyle);
		// conversation_list_item_timestamp is the last style built in this method and is put last
		// among the new names.
		UiTheme.frameCache.put("conversation_list_item_timestamp", UiTheme.conversationListItemTimestampStyle);
		UiTheme.frameCache.put("chat_item_sdr_containerpressed", UiTheme.chatItemSdrContainerpressedStyle);
	}

}
