/*
 * An immutable triple of a phone-book id, a number and a name.
 */
package unnamed;

/**
 * One phone-book number to upload with the address book. getMsisdn gives the phone-book
 * contact id, the address book's key.
 */
public class ContactUpdate {
	private final String id;
	private final String phoneNo;
	private final String name;

	public ContactUpdate(String id, String phoneNo, String name) {
		this.id = id;
		this.phoneNo = phoneNo;
		this.name = name;
	}

	/**
	 * Returns the id, not a phone number; the number comes from getPhoneNo.
	 */
	public String getMsisdn() {
		return id;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public String getName() {
		return name;
	}
}
