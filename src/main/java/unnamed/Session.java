/*
 * setRewards replaces both reward values together, and the constructor uses it too.
 * canClaimRewards combines them with the country code the caller passes.
 */
package unnamed;

/**
 * The user's rewards session: the reward token and whether the rewards page is offered. The
 * account-info packet (ai) brings it; ac updates it.
 */
public class Session {
	private String rewardToken;
	private boolean showRewards;

	public Session(String rewardToken, boolean showRewards) {
		setRewards(rewardToken, showRewards);
	}

	public void setRewards(String rewardToken, boolean showRewards) {
		this.rewardToken = rewardToken;
		this.showRewards = showRewards;
	}

	/** Rewards are free SMS, offered to Indian numbers (country code 91) with a token. */
	public boolean canClaimRewards(String countryCode) {
		// A null or empty token fails, and so does any code other than exactly "91", such as
		// "+91".
		return showRewards && rewardToken != null && rewardToken.length() > 0 && "91".equals(countryCode);
	}
}
