/*
 * Stand-in for the messaging server, which can't be had here: the HTTP API of
 * http://api.chatservice.example/v1/... on port 80 and the MQTT side of broker.example:8080.
 * Point both names at this machine with the JVM setting -Djdk.net.hosts.file=stubs/hosts.
 *
 * HTTP: a small HTTP/1.1 server on plain sockets. The JDK's com.sun.net.httpserver can't serve the
 * file download: it sends the header name "Content-range", and the client looks only for
 * "Content-Range" or "content-range". MQTT: the Moquette broker (see Broker) carries the
 * transport; this class holds the accounts, PINs, groups and files in memory and relays the chat
 * messages between the accounts.
 *
 * Sign-up: the PIN for a number is printed here ("PIN for <msisdn>: <pin>") when the app asks to
 * validate it, as a sign-up service sends it by SMS. The server's own messages (sc, ij, update,
 * stk, ...) are pushed with POST /push/<msisdn> and the JSON message as the body.
 * Sticker art is served from the folder given by -Dchatservice.stickers (default stubs/stickers),
 * one folder a category; none ships.
 */
package chatservice;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import unnamed.AppException;
import unnamed.JsonArray;
import unnamed.JsonObject;

public class ChatServer implements Runnable
{
	private static final String UTF8 = "UTF-8";

	static class Account
	{
		String msisdn, uid, token, name, email, gender, deviceToken;
		byte[] avatar;
		/** The numbers this account blocked ("b", undone by "ub"): nothing of theirs reaches it. */
		Set<String> blocked = new LinkedHashSet<String>();
		/** The numbers of the address book this account uploaded: it hears ("uj") when one of them signs up. */
		Set<String> book = new HashSet<String>();
	}

	static class Upload
	{
		String name, key, contentType;
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		long total;
	}

	private final SecureRandom random = new SecureRandom();
	private final Map<String, String> pins = new HashMap<String, String>();
	private final Map<String, Account> byMsisdn = new HashMap<String, Account>();
	private final Map<String, Account> byUid = new HashMap<String, Account>();
	private final Map<String, Account> byToken = new HashMap<String, Account>();
	private final Map<String, Set<String>> groups = new HashMap<String, Set<String>>();
	/** Each group's member entries (number to {"name", "onhike"}) as the gcjs last gave them. */
	private final Map<String, JsonObject> groupEntries = new HashMap<String, JsonObject>();
	private final Map<String, String> groupNames = new HashMap<String, String>();
	private final Map<String, byte[]> groupAvatars = new HashMap<String, byte[]>();
	private final Map<String, Upload> uploads = new HashMap<String, Upload>();
	private final Map<String, Upload> files = new HashMap<String, Upload>();
	private final Set<String> relayed = new HashSet<String>();
	/** The SMS invites sent ("i" to a number not signed up): the number invited, to who invited it. */
	private final Map<String, String> invites = new HashMap<String, String>();
	/** Who sent each chat message, by "<recipient>:<id>": read reports name messages by id only. */
	private final Map<String, String> senders = new HashMap<String, String>();
	private final File stickers = new File(System.getProperty("chatservice.stickers", "stubs/stickers"));
	private final Broker broker = new Broker(this);
	private ServerSocket http;

	public static void main(String[] args) throws IOException
	{
		new ChatServer().start();
		System.out.println("chat server: HTTP on port 80, MQTT on port 8080");
	}

	public void start() throws IOException
	{
		// on the address the server names resolve to (stubs/hosts)
		http = new ServerSocket(80, 50, InetAddress.getByName("api.chatservice.example"));
		broker.start(8080);
		new Thread(this, "http").start();
	}

	public void stop() throws IOException
	{
		http.close();
		broker.stop();
	}

