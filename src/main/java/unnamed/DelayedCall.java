/*
 * A thread that waits delayMillis, then hands the message to target.deliver.
 */
package unnamed;

public class DelayedCall extends Thread {

  private final Receiver target;
  private final long delayMillis;
  private final String message;

  public DelayedCall(Receiver target, long delayMillis, String message) {
    this.target = target;
    this.delayMillis = delayMillis;
    this.message = message;
  }

  public void run() {
    // wait for the delay
    try {
      // Any exception from sleep, including an interrupt, is ignored, so the message arrives early
      // rather than being dropped.
      Thread.sleep(delayMillis);
    } catch (Exception ex) {}

    // deliver the message
    target.deliver(message);
  }
}
