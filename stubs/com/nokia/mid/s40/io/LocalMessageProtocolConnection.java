/*
 * Stand-in for the Series 40 interface com.nokia.mid.s40.io.LocalMessageProtocolConnection, which
 * MicroEmulator lacks: a message connection to one of the phone's local services, opened with
 * Connector.open("localmsg://<service>"). The stand-in services are in org.microemu.cldc.localmsg.
 */
package com.nokia.mid.s40.io;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface LocalMessageProtocolConnection extends Connection {
    LocalMessageProtocolMessage newMessage(byte[] data);

    /** Blocks until a whole message arrives and puts it in the message; close() ends it with IOException. */
    void receive(LocalMessageProtocolMessage message) throws IOException;

    void send(byte[] data, int offset, int length) throws IOException;
}
