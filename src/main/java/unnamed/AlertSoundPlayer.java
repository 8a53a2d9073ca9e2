/*
 * Plays the bundled alert tone on a background thread, one playback at a time. start() creates a
 * thread only while playerThread is null, and run() clears that field in its finally block once
 * playback ends or fails. The resource path and MIME type are resolved on the first run and kept
 * in static fields for later runs. Errors are swallowed, so a missing resource or an unsupported
 * format plays nothing.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays the message alert tone bundled in the jar file on its own thread.
 */
public class AlertSoundPlayer implements Runnable {

	private static String soundPath = "no Msg alert sound clip";
	private static String mimeType = null;
	private static boolean loop = false;
	
	private static Thread playerThread = null;
	
	public static void start() {
		if (playerThread != null) return;
		playerThread = new Thread(new AlertSoundPlayer());
		playerThread.start();
	}

	private static void resolveMimeType(){
		soundPath = "/Hike_tone.aac";
		if (soundPath == null) return;
		
		// The MIME type comes from the text after the last dot. A name whose four characters
		// before the dot read "half" also turns on looping.
		int dot = soundPath.lastIndexOf('.');
		String suffix = null;
		if (dot != -1) {
			if (dot >= 4)
				loop = soundPath.startsWith("half", dot-4);
			suffix = soundPath.substring(dot+1);
		}

		if (suffix != null) {
			if (suffix.equalsIgnoreCase("mp3") || suffix.equalsIgnoreCase("mpg") || suffix.equalsIgnoreCase("mpeg"))
				mimeType = "audio/mpeg";
			else if (suffix.equalsIgnoreCase("mid") || suffix.equalsIgnoreCase("midi"))
				mimeType = "audio/midi";
			else if(suffix.equalsIgnoreCase("aac"))
				mimeType = "audio/aac";
		}
	}
	
	public void run() {
		if (mimeType == null) {
			resolveMimeType();
		}
		
		if (soundPath == null) return;
		
		InputStream is = null;
		Player player = null;
		
		try {
			is = getClass().getResourceAsStream(soundPath);
			
			if (is == null) {
				return;
		    }
			player = Manager.createPlayer(is, mimeType);
			if (player == null) return;
			
			player.realize();
			VolumeControl vc = (VolumeControl) player.getControl("VolumeControl");
			if (vc != null)
				vc.setLevel(100);
			
			player.prefetch();
			if (loop) player.setLoopCount(2);

			player.start();

			try {
				// Sleeping keeps the player alive for 4.5 seconds before finally deallocates it,
				// so a longer clip is cut off.
				Thread.sleep(4500);
			} catch (InterruptedException e) {
			}
		}
		catch (Exception e) {
		}
		finally {
			try { if (player != null) { player.deallocate(); player.close(); } } catch (Exception e1) { }
			try { if (is != null) is.close(); } catch (IOException e1) { }
			playerThread = null;
		}
	}
}
