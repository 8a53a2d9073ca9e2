/*
 * Holds the single shared connection state: one instance, created when the class loads, owns the
 * socket, its streams, the session and a PacketWriter, which other classes in the package fill in
 * through static setters. startReading hands the instance to a SocketConnector on a new thread.
 * The reading flag, set there and cleared by close, stops a second call from starting another
 * connector until close has reset every field. Outgoing requests go through a ConnectionManager
 * built around this same instance, whose heartbeat object publishes them.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.StreamConnection;

public class ConnectionManager2
{	private MqttSession session;
	private StreamConnection connection;
	private PacketWriter reader;
	private InputStream inputStream;
	private OutputStream outputStream;
	private final static ConnectionManager2 instance = new ConnectionManager2();
	/**
	 * Declared after instance because static fields initialise in order; placed before it, the
	 * dispatcher would be built with null.
	 */
	private final static ConnectionManager dispatcher = new ConnectionManager(instance);
    private boolean connected = false;
    /**
     * True from startReading until the connection is closed, so a second call opens no second
     * socket.
     */
    private boolean reading = false;

    public static ConnectionManager2 getInstance()
	{	return instance;
	}
	
	public boolean getConnected()
    {
        return connected;
    }

    public void setConnected(boolean connected)
    {
        this.connected = connected;
    }

    synchronized boolean isReading()
    {
        return reading;
    }

    /**
     * Opens the connection on a new thread, unless one is open or being opened.
     */
    public synchronized void startReading()
	{	if (reading)
			return;
		// Set inside the lock before the thread starts, so a concurrent call already sees true and
		// returns.
		reading = true;
		Runnable packetReader = new SocketConnector(this);
		new Thread(packetReader).start();
	}
	public void startWriting()
	{	Runnable packetReader = new WriteLoop(this);
		new Thread(packetReader).start();
	}
	
	public MqttSession getSession()
	{	return session;
	}
	
	public PacketWriter getReader()
	{	return reader;
	}
	
	/**
	 * Without an explicit id, -1 is passed on as the request id.
	 */
	public void sendRequest(String resource, String rawBytes, Constants optionalValue)
	{	sendRequest(resource, rawBytes, optionalValue, -1);
	}
	
	public void sendRequest(String resource, String rawBytes, Constants optionalValue, long requestId)
	{	dispatcher.getHeartbeat().publish(resource, rawBytes, optionalValue, requestId);
	}

	/**
	 * Closes the streams and the socket, and lets startReading open a new one.
	 */
	synchronized void close()
	{	ApiClient.closeStreams(inputStream, connection, outputStream);
		// Nulling the fields makes the static getters report that no connection or stream is open.
		inputStream = null;
		outputStream = null;
		connection = null;
		connected = false;
		reading = false;
	}

	static ConnectionManager getDispatcher()
	{	return dispatcher;
	}
	static void setConnection(ConnectionManager2 manager, StreamConnection connection)
	{	manager.connection = connection;
	}
	static StreamConnection getConnection(ConnectionManager2 manager)
	{	return manager.connection;
	}
	static void setInputStream(ConnectionManager2 manager, InputStream in)
	{	manager.inputStream = in;
	}
	static InputStream getInputStream(ConnectionManager2 manager)
	{	return manager.inputStream;
	}
	static void setSession(ConnectionManager2 manager, MqttSession session)
	{	manager.session = session;
	}
	static void setOutputStream(ConnectionManager2 manager, OutputStream out)
	{	manager.outputStream = out;
	}
	static OutputStream getOutputStream(ConnectionManager2 manager)
	{	return manager.outputStream;
	}
	static void setReader(ConnectionManager2 manager, PacketWriter reader)
	{	manager.reader = reader;
	}
}
