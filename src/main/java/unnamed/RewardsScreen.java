package unnamed;

/**
 * Screen containing the main page of the user's rewards.
 *
 */
public class RewardsScreen extends NavigableScreen implements CommandListener3
{
	RewardsView rewardsView;
	
	AppCommand backCommand = new AppCommand("BACK", 2, 0);
	
	public RewardsScreen()
	{
		this(null);
	}
	
	public RewardsScreen(Style style)
	{
		super(null, style);
	}
	
	private void addBackCommand()
	{
		addCommand(MenuCommands.blankCommand);
	}

	public void onCommand(AppCommand command, SizeChangeListener item)
	{		
		// The back key is registered as the blank command, so that command, not backCommand, is
		// what calls goBack.
		if (command == MenuCommands.blankCommand)
		{
			goBack();	
		}
	}

	public void onLeave()
	{
		releaseResources();
		
		// onEnter creates a new view each time, so the old one is dropped here.
		rewardsView = null;
	}

	public void onEnter()
	{
		setTitle("Rewards");
		
		addBackCommand();
		this.setCommandListener(this);
		
		// view showing the rewards page
		rewardsView = new RewardsView(UiTheme.rewardsStyle);
		
		addItem(-1, rewardsView);

		// Without a user, no URL is loaded and the view gets no left command.
		if (AppConfig.getUser() != null)
		{
			rewardsView.setUrl("http://chirp.example/rewards/s40/" + AppConfig.getUser().getUid());
			rewardsView.setLeftCommand(backCommand);
		}
	}
}
