package unnamed;

import com.nokia.mid.s40.codec.DataDecoder;
import com.nokia.mid.s40.codec.DataEncoder;
import com.nokia.mid.s40.io.LocalMessageProtocolConnection;
import com.nokia.mid.s40.io.LocalMessageProtocolMessage;
import com.nokia.mid.s40.io.LocalStreamProtocolConnection;

import java.io.IOException;

import javax.microedition.io.Connector;

/**
 * Superclass for any SAPI client. This class takes care of the most basic things
 * everyone needs: Discovery (of server-side), connecting and bookkeeping.
 */
public abstract class SapiClient {
     /**
      * Opened anew by each connect() and set to null by close().
      */
     protected LocalMessageProtocolConnection connection;

     /**
      * connect() waits on this monitor, with no timeout, until code holding it through getLock
      * notifies it.
      */
     private Object lock = new Object();
     /**
      * Created on each connect() and cancelled by close() only when fromErrorPortal is set.
      */
     private SapiDiscoveryClient receiver = null;
     protected LocalStreamProtocolConnection streamConnection = null;
    /**
     * registered service name after discovery.
     */
    protected String serviceName = null;
    /**
     * registered service Uri after discovery.
     */
    protected String serviceUri = null;
    /**
     * Has the client already been discovered?
     */
    protected boolean discovered = true;
    /**
     * Session ids.
     */
    protected int[] sessionIds = null;
    /**
     * Counter for Discovery Id. Discorery Id is used to identify a certain
     * discovery request.
     */
    private static int idCounter = 0;

    protected abstract String getServiceName();
    
    protected abstract String getServiceKey();

    /**
     * Return connected status
     * @return false if connect failed, return true when session success
     */
    public boolean isConnected() {
        // In this class only close() writes connected, setting it to false.
        return connected;
    }

    /**
     * Connected flag.
     */
    protected boolean connected = false;
    protected boolean shutdown = false;    // Is already in shutdown process.

    /**
     * Listener passed to {@link #connect}.
     */
    protected ScaleListener listener = null;

    private final String logTag = "SAPIClient";

    /**
     * Constructor
     * <p>
     * Resets the discovery id counter.
     */
    protected SapiClient() {
        // The id counter is static, so each new client restarts discovery ids at 1 for every
        // client.
        idCounter = 0;
    }

    /**
     * Connect with the given listener.
     * @param listener the listener to keep for this connection.
     * @return a boolean about whether connect is ok or not.
     */
    public boolean connect(ScaleListener listener) {
        try {
            String uri;

            // discovered starts as true, so by default the service name is used directly and the
            // registry URI only once it is cleared.
            if (!isDiscovered()) {
                uri = getDiscoveryUri();
                Logger.log(logTag, "C: Discovery Service URI : " + uri);
            } else {
                uri = getServiceName();

                if (!uri.startsWith("localmsg://")) {
                    uri = "localmsg://" + uri;
                }

                Logger.log(logTag, "C: Service URI : " + uri);
            }

            // Stored before opening, so it stays set even if the open fails.
            this.listener = listener;

            // create a connection
            connection =
                (LocalMessageProtocolConnection) Connector.open(uri);
            

            synchronized (lock) {
                // The reader is started while the lock is held, so its notify cannot come before
                // this wait.
                receiver = new SapiDiscoveryClient(this,this.connection, this);
                // The result is whatever connected holds after the wakeup. An open failure is
                // logged and returns the current value of connected without waiting.
                lock.wait();
            }
        } catch (java.lang.Exception e) {
            Logger.log(logTag, "C: Error happens while connection to server: " + e.toString());
        }
        

        return connected;
    }

    // connection close
    public void close(boolean fromErrorPortal) {
        if (fromErrorPortal && receiver != null) {
            receiver.cancel();
        }

        try {            
            // A null connection, for example on a second close(), throws here and is swallowed, so
            // repeated closes are harmless.
            connection.close();            
        } catch (Exception e) {
        }

        if (streamConnection != null) {
            try {
                streamConnection.close();
            } catch (Exception e) {
            }
        }
        System.out.println("==== SAPI Connection close ! ===");
        connected = false;
        connection = null;
        streamConnection = null;
    }

    protected abstract void onMessage(LocalMessageProtocolMessage message);

    public int nextDiscoveryId() {
        // Ids cycle through 1 to 255. Example: 254 gives 255, then 255 gives (255 % 255) + 1 = 1.
        idCounter = (idCounter % 0x0ff) + 1;
        return idCounter;
    }

    /**
     * Get the SAPI protocol version this client is compatible with.
     * @return the SAPI protocol version
     */
    protected String getProtocolVersion() {
        return "2.0";
    }

