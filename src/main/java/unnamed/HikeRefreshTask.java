package unnamed;

import com.bsb.hike.Hike;

public class HikeRefreshTask implements Runnable {
	
	private final Hike hike;
	
	public HikeRefreshTask(final Hike hike) {
		this.hike = hike;
	}

	
	public void run(){
		if(AppConfig.network.isConnected() && AppConfig.network.isLoggedIn()){				 
			 ScreenManager.getScreen(21).show();
			 
		}else{
			AppConfig.incrementFailures();
			ScreenManager.getScreen(AppConfig.getRetryCount()).show();
			// Reading restarts only once the retry count exceeds 3, and any exception from that
			// restart is ignored.
			if(AppConfig.getRetryCount() > 3){				
				try{
					ConnectionManager2.getInstance().startReading();
				}catch (Exception e){					
				}
			}
		}
	}
}
