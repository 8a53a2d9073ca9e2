/*
 * Stand-in for the phone's local services behind localmsg:// (see Connection). Every message is
 * an "event" element whose first item is its name. Each service answers "Common" with its protocol
 * version, and every other event through answer(). The services and versions this machine offers
 * are in SERVICES, which the service registry also answers from.
 */
package org.microemu.cldc.localmsg;

import com.nokia.mid.s40.codec.DataDecoder;
import com.nokia.mid.s40.codec.DataEncoder;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;

public abstract class LocalService {
    /** Registry name, localmsg:// service name and protocol version of each stand-in service. */
    static final String[][] SERVICES = {
        {"service_registry", "nokia.sa.service-registry", "2.0"},
        {"file_ui", "nokia.file-ui", "1.2"},
        {"contacts", "nokia.contacts", "2.1"},
        {"image_processing", "nokia.image-processing", "1.0"},
    };

    private String version;

    static LocalService forName(String name) throws IOException {
        LocalService[] services = {new ServiceRegistry(), new FilePicker(), new ContactStore(), new ImageScaler()};
        for (int i = 0; i < SERVICES.length; i++) {
            if (SERVICES[i][1].equals(name)) {
                services[i].version = SERVICES[i][2];
                return services[i];
            }
        }
        throw new ConnectionNotFoundException("no local service " + name);
    }

    void handle(byte[] request, Connection connection) throws IOException {
        DataDecoder decoder = new DataDecoder("Conv-BEB", request, 0, request.length);
        decoder.getStart(14);
        String event = decoder.getString(13);
        Hashtable fields = new Hashtable();
        read(decoder, fields);
        if (event.equals("Common")) {
            DataEncoder reply = reply(event);
            reply.putStart(14, "message");
            reply.put(13, "name", "ProtocolVersion");
            reply.put(10, "version", version);
            reply.putEnd(14, "message");
            send(reply, connection);
        } else {
            answer(event, fields, connection);
        }
    }

    /** Answers one request; fields holds its items by name, nested ones included. */
    abstract void answer(String event, Hashtable fields, Connection connection) throws IOException;

    static DataEncoder reply(String event) throws IOException {
        DataEncoder reply = new DataEncoder("Conv-BEB");
        reply.putStart(14, "event");
        reply.put(13, "name", event);
        return reply;
    }

    static void send(DataEncoder reply, Connection connection) throws IOException {
        reply.putEnd(14, "event");
        connection.deliver(reply.getData());
    }

    static long number(Hashtable fields, String name) {
        Long value = (Long) fields.get(name);
        return value == null ? 0 : value.longValue();
    }

    private static void read(DataDecoder decoder, Hashtable fields) throws IOException {
        while (decoder.listHasMoreItems()) {
            int type = decoder.getType();
            String name = decoder.getName();
            if (type >= 14 && type <= 16) {
                decoder.getStart(type);
                read(decoder, fields);
                decoder.getEnd(type);
            } else if (type == 0) {
                fields.put(name, Boolean.valueOf(decoder.getBoolean()));
            } else if (type >= 10 && type <= 13) {
                fields.put(name, decoder.getString(type));
            } else {
                fields.put(name, new Long(decoder.getInteger(type)));
            }
        }
    }
}