    /**
     * Get the URI to used for discovery.
     * @return the URI used for discovery
     */
    protected String getDiscoveryUri() {
        return "localmsg://nokia.sa.service-registry";
    }

    /**
     * Check if a service has been discovered.
     * @return <code>true</code> if a service has been discovered,
     * <code>false</code> otherwise
     */
    protected boolean isDiscovered() {
        return discovered;
    }

    /**
     * Notify the service of the protocol version
     */
    static void sendProtocolVersion(LocalMessageProtocolConnection connection, final String version) throws IOException {
        // Elements nest as event containing message, and must be closed in reverse order of
        // opening.
        DataEncoder encoder = new DataEncoder("Conv-BEB");
        encoder.putStart(14, "event");

        // event name
        encoder.put(13, "name", "Common");
        encoder.putStart(14, "message");

        // message name
        encoder.put(13, "name", "ProtocolVersion");

        // message version
        encoder.put(10, "version", version);

        encoder.putEnd(14, "message");
        encoder.putEnd(14, "event");

        byte[] data = encoder.getData();
        // Requires an open connection; nothing here catches a failure to send.
        connection.send(data, 0, data.length);
        
    }

    /**
     * Send the discovery request
     */
    protected void sendDiscoveryRequest() {
        Logger.log(logTag, "C: Sending Discovery request...");

        try {
            DataEncoder encoder = new DataEncoder("Conv-BEB");
            encoder.putStart(14, "event");
            // event name
            encoder.put(13, "name", "Discovery");

            // request param
            encoder.put(2, "discovery_id", nextDiscoveryId());

            // notify support
            encoder.put(0, "notify_support", false);

            // service filter
            encoder.putStart(15, "service_filter");
            // The filter asks for this client's service name.
            encoder.put(10, "service", getServiceName());
            encoder.putEnd(15, "service_filter");

            encoder.putEnd(14, "event");

            byte[] data = encoder.getData();
            this.connection.send(data, 0, data.length);
        } catch (Exception e) {
            Logger.log(logTag, "C: Exception sending request: " + e.toString());
        }

        Logger.log(logTag, "C: Discovery request sent.");
    }

    /**
     * Handle the discovery response, using DataDecoder
     */
    protected void handleDiscoveryResponse(LocalMessageProtocolMessage message) {
        Logger.log(logTag, "C: Discovery response in process...");

        try {
            DataDecoder decoder =
                new DataDecoder("Conv-BEB", message.getData(), 0, message.getLength());
            decoder.getStart(14);
            // event
            String event = decoder.getString(13).toLowerCase();

            Logger.log(logTag, "C: method: " + event);

            // The discovery id and the following string are read only to move past them. The read
            // order must match the message layout.
            decoder.getInteger(2);
            decoder.getString(10);
            decoder.getStart(16);

            boolean hasMore = false;

            // The list has no count. Its end is detected by the IOException from reading past the
            // last entry, which sets hasMore.
            while (!hasMore) {
                try {
                    decoder.getStart(14);
                    // Each entry overwrites the name and URI, so the last entry read wins.
                    this.serviceName = decoder.getString(10);
                    this.serviceUri = decoder.getString(12);

                    String infoUri = decoder.getString(10);
                    String version = decoder.getString(11);
                    String serviceID = decoder.getString(10);


                    Logger.log(logTag, "C: ServiceName: " + this.serviceName);
                    Logger.log(logTag, "C: ServiceURI: " + this.serviceUri);
                    Logger.log(logTag, infoUri);
                    Logger.log(logTag, version);
                    Logger.log(logTag, serviceID);
                    // This byte array is read only to skip it.
                    decoder.getByteArray();

                    decoder.getEnd(14);

                    this.discovered = true;
                } catch (IOException ioe) {
                    // no more entries in the list
                    hasMore = true;
                    decoder.getEnd(16);
                }
            }

            decoder.getEnd(14);
        } catch (Exception e) {
            Logger.log(logTag, "C: IOException happen while parsing: " + e.toString());
        }

        Logger.log(logTag, "C: Discovery response done.");
    }

    /**
     * Empty hook for subclasses.
     */
    protected void onReady() {
    }

    /**
     * Sends the protocol version on the client's connection.
     */
    static void sendProtocolVersion(SapiClient client, String version) throws IOException {
        sendProtocolVersion(client.connection, version);
    }

    /**
     * Exposes the monitor connect() waits on, so the waiting caller can be woken.
     */
    static Object getLock(SapiClient client) {
        return client.lock;
    }
}
