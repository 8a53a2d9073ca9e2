/*
 * Keeps one lazily built screen per integer id in static fields and hands it out through
 * getScreen, which stamps each returned screen with its id. clearScreens drops most cached
 * instances so the next lookup builds fresh ones. trimScreenChain and resetScreenChain walk the
 * previous-screen links starting from whatever the DisplayCanvas currently shows. A shared wait
 * overlay and a busy flag are kept alongside, and isBusy and isForeground read that one flag with
 * opposite sense. All state is static, so every caller shares one set of screens.
 */
package unnamed;

import com.bsb.hike.Hike;

public class ScreenManager {
   /**
    * Each of these fields caches the instance for one getScreen id, and the names do not follow
    * the classes they hold: pendingScreen holds the id 8 ChatScreen while chatScreen holds the id
    * 3 NameScreen, so check the switch before touching a field.
    */
   private static NavigableScreen rootScreen =null;
   private static NavigableScreen listScreen =null;
   private static NavigableScreen formScreen =null;
   private static NavigableScreen menuScreen =null;
   private static NavigableScreen settingsScreen =null;
   private static NavigableScreen gridScreen =null;
   private static NavigableScreen dialogScreen =null;
   private static NavigableScreen alertScreen =null;
   private static NavigableScreen notifyScreen =null;
   private static NavigableScreen chatScreen =null;
   private static NavigableScreen contactScreen =null;
   private static NavigableScreen splashScreen =null;
   private static NavigableScreen pendingScreen =null;
   private static NavigableScreen aboutScreen = null;
   private static NavigableScreen helpScreen =null;
   private static NavigableScreen loginScreen = null;
   private static NavigableScreen searchScreen = null;
   private static NavigableScreen profileScreen = null;  
   private static NavigableScreen galleryScreen = null;
   private static NavigableScreen emptyScreen =null;
   private static NavigableScreen blankScreen = null;
   private static NavigableScreen infoScreen = null;
   
   /**
    * Built on the first showWaitScreen call and reused afterwards; no method here resets it.
    */
   private static SizeChangeListener waitOverlay = null;
   private static boolean busy = false;
   
    /**
     * True for 3 and every smaller value, negatives such as -1 included.
     */
    public static boolean isLowIndex(int index)
    {
        return index <= 3;
    }

   public static boolean hasActiveScreen()
    {
        // Only the id 8 screen counts; it is non-null from the first getScreen(8) until
        // clearScreens runs.
        if (ScreenManager.pendingScreen != null) {
            return true;
        }
        
        return false;
    }

