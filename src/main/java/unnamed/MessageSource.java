/*
 * Gives one decoded packet per read call; MqttSession reads them from a stream.
 */
package unnamed;

import java.io.IOException;

/**
 * Gives the received packets one at a time; null means a packet to skip.
 */
public interface MessageSource
{
	OutboundMessage read() throws IOException;
}
