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
            // The link opens only when settings and an account exist. A
            // ConnectionNotFoundException is swallowed, so a failed request leaves the screen
            // unchanged.
            if (AppConfig.getSettings() != null && AppConfig.getSettings().getAccount() != null)
            {
                String url = "http://rewards.example/rewards/s40/" + AppConfig.getSettings().getAccount().getUserId();
	            Hike.sMidlet.platformRequest(url);
            }
        } catch (ConnectionNotFoundException ignore) {

        }
    }
}
