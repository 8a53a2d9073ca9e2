/*
 * Holds a shared contact's name, numbers and emails. getBody and getFooter flatten each array into
 * newline-separated text, and writeTo and readFrom carry the three fields through ObjectSerializer
 * in the same order, with no version marker.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The payload of a shared-contact message (content type 2): a name with its numbers and emails.
 * The info command shows it as title (name), body (numbers) and footer (emails).
 */
public class ContactInfo implements Persistable, Marker {
	private String name;
	private String[] phoneNumbers;
	private String[] emails;

	public ContactInfo() {
	}

	public ContactInfo(String name, String[] phoneNumbers, String[] emails) {
		this.name = name;
		this.phoneNumbers = phoneNumbers;
		this.emails = emails;
	}

	public String getTitle() {
		return name;
	}

	public String getBody() {
		return join(phoneNumbers);
	}

	public String getFooter() {
		return join(emails);
	}

	/**
	 * Skips a null array and null entries, and puts a newline only between kept values. For
	 * example, {"a", null, "b"} gives "a\nb", and null gives the empty string.
	 */
	private static String join(String[] values) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; values != null && i < values.length; i++) {
			if (values[i] != null) {
				sb.append(sb.length() > 0 ? "\n" : "").append(values[i]);
			}
		}
		return sb.toString();
	}

	public void writeTo(DataOutputStream out) throws IOException {
		ObjectSerializer.writeString(name, out);
		ObjectSerializer.writeObject(phoneNumbers, out);
		ObjectSerializer.writeObject(emails, out);
	}

	public void readFrom(DataInputStream in) throws IOException {
		name = ObjectSerializer.readString(in);
		// The casts expect whatever readObject returns for the arrays writeTo wrote; any other
		// object in the stream throws ClassCastException.
		phoneNumbers = (String[]) ObjectSerializer.readObject(in);
		emails = (String[]) ObjectSerializer.readObject(in);
	}
}
