/*
 * Stand-in for the phone's local message connections (localmsg://<service>), which MicroEmulator
 * lacks. MicroEmulator's Connector opens a URL "proto://..." through the class
 * org.microemu.cldc.<proto>.Connection, so this class is found for localmsg:// URLs when it is on
 * the emulator's class path (start MicroEmulator with --appclassloader system). Each connection
 * talks to one stand-in service (see LocalService): what is sent is answered by that service, and
 * its answers wait here until receive() takes them.
 */
package org.microemu.cldc.localmsg;

import com.nokia.mid.s40.io.LocalMessageProtocolConnection;
import com.nokia.mid.s40.io.LocalMessageProtocolMessage;

import java.io.IOException;
import java.util.Vector;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, LocalMessageProtocolConnection {
    private LocalService service;
    private final Vector inbox = new Vector();
    private boolean closed;

    public javax.microedition.io.Connection open(String url) throws IOException {
        Connection connection = new Connection();
        connection.service = LocalService.forName(url.substring(url.indexOf("://") + 3));
        return connection;
    }

    public LocalMessageProtocolMessage newMessage(byte[] data) {
        return new Message(data);
    }

    public void send(byte[] data, int offset, int length) throws IOException {
        if (closed) throw new IOException("connection closed");
        byte[] request = new byte[length];
        System.arraycopy(data, offset, request, 0, length);
        service.handle(request, this);
    }

    public void receive(LocalMessageProtocolMessage message) throws IOException {
        synchronized (inbox) {
            while (inbox.isEmpty() && !closed) {
                try {
                    inbox.wait();
                } catch (InterruptedException e) {
                    throw new IOException("interrupted");
                }
            }
            if (closed) throw new IOException("connection closed");
            ((Message) message).data = (byte[]) inbox.elementAt(0);
            inbox.removeElementAt(0);
        }
    }

    /** Queues a message from the service for receive(). */
    void deliver(byte[] data) {
        synchronized (inbox) {
            inbox.addElement(data);
            inbox.notifyAll();
        }
    }

    public void close() {
        synchronized (inbox) {
            closed = true;
            inbox.notifyAll();
        }
    }

    private static class Message implements LocalMessageProtocolMessage {
        byte[] data;

        Message(byte[] data) {
            this.data = data;
        }

        public byte[] getData() {
            return data;
        }

        public int getLength() {
            return data == null ? 0 : data.length;
        }
    }
}
