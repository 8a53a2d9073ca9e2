/*
 * Refresh step run as a task. When connected with a user present it shows screen 21; otherwise it
 * counts a failure, reshows the configured screen, and once the retry count passes three it
 * restarts reading, ignoring any exception.
 */
package unnamed;

import com.bsb.hike.Hike;

public class HikeRefreshTask implements Runnable {
	
	private final Hike hike;
	
	public HikeRefreshTask(final Hike hike) {
		this.hike = hike;
	}

	
	public void run(){
		if(ConnectionManager2.getInstance().getConnected() && AppConfig.getUser() != null){				 
			 ScreenManager.getScreen(21).show();
			 
		}else{
			AppConfig.incrementFailures();
			ScreenManager.getScreen(AppConfig.getScreenId()).show();
			if(AppConfig.getRetryCount() > 3){				
				try{
					ConnectionManager2.getInstance().startReading();
				}catch (Exception e){					
				}
			}
		}
	}
}
