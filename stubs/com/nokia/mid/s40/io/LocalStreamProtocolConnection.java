/*
 * Stand-in for the Series 40 interface com.nokia.mid.s40.io.LocalStreamProtocolConnection, which
 * MicroEmulator lacks. The code only declares and closes one; no stand-in service opens it.
 */
package com.nokia.mid.s40.io;

import javax.microedition.io.Connection;

public interface LocalStreamProtocolConnection extends Connection {
}
