/*
 * Callback that receives one MqttObjectModel per call.
 */
package unnamed;

public interface Listener {

  void handle(MqttObjectModel jsonObject);
}
