/*
 * Prints tagged log lines to the console and, once open succeeds, also appends them to a file. The
 * connection and its output stream are shared static state: open sets both, writeLine uses the
 * stream, and close releases both.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/** File logger, for debugging */
public class Logger {
	static FileConnection logFile = null;
	/**
	 * Null until open succeeds, so lines logged before then reach only the console.
	 */
	static DataOutputStream logStream = null;

	/**
	 * Print to console and log file
	 */
	public static int log(String tag, String message) {
		String fullTag = "com.bsb.hike." + tag;
		// Always returns 1, the value formatAndPrint gives back.
		return formatAndPrint(fullTag, message);
	}

	/**
	 * Format and pass on to System.out.println and the log file
	 */
	private static int formatAndPrint(String tag, String message) {
		// The tag, which log has already prefixed, goes in square brackets before the message.
		String msg = "[" + tag + "] " + message;
		System.out.println(msg);
		writeLine(msg);
		return 1;
	}

	/** Open log file stream */
	public static void open() {
		try {
			String path = "file:///C:/predefgallery/hike.log";
			logFile = (FileConnection) Connector.open(path, Connector.READ_WRITE);
// Create if needed
			if (!logFile.exists()) {
				// Created first so the output stream can be opened on a new file.
				logFile.create();
			}

			logStream = logFile.openDataOutputStream();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}

	/** Close stream */
	public static void close() {
		try {
			if (logStream != null) {
				logStream.close();
			}
			if (logFile != null) {
				logFile.close();
			}
		} catch (IOException e) {
		}
		return;
	}

	/** append line to log stream */
	private static void writeLine(String line) {
		if (logStream != null) {
			if (TextUtils.isBlank(line)) {
				return;
			}
			line = line + "\n";
			try {
				// Each line is encoded as UTF-8 and flushed at once, and write failures are
				// ignored.
				byte[] bytes = line.getBytes("UTF-8");
				logStream.write(bytes);
				logStream.flush();
			} catch (IOException ex) {
			}
		}
		return;
	}

	public static void clearLog() {
		try {
			String path = "file:///C:/predefgallery/hike.log";
			logFile = (FileConnection) Connector.open(path, Connector.READ_WRITE);
// Delete if needed
			if (logFile.exists()) {
				logFile.delete();
			}
			// Also closes any stream that open left behind.
			close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}
}
