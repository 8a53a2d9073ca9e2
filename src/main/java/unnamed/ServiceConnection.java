/*
 * Request/reply client over a Nokia local message protocol connection. open connects, optionally
 * negotiates a protocol version, and starts run on its own thread to receive messages. run reads
 * each message's protocol name, queues service messages to an AsyncSender, and hands other
 * messages to the request waiting under their trans_id. requestWithTimeout registers a lock object
 * in pending under the id, sends, and waits; dispatch swaps in the decoded reply and notifies the
 * lock. close drops the connection, wakes every waiter and stops the receiver.
 */
package unnamed;

import com.nokia.mid.s40.codec.DataDecoder;
import com.nokia.mid.s40.io.LocalMessageProtocolConnection;
import com.nokia.mid.s40.io.LocalMessageProtocolMessage;

import java.io.IOException;
import java.util.Enumeration;

public class ServiceConnection implements Runnable {
  protected ServiceConnection(String name, String version, String[] services) {
    setName(name);
    this.version = version;
    this.services = services;
  }

  private final boolean isService(String protocol) {
    // Service names match case-insensitively.
    for (int i = 0; i < services.length; i++) {
      if (services[i].equalsIgnoreCase(protocol)) return true;
    }
    return false;
  }

  protected void setName(String name) {
    this.name = name;
  }

  public boolean isOpen() {
    return connection != null;
  }

  protected void checkOpen() {
    try {
      // The IOException passes through sneakyThrow, so it reaches callers unchecked.
      if (!isOpen()) throw new IOException("ServiceConnectionS40Codec closed");
    } catch (Throwable err) {
      throw sneakyThrow(err);
    }
  }

  protected synchronized void open() throws IOException {
    // Calling open while already connected returns at once and starts no second thread.
    if (connection != null) return;
    Logger2.trace("ServiceConnectionS40Codec.open: uri::::", name);
    connection = ConnectionUtil.open(name);
    if (version != null) {
      protocol = Protocol.negotiate(connection, version);
      if (protocol == null) {
        close();
        throw new IOException("no supported protocol version found");
      }
      // Keep only "major.minor" of the negotiated version
      int dot1 = protocol.indexOf('.');
      int dot2 = protocol.indexOf('.', dot1 + 1);
      // Example: "1.2.3" becomes "1.2" and then 1.2. "2.0" and "3" have no second dot and stay
      // unchanged.
      if (dot2 != -1) protocol = protocol.substring(0, dot2);
      numericVersion = Double.parseDouble(protocol);
    }
    new Thread(this).start();
  }

  protected void close() {
    if (connection != null) {
      ConnectionUtil.close(connection);
      connection = null;
      // Only runs when a connection was open. Waiters wake, find no reply, and fail in checkOpen.
      releasePending();
    }
    if (receiver != null) receiver.stop();
  }

  // Wakes every request still waiting for a reply
  private final void releasePending() {
    Enumeration keys = pending.keys();
    Object waiter = null;
    while (keys.hasMoreElements()) {
      waiter = pending.remove(keys.nextElement());
      if (waiter != null) {
        synchronized (waiter) {
          waiter.notifyAll();
        }
      }
    }
  }

  protected void sendBytes(byte[] data) {
    send(data, 0, data.length);
  }

  /**
   * Being synchronized, sends from different threads go out one at a time.
   */
  protected synchronized void send(byte[] data, int start, int length) {
    checkOpen();
    try {
      connection.send(data, start, length);
    } catch (Throwable err) {
      throw sneakyThrow(err);
    }
  }

  protected synchronized long nextId() {
    // Ids start at 0 and increase under the lock, so each call on one instance gets a distinct id.
    return sequence++;
  }

  protected void onData(byte[] data) {
  }

  protected DataDecoder request(byte[] data, long id) {
    return requestWithTimeout(data, id, 50000L);
  }

