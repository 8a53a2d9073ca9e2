/*
 * Runnable that opens a socket for a ConnectionManager2 and stores, through the manager's static
 * setters, the connection, its input stream, an MqttSession reading that stream, its output stream
 * and a PacketWriter on it, in that order. Each stream is opened before the object built on it.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * Opens the socket connection and its streams.
 * On success notifies the dispatcher; on failure notifies the dispatcher of the error.
 */
class SocketConnector implements Runnable {

    private final ConnectionManager2 manager;

    SocketConnector(ConnectionManager2 mgr) {
        this.manager = mgr;
    }

    public void run() {
        try {
            ConnectionManager2.setConnection(manager,
                    (StreamConnection) Connector.open("socket://broker.example:8080"));

            ConnectionManager2.setInputStream(manager,
                    ConnectionManager2.getConnection(manager).openInputStream());
            ConnectionManager2.setSession(manager,
                    new MqttSession(ConnectionManager2.getInputStream(manager)));
            ConnectionManager2.setOutputStream(manager,
                    ConnectionManager2.getConnection(manager).openOutputStream());
            ConnectionManager2.setReader(manager,
                    new PacketWriter(ConnectionManager2.getOutputStream(manager)));

            // Reached only after every setter ran. Any exception instead goes to onError, and
            // fields already set stay set.
            ConnectionManager2.getDispatcher().onConnected();
        } catch (Exception e) {
            ConnectionManager2.getDispatcher().onError(e);
        }
    }
}
