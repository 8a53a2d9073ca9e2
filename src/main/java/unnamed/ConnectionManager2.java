package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.StreamConnection;

public class ConnectionManager2
{	private Session session;
	private StreamConnection connection;
	private PacketWriter reader;
	private InputStream inputStream;
	private OutputStream outputStream;
	/**
	 * This must be declared before dispatcher, because static fields initialize in textual order
	 * and dispatcher is built with instance.
	 */
	private final static ConnectionManager2 instance = new ConnectionManager2();
	private final static ConnectionManager dispatcher = new ConnectionManager(instance);
    private boolean connected = false;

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

    /**
     * Each call starts a new thread, so calling it twice runs two readers.
     */
    public void startReading()
	{	Runnable packetReader = new SocketConnector(this);
		new Thread(packetReader).start();
	}
	public void startWriting()
	{	Runnable packetReader = new WriteLoop(this);
		new Thread(packetReader).start();
	}
	
	public Session getSession()
	{	return session;
	}
	
	public PacketWriter getReader()
	{	return reader;
	}
	
	/**
	 * -1 is the request id when the caller gives none.
	 */
	public void sendRequest(String resource, String rawBytes, Constants optionalValue)
	{	sendRequest(resource, rawBytes, optionalValue, -1);
	}
	
	public void sendRequest(String resource, String rawBytes, Constants optionalValue, long requestId)
	{	dispatcher.getHeartbeat().sendRequest(resource, rawBytes, optionalValue, requestId);
	}
}
