/*
 * Stand-in for the Series 40 interface com.nokia.mid.s40.io.LocalMessageProtocolMessage, which
 * MicroEmulator lacks: one message received on a LocalMessageProtocolConnection.
 */
package com.nokia.mid.s40.io;

public interface LocalMessageProtocolMessage {
    byte[] getData();

    int getLength();
}
