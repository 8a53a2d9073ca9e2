package unnamed;

import javax.microedition.lcdui.Canvas;

class PageScreen extends PrefetchingList {
    /**
     * Whether the last element is still to be focused.
     */
    boolean pending;

    /**
     * The ChatScreen that contains us.
     */
    private final ChatScreen owner;

    /**
     * Creates the list for the given chat screen.
     */
    PageScreen(ChatScreen forInfo, DataSource from, int startingFrom, int exact, Style style) {
        super(from, startingFrom, exact, style);

        owner = forInfo;
        pending = true;
    }

    /**
     * When the flag is off, the first navigation with direction 1 focuses the last element
     * (the newest message), as entered from below.
     * pending stops it from happening again.
     */
    protected Style navigateTo(Style move, int direction) {
        Style s = super.navigateTo(move, direction);

        if (1 == direction) {
            if (!FeatureFlags.isTouchEnabled() && pending) {
                // Only done once: focus the last element of the list, the newest message
                setFocusIndex(count() - 1, Canvas.UP);
                pending = false;
            }
        }

        return s;
    }

}