   /**
    * The id 8 screen as it is, or null: unlike getScreen(8), its input bar is not made again (a
    * credit update while the user types kept neither the text nor the focus).
    */
   public static NavigableScreen getChatScreen()
    {
        return ScreenManager.pendingScreen;
    }
   
/**
 * Each case builds its screen on first request with the style shown and returns the cached one
 * after that. The id must be one of the listed cases; any other value, such as 13, 18 or anything
 * above 22, leaves screen null and the setPendingCommand call below throws NullPointerException.
 */
public static NavigableScreen getScreen(int id) {
		NavigableScreen screen = null;
		
		if (((ScreenManager.alertScreen != null ? 1 : 0) | (ScreenManager.notifyScreen != null ? 1 : 0)) != 0) {}
		switch(id) {
		case -1: {
        if(ScreenManager.splashScreen == null) {
            ScreenManager.splashScreen = new ErrorScreen(AppContext.defaultStyle);
        }
        screen = ScreenManager.splashScreen;
        break;
    }
    case 0: {
        if(ScreenManager.rootScreen == null) {
            ScreenManager.rootScreen = new HomeForm(AppContext.defaultStyle);
        }
        screen = ScreenManager.rootScreen;
        break;
    }
    case 1: {
        if(ScreenManager.listScreen == null) {
            ScreenManager.listScreen = new PhoneNumberScreen(AppContext.defaultStyle);
        }
        screen = ScreenManager.listScreen;
        break;
    }
    case 2: {
        if(ScreenManager.contactScreen == null) {
            ScreenManager.contactScreen = new PinVerificationScreen(AppContext.registrationStyle);
        }
        screen = ScreenManager.contactScreen;
        break;
    }
    case 3: {
        if(ScreenManager.chatScreen == null) {
            ScreenManager.chatScreen = new NameScreen(AppContext.registrationStyle);
        }
        screen = ScreenManager.chatScreen;
        break;
    }
    case 4: {
        if(ScreenManager.settingsScreen == null) {
            ScreenManager.settingsScreen = new NotificationSettingsScreen(AppContext.settingsStyle);
        }
        screen = ScreenManager.settingsScreen;
        break;
    }
    case 5: {
        if(ScreenManager.formScreen == null) {
            ScreenManager.formScreen = new HomeScreen(AppContext.homeStyle);
        }
        screen = ScreenManager.formScreen;
        break;
    }
    case 6: {
        if(ScreenManager.menuScreen == null) {
            ScreenManager.menuScreen = new ProfileScreen(AppContext.settingsStyle);
        }
        screen = ScreenManager.menuScreen;
        break;
    }
    case 7: {
        if(ScreenManager.gridScreen == null) {
            ScreenManager.gridScreen = new GridScreen(AppContext.settingsStyle);
        }
        screen = ScreenManager.gridScreen;
        break;
    }
    
    // Only this case acts on a cached screen: every repeat request calls onInputChanged on it
    // before returning it.
    case 8: {
        if(ScreenManager.pendingScreen == null) {
            ScreenManager.pendingScreen = new ChatScreen(AppContext.chatStyle);
        }
        else {
            ((ChatScreen)ScreenManager.pendingScreen).onInputChanged();
        }

        screen = ScreenManager.pendingScreen;
        break;
    }
    case 9: {
        if(ScreenManager.dialogScreen == null) {
            ScreenManager.dialogScreen = new ProfileEditScreen(AppContext.defaultStyle);
        }
        screen = ScreenManager.dialogScreen;
        break;
    }
    case 10: {
        if(ScreenManager.aboutScreen == null) {
            ScreenManager.aboutScreen = new HeaderScreen(AppContext.defaultStyle);
        }
        screen = ScreenManager.aboutScreen;
        break;
    }
    
    case 11: {
        if(ScreenManager.alertScreen == null) {
            ScreenManager.alertScreen = new ContactPickerScreen(AppContext.contactListStyle);
        }
        screen = ScreenManager.alertScreen;
        break;
    }
    case 12: {
        if(ScreenManager.helpScreen == null) {
            ScreenManager.helpScreen = new InviteFriendsForm(AppContext.contactListStyle);
        }
        screen = ScreenManager.helpScreen;
        break;
    }
    
    case 14: {
        if(ScreenManager.notifyScreen == null) {
            ScreenManager.notifyScreen = new GroupCreateForm(AppContext.contactListStyle);
        }
        screen = ScreenManager.notifyScreen;
        break;
    }
    case 15: {
        if(ScreenManager.searchScreen == null) {
            ScreenManager.searchScreen = new GroupInfoScreen(AppContext.groupInfoStyle);
        }
        screen = ScreenManager.searchScreen;
        break;
    }
    case 16: {
        if(ScreenManager.profileScreen == null) {
            ScreenManager.profileScreen = new FreeSmsScreen(AppContext.defaultStyle);
        }
        screen = ScreenManager.profileScreen;
        break;
    }
    case 17: {
        if(ScreenManager.loginScreen == null) {
            ScreenManager.loginScreen = new DefaultMessage(AppContext.messageStyle);
        }
        screen = ScreenManager.loginScreen;
        break;
    }
    case 19: {
        if(ScreenManager.galleryScreen == null) {
            ScreenManager.galleryScreen = new BlockedScreen(AppContext.infoStyle);
        }
        screen = ScreenManager.galleryScreen;
        break;
    }
    case 20: {
        if(ScreenManager.emptyScreen == null) {
            ScreenManager.emptyScreen = new RewardsScreen();
        }
        screen = ScreenManager.emptyScreen;
        break;
    }
    case 21: {
        if(ScreenManager.blankScreen == null) {
            ScreenManager.blankScreen = new UpdateScreen();
        }
        screen = ScreenManager.blankScreen;
        break;
    }
    case 22: {
        if(ScreenManager.infoScreen == null) {
            ScreenManager.infoScreen = new InfoScreen(AppContext.infoStyle);
        }
        screen = ScreenManager.infoScreen;
        break;
    }
}

// The id is stamped on every call, including when a cached instance is returned.
screen.setPendingCommand(id);
return screen;
}
   /**
    * rootScreen, aboutScreen and the wait overlay are not cleared here, so they keep their
    * instances across this call.
    * The error screen (-1) stays too: ManagedListener keeps the first one for good.
    */
   public static void clearScreens()
    {
        // Only the cache entries go; a screen still shown or linked as another screen's previous
        // keeps existing, and the next getScreen for its id builds a second instance beside it.
        ScreenManager.listScreen = null;
        ScreenManager.formScreen = null;
        ScreenManager.menuScreen = null;
        ScreenManager.settingsScreen = null;
        ScreenManager.gridScreen = null;
        ScreenManager.dialogScreen = null;
        ScreenManager.alertScreen = null;
        ScreenManager.notifyScreen = null;
        ScreenManager.chatScreen = null;
        ScreenManager.contactScreen = null;
        ScreenManager.pendingScreen = null;
        ScreenManager.helpScreen = null;
        ScreenManager.loginScreen = null;
        ScreenManager.searchScreen = null;
        ScreenManager.profileScreen = null;
        ScreenManager.galleryScreen = null;
        ScreenManager.emptyScreen = null;
        ScreenManager.blankScreen = null;
        ScreenManager.infoScreen = null;
    }
    
