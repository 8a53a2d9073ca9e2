package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * One HTTP cookie from a Set-Cookie header. Cookies are equal when name, domain and path are, so
 * CookieManager replaces a cookie with its newer value.
 */
public class Cookie {
	private static final String MONTHS = "janfebmaraprmayjunjulaugsepoctnovdec";

	private String name;
	private String value;
	/** The host that set the cookie when the header named no domain, or an empty one. */
	private String domain;
	private String path = "/";
	/** Expiry in ms since the epoch, or -1 for a session cookie. */
	private long expires = -1;

	public Cookie(String setCookieHeader, String host) {
		domain = host;
		String[] parts = StringUtil.splitTrimmed(setCookieHeader, ';');
		for (int i = 0; i < parts.length; i++) {
			int eq = parts[i].indexOf('=');
			String key = eq == -1 ? parts[i] : parts[i].substring(0, eq).trim();
			String val = eq == -1 ? "" : parts[i].substring(eq + 1).trim();
			if (i == 0) {
				name = key;
				value = val;
			} else if (key.equalsIgnoreCase("domain") && val.length() > 0) {
				domain = val.startsWith(".") ? val.substring(1) : val;
			} else if (key.equalsIgnoreCase("path") && val.length() > 0) {
				path = val;
			} else if (key.equalsIgnoreCase("max-age")) {
				try {
					expires = System.currentTimeMillis() + Long.parseLong(val) * 1000L;
				} catch (NumberFormatException e) {
					// an unreadable age leaves the cookie as it was
				}
			} else if (key.equalsIgnoreCase("expires") && expires == -1) {
				expires = parseDate(val);
			}
		}
	}

	public Cookie(DataInputStream in) throws IOException {
		name = in.readUTF();
		value = in.readUTF();
		domain = in.readUTF();
		path = in.readUTF();
		expires = in.readLong();
	}

	public void write(DataOutputStream out) throws IOException {
		out.writeUTF(name);
		out.writeUTF(value);
		out.writeUTF(domain);
		out.writeUTF(path);
		out.writeLong(expires);
	}

	public boolean isExpired() {
		return expires != -1 && expires <= System.currentTimeMillis();
	}

	/** Whether the cookie goes with a request to url: its host is in the domain and its path under the path. */
	public boolean matches(String url) {
		int start = url.indexOf("://");
		start = start == -1 ? 0 : start + 3;
		int slash = url.indexOf('/', start);
		String host = slash == -1 ? url.substring(start) : url.substring(start, slash);
		String urlPath = slash == -1 ? "/" : url.substring(slash);
		if (host.indexOf(':') != -1) {
			host = host.substring(0, host.indexOf(':'));
		}
		boolean domainOk = domain.length() == 0 || host.equalsIgnoreCase(domain)
				|| host.toLowerCase().endsWith("." + domain.toLowerCase());
		return domainOk && urlPath.startsWith(path);
	}

	public String getNameValue() {
		return name + "=" + value;
	}

	public boolean equals(Object o) {
		if (!(o instanceof Cookie)) {
			return false;
		}
		Cookie c = (Cookie) o;
		return name.equals(c.name) && domain.equalsIgnoreCase(c.domain) && path.equals(c.path);
	}

	public int hashCode() {
		return name.hashCode() ^ domain.toLowerCase().hashCode() ^ path.hashCode();
	}

	/**
	 * Reads an HTTP date such as "Sun, 06-Nov-1994 08:49:37 GMT" (GMT); -1 when it can't.
	 */
	private static long parseDate(String text) {
		int[] numbers = new int[6];
		int count = 0;
		int month = -1;
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			int j = i;
			if (Character.isDigit(c)) {
				while (j < text.length() && Character.isDigit(text.charAt(j))) {
					j++;
				}
				if (count < numbers.length) {
					numbers[count++] = Integer.parseInt(text.substring(i, j));
				}
			} else if (isLetter(c)) {
				while (j < text.length() && isLetter(text.charAt(j))) {
					j++;
				}
				if (j - i >= 3 && month == -1) {
					int m = MONTHS.indexOf(text.substring(i, i + 3).toLowerCase());
					if (m % 3 == 0) {
						month = m / 3;
					}
				}
			} else {
				j++;
			}
			i = j;
		}
		// numbers: day, year, hours, minutes, seconds
		if (month == -1 || count < 5) {
			return -1;
		}
		int year = numbers[1] < 100 ? numbers[1] + (numbers[1] < 70 ? 2000 : 1900) : numbers[1];
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DAY_OF_MONTH, numbers[0]);
		cal.set(Calendar.HOUR_OF_DAY, numbers[2]);
		cal.set(Calendar.MINUTE, numbers[3]);
		cal.set(Calendar.SECOND, numbers[4]);
		cal.set(Calendar.MILLISECOND, 0);
		Date date = cal.getTime();
		return date.getTime();
	}

	private static boolean isLetter(char c) {
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
	}
}
