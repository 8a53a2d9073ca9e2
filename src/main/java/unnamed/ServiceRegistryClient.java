/*
 * Sends discovery requests to a local service registry over a ServiceConnection and turns the
 * replies into ServiceRecord arrays. create builds and opens the client. discover encodes a
 * Discovery event with an optional service filter, sends it through request, reads a status string
 * and decodes the records. When a listener is passed, it is stored under the discovery id, and
 * onData later hands notifications carrying that id to it. close clears all stored listeners.
 */
package unnamed;

import com.nokia.mid.s40.codec.DataDecoder;
import com.nokia.mid.s40.codec.DataEncoder;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/*
 * Client for the service registry discovery protocol.
 */
public class ServiceRegistryClient extends ServiceConnection {

	// Callback object for discovery
	private Hashtable callbacks = null;

	// Next available discovery sessionId
	private int sessionCounter = 1;

	/**
	 * Create and open a new ServiceRegistryClient.
	 *
	 * @return      The ServiceRegistryClient instance
	 *
	 * @throws      IOException
	 * <ul>
	 * <li> As thrown by {@link #open()} </li>
	 * </ul>
	 */
	public static ServiceRegistryClient create() throws IOException {
		// open runs before the instance is returned, so callers never receive a client that has
		// not been opened.
		ServiceRegistryClient client = new ServiceRegistryClient();
		client.open();

		return client;
	}

	private ServiceRegistryClient() {
		super("localmsg://nokia.sa.service-registry",
				"2.0",
				new String[]{"DiscoveryNotify"});

		callbacks = new Hashtable();
	}

	protected void open() throws IOException {
		super.open();
	}

	public void close() {
		super.close();
		callbacks.clear();
	}

	/**
	 * Returns the decoded records on Ok and null on NoneFound. Fail becomes an
	 * IllegalArgumentException and any other status an IOException. Every throwable, including the
	 * checked IOException, leaves through sneakyThrow unchanged.
	 */
	public synchronized ServiceRecord[] discover(int discoveryId,
			ServiceListener listener,
			String service,
			String protocolVersions,
			String vendorId,
			String serviceState) {
		try {
			validateSessionId(discoveryId);
			checkOpen();

			// protocolVersions must be an asterisk or a valid version
			if (protocolVersions != null && !"*".equals(protocolVersions)) {
				// null and "*" skip this check; any other string must pass
				// Protocol.isValidVersion.
				if (!Protocol.isValidVersion(protocolVersions)) {
					throw new IllegalArgumentException("Invalid protocolVersions");
				}
			}

			byte[] versionlist = null;

			DataEncoder enc = null;

			enc = new DataEncoder("Conv-BEB");
			enc.putStart(14, "event");

			enc.put(13, "name", "Discovery");
			enc.put(2, "discovery_id", discoveryId);
			enc.put(0, "notify_support", (listener != null));
			enc.putStart(15, "service_filter");

			if (service != null) {
				enc.put(10, "service", service);
			}
			if (protocolVersions != null) {
				enc.put(10, "protocol_versions", protocolVersions);
			}
			if (vendorId != null) {
				enc.put(10, "vendor_id", vendorId);
			}
			if (serviceState != null) {
				enc.put(10, "service_state", serviceState);
			}

			enc.putEnd(15, "service_filter");
			enc.putEnd(14, "event");

			byte[] data = enc.getData();

			ServiceRecord[] serviceList = null;

			try {
				DataDecoder dec = request(data, discoveryId);

				// Decode status
				String status = dec.getString(10);

				if (status.equalsIgnoreCase("Ok")) {
					serviceList = extractTransId(dec);
				}

				else if (status.equalsIgnoreCase("Fail")) {
					throw new IllegalArgumentException("Invalid discovery parameters");
				}

				else if (status.equalsIgnoreCase("NoneFound")) {
					serviceList = null;
				}

				else {
					throw new IOException("Unexpected status: " + status);
				}

				// Register discovery id for notifications
				if (listener != null) {
					// The listener is stored only after an Ok or NoneFound status, so Fail or an
					// unexpected status stores nothing. Reusing an id replaces the earlier
					// listener.
					Integer id = new Integer(discoveryId);
					callbacks.put(id, listener);
				}
			}
			catch (ProtocolException e) {
				throw new IOException("Message error: " + e);
			}

			return serviceList;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Reads records until tag 16 comes up. An IOException while decoding ends the loop but keeps
	 * the records already read, and the end tag is still read afterwards.
	 */
	private ServiceRecord[] extractTransId(DataDecoder dec) throws IOException {
		dec.getStart(16);
		ServiceRecord record = null;
		Vector list = new Vector();
		try{
			for (int tag = dec.getType(); tag != 16; tag = dec.getType()) {
				record = ServiceRecord.decode(dec);
				list.addElement(record);
			}
		}catch(IOException e){

		}
		dec.getEnd(16);
		ServiceRecord[] serviceList = new ServiceRecord[list.size()];
		list.copyInto(serviceList);

		return serviceList;
	}

	/**
	 * Reads the event name and the discovery id, then decodes one record only if a listener is
	 * stored for that id. Notifications for unknown ids, and any exception while decoding, are
	 * dropped.
	 */
	protected void onData(byte[] data) {
		DataDecoder dec = null;
		try {
			// Decode notification
			dec = new DataDecoder("Conv-BEB", data, 0, data.length);

			dec.getStart(14);

			dec.getString(13);

			int id = (int)dec.getInteger(2);

			Integer discoveryId = new Integer(id);

			ServiceListener listener = (ServiceListener)callbacks.get(discoveryId);
			if (listener != null) {
				ServiceRecord decodedObject = ServiceRecord.decode(dec);

				listener.onServiceFound(id,decodedObject);
			}
		} catch (Exception e) {
		}
	}

	private void validateSessionId(int discoveryId) {
		// Ids must lie in 0 to 255 inclusive; for example, -1 or 256 is rejected before any
		// message is built.
		if (discoveryId < 0 || discoveryId > 0xFF) {
			throw new IllegalArgumentException("Invalid session id");
		}
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked, so the original throwable is thrown as it is. No
		// RuntimeException is ever returned; the return type only lets callers write "throw
		// sneakyThrow(t)".
		throw (T) thrown;
	}

}
