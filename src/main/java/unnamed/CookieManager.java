/*
 * Keeps cookies taken from Set-Cookie response headers and builds the Cookie request header for a
 * URL from the stored cookies that match it. Every incoming cookie goes through addCookie.
 * addCookie replaces a stored cookie that indexOf finds equal, removes that cookie if the new one
 * is expired, and appends an unexpired new cookie. readSetCookies feeds addCookie from a live
 * connection, and readFrom feeds it from a stream that writeTo wrote with a leading version
 * number.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.HttpConnection;

public class CookieManager implements Persistable {
	private final ObjectArrayList cookies = new ObjectArrayList();

	public int readSetCookies(HttpConnection httpConnection) throws IOException {
		int i = 0, n = 0;
		for (;;) {
			String key = httpConnection.getHeaderFieldKey(i);
			// A null key at index 0 does not stop the scan. From index 1 on, the first null key
			// marks the end of the headers.
			if (null == key && i > 0) {
				break;
			}
			if (StringUtil.equalsIgnoreCase("set-cookie", key)) {
				addSetCookieHeader(httpConnection.getHeaderField(i), httpConnection.getHost());
				n++;
			}
			i++;
		}
		return n;
	}

	public void addSetCookieHeader(String setCookieHeader, String host) {
		addCookie(new Cookie(setCookieHeader, host));
	}

	/**
	 * An expired cookie acts as a deletion: it removes an equal stored cookie and is never stored
	 * itself.
	 */
	public void addCookie(Cookie cookie) {
		int index = cookies.indexOf(cookie);
		if (index != -1) {
			if (cookie.isExpired()) {
				cookies.removeAt(index);
			} else {
				cookies.set(index, cookie);
			}
		} else {
			if (!cookie.isExpired()) {
				cookies.add(cookie);
			}
		}
	}

	public String getCookieHeader(String url) {
		// getElements gives the backing array, which can be longer than the list, so the loop
		// treats the first null slot as the end of the stored cookies.
		final Object[] cookies = this.cookies.getElements();
		StringBuffer sb = null;
		for (int i = 0; i < cookies.length; i++) {
			final Cookie cookie = (Cookie) cookies[i];
			if (cookie == null) {
				break;
			}
			if (cookie.matches(url)) {
				if (sb == null) {
					sb = new StringBuffer(cookie.getNameValue());
				} else {
					sb.append("; ").append(cookie.getNameValue());
				}
			}
		}
		// Returns null, not an empty string, when nothing matches. Two matches with name-values
		// a=1 and b=2 give "a=1; b=2".
		return (sb == null ? null : sb.toString());
	}

	private static final int VERSION = 100;

	public void writeTo(DataOutputStream os) throws IOException {
		os.writeInt(VERSION);
		int count = cookies.getSize();
		os.writeInt(count);
		Object[] array = cookies.getElements();
		for (int i = 0; i < count; i++) {
			((Cookie) array[i]).write(os);
		}
	}

	public void readFrom(DataInputStream is) throws IOException {
		int version = is.readInt();
		// Equal or older versions are read. A newer version is refused before the count is read.
		if (version > VERSION) {
			throw new IOException("for version " + version);
		}
		int count = is.readInt();
		for (int i = 0; i < count; i++) {
			// Going through addCookie means cookies that expired after they were saved are dropped
			// on load.
			addCookie(new Cookie(is));
		}
	}
}
