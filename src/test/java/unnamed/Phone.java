/*
 * Starts one server for the whole JVM and builds phones, each with a fresh URLClassLoader over the
 * test class path. The constructor brings up the device and display, validates the number, signs
 * up with the PIN the server holds for it, starts the connection and waits until it is up. After
 * that, tests drive a phone only through reflection. call and make find classes by name in the
 * phone's own loader, and invoke runs the first method found with a matching name and argument
 * count. await polls a condition until it holds or time runs out.
 */
package unnamed;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.concurrent.Callable;

import chatservice.ChatServer;

/**
 * Another phone for the tests that talk to the messaging server's stand-in, signed up and connected:
 * the app on its own headless device (HeadlessDevice, with the app's display canvas), all loaded by a
 * class loader of its own, so that two phones keep apart their static state (account, connection,
 * stores). The stand-in runs once in the test's own loader, on ports 80 and 8080; the JVM needs
 * -Djdk.net.hosts.file=stubs/hosts.
 */
class Phone
{
	private static ChatServer server;
	private final ClassLoader loader;
	/** The phone's full number. */
	final String msisdn;

	/**
	 * synchronized, so phones built on several threads still start only one server; every later
	 * call returns that same instance.
	 */
	static synchronized ChatServer server() throws Exception
	{
		if (server == null) {
			server = new ChatServer();
			server.start();
		}
		return server;
	}

	/**
	 * Signs up with the number and the PIN the server issued for it, then opens the MQTT connection
	 * as the app's start does and waits until the server accepts it.
	 */
	Phone(String number) throws Exception
	{
		server();
		// Set only when absent, so a value given on the command line is kept.
		if (System.getProperty("microedition.platform") == null) {
			System.setProperty("microedition.platform", "MicroEmulator"); // as the host sets it
		}
		// The Surefire property is read first, with java.class.path as the fallback when it is not
		// set; each entry becomes a URL for the phone's loader.
		String[] path = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"))
				.split(File.pathSeparator);
		URL[] urls = new URL[path.length];
		for (int i = 0; i < path.length; i++) {
			urls[i] = new File(path[i]).toURI().toURL();
		}
		// The parent is the system loader's parent, not the system loader, so parent-first
		// delegation cannot find the app's classes on the class path. This loader then defines its
		// own copies with their own statics; with the system loader as parent, every phone would
		// share the test's classes.
		loader = new URLClassLoader(urls, ClassLoader.getSystemClassLoader().getParent());
		call("unnamed.DisplayCanvas", "getInstance", call("unnamed.HeadlessDevice", "midlet"));
		// The validated form, not the typed number, is kept as msisdn and used as the key for
		// pinFor, so the PIN matches the account the server made.
		msisdn = (String) call("unnamed.ApiClient", "validatePhone", number);
		call("unnamed.ApiClient", "signUp", msisdn, server().pinFor(msisdn));
		final Object manager = call("unnamed.ConnectionManager2", "getInstance");
		call(manager, "startReading");
		// If the connection is not up within about 20 seconds, await throws an AssertionError and
		// no phone is made.
		await(() -> (Boolean) call(manager, "getConnected"));
	}

	/** Sends a text to the number, as the chat screen does; returns the message. */
	Object send(String to, String text) throws Exception
	{
		// MessageType is loaded through this phone's loader because the test's own
		// MessageType.HIKE is a different class here and would not fit the parameter. The boxed
		// long and int arguments are unboxed by reflection.
		Object message = call("unnamed.MessageDispatcher", "addTextMessage", text, System.currentTimeMillis(), null, to, 0L, 0,
				Class.forName("unnamed.MessageType", true, loader).getField("HIKE").get(null), false);
		call("unnamed.MessageRequests", "sendMessage", to, message, false);
		return message;
	}

	/** This phone's chat with the number or group, or null. */
	Object chat(String id) throws Exception
	{
		return call(call("unnamed.ItemRegistry2", "getInstance"), "findConversation", id);
	}

	/** The last message of this phone's chat with the number or group, or null. */
	Object lastMessage(String id) throws Exception
	{
		Object chat = chat(id);
		return chat == null ? null : call(chat, "getLastMessage");
	}

	/** Makes an object of a class of this phone with the class's first public constructor. */
	Object make(String type, Object... args) throws Exception
	{
		// The args must fit whichever public constructor getConstructors lists first; a mismatch
		// fails in newInstance.
		return Class.forName(type, true, loader).getConstructors()[0].newInstance(args);
	}

	/** Calls a static method of a class of this phone. */
	Object call(String type, String name, Object... args) throws Exception
	{
		return invoke(Class.forName(type, true, loader), null, name, args);
	}

	/** Calls a method of an object of this phone. */
	Object call(Object target, String name, Object... args) throws Exception
	{
		return invoke(target.getClass(), target, name, args);
	}

	/**
	 * Searches from the class up through its superclasses with getDeclaredMethods, so private and
	 * inherited methods are found, and setAccessible lets private ones run. Matching uses only the
	 * name and argument count, so among overloads with the same count the first one found wins,
	 * and wrong argument types show up as an exception from invoke. A static call passes null as
	 * the target.
	 */
	private static Object invoke(Class<?> type, Object target, String name, Object[] args) throws Exception
	{
		for (Class<?> t = type; t != null; t = t.getSuperclass()) {
			for (Method method : t.getDeclaredMethods()) {
				if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
					method.setAccessible(true);
					return method.invoke(target, args);
				}
			}
		}
		// Reached only when no class in the chain declares a method with that name and that many
		// parameters.
		throw new NoSuchMethodException(name);
	}

	/** Waits up to 20 seconds for the condition. */
	static void await(Callable<Boolean> condition) throws Exception
	{
		// At most 200 checks, 100 ms apart, so about 20 seconds of sleep; a null or false result
		// counts as not yet.
		for (int i = 0; i < 200 && !Boolean.TRUE.equals(condition.call()); i++) {
			Thread.sleep(100);
		}
		// One more check after the loop, so a condition that became true during the last sleep
		// still passes.
		if (!Boolean.TRUE.equals(condition.call())) {
			throw new AssertionError("timed out");
		}
	}
}
