/*
 * The MQTT side of the messaging server's stand-in (see ChatServer): the Moquette broker on
 * 127.0.0.1 carries MQTT 3.1. It logs each client in against ChatServer's accounts (user name =
 * uid, password = token), hands every publish to ChatServer.relay, and publishes the server's
 * messages to the topic that each client subscribes to, its uid.
 */
package chatservice;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.IAuthenticator;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectionLostMessage;
import io.moquette.interception.messages.InterceptDisconnectMessage;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

class Broker extends AbstractInterceptHandler implements IAuthenticator
{
	/** The client id under which the server's own publishes go out. */
	private static final String SERVER_ID = "chatservice";

	private final ChatServer server;
	private final Server broker = new Server();
	/** The uids whose client is connected and subscribed to its topic. */
	private final Set<String> listening = Collections.synchronizedSet(new HashSet<String>());

	Broker(ChatServer server)
	{
		this.server = server;
	}

	void start(int port) throws IOException
	{
		Properties config = new Properties();
		config.setProperty("host", InetAddress.getByName("broker.example").getHostAddress());
		config.setProperty("port", String.valueOf(port));
		config.setProperty("persistence_enabled", "false");
		config.setProperty("allow_anonymous", "false");
		config.setProperty("telemetry_enabled", "false");
		config.setProperty("netty.mqtt.message_size", "262144");
		broker.startServer(new MemoryConfig(config), Collections.singletonList(this), null, this, null);
	}

	void stop()
	{
		broker.stopServer();
	}

	void publish(String topic, String json, boolean reliable)
	{
		broker.internalPublish(MqttMessageBuilders.publish().topicName(topic).retained(false).messageId(1)
				.qos(reliable ? MqttQoS.AT_LEAST_ONCE : MqttQoS.AT_MOST_ONCE)
				.payload(Unpooled.copiedBuffer(json.getBytes(StandardCharsets.UTF_8))).build(), SERVER_ID);
	}

	/** Ends the client's connection and forgets its session. */
	void drop(String clientId)
	{
		try {
			broker.disconnectAndPurgeClientState(clientId);
		} catch (NullPointerException e) {
			// Moquette's session is between two connections of the client: nothing to end
		}
	}

	public boolean checkValid(String clientId, String username, byte[] password)
	{
		return username != null && password != null
				&& server.checkLogin(username, new String(password, StandardCharsets.UTF_8));
	}

	public String getID()
	{
		return SERVER_ID;
	}

	public void onPublish(InterceptPublishMessage message)
	{
		try {
			if (!SERVER_ID.equals(message.getClientID())) {
				server.relay(message.getUsername(), message.getPayload().toString(StandardCharsets.UTF_8));
			}
		} finally {
			message.getPayload().release();
		}
	}

	boolean isListening(String uid)
	{
		return listening.contains(uid);
	}

	public void onSubscribe(InterceptSubscribeMessage message)
	{
		listening.add(message.getTopicFilter());
	}

	public void onDisconnect(InterceptDisconnectMessage message)
	{
		listening.remove(message.getUsername());
	}

	public void onConnectionLost(InterceptConnectionLostMessage message)
	{
		listening.remove(message.getUsername());
	}

	public void onSessionLoopError(Throwable error)
	{
	}
}
