/*
 * Writes each outbound message to one stream and flushes at once, so no message waits in a buffer
 * behind the next.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class PacketWriter {
  public PacketWriter(OutputStream out) {
    this.out = out;
  }

  public void send(OutboundMessage msg) throws IOException {
    msg.writeTo(out);
    out.flush();
  }

  private final OutputStream out;
}
