/*
 * Loads bundled PNG resources on demand and keeps each in a static field, so later calls reuse the
 * same Image object. getImage maps an integer type code to one cached chat icon. getPattern and
 * getTexture each choose between two cached background images by a boolean. initEmoticons
 * registers every row of the emoticons table with EmoticonTextItem once per run. showNotification
 * builds a short-lived Alert2 and puts it on the shared DisplayCanvas. All caches are static, so
 * every caller shares them.
 */
package unnamed;

import com.bsb.hike.Hike;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class ChatAssets {

	/**
	 * Icon cache for getImage. Each field stays null until its resource loads successfully, and a
	 * failed load leaves it null, so the next call with that code tries again.
	 */
	protected static Image composeLabelBlue = null;
	protected static Image composeLabelGreen = null;
	protected static Image sentIcon = null;
	protected static Image sendingIcon = null;
	protected static Image deliveredIcon = null;
	protected static Image readIcon = null;
	protected static Image unreadIcon = null;
	protected static Image failedIcon = null;
	protected static Image initialIcon = null;
	protected static Image hikeJoinedIcon = null;
	protected static Image smsJoinedIcon = null;
	protected static Image userWaitingIcon = null;
	protected static Image earnedCreditsIcon = null;
	protected static Image leftChatIcon = null;
	protected static Image smsJoinedCopyIcon = null;
	protected static Image joinedChatIcon = null;
	protected static Image noIntSmsIcon = null;
	/**
	 * Caches for getPattern and getTexture, each filled on its first successful load.
	 * digitalPattern and digitalTexture read the same resource but hold separate Image objects.
	 */
	private static Image digitalPattern;
	private static Image bluePeoplePattern;
	private static Image digitalTexture;
    private static Image spaceTexture;

    /**
     * Returns the cached icon for a type code, loading it on first use. Codes 0 to 8 and 10 to 17
     * have cases; any other code, such as 9 or -1, matches nothing and returns null. For example,
     * getImage(4) loads "/ic_delivered.png" once and then returns the same deliveredIcon on every
     * later call.
     */
    public static final Image getImage(int type) {
        // Stays null unless a case both matches and loads its image, so null is what callers get
        // back on any failure.
        Image img = null;
        // The try covers every case, so an exception from Image.createImage, such as a missing
        // resource, ends up in the empty catch below and the method returns null instead of
        // throwing.
        try {
            switch (type) {
            case 0 :
                if (composeLabelBlue == null)
                    composeLabelBlue = Image.createImage("/compose_label_blue.png");
                img = composeLabelBlue;
                break;
            case 1 :
                if (composeLabelGreen == null)
                    composeLabelGreen = Image.createImage("/compose_label_green.png");
                img = composeLabelGreen;
                break;
                
            case 2 :
                if (sentIcon == null)
                    sentIcon = Image.createImage("/ic_sent.png");
                img = sentIcon;
                break;
            case 3 :
                if (sendingIcon == null)
                    sendingIcon = Image.createImage("/ic_sending.png");
                img = sendingIcon;
                break;
            case 4 :
                if (deliveredIcon == null)
                    deliveredIcon = Image.createImage("/ic_delivered.png");
                img = deliveredIcon;
                break;
            case 5 :
                if (readIcon == null)
                    readIcon = Image.createImage("/ic_read.png");
                img = readIcon;
                break;
            case 6 :
                if (unreadIcon == null)
                    unreadIcon = Image.createImage("/Unread.png");
                img = unreadIcon;
                break;
            case 7 :
                if (failedIcon == null)
                    failedIcon = Image.createImage("/ic_failed.png");
                img = failedIcon;
                break;
            case 8 :
                if (initialIcon == null)
                    initialIcon = Image.createImage("/ic_initial.png");
                img = initialIcon;
                break;
            case 10:
                if (hikeJoinedIcon == null)
                    hikeJoinedIcon = Image.createImage("/icn_hike_joined.png");
                img = hikeJoinedIcon;
                break;
            case 11:
                if (smsJoinedIcon == null)
                    smsJoinedIcon = Image.createImage("/icn_sms_joined.png");
                img = smsJoinedIcon;
                break;
            case 12:
                if (userWaitingIcon == null)
                    userWaitingIcon = Image.createImage("/user_waiting.png");
                img = userWaitingIcon;
                break;
            case 13:
                if (earnedCreditsIcon == null)
                    earnedCreditsIcon = Image
                            .createImage("/icn_earned_credits.png");
                img = earnedCreditsIcon;
                break;
            case 14:
                if (leftChatIcon == null)
                    leftChatIcon = Image.createImage("/icn_left_chat.png");
                img = leftChatIcon;
                break;
            // Loads the same path as case 11 but into its own field, so codes 11 and 15 return two
            // distinct Image objects with the same pixels.
            case 15:
                if (smsJoinedCopyIcon == null)
                    smsJoinedCopyIcon = Image.createImage("/icn_sms_joined.png");
                img = smsJoinedCopyIcon;
                break;
            case 16:
                if (joinedChatIcon == null)
                    joinedChatIcon = Image.createImage("/icn_joined_chat.png");
                img = joinedChatIcon;
                break;
            case 17:
                if (noIntSmsIcon == null)
                    noIntSmsIcon = Image.createImage("/ic_no_int_sms.png");
                img = noIntSmsIcon;
                break;
 	
            }
        } catch (Exception exception) {
        }
        return img;
    }
    
    /**
     * Returns its argument unchanged, null included.
     */
    public static Style passThrough(Style s){
    	return s;
    }
    
    /**
     * Guards initEmoticons so the table is registered once per run; it is set only after the loop
     * has registered every row.
     */
    private static boolean emoticonsLoaded = false;
    public static void initEmoticons(){
        if(!emoticonsLoaded) {
        	// Sets the emoticon size to 20 by 20 before any image reference is registered.
        	EmoticonTextItem.setEmoticonSize(20,20);
            // Column 0 of each row is the text to match and column 1 is the resource path, and
            // both go into one LazyImageRef; for example, the row {":-)", "/happy.png"} becomes
            // new LazyImageRef(":-)", "/happy.png").
            for(int i = 0; i < emoticons.length; i++) {
                String regex = emoticons[i][0];
                String image = emoticons[i][1];
                EmoticonTextItem.registerEmoticon(
                        new LazyImageRef(regex,image));
            }
            emoticonsLoaded = true;
        } 

    }
    
    /**
     * Loads "/BluePeople.png" when isBluePattern is true and "/Digital.png" otherwise. On
     * IOException it prints the trace and returns null, leaving the field null so the next call
     * tries again; other exceptions are not caught here.
     */
    public static Image getPattern(boolean isBluePattern){
    	if(isBluePattern){
    		if(bluePeoplePattern==null){
    			try {
    				bluePeoplePattern = Image.createImage("/BluePeople.png");
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    		return bluePeoplePattern;
    	}
    	if(digitalPattern==null){
    		try {
    			digitalPattern = Image.createImage("/Digital.png");
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}
    	return digitalPattern;
    }
    
    /**
     * Returns "/Digital.png" when isDigitalTexture is true and "/Space.png" otherwise. These are
     * cached in fields separate from getPattern's, so the digital image can be loaded twice into
     * two Image objects. On IOException it prints the trace and returns null.
     */
    public static Image getTexture(boolean isDigitalTexture){
    	if(isDigitalTexture){
    		if(digitalTexture==null){
    			try {
    				digitalTexture = Image.createImage("/Digital.png");
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    		return digitalTexture;
    	}else{
    		if(spaceTexture==null){
    			try {
    				spaceTexture = Image.createImage("/Space.png");
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    		return spaceTexture;
    	}
    	
    }
    
    /**
     * Builds an Alert2 from title and message, with a null third argument and
     * ConnectionState.RECONNECTING, sets its timeout to 1000, and makes it the current screen of
     * the DisplayCanvas obtained for Hike.sMidlet.
     */
    public static void showNotification(String title, String message){
    	Alert2 alert = new Alert2(title, message, null,ConnectionState.RECONNECTING);
    	alert.setTimeout(1000);
		DisplayCanvas.getInstance(Hike.sMidlet)
				.setScreen((SizeChangeListener) alert);
	}
    
    /**
     * Table read by initEmoticons, registered in row order: each row pairs the text to match with
     * a resource path. Adding a row is enough for initEmoticons to register it, since the loop
     * runs to emoticons.length.
     */
    public static final String emoticons[][] = {
		{ ":))", "/bigsmile.png" },
		{ ":-)", "/happy.png" },
		{ ":-D", "/laugh.png" },
		{ "=)", "/smile.png" },
		{ ";)", "/wink.png" },
		{ ":-X", "/adore.png" },
		{ ":-*", "/kiss.png" },
		{ "(kissed)", "/kissed.png" },
		{ ":-|", "/expressionless.png" },
		{ ":\")", "/pudently.png" },
		{ "^.^", "/satisfied.png" },
		{ "(giggle)", "/giggle.png" },
		{ ":-P", "/impish.png" },
		{ "=\\", "/disappointment.png" },
		{ ";-)", "/beuptonogood.png" },
		{ "X[", "/frustrated.png" },
		{ ":-(", "/sad.png" },
		{ ":?-(", "/sorry.png" },
		{ ":'-(", "/cry.png" },
		{ "l-o", "/boring.png" },
		{ ":-0", "/hungry.png" },
		{ "(scared)", "/scared.png" },
		{ "o_o", "/shock.png" },
		{ "(sweat)", "/sweat.png" },
		{ "T_T", "/crying.png" },
		{ ":D", "/lol.png" },
		{ ":o", "/woo.png" },
		{ ":-O", "/surprise.png" },
		{ ":-<", "/frown.png" },
		{ "X(", "/angry.png" },
		{ "(wornout)", "/wornout.png" },
		{ "(stop)", "/stop.png" },
		{ "X-(", "/furious.png" },
		{ "(smoking)", "/smoking.png" },
		{ "XD", "/hysterical.png" },
		{ ":@", "/exclamation.png" },
		{ ":-Q", "/question.png" },
		{ "u_u", "/sleep.png" },
		{ ":-Z", "/aggressive.png" },
		{ ":-=", "/badly.png" },
		{ "(^o^)", "/singing.png" },
		{ "(@=)", "/bomb.png" },
		{ "b-(", "/beaten.png" },
		
		
		{ ":-q", "/thumbsdown.png" },
		{ ":-b", "/thumbsup.png" },
		{ "(beer)", "/beer.png" },
		{ ":-c", "/call.png" },
		{ "(hi)", "/hi.png" },
		{ "(hug)", "/hug.png" },
		{ "(face palm)", "/facepalm.png" },
		{ "$-)", "/easymoney.png" },

		{ "%-}", "/dizzy.png" },
		{ "DX", "/disgust.png" },
		{ "(/)", "/cocktail.png" },
		{ "(coffee)", "/coffee_sm.png" },
		{ ":-`|", "/cold.png" },
		{ "B-)", "/cool.png" },
		
		{ ":-E", "/despair.png" },
		{ "(@-))", "/hypnotic.png" },
		{ "%-)", "/stars.png" },
		{ "!:-)", "/idea.png" },
		{ "(monocle)", "/monocle.png" },
		{ "(movie)", "/movie.png" },
		
		{ "(music)", "/music.png" },
		{ ":-B", "/nerd.png" },
		{ "(ninja)", "/ninja.png" },
		{ "<:--)", "/party.png" },
		{ "P-(", "/pirate.png" },
		{ ":-@", "/rage.png" },
		
		{ "(@>---)", "/rose.png" },
		{ ":-s", "/sick.png" },
		{ "(snotty)", "/snotty.png" },
		{ "-.-", "/stressed.png" },
		{ "(struggle)", "/struggle.png" },
		{ "(study)", "/study.png" },
		
		{ "O:-)", "/sweetangel.png" },
		{ "*-)", "/thinking.png" },
		{ ":-w", "/waiting.png" },
		{ ":-\"", "/whistling.png" },
		{ "(yawn)", "/yawn.png" },
		
		
		{"(exciting1)","/81_exciting.png"},
		{"(big smile1)","/82_big_smile.png"},
		{"(haha1)","/83_haha.png"},
		{"(victory1)","/84_victory.png"},
		{"(red heart1)","/85_red_heart.png"},
		{"(amazing1)","/86_amazing.png"},
		{"(black heart1)","/87_black_heart.png"},
		{"(what1)","/88_what.png"},
		{"(bad smile1)","/89_bad_smile.png"},
		{"(bad egg1)","/90_bad_egg.png"},
		
		{"(grimace1)","/91_grimace.png"},
		{"(girl1)","/92_girl.png"},
		{"(greedy1)","/93_greedy.png"},
		{"(anger1)","/94_anger.png"},
		{"(eyes droped1)","/95_eyes_droped.png"},
		{"(happy1)","/96_happy.png"},
		{"(horror1)","/97_horror.png"},
		{"(money1)","/98_money.png"},
		{"(nothing1)","/99_nothing.png"},
		{"(nothing to say1)","/100_nothing_to_say.png"},
		
		{"(cry1)","/101_cry.png"},
		{"(scorn1)","/102_scorn.png"},
		{"(secret smile1)","/103_secret_smile.png"},
		{"(shame1)","/104_shame.png"},
		{"(shocked1)","/105_shocked.png"},
		{"(super man1)","/106_super_man.png"},
		{"(iron man1)","/107_the_iron_man.png"},
		{"(unhappy1)","/108_unhappy.png"},
		{"(electric shock1)","/109_electric_shock.png"},
		{"(beaten1)","/110_beaten.png"},
		
		
		{"(grin2)","/111_grin.png"},
		{"(happy2)","/112_happy.png"},
		{"(fake smile2)","/113_fake_smile.png"},
		{"(in love2)","/114_in_love.png"},
		{"(kiss2)","/115_kiss.png"},
		{"(straight face2)","/116_straight_face.png"},
		{"(meow2)","/117_meaw.png"},
		{"(drunk2)","/118_drunk.png"},
		{"(x_x2)","/119_x_x.png"},
		{"(kidding right2)","/120_youre_kidding_right.png"},
		{"(sweat2)","/122_sweat.png"},
		{"(nerd2)","/123_nerd.png"},
		{"(very angry2)","/124_angry.png"},
		{"(disappearing2)","/125_disappearing.png"},
		{"(dizzy2)","/126_dizzy.png"},
		{"(music2)","/127_music.png"},
		{"(evilish)","/128_evilish.png"},
		{"(graffiti)","/129_graffiti.png"},
		{"(omg2)","/130_omg.png"},
		{"(on fire2)","/131_on_fire.png"},
		{"(ouch2)","/132_ouch.png"},
		{"(angry2)","/133_angry.png"},
		{"(business2)","/134_serious_business.png"},
		{"(sick2)","/135_sick.png"},
		{"(slow2)","/136_slow.png"},
		{"(snooty2)","/137_snooty.png"},
		{"(suspicious2)","/138_suspicious.png"},
		{"(crying2)","/139_crying.png"},
		{"(want2)","/140_want.png"},
		{"(gonna die2)","/141_we_all_gonna_die.png"},
		{"(wut2)","/142_wut.png"},
		{"(boo2)","/143_boo.png"},
		{"(xd2)","/144_XD.png"},
		{"(kaboom2)","/145_kaboom.png"},
		{"(yarr2)","/146_yarr.png"},
		{"(ninja2)","/147_ninja.png"},
		{"(yuush2)","/148_yuush.png"},
		{"(brains2)","/149_brains.png"},
		{"(sleeping2)","/150_sleeping.png"},
		
		{"(auto)","/151_auto4.png"},
		{"(batti)","/152_batti4.png"},
		{"(best)","/153_best4.png"},
		{"(metro)","/154_metro4.png"},
		{"(biscuit)","/155_biscuit4.png"},
		{"(chai)","/156_chai4.png"},
		{"(chips)","/157_Chips4.png"},
		{"(samosa)","/158_samosa4.png"},
		{"(noodles)","/159_noodles4.png"},
		{"(jalebi)","/160_jalebi4.png"},
		{"(icecream)","/161_icecream4.png"},
		{"(nariyal)","/162_nariyal4.png"},
		{"(rum)","/163_Old4.png"},
		{"(paisa)","/164_paisa4.png"},
		{"(tiranga)","/165_flag4.png"},
		{"(hero)","/166_hero4.png"},
		{"(neta)","/167_neta4.png"},
		{"(police)","/168_thulla4.png"},
		{"(nimbu)","/169_nimbu4.png"},
		{"(patakha)","/170_patakha4.png"},
		{"(love)","/171_love4.png"},
		{"(cupid)","/172_cupid4.png"},
		{"(shaktiman)","/173_shakti4.png"},
		{"(tandoori)","/174_tandoori4.png"},
		{"(dd)","/175_dd4.png"},

	};

}
