/*
 * Static logger that writes timestamped lines to up to three print streams, or hands every entry
 * to a delegate instead. trace feeds logInternal, which picks a TRACE or **ERROR** label and calls
 * log. log is synchronized, so lines from different threads do not interleave. Empty stream slots
 * are skipped.
 */
package unnamed;

import java.io.PrintStream;
import java.util.Calendar;

import javax.microedition.io.CommConnection;
import javax.microedition.io.file.FileConnection;

public class Logger2 {

    private static PrintStream[] streams = new PrintStream[3];
    private static FileConnection logFile = null;
    private static CommConnection commPort = null;
    private static VerificationCallback delegate = null;

    /**
     * Zero-pads values below 10: 7 prints "07", while 12 prints "12".
     */
    private static final void printTwoDigits(PrintStream out, int value)
    {
        if(value < 10) {
            out.print('0');
        }
        out.print(value);
    }

    /**
     * Prints HHMMSS with no separators. When printDigits is set it first prints DDMMYYYY_. The
     * month gets +1 because Calendar months start at zero. For example, 9:04:30 prints 090430.
     */
    public static void printTimestamp(PrintStream out, boolean printDigits) {
        Calendar calendar = Calendar.getInstance();
        int second = -1;
        int minute = -1;
        int hour = -1;
        int day = -1;
        int month = -1;
        int year = -1;

        if(printDigits) {
            day = calendar.get(Calendar.DATE);
            month = calendar.get(Calendar.MONTH) + 1;
            year = calendar.get(Calendar.YEAR);
            printTwoDigits(out, day);
            printTwoDigits(out, month);
            out.print(year);
            out.print('_');
        }

        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);

        printTwoDigits(out, hour);
        printTwoDigits(out, minute);
        printTwoDigits(out, second);
    }
    
    public synchronized static void log(boolean isValueContained, String message, Object value, String className, String type) {

        // A delegate takes over entirely: its onResult gets the raw arguments and no stream is
        // written.
        if (delegate != null) {
            delegate.onResult(isValueContained, message, value, className, type);
        } else {
            // make sure objects are not null
            String strValue = "NULL";
            if (value != null) strValue = value.toString();
            if (message == null) message = "";

            for (int i = 0; i < streams.length; i++) {

                PrintStream out = streams[i];
                if (out != null) {

                    printTimestamp(out, false);
                    out.print(' ');
                    if (className != null) {
                        out.print('[');
                        out.print(className);
                        out.print("] ");
                    }
                    // Each line holds the time, an optional [class], the type, the message and,
                    // only when isValueContained is true, ": value". The stream is flushed after
                    // every line.
                    out.print(type);
                    out.print(' ');
                    out.print(message);

                    if (isValueContained) {
                        out.print(": ");
                        out.print(strValue);
                    }
                    out.println();
                    out.flush();
                }
            }
        }
    }

    private static void logInternal(boolean isError, boolean isValueContained, String message, Object value) {
        String className = null;
        String type = isError ? "**ERROR**" : "TRACE";

        // Log the message
        log(isValueContained, message, value, className, type);
    }

  

    public static void trace(String message, Object value) {
        logInternal(false, true, message, value);
    }

}
