/*
 * Wraps every HTTP call the client makes to the chat service: account creation and validation,
 * profile and group edits, address-book sync, chunked file upload, ranged file download,
 * device-token registration, PIN calls and sticker lookups. Each public method builds a header
 * table and gets a connection from openConnection, which makes up to three attempts. It then
 * writes a JSON or binary body, reads the whole reply with readStream (or decompressStream for
 * gzip), parses it into JsonObject and closes everything through closeStreams. Most methods catch
 * Throwable and rethrow it through sneakyThrow, so checked exceptions reach the caller unchanged.
 * Shared state is the static pendingContacts vector, which the contact-diff helpers fill and
 * uploadAddressBook consumes, plus the AppConfig singleton, which stores the login result and
 * supplies the session cookie to later calls.
 */
package unnamed;

import com.bsb.hike.Hike;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Image;

public class ApiClient {
	
	//Fields
	public static Vector pendingContacts = new Vector();

	// Raw response methods
	private static HttpConnection openConnection(String url, String method, Hashtable headers) throws NetworkException {
		// These puts write into the caller's table after the caller has filled it, so every
		// request carries these two headers and a caller value for either key is replaced.
		headers.put("User-Agent", "ChatClient 1.0");
		headers.put("Accept", "*/*");
		
		// Opening the connection or setting the method can throw IOException or SecurityException;
		// either one is swallowed and the loop tries again. The post-decrement test passes for 3,
		// 2 and 1, giving three attempts; after the third failure a NetworkException is thrown.
		int maxTries = 3;
		while(maxTries-- > 0) {
			try{
				HttpConnection got = (HttpConnection) Connector.open(url, Connector.READ_WRITE);
				got.setRequestMethod(method);
				if(got == null)
					continue;
				// Every entry in the table becomes a request property, using the value's toString,
				// so callers may put any object as a header value.
				for(Enumeration e = headers.keys(); e.hasMoreElements();) {
					String key = e.nextElement().toString();
					got.setRequestProperty(key, headers.get(key).toString());
				}
				
				return got;
			} catch (IOException ex) {
			} catch (SecurityException sx) {
			}
		}
		
		throw new NetworkException();
	}
	
	/**
	 * Reads one byte at a time until end of stream, so it blocks until the server closes the body.
	 * The bytes are decoded as UTF-8 only once the whole body is buffered, so multi-byte
	 * characters are never split.
	 */
	private static String readStream(InputStream is) throws IOException {
		ByteArrayOutputStream got = new ByteArrayOutputStream();
		int ch = 0;
		while((ch = is.read()) != -1) {
			got.write(ch);
		}
		return new String(got.toByteArray(), "UTF-8");
	}
	
	/**
	 * Tolerates null for any argument, which lets callers pass whatever they managed to open. It
	 * closes the input, then the output, then the connection; an IOException stops the remaining
	 * closes and is swallowed.
	 */
	static void closeStreams(InputStream is, Connection conn, OutputStream os) {
		try {
			if(is != null)
				is.close();
			if(os != null)
				os.close();
			if(conn != null)
				conn.close();
			
		} catch (IOException e) {
		}
	}
	
