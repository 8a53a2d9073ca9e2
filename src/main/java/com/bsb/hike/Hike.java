/*
 * Starts and stops the application. startApp runs once: it builds the canvas and emoticons, loads
 * the saved settings, contacts and conversations, and handles any messages left from the last run.
 * It then starts the main loop and, when an account is saved, the server connection, and opens the
 * first screen. Later calls only clear the busy flag. destroyApp marks the application stopped,
 * saves the settings and flushes the open conversations, and closeHike runs it before ending the
 * MIDlet.
 */
package com.bsb.hike;

import javax.microedition.midlet.MIDlet;

import unnamed.AppConfig;
import unnamed.ChatAssets;
import unnamed.ConnectionManager2;
import unnamed.DisplayCanvas;
import unnamed.MainLoopThread;
import unnamed.MessageDispatcher2;
import unnamed.MessageStore;
import unnamed.NetworkClient;
import unnamed.RecentCache;
import unnamed.RecordStoreUtil;
import unnamed.ScreenManager;

/**
 * The MIDlet: it sets the canvas, the saved state, the first screen and the connection going, and
 * saves the state again when it closes.
 */
public class Hike extends MIDlet {
	/**
	 * Set in the constructor, so other classes reach the running MIDlet through it, for example to
	 * call platformRequest.
	 */
	public static Hike sMidlet;
	/**
	 * Read from the "MIDlet-Version" application property; "1.0" when the property is missing.
	 */
	public static String currentVer;

	/**
	 * startApp runs again after every pauseApp; this flag makes those later calls only clear the
	 * busy state.
	 */
	private boolean started;

	public Hike() {
		sMidlet = this;
	}

	protected void startApp() {
		// Runs on every call, including a resume, so the busy state set by pauseApp is always
		// cleared.
		ScreenManager.setBusy(false);
		if (started) {
			return;
		}
		started = true;
		currentVer = getAppProperty("MIDlet-Version");
		if (currentVer == null) {
			currentVer = "1.0";
		}

		// The canvas sets UiTheme.canvas and UiTheme.midlet and starts the TickThread.
		DisplayCanvas.getInstance(this);
		ChatAssets.initEmoticons();

		// Must come before getStartScreenId and getCurrentUser below, which read the account this
		// loads.
		AppConfig.load();
		RecordStoreUtil.loadContactChunks();
		RecordStoreUtil.loadPendingChanges();
		RecordStoreUtil.loadRecord("/hike_03.db");
		// An older version's messages (JSON, read once), into the conversations just loaded.
		RecordStoreUtil.loadRecord("/hike_04.db");
		RecordStoreUtil.loadRecord("/hike_05.db");
		RecordStoreUtil.loadRecord("/hike_06.db");

		MessageDispatcher2.getInstance();
		// Messages received but not handled before the last exit are handled now.
		if (RecordStoreUtil.loadSnapshot("/hike_10.db") != null) {
			MessageStore.getInstance().dispatchAll();
		}
		AppConfig.setRunning(true);
		new MainLoopThread().start();
		// 0 when no account is saved, else 5.
		int first = AppConfig.getStartScreenId();
		// The connection and the network client start only for a saved account; a new user is only
		// shown the first screen.
		if (AppConfig.getCurrentUser() != null) {
			AppConfig.reloadRequested = true;
			ConnectionManager2.getInstance().startReading();
			new NetworkClient().start();
		}
		// Navigation comes last, after the saved state is loaded and the threads are running.
		ScreenManager.getScreen(first).navigateTo();
	}

	protected void pauseApp() {
		ScreenManager.setBusy(true);
	}

	protected void destroyApp(boolean unconditional) {
		AppConfig.setRunning(false);
		AppConfig.save();
		// The lists save themselves on change; the open conversations are flushed here.
		RecentCache.getInstance().clear();
	}

	/**
	 * Saves the state and ends the application.
	 */
	public void closeHike(boolean unconditional) {
		// MIDP does not call destroyApp when the MIDlet calls notifyDestroyed itself, so the state
		// is saved here first.
		destroyApp(unconditional);
		notifyDestroyed();
	}
}
