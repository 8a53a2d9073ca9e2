/*
 * Stand-in for the phone's address book: the contacts service (localmsg://nokia.contacts) and the
 * store behind the javax.microedition.pim stand-in. Contacts live in a UTF-8 text file, one a line,
 * "given name;family name;number;number..." (blank lines are skipped). The file is the system
 * property localmsg.contacts, by default .microemulator/contacts.txt in the user's home. A
 * contact's id is its place in the file, counted from 1; new contacts are appended.
 */
package org.microemu.cldc.localmsg;

import com.nokia.mid.s40.codec.DataEncoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Hashtable;
import java.util.Vector;

public class ContactStore extends LocalService {
    public static File file() {
        return new File(System.getProperty("localmsg.contacts",
                System.getProperty("user.home") + "/.microemulator/contacts.txt"));
    }

    /** The contacts in file order, each split at ';'; none when there is no file. */
    public static Vector read() throws IOException {
        Vector contacts = new Vector();
        if (!file().exists()) return contacts;
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file()), "UTF-8"));
        try {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (line.trim().length() > 0) contacts.addElement((line + ";;").split(";", -1));
            }
        } finally {
            in.close();
        }
        return contacts;
    }

    public static synchronized void append(String given, String family, String number) throws IOException {
        file().getParentFile().mkdirs();
        Writer out = new OutputStreamWriter(new FileOutputStream(file(), true), "UTF-8");
        try {
            out.write(given + ";" + family + (number == null ? "" : ";" + number) + "\n");
        } finally {
            out.close();
        }
    }

    /**
     * getFirst gives the first numEntries contacts; getNext the numEntries contacts from the one
     * named in startEntry (itself included when includeStartEntry is set).
     */
    void answer(String event, Hashtable fields, Connection connection) throws IOException {
        DataEncoder reply = reply(event);
        reply.put(7, "trans_id", number(fields, "trans_id"));
        Vector contacts = read();
        int from = 0;
        boolean query = event.equals("getFirst") || event.equals("getNext");
        String status = query || event.equals("NotifySubscribe") ? "OK" : "InvalidParameter";
        if (event.equals("getNext")) {
            from = -1;
            for (int i = 0; i < contacts.size(); i++) {
                if (String.valueOf(i + 1).equals(fields.get("contactID"))) from = i;
            }
            if (from < 0) status = "Entry not found";
            if (!Boolean.TRUE.equals(fields.get("includeStartEntry"))) from++;
        }
        reply.put(10, "status", status);
        if (query && status.equals("OK")) {
            int end = Math.min(contacts.size(), from + (int) number(fields, "numEntries"));
            reply.putStart(16, "contacts");
            for (int i = from; i < end; i++) {
                String[] contact = (String[]) contacts.elementAt(i);
                reply.putStart(15, "contact");
                reply.put(11, "contactID", String.valueOf(i + 1));
                reply.put(11, "firstName", contact[0]);
                reply.put(11, "lastName", contact[1]);
                reply.put(11, "displayName", (contact[0] + " " + contact[1]).trim());
                reply.putStart(16, "numbers");
                for (int n = 2; n < contact.length; n++) {
                    if (contact[n].trim().length() == 0) continue;
                    reply.putStart(15, "number");
                    reply.put(11, "number", contact[n].trim());
                    reply.putEnd(15, "number");
                }
                reply.putEnd(16, "numbers");
                reply.putEnd(15, "contact");
            }
            reply.putEnd(16, "contacts");
        }
        send(reply, connection);
    }
}