	public void run()
	{
		while (!http.isClosed()) {
			try {
				final Socket socket = http.accept();
				new Thread() {
					public void run() {
						serve(socket);
					}
				}.start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	/** The PIN last issued for this number, or null. */
	public synchronized String pinFor(String msisdn)
	{
		return pins.get(msisdn);
	}

	/** Whether the account of this number is connected and subscribed, so that what is sent reaches it. */
	public synchronized boolean isListening(String msisdn)
	{
		Account account = byMsisdn.get(msisdn);
		return account != null && broker.isListening(account.uid);
	}

	/** The numbers the server holds as members of this group (none for a group it doesn't know). */
	public synchronized Set<String> membersOf(String group)
	{
		Set<String> members = groups.get(group);
		return members == null ? new HashSet<String>() : new HashSet<String>(members);
	}

	/** The device token (notification id) the account of this number registered, or null. */
	public synchronized String deviceTokenFor(String msisdn)
	{
		Account account = byMsisdn.get(msisdn);
		return account == null ? null : account.deviceToken;
	}

	/** Who last invited this number by SMS, or null. */
	public synchronized String inviteFor(String msisdn)
	{
		return invites.get(msisdn);
	}

	/** Sends one of the server's own messages to the account of this number. */
	public synchronized boolean push(String msisdn, String json)
	{
		Account account = byMsisdn.get(msisdn);
		if (account == null) {
			return false;
		}
		broker.publish(account.uid, json, true);
		return true;
	}

	/** Checks the MQTT log-in: the user name is the uid, the password the token. */
	synchronized boolean checkLogin(String uid, String token)
	{
		Account account = byUid.get(uid);
		return account != null && account.token != null && account.token.equals(token);
	}

	// ---- HTTP ----------------------------------------------------------------------------

	static class Request
	{
		String method, path, query;
		Map<String, String> headers = new HashMap<String, String>();
		byte[] body;
		Account account;

		String header(String name)
		{
			return headers.get(name.toLowerCase());
		}

		JsonObject json() throws AppException, IOException
		{
			return new JsonObject(new String(body, UTF8));
		}

		String param(String name)
		{
			if (query != null) {
				for (String pair : query.split("&")) {
					if (pair.startsWith(name + "=")) {
						return pair.substring(name.length() + 1);
					}
				}
			}
			return null;
		}
	}

	static class Response
	{
		int status = 200;
		Map<String, String> headers = new HashMap<String, String>();
		byte[] body = new byte[0];

		Response(int status, String text)
		{
			this.status = status;
			this.body = text.getBytes(StandardCharsets.UTF_8);
		}

		Response(int status, byte[] body)
		{
			this.status = status;
			this.body = body;
		}
	}

	private void serve(Socket socket)
	{
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			Request request = new Request();
			String[] line = readLine(in).split(" ");
			request.method = line[0];
			String target = line[1];
			int q = target.indexOf('?');
			request.path = q < 0 ? target : target.substring(0, q);
			request.query = q < 0 ? null : target.substring(q + 1);
			for (String header = readLine(in); header.length() > 0; header = readLine(in)) {
				int colon = header.indexOf(':');
				request.headers.put(header.substring(0, colon).trim().toLowerCase(), header.substring(colon + 1).trim());
			}
			String length = request.header("Content-Length");
			request.body = new byte[length == null ? 0 : Integer.parseInt(length)];
			in.readFully(request.body);
			if ("gzip".equals(request.header("Content-Encoding"))) {
				request.body = readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(request.body)));
			}
			Response response;
			try {
				response = handle(request);
			} catch (Exception e) {
				e.printStackTrace();
				response = new Response(500, "{\"stat\":\"fail\"}");
			}
			OutputStream out = socket.getOutputStream();
			StringBuilder head = new StringBuilder("HTTP/1.1 " + response.status + " " + (response.status < 300 ? "OK" : "Error") + "\r\n");
			response.headers.put("Content-Length", "" + response.body.length);
			response.headers.put("Connection", "close");
			if (!response.headers.containsKey("Content-Type")) {
				response.headers.put("Content-Type", "application/json");
			}
			for (Map.Entry<String, String> h : response.headers.entrySet()) {
				head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
			}
			out.write(head.append("\r\n").toString().getBytes(UTF8));
			out.write(response.body);
			out.flush();
		} catch (Exception e) {
			// the client went away
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	private synchronized Response handle(Request r) throws Exception
	{
		String p = r.path;
		if (p.startsWith("/push/")) {
			return push(p.substring(6), new String(r.body, UTF8)) ? ok() : new Response(404, "{\"stat\":\"fail\"}");
		}
		if (p.equals("/v1/account/validate")) {
			return validate(r.json().getString("phone_no"));
		}
		if (p.equals("/v1/account")) {
			JsonObject body = r.json();
			return signUp(body.getString("msisdn"), body.getString("pin"));
		}
		if (p.equals("/v1/pin-call")) {
			String msisdn = r.json().getString("msisdn");
			System.out.println("calling " + msisdn + " with PIN " + pins.get(msisdn));
			return ok();
		}
		String cookie = r.header("cookie");
		r.account = cookie == null ? null : byToken.get(cookie.substring(cookie.indexOf('=') + 1));
		if (r.account == null) {
			return new Response(401, "{\"stat\":\"fail\",\"errorMsg\":\"not signed in\"}");
		}
		if (p.equals("/v1/account/name")) {
			r.account.name = r.json().getString("name");
			return ok();
		}
		if (p.equals("/v1/account/addressbook") || p.equals("/v1/account/addressbook-update")) {
			return addressBook(r.account, r.json());
		}
		if (p.equals("/v1/account/profile")) {
			JsonObject body = r.json();
			String email = body.getString("email");
			if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				return new Response(200, "{\"stat\":\"fail\",\"errorMsg\":\"Invalid 'email'\"}");
			}
			r.account.email = email;
			r.account.gender = body.getString("gender");
			return ok();
		}
		if (p.equals("/v1/account/avatar")) {
			r.account.avatar = r.body;
			return ok();
		}
		if (p.startsWith("/v1/group/") && p.endsWith("/avatar")) {
			return groupAvatar(r.account, p.substring(10, p.length() - 7), r.body);
		}
		if (p.startsWith("/v1/group/") && p.endsWith("/name")) {
			return groupName(r.account, p.substring(10, p.length() - 5), r.json().getString("name"));
		}
		if (p.equals("/v1/account/device")) {
			r.account.deviceToken = r.json().getString("dev_token");
			System.out.println("device token for " + r.account.msisdn + ": " + r.account.deviceToken);
			return ok();
		}
		if (p.equals("/v1/account/unlink")) {
			byToken.remove(r.account.token);
			r.account.token = null;
			broker.drop(r.account.msisdn + ":1:true");
			return ok();
		}
		if (p.equals("/v1/account-delete")) {
			byToken.remove(r.account.token);
			byUid.remove(r.account.uid);
			byMsisdn.remove(r.account.msisdn);
			broker.drop(r.account.msisdn + ":1:true");
			return ok();
		}
		if (p.equals("/v1/user/pft/")) {
			return "GET".equals(r.method) ? resumePoint(r) : uploadChunk(r);
		}
		if (p.startsWith("/v1/user/ft/")) {
			return download(p.substring(12), r.header("Range"));
		}
		if (p.equals("/v1/stickers")) {
			return "GET".equals(r.method) ? sticker(r.param("catId"), r.param("stId")) : stickers(r.json());
		}
		return new Response(404, "{\"stat\":\"fail\"}");
	}

	private Response validate(String phone) throws AppException
	{
		String digits = phone == null ? "" : phone.replaceAll("[^0-9]", "");
		if (digits.length() < 6) {
			return new Response(200, "{\"stat\":\"fail\"}");
		}
		String msisdn = phone.trim().startsWith("+") ? "+" + digits
				: digits.length() == 10 ? "+91" + digits : "+" + digits.replaceFirst("^0+", "");
		String pin = String.valueOf(1000 + random.nextInt(9000));
		pins.put(msisdn, pin);
		System.out.println("PIN for " + msisdn + ": " + pin);
		JsonObject reply = new JsonObject();
		reply.put("msisdn", msisdn);
		return new Response(200, reply.toString());
	}

	private Response signUp(String msisdn, String pin) throws AppException
	{
		if (msisdn == null || pin == null || !pin.equals(pins.get(msisdn))) {
			return new Response(200, "{\"stat\":\"fail\",\"errorMsg\":\"Invalid PIN\"}");
		}
		pins.remove(msisdn);
		Account account = byMsisdn.get(msisdn);
		if (account == null) {
			account = new Account();
			account.msisdn = msisdn;
			account.uid = token(10);
			byMsisdn.put(msisdn, account);
			byUid.put(account.uid, account);
			JsonObject joined = new JsonObject();
			joined.put("t", "uj");
			JsonObject data = new JsonObject();
			data.put("msisdn", msisdn);
			joined.put("d", data);
			for (Account other : byUid.values()) {
				if (other.book.contains(msisdn)) {
					send(other.msisdn, joined, true);
				}
			}
		}
		byToken.remove(account.token);
		account.token = token(20);
		byToken.put(account.token, account);
		JsonObject reply = new JsonObject();
		reply.put("stat", "ok");
		reply.put("uid", account.uid);
		reply.put("msisdn", msisdn);
		reply.put("token", account.token);
		reply.putInt("sc", 0);
		reply.put("country_code", msisdn.startsWith("+91") ? "91" : msisdn.substring(1, 3));
		Response response = new Response(200, reply.toString());
		response.headers.put("Set-Cookie", "user=" + account.token);
		return response;
	}

	/** Answers each contact's numbers with the number in full form and whether it is signed up. */
	private Response addressBook(Account account, JsonObject body) throws AppException
	{
		JsonObject contacts = body.has("update") ? body.getObject("update") : body;
		JsonObject book = new JsonObject();
		for (Enumeration e = contacts.keys(); e.hasMoreElements();) {
			String id = (String) e.nextElement();
			JsonArray numbers = contacts.getArray(id);
			JsonArray entries = new JsonArray();
			for (int i = 0; numbers != null && i < numbers.size(); i++) {
				JsonObject number = numbers.getObject(i);
				String phone = number.getString("phone_no");
				String digits = phone == null ? "" : phone.replaceAll("[^0-9]", "");
				String msisdn = phone != null && phone.trim().startsWith("+") ? "+" + digits
						: digits.length() == 10 ? "+91" + digits : "";
				JsonObject entry = new JsonObject();
				entry.put("msisdn", msisdn);
				entry.put("phone_no", phone);
				entry.put("name", number.getString("name"));
				entry.putBoolean("onhike", byMsisdn.containsKey(msisdn));
				account.book.add(msisdn);
				entries.add(entry);
			}
			book.put(id, entries);
		}
		JsonObject reply = new JsonObject();
		reply.put("stat", "ok");
		reply.put("addressbook", book);
		JsonArray blocklist = new JsonArray();
		for (String number : account.blocked) {
			blocklist.add(number);
		}
		reply.putList("blocklist", blocklist);
		return new Response(200, reply.toString());
	}

	private Response groupName(Account account, String group, String name) throws AppException
	{
		groupNames.put(group, name);
		JsonObject message = new JsonObject();
		message.put("t", "gcn");
		message.put("to", group);
		message.put("f", account.msisdn);
		message.put("d", name);
		sendToOthers(groups.get(group), account.msisdn, message, true);
		return ok();
	}

	/** Keeps the group's picture and sends it to the other members ("ic" from the group). */
	private Response groupAvatar(Account account, String group, byte[] picture) throws AppException
	{
		groupAvatars.put(group, picture);
		JsonObject message = new JsonObject();
		message.put("t", "ic");
		message.put("f", group);
		message.put("d", Base64.getEncoder().encodeToString(picture));
		sendToOthers(groups.get(group), account.msisdn, message, true);
		return ok();
	}

	/** 200 with the offset of the last byte held, or 404 when nothing is held. */
	private Response resumePoint(Request r)
	{
		Upload upload = uploads.get(r.header("X-SESSION-ID"));
		if (upload == null || upload.data.size() == 0) {
			return new Response(404, "");
		}
		Response response = new Response(200, String.valueOf(upload.data.size() - 1));
		response.headers.put("x-file-name", upload.name);
		response.headers.put("x-file-size", String.valueOf(upload.total));
		response.headers.put("x-content-type", upload.contentType);
		if (upload.key != null) {
			response.headers.put("x-file-key", upload.key);
		}
		return response;
	}

	/** Appends one multipart chunk at the offset of X-CONTENT-RANGE; the last one gives the key. */
	private Response uploadChunk(Request r) throws Exception
	{
		String session = r.header("X-SESSION-ID");
		String[] range = r.header("X-CONTENT-RANGE").replace("bytes ", "").split("[-/]");
		long from = Long.parseLong(range[0]);
		Upload upload = uploads.get(session);
		if (upload == null || from == 0) {
			upload = new Upload();
			upload.name = r.header("Content-Name");
			upload.contentType = URLConnection.guessContentTypeFromName(upload.name);
			if (upload.contentType == null) {
				upload.contentType = "application/octet-stream";
			}
			uploads.put(session, upload);
		}
		if (from > upload.data.size()) {
			return new Response(400, "{\"stat\":\"fail\"}");
		}
		byte[] held = Arrays.copyOf(upload.data.toByteArray(), (int) from);
		String contentType = r.header("Content-Type");
		byte[] boundary = ("\r\n--" + contentType.substring(contentType.indexOf("boundary=") + 9)).getBytes(StandardCharsets.US_ASCII);
		int start = indexOf(r.body, "\r\n\r\n".getBytes(StandardCharsets.US_ASCII), 0) + 4;
		int end = indexOf(r.body, boundary, start);
		upload.data.reset();
		upload.data.write(held);
		upload.data.write(r.body, start, end - start);
		upload.total = Long.parseLong(range[2]);
		if (upload.data.size() < upload.total) {
			return new Response(201, "{}");
		}
		upload.key = token(16);
		files.put(upload.key, upload);
		JsonObject data = new JsonObject();
		data.put("fk", upload.key);
		data.put("fn", upload.name);
		data.put("ct", upload.contentType);
		data.put("fs", String.valueOf(upload.total));
		JsonObject reply = new JsonObject();
		reply.put("stat", "ok");
		reply.put("data", data);
		return new Response(200, reply.toString());
	}

	private Response download(String key, String range)
	{
		Upload file = files.get(key);
		if (file == null) {
			return new Response(400, "");
		}
		byte[] data = file.data.toByteArray();
		int from = 0;
		int to = data.length - 1;
		if (range != null && range.startsWith("bytes=")) {
			String[] ends = range.substring(6).split("-");
			from = Integer.parseInt(ends[0]);
			if (ends.length > 1 && ends[1].length() > 0) {
				to = Math.min(to, Integer.parseInt(ends[1]));
			}
		}
		Response response = new Response(206, Arrays.copyOfRange(data, from, to + 1));
		response.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
		response.headers.put("Content-Type", file.contentType);
		return response;
	}

	private Response sticker(String category, String id) throws Exception
	{
		File file = new File(new File(stickers, category), id);
		if (!file.isFile()) {
			return new Response(200, "{\"stat\":\"fail\"}");
		}
		JsonObject data = new JsonObject();
		data.put(id, Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath())));
		JsonObject reply = new JsonObject();
		reply.put("stat", "ok");
		reply.put("data", data);
		return new Response(200, reply.toString());
	}

	/** Up to "nos" stickers of the category that the client does not list as held. */
	private Response stickers(JsonObject body) throws Exception
	{
		Set<String> held = new HashSet<String>();
		JsonArray ids = body.getArray("stIds");
		for (int i = 0; ids != null && i < ids.size(); i++) {
			held.add(ids.getString(i));
		}
		String[] names = new File(stickers, body.getString("catId")).list();
		if (names == null) {
			names = new String[0];
		}
		Arrays.sort(names);
		JsonObject data = new JsonObject();
		int count = 0;
		for (int i = 0; i < names.length && count < body.getInt("nos"); i++) {
			if (!held.contains(names[i])) {
				File file = new File(new File(stickers, body.getString("catId")), names[i]);
				data.put(names[i], Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath())));
				count++;
			}
		}
		JsonObject reply = new JsonObject();
		reply.put("stat", "ok");
		reply.put("data", data);
		reply.putInt("totalStickers", names.length);
		return new Response(200, reply.toString());
	}

	// ---- MQTT: relaying ------------------------------------------------------------------

	/**
	 * A message published by the account with this uid: it goes to the "to" number, or to every
	 * other member when "to" is a group, with "f" set to the sender's number. Each chat message
	 * ("m") is answered with a delivery report ("dr") for its id, and relayed once however often
	 * the client sends it again; a read report ("mr") goes to the senders of the messages it names.
	 * An invite ("i") to a number not signed up is kept and printed, as the SMS a real server sends.
	 * A kick ("gck") ends the kicked member's chat ("gce") and tells the rest, the kicker too, that
	 * the member left ("gcl"). A block ("b", undone by "ub") is kept for the address book's blocklist.
	 * A group join ("gcj") goes out with the whole group in its "gcjlist": the entry of each member
	 * still in it, as the gcjs gave them. Messages without "to" are for the server and need no answer.
	 */
	synchronized void relay(String uid, String text)
	{
		Account from = byUid.get(uid);
		JsonObject message;
		try {
			message = new JsonObject(text);
		} catch (AppException e) {
			return;
		}
		String type = message.getString("t");
		String to = message.getString("to");
		if (from != null && ("b".equals(type) || "ub".equals(type)) && message.getString("d") != null) {
			if ("b".equals(type)) {
				from.blocked.add(message.getString("d"));
			} else {
				from.blocked.remove(message.getString("d"));
			}
		}
		if (from == null || type == null || to == null) {
			return;
		}
		try {
			message.put("f", from.msisdn);
			if ("i".equals(type) && !byMsisdn.containsKey(to)) {
				// an invite to a number not on the service goes out as an SMS
				invites.put(to, from.msisdn);
				System.out.println("SMS invite for " + to + " from " + from.msisdn);
				return;
			}
			if ("mr".equals(type)) {
				readReport(from, message.getArray("d"));
				return;
			}
			String id = null;
			if ("m".equals(type) && message.getObject("d") != null) {
				id = message.getObject("d").getString("i");
				if (id != null && !relayed.add(uid + ":" + id)) {
					deliveryReport(from, id, to);
					return;
				}
			}
			Set<String> members = groups.get(to);
			if ("gcj".equals(type)) {
				if (members == null) {
					members = new LinkedHashSet<String>();
					groups.put(to, members);
					groupEntries.put(to, new JsonObject());
				}
				members.add(from.msisdn);
				JsonObject entries = groupEntries.get(to);
				JsonObject data = message.getObject("d");
				JsonObject table = data == null ? null : data.getObject("gcjlist");
				for (Enumeration e = table == null ? null : table.keys(); e != null && e.hasMoreElements();) {
					String member = (String) e.nextElement();
					members.add(member);
					entries.put(member, table.get(member));
				}
				if (table != null) {
					// the whole group goes out, so that a member added later has every member too
					JsonObject whole = new JsonObject();
					for (String member : members) {
						if (entries.has(member)) {
							whole.put(member, entries.get(member));
						}
					}
					data.put("gcjlist", whole);
				}
				if (data != null && groupNames.containsKey(to)) {
					data.put("gcname", groupNames.get(to));
				}
			} else if ("gcl".equals(type) && members != null) {
				members.remove(from.msisdn);
			} else if ("gck".equals(type) && members != null && members.remove(message.getString("d"))) {
				// the kicked member's chat ends; the others, the kicker too, hear that the member left
				JsonObject end = new JsonObject();
				end.put("t", "gce");
				end.put("to", to);
				end.put("f", from.msisdn);
				send(message.getString("d"), end, true);
				message.put("t", "gcl");
				for (String member : members) {
					send(member, message, true);
				}
				return;
			}
			boolean reliable = !"st".equals(type) && !"et".equals(type);
			if (members == null) {
				send(to, message, reliable);
			} else {
				sendToOthers(members, from.msisdn, message, reliable);
			}
			if (id != null) {
				deliveryReport(from, id, to);
			}
		} catch (AppException e) {
			// a value JsonObject refuses; nothing is relayed
		}
	}

	private void deliveryReport(Account to, String id, String from) throws AppException
	{
		JsonObject report = new JsonObject();
		report.put("t", "dr");
		report.put("d", id);
		report.put("f", from);
		broker.publish(to.uid, report.toString(), true);
	}

	/**
	 * A read report lists the messages read by their ids, whatever its "to" names (the app
	 * addresses it to its own uid): each sender gets the ids of its own messages.
	 */
	private void readReport(Account reader, JsonArray ids) throws AppException
	{
		Map<String, JsonArray> bySender = new HashMap<String, JsonArray>();
		for (int i = 0; ids != null && i < ids.size(); i++) {
			String sender = senders.get(reader.msisdn + ":" + ids.getString(i));
			if (sender != null) {
				if (!bySender.containsKey(sender)) {
					bySender.put(sender, new JsonArray());
				}
				bySender.get(sender).add(ids.getString(i));
			}
		}
		for (Map.Entry<String, JsonArray> entry : bySender.entrySet()) {
			JsonObject report = new JsonObject();
			report.put("t", "mr");
			report.put("f", reader.msisdn);
			report.putList("d", entry.getValue());
			send(entry.getKey(), report, true);
		}
	}

	/** Sends the message to each member of a group (none when the server doesn't know it) but the sender. */
	private void sendToOthers(Set<String> members, String sender, JsonObject message, boolean reliable)
	{
		for (String member : members == null ? new HashSet<String>() : members) {
			if (!member.equals(sender)) {
				send(member, message, reliable);
			}
		}
	}

	private void send(String msisdn, JsonObject message, boolean reliable)
	{
		Account account = byMsisdn.get(msisdn);
		if (account != null && !account.blocked.contains(message.getString("f"))) {
			if ("m".equals(message.getString("t")) && message.getObject("d") != null) {
				senders.put(msisdn + ":" + message.getObject("d").getString("i"), message.getString("f"));
			}
			broker.publish(account.uid, message.toString(), reliable);
		}
	}

	// ---- helpers -------------------------------------------------------------------------

	private Response ok()
	{
		return new Response(200, "{\"stat\":\"ok\"}");
	}

	private String token(int length)
	{
		String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}

	private static String readLine(InputStream in) throws IOException
	{
		StringBuilder sb = new StringBuilder();
		for (int c = in.read(); c != '\n'; c = in.read()) {
			if (c == -1) {
				throw new IOException("end of request");
			}
			if (c != '\r') {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static int indexOf(byte[] data, byte[] part, int from)
	{
		for (int i = from; i <= data.length - part.length; i++) {
			int j = 0;
			while (j < part.length && data[i + j] == part[j]) {
				j++;
			}
			if (j == part.length) {
				return i;
			}
		}
		return -1;
	}
}