	/**
	 * Flushes after writing so that the whole JSON body is sent before the caller switches to
	 * openInputStream and reads the reply.
	 */
	private static void writeJson(OutputStream os, JsonObject jsonObj) throws IOException {
		String got = jsonObj.toString();
		os.write(got.getBytes("UTF-8"));
		os.flush();
	}
	
	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
	// Simple HTTP ones
	/**
	 * 
	 * @param phone
	 * @return The validated MSISDN for this phone number
	 */
	public static String validatePhone(String phone) throws IOException, NetworkException {
		// Posts the number as phone_no and returns the msisdn field of the reply. An AppException
		// while parsing yields null. Any other throwable, including a NetworkException from
		// openConnection, reaches the caller unchanged through sneakyThrow.
		try {
			Hashtable headers = new Hashtable();
			InputStream is = null;
			headers.put("Content-Type", "application/json");
			// If no connection can be opened, the NetworkException is raised before the inner try,
			// so there is nothing for the finally block to close.
			HttpConnection conn = openConnection("http://api.chatservice.example/v1/account/validate?digits=4", HttpConnection.POST, headers);
			OutputStream os = conn.openOutputStream();
			try{
				JsonObject jsonObj = new JsonObject();
				jsonObj.put("phone_no", (Object) phone);
				
				writeJson(os, jsonObj);
				
				is = conn.openInputStream();
				String resp = readStream(is);
				JsonObject jsonResp = new JsonObject(resp);
				
				return jsonResp.getString("msisdn");
			} catch (AppException ex) {
			} finally {
				// Runs before the returned value leaves the method, so the connection is released
				// on both the success path and the parse-failure path.
				closeStreams(is, conn, os);
			}
			return null;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
	
	/**
	 * A starting request to ask for an account
	 * @return The msisdn if valid, null if not
	 */
	public static String requestAccount() throws IOException, NetworkException {
		// These two locals are declared outside the try so the finally block can close whatever
		// was opened even when sending fails part way.
		InputStream is = null;
		HttpConnection conn = null;
		try {
			Hashtable headers = new Hashtable();
			headers.put("Content-Type", "application/json");
			conn = openConnection("http://api.chatservice.example/v1/account?digits=4", HttpConnection.POST, headers);
			OutputStream os = conn.openOutputStream();
			JsonObject jsonObj = new JsonObject();
			jsonObj.put("devicetype", (Object) "nokia");
			jsonObj.put("deviceid", (Object) TextUtils.getImeiId());
			jsonObj.put("deviceversion", (Object) TextUtils.getPlatformId());
			jsonObj.put("appversion", (Object) Hike.currentVer);
			jsonObj.put("_os", (Object) "s40");
			// The OS version is the text after the first '/' in the platform property; for
			// example, "abc/1.2" gives "1.2". A missing property, or one with no slash, sends an
			// empty string.
			String nfo = System.getProperty("microedition.platform");
			if(nfo != null && nfo.indexOf("/") != -1) {
				jsonObj.put("_os_version", (Object) nfo.substring(nfo.indexOf("/")+1, nfo.length()));
			} else {
				jsonObj.put("_os_version", (Object) "");
			}
			jsonObj.put("circle", (Object) TextUtils.getMobileNetworkCode());
			
			writeJson(os, jsonObj);
			
			is = conn.openInputStream();
			String resp = readStream(is);
			JsonObject jsonResp = new JsonObject(resp);
			
			// The set-cookie header of this reply becomes the session cookie that
			// parseLoginResponse saves. Later methods send it back in the "cookie" request
			// property.
			return parseLoginResponse(jsonResp, conn.getHeaderField("set-cookie"));
		} catch (AppException ex) {
		} catch (Throwable t) {
			throw sneakyThrow(t);
		} finally {
			closeStreams(is, conn, null);
		}
		
		// Reached only when the reply could not be parsed (AppException), so a null result means
		// either a malformed reply or a server error message.
		return null;
	}
	
	/**
	 * Creates the account for a number with its pin
	 * @param msisdn
	 * @return The msisdn if valid, null if not
	 */
	public static String signUp(String msisdn, String pin) throws IOException, NetworkException {
		// Returns null before touching the network when either argument is null. The body carries
		// the same device and OS fields as requestAccount, plus the msisdn and pin.
		try {
			if(msisdn == null || pin == null)
				return null;
			Hashtable headers = new Hashtable();
			InputStream is = null;
			headers.put("Content-Type", "application/json");
			HttpConnection conn = openConnection("http://api.chatservice.example/v1/account", HttpConnection.POST, headers);
			OutputStream os = conn.openOutputStream();
			try{
				JsonObject jsonObj = new JsonObject();
				jsonObj.put("msisdn", (Object) msisdn);
				jsonObj.put("pin", (Object) pin);
				jsonObj.put("devicetype", (Object) "nokia");
				String did = TextUtils.getImeiId();
				jsonObj.put("deviceid", (Object) did);
				jsonObj.put("deviceversion", (Object) TextUtils.getPlatformId());
				jsonObj.put("appversion", (Object) Hike.currentVer);
				jsonObj.put("_os", (Object) "s40");
				String nfo = System.getProperty("microedition.platform");
				if(nfo != null && nfo.indexOf("/") != -1) {
					jsonObj.put("_os_version", (Object) nfo.substring(nfo.indexOf("/")+1, nfo.length()));
				} else {
					jsonObj.put("_os_version", (Object) "");
				}
				jsonObj.put("circle", (Object) TextUtils.getMobileNetworkCode());
				
				writeJson(os, jsonObj);
				
				is = conn.openInputStream();
				String resp = readStream(is);
				JsonObject jsonResp = new JsonObject(resp);

				return parseLoginResponse(jsonResp, conn.getHeaderField("set-cookie"));
			} catch (AppException ex) {
			} finally {
				closeStreams(is, conn, os);
			}
			return null;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
	
	/**
	 * Any reply with an errorMsg field returns null and saves nothing. Otherwise a UserDetails is
	 * built from the cookie, msisdn, token and uid, with sc stored as the free SMS count. Country
	 * code "91" sets the AppConfig flag and any other code clears it. The user is saved, and the
	 * msisdn the server returned is given back, which may differ from the one sent.
	 */
	private static String parseLoginResponse(JsonObject resp, String cookie) {
		if(resp.has("errorMsg")) {
			return null;
		}
		String uid = resp.getString("uid");
		String nmsisdn = resp.getString("msisdn");
		String token = resp.getString("token");
		int mode = resp.getInt("sc");
		String cc = resp.getString("country_code");
		UserDetails user = new UserDetails(cookie, nmsisdn, token, uid);
		user.setFreeSmsCount(mode);
		user.setCountryCode(cc);
		if (user.getCountryCode().equals("91")) {
			AppConfig.setIndianUser(true);
		} else {
			AppConfig.setIndianUser(false);
		}
		AppConfig.saveUser(user, true);
		return nmsisdn;
	}
	
	/**
	 * Builds a map from each registry contact's key to the contact, then walks the outgoing
	 * updates by msisdn. A match with the same phone and name leaves the map, while a match whose
	 * phone or name changed is noted in debug and stays. Every key still in the map goes into the
	 * returned remove list. Example: the registry holds A, B and C, and the updates send A
	 * unchanged and B renamed. The remove list is then [B, C], but only C is queued here, because
	 * the old B is queued by computeNewContacts.
	 */
	private static JsonArray computeRemovedContacts(Vector sendingContacts) {
		JsonArray remove = new JsonArray();
		
		Enumeration e2;
		Hashtable ht = new Hashtable();
		for(e2 = ItemRegistry.getInstance().elements(); e2.hasMoreElements();) {
			Contact2 c = (Contact2)e2.nextElement();
			String mkey = c.getKey();
			if(!ht.contains(mkey)) {
				ht.put(mkey, c);
			}
		}
		
		// Keys whose contact changed. They still appear in the remove list, but they are kept out
		// of pendingContacts here so the same entry is not queued twice.
		Vector debug = new Vector();
		for(e2 = sendingContacts.elements(); e2.hasMoreElements();) {
			ContactUpdate cu = (ContactUpdate)e2.nextElement();
			String mkey = cu.getMsisdn();
			if (ht.containsKey(mkey)) {
				Contact2 c = (Contact2) ht.get(mkey);
				if (cu.getPhoneNo().equals(c.getPhoneNo()) && cu.getName().equals(c.getName())) {
					ht.remove(mkey);
				}	
				else{
					debug.addElement(mkey);
				}
			}
			
		}
		
		for(e2 = ht.keys(); e2.hasMoreElements();) {
			String mkey = (String)e2.nextElement();
			remove.add((Object) mkey);
			Contact2 c = (Contact2) ht.get(mkey);
			if(!debug.contains(mkey)){
				if(pendingContacts == null){
					pendingContacts = new Vector();
				}
				pendingContacts.addElement(c);
			}
		}
		return remove;
	}
	
	/**
	 * Returns every update whose msisdn has no registry entry, or whose phone number or name
	 * differs from that entry. For a changed contact, the old registry entry is queued in
	 * pendingContacts so it can be replaced by whatever the server returns. In the A, B, C example
	 * this returns [B'] and queues the old B, so pendingContacts ends up holding C and the old B.
	 */
	private static Vector computeNewContacts(Vector sendingContacts){
		
		Vector newVec = new Vector();
		
		Enumeration e2;
		Hashtable ht = new Hashtable();
		for(e2 = ItemRegistry.getInstance().elements(); e2.hasMoreElements();) {
			Contact2 c = (Contact2)e2.nextElement();
			ht.put(c.getKey(), c);
		}
		
		for(e2 = sendingContacts.elements(); e2.hasMoreElements();) {
			ContactUpdate cu = (ContactUpdate)e2.nextElement();
			String mkey = cu.getMsisdn();
			if (!ht.containsKey(mkey)) {
				newVec.addElement(cu);
			}else{
				Contact2 c = (Contact2) ht.get(mkey);
				if (!(cu.getPhoneNo().equals(c.getPhoneNo()) && cu.getName().equals(c.getName()))) {
					newVec.addElement(cu);
					if(pendingContacts == null){
						pendingContacts = new Vector();
					}
					pendingContacts.addElement(c);
				}
			}
		}
		
		return newVec;
	}
	
	/**
	 * Sends contacts in pages of up to 100. On a first sync (isUpdate false), the first page goes
	 * to the address-book path and replaces the registry, and later pages go to the update path.
	 * On an update, only new or changed contacts are sent, together with the keys to remove. The
	 * method always returns false; success shows only as the absence of an exception.
	 */
	public static boolean uploadAddressBook(Vector contacts, boolean isUpdate) throws IOException, NetworkException {
		try {
			JsonArray removedContacts = null;
			Vector newContacts = null;
			if(isUpdate) {
				removedContacts = computeRemovedContacts(contacts);
				newContacts = computeNewContacts(contacts);
			}
			int iters = 0;
			int len = 0;
			if(isUpdate) {
				len = newContacts.size();
				// An update with no new contacts but some removals still needs one request to
				// carry the remove list, so len is forced to 1 to get one iteration.
				if(len == 0 && removedContacts.size() > 0) {
					len = 1;
				}
			} else {
				len = contacts.size();
			}
			// Ceiling division into pages of 100. For example, 250 contacts give 3 pages, 200 give
			// 2, and 0 give no iterations and no request.
			if(len % 100 == 0)
				iters = len / 100;
			else
				iters = (len / 100) + 1;
			
			
			DataOutputStream os = null;
			HttpConnection conn = null;
			InputStream is = null;
			int tickSize = ItemRegistry.getInstance().size();
			int currTick = 0;
			
			// Registry change notifications are switched off while the registry is rebuilt page by
			// page. The outer finally switches them back on, even when a page fails.
			ItemRegistry.getInstance().setNotifyOnChange(false);
			try {
			for(int ii = 0; ii < iters; ii++){
				try {
					JsonObject jsonObj = new JsonObject();
					int sizeOfContacts ;
					if(isUpdate)
						 sizeOfContacts = newContacts.size();
					else
						sizeOfContacts = contacts.size();
					
					int iAddtoEach = ii * (100);
					// Each page is taken from index 0 and is min(100, remaining) long, because the
					// loop below removes the sent items from the front of the vector. For example,
					// 250 contacts go out as 100, 100 and 50. For a first sync this empties the
					// caller's vector.
					int endIndex = 100 > sizeOfContacts ? sizeOfContacts : 100;

					for(int i = 0; i < endIndex; i++) {
						ContactUpdate cu = null;
						JsonArray contactList;
						if(isUpdate)
							cu = (ContactUpdate)newContacts.elementAt(i);
						else
							cu = (ContactUpdate)contacts.elementAt(i);

						// Contacts that share an msisdn are grouped, so the body maps each msisdn
						// to an array of {phone_no, name} objects.
						if(jsonObj.has(cu.getMsisdn())) {
							contactList = jsonObj.getList(cu.getMsisdn());
						} else {
							contactList = new JsonArray();
						}

						JsonObject obj = new JsonObject();
						obj.put("phone_no", (Object) cu.getPhoneNo());
						obj.put("name", (Object) cu.getName());
						contactList.add(obj);

						jsonObj.put(cu.getMsisdn(), contactList);
					}

					for(int i = 0; i < endIndex; i++) {
						if(isUpdate)
							newContacts.removeElementAt(0); // Always 0 index since we shrink it each time
						else
							contacts.removeElementAt(0);
					}

					// Every page after the first one is sent as an update
					boolean rawUpdate = isUpdate;
					// On a first sync, pages after the first go to the update path, so they add to
					// what the first page set up instead of replacing it.
					if(!rawUpdate && ii > 0) {
						rawUpdate = true;
					}

					Hashtable headers = new Hashtable();
					headers.put("Content-Type", "application/json");
					// Both bodies are gzip-compressed by compressString. Content-Encoding declares
					// the compressed body, and Accept-Encoding allows a gzip reply, which is
					// checked after the response arrives.
					headers.put("Accept-Encoding", "gzip");
					headers.put("Content-Encoding", "gzip");
					conn = openConnection("http://api.chatservice.example/v1" + (rawUpdate?"/account/addressbook-update":"/account/addressbook"), HttpConnection.POST, headers);
					// The session cookie saved by parseLoginResponse must already exist; it is set
					// after openConnection because that method only applies the header table.
					conn.setRequestProperty("cookie", AppConfig.getInstance().getCookie());
					os = conn.openDataOutputStream();

					if(!rawUpdate) {
						byte data [] = compressString(jsonObj.toString());
						os.write(data, 0, data.length);
						os.close();

					} else {
						// The update body has the shape {"update": {msisdn: [...]}, "remove":
						// [...]}, and the same remove list goes out with every update page.
						JsonObject jsonObj2 = new JsonObject();
						jsonObj2.put("update", jsonObj);
						jsonObj2.putList("remove", removedContacts);

						byte data [] = compressString(jsonObj2.toString());
						os.write(data, 0, data.length);
						os.close();
					}	
					is = conn.openInputStream();
					String nresp = null ;
					// The reply is inflated only when the server reports gzip encoding; otherwise
					// it is read as plain UTF-8.
					if ("gzip".equals(conn.getEncoding())) {
						nresp = decompressStream(is);
					} else {
						nresp = readStream(is);		
					}

					closeStreams(is, conn, os);
					// parseAddressBook turns the reply into Contact2 entries and also stores any
					// blocklist it contains.
					Vector retrieved = parseAddressBook(nresp);

					// Old entries are removed from the registry only after the server has answered
					// and the reply has parsed. The field is then cleared so later pages do not
					// remove them again.
					if(isUpdate && pendingContacts != null){
						for(int i=0; i<pendingContacts.size(); i++){
							Contact2 e1 = (Contact2)pendingContacts.elementAt(i);
							ItemRegistry.getInstance().removeItem(e1);
						}
						pendingContacts = null;
					}
					// For a first sync, the registry is emptied only before the first page's
					// results are added; later pages only append.
					if(!rawUpdate) {
						if(ii == 0)
							ItemRegistry.getInstance().removeAllElements();
					}
					for(int t = 0; t < retrieved.size(); t++) {
						ItemRegistry.getInstance().addItem((Marker)retrieved.elementAt(t));
						currTick++;
					}

					// The page's references are dropped and the VM is asked to collect garbage
					// before the next page is built.
					retrieved.removeAllElements();
					System.gc();
				} catch (AppException ex) {
					// A reply that cannot be parsed ends the whole upload as a NetworkException,
					// while the effects of pages already processed stay in the registry.
					throw new NetworkException();
				} finally {
					// Clears the queue whether the page succeeded or failed, so stale entries are
					// never carried into a later sync.
					if(pendingContacts != null){
						pendingContacts = null;
					}
					closeStreams(is, conn, os);
				}
			}
			// Called only after every page has succeeded; a failure skips it, but the finally
			// block below still restores notifications.
			ItemRegistry.getInstance().registerObserver();
			} finally {
			ItemRegistry.getInstance().setNotifyOnChange(true);
			}
			
			System.gc();
			return false;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
	
	/**
	 * A null reply gives an empty vector. Under "addressbook", each key (the msisdn that was sent)
	 * maps to an array of entries, and each entry becomes a Contact2 with that key, phone_no,
	 * name, msisdn and a boolean flag. Entries whose msisdn is blank or does not start with "+"
	 * are skipped. A "blocklist" array, if present, replaces the stored blocklist.
	 */
	private static Vector parseAddressBook(String jsonResp) throws AppException {
		Vector got = new Vector();
		
		if(jsonResp != null) {
			JsonObject resp = new JsonObject(jsonResp);
			if(resp.has("addressbook")) {
				JsonObject addressbook = resp.getObject("addressbook");
				for(Enumeration e = addressbook.keys(); e.hasMoreElements();) {
					String key = e.nextElement().toString();
					JsonArray uids = addressbook.getList(key);
					for(int i = 0; i < uids.size(); i++) {
						JsonObject obj = uids.getJsonObject(i);
						String hid = obj.getString("msisdn");
						if(TextUtils.isBlank(hid) || !hid.startsWith("+"))
							continue;
						
						got.addElement(new Contact2(key, obj.getString("phone_no"), obj.getString("name"), obj.getString("msisdn"), obj.getBoolean("onhike")));
					}
				}
			}
			
			if(resp.has("blocklist")) {
				JsonArray blocklist = resp.getArray("blocklist");
				AppConfig.getInstance().setBlocklist(blocklist);
			}
		}
		
		return got;
	}
	
	/**
	 * Success requires stat to equal "ok" after trimming and lower-casing, so " OK" also counts;
	 * only then is the name stored locally. AppException, IOException and NetworkException all
	 * yield false, and other exceptions propagate.
	 */
	public static boolean updateName(String newName) throws IOException, NetworkException {
		Hashtable headers = new Hashtable();
		InputStream is = null;
		HttpConnection conn = null;
		headers.put("Content-Type", "application/json");
		OutputStream os = null;
		try {
			conn = openConnection("http://api.chatservice.example/v1/account/name", HttpConnection.POST, headers);
			conn.setRequestProperty("cookie", AppConfig.getInstance().getCookie());
			os = conn.openOutputStream();
			JsonObject jsonObj = new JsonObject();
			jsonObj.put("name", (Object) newName);
			
			writeJson(os, jsonObj);
			is = conn.openInputStream();
			String resp = readStream(is);
			JsonObject jsonResp = new JsonObject(resp);
			
			String val = jsonResp.getString("stat");
			if(val.trim().toLowerCase().equals("ok")) {
				AppConfig.getInstance().setName(newName);
				return true;
			}
		} catch (AppException ex) {
		} catch (IOException iox) {
		} catch (NetworkException e) {
		} finally {
			closeStreams(is, conn, os);
		}
		
		return false;
	}

	/**
	 * On an ok stat, the group found by gId in NamedItemRegistry is renamed locally. Otherwise the
	 * method returns false, and any thrown failure reaches the caller through sneakyThrow.
	 */
	public static boolean updateGroupName(String gId, String newName) throws IOException, NetworkException {
		try {
			Hashtable headers = new Hashtable();
			InputStream is = null;
			HttpConnection conn = null;
			headers.put("Content-Type", "application/json");
			OutputStream os = null;
			conn = openConnection("http://api.chatservice.example/v1/group/" + gId + "/name", HttpConnection.POST, headers);
			if (conn != null) {
				try {
					conn.setRequestProperty("cookie", AppConfig.getInstance().getCookie());
					os = conn.openOutputStream();
					JsonObject jsonObj = new JsonObject();
					jsonObj.put("name", (Object) newName);

					writeJson(os, jsonObj);
					is = conn.openInputStream();
					String resp = readStream(is);
					JsonObject jsonResp = new JsonObject(resp);

					String val = jsonResp.getString("stat");
					if (val.trim().toLowerCase().equals("ok")) {
						NamedItemRegistry.getInstance().findByName(gId).setName(newName);
						return true;
					}
				} catch (AppException ex) {
				} finally {
					closeStreams(is, conn, os);
				}
			}
			return false;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
	
	/**
	 * Returns strings rather than a boolean: "true" on an ok stat, a fixed message when stat is
	 * "fail" and errorMsg mentions an invalid email, and "false" otherwise. The email is sent
	 * trimmed and only when it is non-blank, but it is stored locally as given whenever it is
	 * non-null. Gender is sent and stored as "m" or "f".
	 */
	public static String updateProfile(String newEmail, boolean male) throws IOException, NetworkException {
		Hashtable headers = new Hashtable();
		InputStream is = null;
		HttpConnection conn = null;
		headers.put("Content-Type", "application/json");
		OutputStream os = null;
		try {
			conn = openConnection("http://api.chatservice.example/v1/account/profile", HttpConnection.POST, headers);
			conn.setRequestProperty("cookie", AppConfig.getInstance().getCookie());
			os = conn.openOutputStream();
			JsonObject jsonObj = new JsonObject();
			if(newEmail != null && !newEmail.trim().equals(""))
				jsonObj.put("email", (Object) newEmail.trim());
			String gen = male ? "m" : "f";
			jsonObj.put("gender", (Object) gen);
			
			writeJson(os, jsonObj);
			
			is = conn.openInputStream();
			String resp = readStream(is);
			JsonObject jsonResp = new JsonObject(resp);
			
			
			String val = jsonResp.getString("stat");
			if(val.trim().toLowerCase().equals("ok")) {
				if(newEmail != null)
					AppConfig.getInstance().setEmail(newEmail);
				AppConfig.getInstance().setGender(gen);
				return "true";
			} else if (val.trim().toLowerCase().equals("fail")) {
				val = jsonResp.getString("errorMsg");
				if (val.indexOf("Invalid 'email'") != -1) {
					return "Invalid email address!";
				}
				
			}
		} catch (AppException ex) {
		} catch (IOException iox) {
		} catch (NetworkException e) {
		} finally {
			closeStreams(is, conn, os);
		}
		
		return "false";
	}
	
	public static boolean unlinkAccount() throws IOException, NetworkException {
		try {
			Hashtable headers = new Hashtable();
			headers.put("Content-Type", "application/json");
			OutputStream os = null;
			HttpConnection conn = openConnection("http://api.chatservice.example/v1/account/unlink", HttpConnection.POST, headers);
			conn.setRequestProperty("cookie", AppConfig.getInstance().getCookie());
			
			// The request has no body; flushing the empty output stream only completes the POST
			// before the reply is read.
			conn.openOutputStream().flush();
			
			InputStream is = conn.openInputStream();
	        
			try {
				// A 401 status counts as success without reading the body. Because ||
				// short-circuits, the JSON is parsed only for other statuses, and then stat must
				// be "ok".
				if (conn.getResponseCode() == 401 || new JsonObject(readStream(is)).getString("stat").trim().toLowerCase().equals("ok"))
					return true;
			}  catch (AppException ax) {  
	        } finally {
				closeStreams(is, conn, os);
			}
			return false;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	
	}
	
	public static boolean deleteAccount() throws IOException, NetworkException {
		try {
			Hashtable headers = new Hashtable();
			headers.put("Content-Type", "application/json");
			OutputStream os = null;
			HttpConnection conn = openConnection("http://api.chatservice.example/v1/account-delete", HttpConnection.POST, headers);
			conn.setRequestProperty("cookie", AppConfig.getInstance().getCookie());
			
			conn.openOutputStream().flush();
			
			InputStream is = conn.openInputStream();		
			try {
				// Same rule as unlinkAccount: a 401 status or an ok stat returns true, and a body
				// that cannot be parsed returns false.
				if (conn.getResponseCode() == 401 || new JsonObject(readStream(is)).getString("stat").trim().toLowerCase().equals("ok"))
					return true;
			}  catch (AppException ax) {  
	        } finally {
				closeStreams(is, conn, os);
			}
			return false;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	
	}
	
	public static boolean uploadAvatar(byte data[], boolean group) throws IOException, NetworkException {
		// Null or empty data returns false without opening a connection.
		if(data == null || data.length < 1)
			return false;
		
		HttpConnection conn = null;
		InputStream is = null;
		OutputStream os = null;
		
		try {
		
		Hashtable headers = new Hashtable();
		headers.put("Content-Type", "Content-Transfer-Encoding: binary");
		if(group) {
			// The group flag selects the avatar path of the current group held in AppConfig;
			// otherwise the account avatar path is used. The raw image bytes form the whole body.
			conn = openConnection("http://api.chatservice.example/v1/group/" + AppConfig.getInstance().getCurrentGroup().getId() + "/avatar", HttpConnection.POST, headers);
		}
		else {
			conn = openConnection("http://api.chatservice.example/v1/account/avatar", HttpConnection.POST, headers);
		}
		conn.setRequestProperty("cookie", AppConfig.getInstance().getCookie());
		os = conn.openOutputStream();
		os.write(data);
		os.flush();
		
		is = conn.openInputStream();
		String resp = readStream(is);
		JsonObject jsonResp = new JsonObject(resp);
		String val = jsonResp.getString("stat");
		if(val.trim().toLowerCase().equals("ok")) {
			return true;
		}
		} catch (AppException ax) {
		} catch (IOException iox) {
		} catch (NetworkException e) {
		} finally {
			closeStreams(is, conn, os);
		}
		
		return false;
	}
	
	/**
	 * Uploads the file in pieces of up to 60 KB under a session id made of the name before its
	 * first '.' plus id; for example, "photo.jpg" with id 7 gives "photo7". The server is asked
	 * where to resume, each piece is sent with a content-range header, and progress is reported
	 * through tl. The FileInfo built from the final reply is returned.
	 */
	public static FileInfo uploadFile(String fname, String contentType, long id, TickListener tl, int start) throws IOException, NetworkException {
		if (fname == null || fname.length() < 1)
			return null;

		int BUF_LEN = 60 * 1024;

		String name = fname;
		if (fname.indexOf('/') != -1) {
			name = fname.substring(fname.lastIndexOf('/') + 1);
		}

		FileConnection fc = null;
		try {
			fc = (FileConnection) Connector.open(fname, Connector.READ);
			long offset = 0; // offset to send
			long length = fc.fileSize();

			int total;
			// Ceiling division into pieces. For example, 150000 bytes / 61440 gives 2 plus a
			// remainder, so total is 3, and each piece adds 33.3 percent starting from start.
			if (length % BUF_LEN > 0) {
				total = (int) (length / BUF_LEN + 1);
			}else{
				total = (int) (length / BUF_LEN);
			}
			float inc = 100.0f / total;
			float curr = start;

			String sessId = name.substring(0, name.indexOf("."));
			sessId += id;

			ResumeInfo resumeInfo = getResumeInfo(sessId, name);
			offset = resumeInfo.offset;
			// When the server already holds every byte, the FileInfo is built from the resume
			// headers and no data is sent.
			if (offset == length){
				//file already uploaded
				FileInfo fi = new FileInfo(resumeInfo.key, resumeInfo.name, contentType, null,"", resumeInfo.size);
				fi.setNotes(resumeInfo.contentType);
				return fi;
			}else{
				while (offset < length) {
					boolean fail = false;
					// The file stream is reopened and skipped to offset on every pass, because a
					// failed piece makes offset move back to the server's resume position.
					InputStream nis = fc.openInputStream();
					nis.skip(offset);
					HttpConnection conn = null;
					OutputStream os = null;
					InputStream is = null;
					int resp = 0;
					long next;
					if (offset + BUF_LEN < length) {
						next = offset + BUF_LEN;
					}  else {
						next = length;
					}
					int len;
					len = (int)(next - offset);
					byte[] data = new byte[len];
					long read = 0;
					read = nis.read(data, 0, len);
					nis.close();
							
					Hashtable headers = new Hashtable();
					headers.put("Content-Name", name);
					headers.put("X-SESSION-ID", sessId);
					// Non-final pieces end the range at offset+len, for example "bytes
					// 0-61440/150000". The final piece ends at offset+len-1, for example "bytes
					// 122880-149999/150000".
					if(len + offset == length) {
						headers.put("X-CONTENT-RANGE", "bytes " + offset + "-" + (offset + len - 1) + "/" + length);
					}
					else{
						headers.put("X-CONTENT-RANGE", "bytes " + offset + "-" + (offset + len) + "/" + length);
					}
					
					conn = openConnection("http://api.chatservice.example/v1/user/pft/", HttpConnection.POST,headers );
					conn.setRequestProperty("cookie",AppConfig.getInstance().getCookie());
					Hashtable otherHeaders = new Hashtable();
					// The piece is wrapped as a multipart "file" part and sent over the connection
					// opened above, and the status comes from consumeResponseCode.
					MultipartUploader mpu = new MultipartUploader("http://api.chatservice.example/v1/user/ft", otherHeaders, "file", name, "",data);
					byte out[] = null;
					out = mpu.send(conn);
					resp = mpu.consumeResponseCode();
					
					if(resp == 0 || resp != HttpConnection.HTTP_OK) {
						fail = true;
						// A 201 status is treated as an accepted piece, so offset advances. Any
						// other status other than 200 asks the server for its resume offset and
						// retries from there.
						if(resp == HttpConnection.HTTP_CREATED){
							fail = false;
							String result = new String(out);
						}else{
							resumeInfo = getResumeInfo(sessId, name);
							offset = resumeInfo.offset;
						}
					} else {
						// A 200 reply with an ok stat carries the final file key and name, an
						// optional size, and an optional base64 thumbnail decoded and resized to
						// 60x60. Progress jumps to 100 and the FileInfo is returned.
						String result = new String(out);
						try {
							JsonObject jsonResp = new JsonObject(result);
							String val = jsonResp.getString("stat");
							if (val.trim().toLowerCase().equals("ok")) {
								JsonObject dataObj = jsonResp.getObject("data");
								
								String key = dataObj.getString("fk");

								String realName = dataObj.getString("fn");
								String ct = contentType;
								String fsize = "";
								if (dataObj.has("fs")) {
									fsize = dataObj.getString("fs");
								}

								Image img = null;
								String b64str = "";
								if (dataObj.has("tn")) {
									b64str = dataObj.getString("tn");
									byte thumb[] = Base64Codec.decode(b64str);
									img = ProfileScreen.resizeImage(
											Image.createImage(thumb, 0, thumb.length), 60, 60);
								}
								FileInfo fi = new FileInfo(key, realName, ct, img, b64str, fsize);
								fi.setNotes(dataObj.getString("ct"));
								// the last part is answered with the file's key: the whole file is sent
								tl.onTick(id, 100);
								return fi;
							}
						} catch (AppException ex) {
						} finally {
							// In the 200 branch, the file and the streams are closed whether or
							// not the reply parses.
							try {
								if (nis != null) {
									nis.close();
								}
								if (fc != null) {
									fc.close();
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
							closeStreams(is, conn, os);
						}
					}
					
					// Each accepted piece adds inc, and the last one sets exactly 100. For
					// example, three pieces from start 0 report 33, 66 and 100.
					if(!fail) {
						offset += len;
						if(offset < length)
							curr += inc;
						else
							curr = 100;
						tl.onTick(id, (int)curr);
					}
				}
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
		
		// Reached only if the loop ends without a 200 reply carrying an ok stat.
		return null;
		
    }
    
    /**
     * A GET with the session id returns the upload state. On 200, the file key, name, size and
     * content type come from headers, and the body is a decimal number taken as the last byte
     * held; for example, "61439" gives offset 61440, while "0" stays 0. A non-numeric body throws
     * NumberFormatException. Any other status gives empty info with offset 0.
     */
    private static ResumeInfo getResumeInfo(String sessId, String name) throws IOException, NetworkException {
		Hashtable headers = new Hashtable();
		InputStream is = null;
		OutputStream os = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		headers.put("X-SESSION-ID", sessId);

		HttpConnection conn = null;
		try {
			conn = openConnection("http://api.chatservice.example/v1/user/pft/", HttpConnection.GET, headers);
			conn.setRequestProperty("cookie", AppConfig.getInstance().getCookie());
			int resp = conn.getResponseCode();
			if ( resp == HttpConnection.HTTP_OK) {
				//resume info available
				String key = "";
				String realName = "";
				String size = "";
				String contentType = "";

				// Header reads are guarded on their own, so a failure there keeps the empty
				// defaults and the offset is still read from the body.
				try {
					key = conn.getHeaderField("x-file-key");
					realName = conn.getHeaderField("x-file-name");
					size = conn.getHeaderField("x-file-size");
					contentType = conn.getHeaderField("x-content-type");
				}catch (Exception e) {
				}

				is = conn.openInputStream();
				int ch = 0;
				while ((ch = is.read()) != -1) {
					baos.write(ch);
				}

				byte[] data = baos.toByteArray();
				String post = new String(data);
    
				long offset = Long.parseLong(post);
				if (offset > 0)
					offset = offset + 1;
     
				return new ResumeInfo(realName, key, contentType, size, offset);

			} else {
				//no resume info, send ""
				return new ResumeInfo("", "", "", "", 0);
			}
		}catch(NetworkException ne){
			ne.printStackTrace();
			throw new NetworkException();	
		} 
		catch (IOException iox) {
			throw new IOException("IO Exception while getting resume pos for upload file from server.");	
		}
		finally {
			closeStreams(is, conn, os);
		}
    }
    
    /**
     * Saves the download as rootDir + fsize, with fsize used as the file name. rootDir is a
     * "chatapp" directory on the memory card if one exists, otherwise on the storage root, falling
     * back to photosDir when that directory cannot be made. Each pass of the outer loop resumes
     * from the current file size and requests the next range until npos equals total. The method
     * returns the path, or a user-facing message for a 400 status, low space or an unusable file
     * name.
     */
    public static String downloadFile(String url, String fsize, TickListener tl, long id) throws IOException, NetworkException {
		try {
			FileConnection fc = null;
			HttpConnection conn = null;
			OutputStream os = null;
			InputStream is = null;
			long npos = 0;
			String prefix = "";
			boolean external = FileStorage.getInstance().hasMemoryCard();
			String rootDir = "";

			if (external) {
				rootDir = System.getProperty("fileconn.dir.memorycard");
				rootDir = FileStorage.getInstance().createDirectory("chatapp", rootDir);
			} else {
				rootDir = FileStorage.getInstance().getStorageRoot();
				rootDir = FileStorage.getInstance().createDirectory("chatapp", rootDir);
				if (rootDir == null || rootDir.length() <= 0) {
					rootDir = FileStorage.photosDir;
				}
			}

			boolean resume = true;
			int RANGE_LEN = 200 * 1024;
			long total = 0;
			long pc = 15;
			while (resume) {
				try {
					fc = (FileConnection) Connector.open((rootDir + fsize), Connector.READ_WRITE);
					if (!(fc.exists())) {
						fc.create();
					} else {
						npos = fc.fileSize();
					}
					
					Hashtable headers = new Hashtable();
					if (npos > 0) {
						// Each request asks for RANGE_LEN more bytes from the current size. For
						// example, npos 0 gives "bytes=0-204800", and npos 204801 gives
						// "bytes=204801-409601".
						headers.put("Range", "bytes=" + npos + "-" + (npos + RANGE_LEN));
					}else{
						headers.put("Range", "bytes=0-" + RANGE_LEN);
					}
					
					conn = openConnection("http://api.chatservice.example/v1/user/ft/" + url, HttpConnection.GET, headers);
					conn.setRequestProperty("cookie", AppConfig.getInstance().getCookie());
					
					int resp = conn.getResponseCode();
					if (resp == HttpConnection.HTTP_BAD_REQUEST) {	
						return "Requested file does not exists any more.";
					}
					
					// The full size is learned once, from the part of Content-Range after '/'; for
					// example, "bytes 0-204800/500000" gives 500000. At most 20 header fields are
					// scanned, stopping at the first null key after index 0.
					if(total <= 0) {
						for (int i = 0; i < 20; i++) {
							String key;
							key = conn.getHeaderFieldKey(i);
							String val = conn.getHeaderField(i);
							if (key == null && i > 0) {
								break;
							}
							if (key != null && (key.equals("content-range") || key.equals("Content-Range"))) {
								total = Long.parseLong(val.substring((val.indexOf("/") + 1), val.length()));
								break;
							}
						}
					}

	                // The space check uses the whole file size. On failure the partial file is
	                // deleted, so the next attempt starts from zero.
	                if(!FileStorage.getInstance().hasFreeSpace(!external, total)) {
	                    fc.close();
	                    fc = (FileConnection)Connector.open(rootDir + fsize , Connector.READ_WRITE);
	                    if(fc.exists())
	                        fc.delete();
	                    fc.close();
	                    return "Not enough memory to download this file";
	                }

					is = conn.openInputStream();
					// When resuming, the output stream opens at npos, so new bytes are appended
					// after those already saved.
					if (npos > 0) {
						os = fc.openOutputStream(npos);
					} else {
						os = fc.openOutputStream();
					}

					// The buffer is 10 KB, or 50 KB for files larger than one range, and it is cut
					// down to the bytes still missing. For example, with total 204800 and npos
					// 184320, the buffer is 20480 bytes, so no read passes total.
					int bufLen = 10 * 1024;
					if(total > (RANGE_LEN)) {
						bufLen = 50 * 1024;
					}
					byte[] data = null;
					long rem = total - npos;

					if (rem <= bufLen) {
						data = new byte[(int)rem];
					} else {
						data = new byte[bufLen];
					}

					int pkt;
					int i = 0;
					while ((pkt = is.read(data)) != -1) {
						// A short read writes only the pkt bytes received. Progress is reported
						// only after full-buffer reads, and only while pc is between 15 and 100
						// exclusive, so the first read, made with pc still 15, never ticks.
						if (data.length > pkt) {
							byte[] chunk = new byte[pkt];
							System.arraycopy(data, 0, chunk, 0, pkt);
							os.write(chunk);
							chunk = null;
						} else {
							os.write(data);
							if (tl != null && (pc > 15 && pc < 100)) {
								tl.onTick(id, (int)pc);
							}
						}
						// the last read ends the file, whether or not it fills its buffer
						if (((npos + pkt) == total) && tl != null) {
							tl.onTick(id, 100);
						}

						// The percentage is computed from npos + pkt before npos moves; for
						// example, npos 0, pkt 51200 and total 204800 give 25.
						pc = ((npos + pkt) * 100) / total;
						npos = npos + pkt;
						long rem1 = total - npos;
						// The inner loop stops once the file is complete, or when this range's
						// body ends. The outer loop then reopens the file and requests the next
						// range.
						if (rem1 == 0) {
							break;
						}
						if (rem1 <= bufLen) {
							data = new byte[(int)rem1];
						} else {
							data = new byte[bufLen];
						}

					}

				} catch (IllegalArgumentException iae) {
					// A file name the device rejects raises IllegalArgumentException and is
					// reported as a message. Every other exception becomes a NetworkException.
					return "Please rename the file and try again.";
				} catch (Exception e) {
					throw new NetworkException();
				} finally {
	                // Everything is closed and nulled after every pass, so the next pass reopens
	                // the file and reads its new size as the resume point.
	                if(os != null){
	                    os.close();
	                    os = null;
	                }
	                if(fc != null){
	                    fc.close();
	                    fc = null;
	                }
	                if(is != null){
	                    is.close();
	                    is = null;
	                }
	                if(conn != null){
	                    conn.close();
	                    conn = null;
	                }

					// The loop ends only when the saved byte count equals the full size from
					// Content-Range.
					if (npos == total) {
						resume = false;
					}
				}

			}
			return rootDir + fsize;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
		
	}
    
    /**
     * Unlike the other calls, stat must equal "ok" exactly, with no trimming or case folding. A
     * reply that cannot be parsed gives false.
     */
    public static boolean registerDeviceToken(String token) throws IOException, NetworkException {
		try {
			boolean ok = false;
			InputStream is = null;
			Hashtable headers = new Hashtable();
			headers.put("Content-Type", "application/json");
			String url = "http://api.chatservice.example/v1/account/device";
			
			HttpConnection conn = openConnection(url, HttpConnection.POST, headers);
			conn.setRequestProperty("cookie",AppConfig.getInstance().getCookie());
			OutputStream os = conn.openOutputStream();
			
			try {
				JsonObject jsonObj = new JsonObject();
				jsonObj.put("dev_type", (Object) "nokia");
				jsonObj.put("dev_token", (Object) token);
				
				writeJson(os, jsonObj);
				is = conn.openInputStream();
				String resp = readStream(is);
				JsonObject jsonResp = new JsonObject(resp);
				String val = jsonResp.getString("stat");
				if ("ok".equals(val)) {
					ok = true;
				}
			} catch (AppException ex) {
			} finally {
				closeStreams(is, conn, os);
			}
			return ok;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
		
	}
    
    /**
     * Posts the msisdn without a session cookie, so it can run before login. The reply is read and
     * discarded, and a reply that cannot be parsed is ignored.
     */
    public static void pinCall(String msisdn) throws IOException, NetworkException {
		try {
			InputStream is = null;
			Hashtable headers = new Hashtable();
			headers.put("Content-Type", "application/json");
			String url = "http://api.chatservice.example/v1/pin-call";
			HttpConnection conn = openConnection(url, HttpConnection.POST, headers);
			OutputStream os = conn.openOutputStream();
			
			try {
				JsonObject jsonObj = new JsonObject();
				jsonObj.put("msisdn", (Object) msisdn);
				
				writeJson(os, jsonObj);
				
				is = conn.openInputStream();
				String resp = readStream(is);
			} catch (AppException ex) {
			} finally {
				closeStreams(is, conn, null);
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
    
    /**
     * The UTF-8 bytes pass through GzipDeflateStream into memory. The stream is closed before
     * toByteArray so the compressed data is complete.
     */
    public static byte[] compressString(String data) throws IOException{
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	GzipDeflateStream gzos = new GzipDeflateStream(baos,
	                                                         1024,
	                                                         1,
	                                                         4096,
	                                                         4096);
	    gzos.write(data.getBytes("UTF-8"));
	    gzos.flush();
	    gzos.close();
	baos.flush();
	    byte [] result = baos.toByteArray();
	baos.close();	
	    return result;
    }
    
    /**
     * Inflates the gzip body through DeflateInputStream, reads it whole as UTF-8 and then closes
     * the wrapper.
     */
    public static String decompressStream(InputStream is) throws IOException {
		DeflateInputStream dis = new DeflateInputStream(is, 1, false);
		String got = readStream(dis);
		dis.close();
		return got;
	}
    
    /**
     * Asks for one sticker by category and id in the query string. An ok stat returns a
     * StickerInfo2 built from data[stickerId] and an optional disabled flag, which defaults to
     * false. A "fail" stat stops TaskQueue retries and returns null, and any other stat returns
     * null.
     */
    public static StickerInfo2 fetchStickerInfo(String catId, String stickerId) throws IOException, NetworkException {
		try {
			String visibleStickers = "11";
			
			
			String url = "http://api.chatservice.example/v1/stickers?catId=" + catId + "&stId="
			                                                            + stickerId +"&resId=" + visibleStickers;
			
			
			Hashtable headers = new Hashtable();
			InputStream is = null;
			String result = null;
			HttpConnection conn = openConnection(url, HttpConnection.GET, headers);
			conn.setRequestProperty("cookie", AppConfig.getInstance().getCookie());
			conn.setRequestProperty("Content-Type", "application/json");
			is = conn.openInputStream();
			result = readStream(is);
			JsonObject jsonResp = new JsonObject(result);
			String val = jsonResp.getString("stat");
			// The connection is closed as soon as the body is parsed, so the data below comes only
			// from the parsed object.
			closeStreams(is, conn, null);
			if (val != null &&  val.trim().toLowerCase().equals("ok")) {
				JsonObject dataObj = jsonResp.getObject("data");
				String returnStickerId = dataObj.getString(stickerId);
				boolean disabled = false;
				if (dataObj.has("disabled")) {
					disabled = dataObj.getBoolean("disabled");	
				}
				StickerInfo2 sInfo = new StickerInfo2(returnStickerId, disabled);
				return sInfo;
			}else if (val != null &&  val.trim().toLowerCase().equals("fail")) {
				TaskQueue.getInstance().abortRetries();
				return null; // info not exists
			}else{
				return null;
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
		
	}
    
    
    
    /**
     * Posts catId, the requested ids as stIds, startIdx as nos, and resId, with cookie, token and
     * uid sent as headers. On an ok stat, every key under data becomes a StickerInfo carrying
     * catId, totalStickers (0 if absent) and the st flag (false if absent). Any other stat returns
     * null.
     */
    public static Vector fetchStickers(String catId, String[] stickerId,
            int startIdx) throws IOException, NetworkException {
		try {
			String url = "http://api.chatservice.example/v1/stickers";
			Hashtable headers = new Hashtable();
			InputStream is = null;
			String result = null;
			HttpConnection conn = openConnection(url, HttpConnection.POST, headers);
			conn.setRequestProperty("cookie", AppConfig.getInstance().getCookie());
			conn.setRequestProperty("token", AppConfig.getInstance().getToken());
			conn.setRequestProperty("uid", AppConfig.getInstance().getUid());
			conn.setRequestProperty("Content-Type", "application/json");
			OutputStream os = conn.openOutputStream();
			JsonObject jsonObj = new JsonObject();

			JsonArray stickersArr = new JsonArray();
			for (int i = 0; i < stickerId.length; i++) {
			stickersArr.add((Object) stickerId[i]);	
			}

			String visibleStickers = "11";
			jsonObj.put("catId", (Object) catId);
			jsonObj.put("stIds", stickersArr);
			jsonObj.putInt("nos", startIdx);
			jsonObj.put("resId", (Object) visibleStickers);
			writeJson(os, jsonObj);
			is = conn.openInputStream();
			result = readStream(is);
			JsonObject jsonResp = new JsonObject(result);
			String val = jsonResp.getString("stat");
			closeStreams(is, conn, os);
			if (val.trim().toLowerCase().equals("ok")) {
				JsonObject dataObj = jsonResp.getObject("data");
				int stickerCount = 0;
				if (jsonResp.has("totalStickers")) {
					stickerCount = jsonResp.getInt("totalStickers");
				}
				boolean enabled = false;
				if (jsonResp.has("st")) {
					enabled = jsonResp.getBoolean("st");
				}
				Enumeration e = dataObj.keys();
				Vector stickers = new Vector();
				while (e.hasMoreElements()) {
					String stId = (String) e.nextElement();
					String sdata = dataObj.getString(stId);
					StickerInfo s = new StickerInfo(stId, catId, sdata, stickerCount, enabled);
					stickers.addElement(s);
				}
				return stickers;
			}
			return null;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
}
 
   
    
    /**
     * Resends the device, app and OS details using the same rules as requestAccount, attaching the
     * cookie only when AppConfig holds one. The reply is read and discarded, and a reply that
     * cannot be parsed is ignored.
     */
    public static void updateAccountInfo() throws IOException, NetworkException {
    	InputStream is = null;
    	HttpConnection conn = null;
    	try {
    		Hashtable headers = new Hashtable();
    		headers.put("Content-Type", "application/json");
    		conn = openConnection("http://api.chatservice.example/v1/account/update", HttpConnection.POST, headers);
    		if (AppConfig.getInstance() != null && AppConfig.getInstance().getCookie() != null) {
    			conn.setRequestProperty("cookie", AppConfig.getInstance().getCookie());
    		}
    		OutputStream os = conn.openOutputStream();
    		JsonObject jsonObj = new JsonObject();
    		jsonObj.put("dev_type", (Object) "nokia");
			jsonObj.put("deviceid", (Object) TextUtils.getImeiId());
			jsonObj.put("app_version", (Object) Hike.currentVer);
			jsonObj.put("_os", (Object) "s40");
			String nfo = System.getProperty("microedition.platform");
			if(nfo != null && nfo.indexOf("/") != -1) {
				jsonObj.put("_os_version", (Object) nfo.substring(nfo.indexOf("/")+1, nfo.length()));
			} else {
				jsonObj.put("_os_version", (Object) "");
			}
			jsonObj.put("deviceversion", (Object) TextUtils.getPlatformId());
			jsonObj.put("circle", (Object) TextUtils.getMobileNetworkCode());
			
			writeJson(os, jsonObj);
			
			is = conn.openInputStream();
			readStream(is);
    	} catch (AppException ex) {
		} catch (Throwable t) {
			throw sneakyThrow(t);
		} finally {
			closeStreams(is, conn, null);
		}
    }
	
    
}