   public static SizeChangeListener currentScreen()
    {
        // Reads the canvas singleton bound to the running MIDlet, so the result can be any
        // SizeChangeListener, not only a NavigableScreen.
        return DisplayCanvas.getInstance(Hike.sMidlet).getCurrentScreen();    }
    
   public static void replaceScreen(SizeChangeListener screen) { 
    // System.gc only requests a collection; the second request comes after setScreen so the screen
    // just replaced can be reclaimed if nothing else refers to it.
    System.gc();
        DisplayCanvas.getInstance(Hike.sMidlet).setScreen(screen);
        System.gc();
   }

   public static void showWaitScreen() { 
    if(ScreenManager.waitOverlay == null) {
        NavigableScreen overlay = new NavigableScreen("Please wait", AppContext.waitStyle);
        overlay.addItem(-1, new ImageItem2(null, StickerStore.getInstance().getLoadingImage(), 3, ""));
        ScreenManager.waitOverlay = overlay;
    }

    // serviceRepaints blocks until the queued repaint has been painted, so the overlay is on
    // screen before the caller goes on, even if the caller then holds this thread for long work.
    DisplayCanvas.getInstance(Hike.sMidlet).setScreen(ScreenManager.waitOverlay);
    DisplayCanvas.peekInstance().repaintScreen();
    DisplayCanvas.peekInstance().serviceRepaints();
}

   public static boolean isBusy()
   {
        return ScreenManager.busy;
    }
   
   /**
    * This is the same flag isForeground returns inverted, so setting it true also makes
    * isForeground report false.
    */
   public static void setBusy(boolean t) { ScreenManager.busy = t; }

   /**
    * False while the MIDlet is paused.
    */
   public static boolean isForeground() { return !ScreenManager.busy; }
   
   /**
    * Walks back from the current screen, splicing out any previous screen that is the cached id
    * 17, 0, 1, 3 or 2 instance and calling onDetach on it. Example: in chain X -> A -> Y with A
    * the id 0 screen, X's previous becomes Y. After the walk those five fields are nulled so
    * getScreen rebuilds them.
    */
   public static void trimScreenChain() { Object screen = ScreenManager.currentScreen();
   // The step cap ends the walk even if the previous links form a cycle.
   int remaining = 10;
   while((screen instanceof NavigableScreen) && 0 < remaining) {
       --remaining;
       NavigableScreen current = (NavigableScreen)screen;
       if(current.getPreviousScreen() == ScreenManager.loginScreen || current.getPreviousScreen() == ScreenManager.rootScreen || current.getPreviousScreen() == ScreenManager.listScreen || current.getPreviousScreen() == ScreenManager.chatScreen || current.getPreviousScreen() == ScreenManager.contactScreen) {
           NavigableScreen previous = (NavigableScreen)current.getPreviousScreen();
           // A null previous equals any of the five fields that are still null, so the condition
           // above can hold with nothing to splice; this check covers that case.
           if(previous != null) {
               current.setPreviousScreen(previous.getPreviousScreen());
               previous.onDetach();
           }
       }

       // After a splice the walk moves to the screen that took the removed one's place, which is
       // then checked only as current, not as a previous.
       screen = current.getPreviousScreen();
   }

   // These fields are nulled whether or not the walk met their screens.
   ScreenManager.loginScreen = null;
   ScreenManager.rootScreen = null;
   ScreenManager.listScreen = null;
   ScreenManager.contactScreen = null;
   ScreenManager.chatScreen = null;
}

   /**
    * For each screen behind the current one, reached within 100 steps, calls onLeave and clears
    * shown, stopping at the first link that is null or not a NavigableScreen. The current screen
    * itself is not touched.
    */
   public static void resetScreenChain()
    {
        Object previous;
       Object screen = ScreenManager.currentScreen();
       int remaining = 100;
       for (; screen instanceof NavigableScreen && 0 < remaining; screen = previous) {
           --remaining;
           previous = ((NavigableScreen)screen).getPreviousScreen();
           if (previous instanceof NavigableScreen) {
               NavigableScreen previousScreen = (NavigableScreen) previous;
               if (previousScreen != null) {
                   previousScreen.onLeave();
                   previousScreen.shown = false;
               }
           }
       }
   }
}
