/*
 * A mutable holder that pairs a string identifier with a ResultCallback, a position and a count,
 * plus a sent flag that starts false.
 */
package unnamed;

public final class MessageInfo {

  public String identifier;

  public ResultCallback conversation;

  public int position;

  public int count;

  public boolean sent;

  public MessageInfo(String id, int position, int count, ResultCallback con) {
    sent = false;
    identifier = id;
    this.position = position;
    this.count = count;
    this.conversation = con;
  }
}