  protected DataDecoder requestWithTimeout(byte[] data, long id, long timeout) {
    try {
      checkOpen();
      Object key = new Object();
      Long lid = new Long(id);
      // The lock is registered before sending, so a fast reply still finds it. Sending inside
      // synchronized(key) makes dispatch block until wait releases the monitor, so the notify
      // cannot be missed.
      pending.put(lid, key, true);
      synchronized (key) {
        sendBytes(data);
        try { key.wait(timeout); } catch (InterruptedException ignored) { }
      }
      // A DataDecoder here is the reply. Anything else means a timeout (50000 ms by default
      // through request) or removal by close; checkOpen reports the closed case, and otherwise a
      // timeout is thrown.
      Object result = pending.remove(lid);
      if (result != null && result instanceof DataDecoder) {
        return (DataDecoder) result;
      }
      if (!(result instanceof DataDecoder)) checkOpen();
      throw new IOException("Request timed out");
    } catch (Throwable err) {
      throw sneakyThrow(err);
    }
  }

  private final void dispatch(DataDecoder dec, Long tid, String protocol) {
    // A reply without a transaction id goes to whatever key pending.nextKey returns. If nobody
    // waits under the id, the reply is dropped.
    if (tid == null) tid = (Long) pending.nextKey();
    Object key = pending.get(tid);
    if (key != null) {
      synchronized (key) {
        pending.put(tid, dec, false);
        key.notifyAll();
      }
    }
  }

  private static final Long extractTransId(DataDecoder dec) {
    try {
      long id = -1L;
      int type = dec.getType();
      String tag = dec.getName();
      if (!"trans_id".equalsIgnoreCase(tag)
          && !"discovery_id".equalsIgnoreCase(tag)) {
        return null;
      }
      // Only the four type codes listed are read. Any other type, or a tag other than trans_id or
      // discovery_id, yields null.
      switch (type) {
        case 2:
          id = dec.getInteger(2);
          break;
        case 4:
          id = dec.getInteger(4);
          break;
        case 5:
          id = dec.getInteger(5);
          break;
        case 7:
          id = dec.getInteger(7);
          break;
        default:
          return null;
      }
      return new Long(id);
    } catch (IOException e) {
      return null;
    }
  }

  public void run() {
    LocalMessageProtocolConnection conn = connection;
    LocalMessageProtocolMessage msg
        = (conn != null) ? conn.newMessage(null) : null;
    // One message object is reused for every receive. Each payload of getLength bytes is copied
    // into a fresh array, so queued bytes are not shared with it.
    while (connection != null) {
      try {
        conn.receive(msg);
      } catch (IOException e) {
        // A receive failure closes the connection and ends the thread. Errors while handling a
        // single message are swallowed and the loop continues.
        close();
        return;
      } catch (RuntimeException e) {
        throw e;
      }
      try {
        byte[] raw = new byte[msg.getLength()];
        System.arraycopy(msg.getData(), 0, raw, 0, raw.length);
        DataDecoder dec = new DataDecoder("Conv-BEB", raw, 0, raw.length);
        String protocol = readProtocol(dec);
        if (connection == null) break;
        // Service messages go to the async receiver; replies wake the waiting request
        if (services != null && isService(protocol)) {
          // The AsyncSender is created and started on the first service message only.
          if (receiver == null) {
            receiver = new AsyncSender(this);
            new Thread(receiver).start();
          }
          receiver.enqueue(raw);
        } else {
          Long tid = extractTransId(dec);
          // extractTransId consumed the next item. When no id is found, the message is decoded
          // again from the start so dispatch gets a decoder positioned right after the protocol
          // string.
          if (tid == null) {
            dec = new DataDecoder("Conv-BEB", raw, 0, raw.length);
            readProtocol(dec);
          }
          dispatch(dec, tid, protocol);
        }
      } catch (Exception e) {
      }
    }
  }

  private String readProtocol(DataDecoder dec) throws IOException {
    // Opens the enclosing element and reads the first string inside it as the protocol name.
    dec.getStart(14);
    return dec.getString(13);
  }

  // Rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so the original throwable propagates unchanged. Callers write throw
    // sneakyThrow(...) only to satisfy the compiler.
    throw (T) thrown;
  }

  private String name;
  private String version;
  private String protocol;
  private double numericVersion;
  private LocalMessageProtocolConnection connection;
  private String[] services;
  private AsyncSender receiver;
  /**
   * Maps Long ids to the waiting lock object, which is replaced by the reply's DataDecoder once
   * the reply arrives.
   */
  private Table pending = new Table();
  private long sequence = 0L;
}
