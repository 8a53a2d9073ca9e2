/*
 * Stand-in for the phone's file picker (localmsg://nokia.file-ui). A "FileSelect" request names a
 * folder (starting_url, a platform path such as C:\Data\Images) and a media type (Picture, Video or
 * Music). With no one to choose, it picks the newest file of that type in the folder or below it,
 * or all of them when multiple_selection is set. The folder is read through MicroEmulator's
 * FileConnection, so it lies under the emulator's file system root (by default
 * .microemulator/filesystem in the user's home, where C: is the folder "C:").
 */
package org.microemu.cldc.localmsg;

import com.nokia.mid.s40.codec.DataEncoder;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

class FilePicker extends LocalService {
    private static final String[][] TYPES = {
        {"Picture", ".jpg", ".jpeg", ".png", ".gif", ".bmp"},
        {"Video", ".3gp", ".mp4", ".avi", ".mov"},
        {"Music", ".mp3", ".aac", ".amr", ".wav", ".m4a", ".mid"},
    };

    void answer(String event, Hashtable fields, Connection connection) throws IOException {
        if (!event.equals("FileSelect")) return;
        DataEncoder reply = reply(event);
        reply.put(5, "trans_id", number(fields, "trans_id"));
        String folder = ((String) fields.get("starting_url")).replace('\\', '/');
        String[] types = new String[0];
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i][0].equals(fields.get("media_type"))) types = TYPES[i];
        }
        Vector found = new Vector();
        String status = "OK";
        try {
            collect("file:///" + folder + "/", types, found);
        } catch (IOException e) {
            status = "External".equals(fields.get("memory")) ? "MediaCardUnavailaible" : "Failed";
        }
        if (found.isEmpty() && status.equals("OK")) status = "Failed";
        if (!Boolean.TRUE.equals(fields.get("multiple_selection")) && found.size() > 1) {
            Object[] newest = (Object[]) found.elementAt(0);
            for (int i = 1; i < found.size(); i++) {
                Object[] file = (Object[]) found.elementAt(i);
                if (((Long) file[1]).longValue() > ((Long) newest[1]).longValue()) newest = file;
            }
            found.removeAllElements();
            found.addElement(newest);
        }
        reply.put(10, "status", status);
        reply.putStart(16, "results");
        for (int i = 0; i < found.size() && status.equals("OK"); i++) {
            String url = (String) ((Object[]) found.elementAt(i))[0];
            reply.putStart(14, "result");
            reply.put(11, "url", url.substring("file:///".length()).replace('/', '\\'));
            reply.putEnd(14, "result");
        }
        reply.putEnd(16, "results");
        send(reply, connection);
    }

    /** Adds {url, last modified} of each file below the folder whose name ends in one of the types. */
    private static void collect(String folder, String[] types, Vector found) throws IOException {
        FileConnection dir = (FileConnection) Connector.open(folder, Connector.READ);
        try {
            if (!dir.isDirectory()) throw new IOException(folder + " is no folder");
            for (Enumeration names = dir.list(); names.hasMoreElements();) {
                String name = (String) names.nextElement();
                if (name.endsWith("/")) {
                    collect(folder + name, types, found);
                    continue;
                }
                for (int i = 1; i < types.length; i++) {
                    if (name.toLowerCase().endsWith(types[i])) {
                        FileConnection file = (FileConnection) Connector.open(folder + name, Connector.READ);
                        found.addElement(new Object[] {folder + name, new Long(file.lastModified())});
                        file.close();
                    }
                }
            }
        } finally {
            dir.close();
        }
    }
}
