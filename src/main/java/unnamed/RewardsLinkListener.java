package unnamed;

import com.bsb.hike.Hike;

import javax.microedition.io.ConnectionNotFoundException;

class RewardsLinkListener implements CommandListener2 {
    private final ProfileScreen screen;

    RewardsLinkListener(ProfileScreen screen) {
        this.screen = screen;
    }

    @Override
    public void handleCommand(AppCommand param0, Displayable2 param1) {
        try {
            // The link opens only when an account exists. A
            // ConnectionNotFoundException is swallowed, so a failed request leaves the screen
            // unchanged.
            if (AppConfig.getSettings() != null)
            {
                String url = "http://rewards.example/rewards/s40/" + AppConfig.getSettings().getUid();
	            Hike.sMidlet.platformRequest(url);
            }
        } catch (ConnectionNotFoundException ignore) {

        }
    }
}
