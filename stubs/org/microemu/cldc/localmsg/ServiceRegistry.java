/*
 * Stand-in for the phone's service registry (localmsg://nokia.sa.service-registry): answers a
 * "Discovery" request with the stand-in services (LocalService.SERVICES) whose registry name
 * matches the request's "service" filter, or all of them when there is no filter.
 */
package org.microemu.cldc.localmsg;

import com.nokia.mid.s40.codec.DataEncoder;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

class ServiceRegistry extends LocalService {
    void answer(String event, Hashtable fields, Connection connection) throws IOException {
        if (!event.equals("Discovery")) return;
        String wanted = (String) fields.get("service");
        Vector found = new Vector();
        for (int i = 0; i < SERVICES.length; i++) {
            if (wanted == null || wanted.equals(SERVICES[i][0])) found.addElement(SERVICES[i]);
        }
        DataEncoder reply = reply(event);
        reply.put(2, "discovery_id", number(fields, "discovery_id"));
        reply.put(10, "status", found.isEmpty() ? "NoneFound" : "Ok");
        reply.putStart(16, "services");
        for (int i = 0; i < found.size(); i++) {
            String[] service = (String[]) found.elementAt(i);
            reply.putStart(14, "service");
            reply.put(10, "name", service[0]);
            reply.put(12, "url", service[1]);
            reply.put(10, "info", "");
            reply.put(11, "version", service[2]);
            reply.put(10, "id", service[1]);
            reply.putEnd(14, "service");
        }
        reply.putEnd(16, "services");
        send(reply, connection);
    }
}
