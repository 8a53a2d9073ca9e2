/*
 * Callback given the time since the previous tick and the ticks since the last display call.
 */
package unnamed;

public interface TickListener {

    void onTick(long millsSinceLastTick, int ticksSinceLastDisplayCall);
}
