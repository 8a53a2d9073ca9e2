/*
 * Gathers ContactUpdate entries from the device contacts, and separately adds a new contact to the
 * phone's PIM contact list. findContacts makes a fresh instance whose constructor opens two
 * ContactsService sessions into static fields. collectContacts then pages through query results,
 * and addMatchingContacts turns each accepted phone number into one entry. addContact does not use
 * the sessions; it writes straight through the PIM API.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMException;

public class ContactFinder implements ByteHandler
{
	/**
	 * These are static, so each new instance replaces the sessions opened by the previous one.
	 */
	private static ContactsService reader = null;
	private static ContactsService writer = null;
	private SourceSetting[] searchCriteria;
	public static int fieldIdOne = 1;
	public static int fieldIdTwo = 2;
	public static int fieldIdThree = 3;
	private static String handlerName = "Contact Handler";
	
	public ContactFinder() {
		openSessions();
	}
	
	private void openSessions() {
		try {
			reader = ContactsService.create();
            writer = ContactsService.create();
            // Failures while opening are swallowed; a query on a session that failed to open then
            // ends in the generic catch of collectContacts.
            writer.addListener(this);
		} catch (Exception e) {}
    }

	public void handle(byte type, ContactData contact) {
	}

    private Vector collectContacts() {
    	Vector list = new Vector(100, 50);
        
    	try {
    		// The same two settings, for fieldIdOne and fieldIdTwo, are passed to every query.
    		searchCriteria = new SourceSetting[2];
            searchCriteria[0] = new SourceSetting();
            searchCriteria[0].setSource(fieldIdOne);
            searchCriteria[1] = new SourceSetting();
            searchCriteria[1].setSource(fieldIdTwo);
            
    		// Only element 0 of the first result is used, and only as the cursor for the first
    		// queryNext call.
    		ContactData[] contactData = reader.queryFirst(searchCriteria, 1, null);
            if (contactData != null) {
            	ContactData data = contactData[0];
            	

            	// Paging stops after 200 rounds, on a null or empty result, or after a result with
            	// one element.
            	for (int i=0; i<200; ++i) {
            		try {
            			// An error in one round is swallowed, and the next round retries with the
            			// same cursor.
            			contactData = reader.queryNext(searchCriteria, data, null, true, 10);
            			
            			if (contactData == null || contactData.length <= 0) {
            				break;
            			}
            			
            			// A one-element result is treated as the final record: it is processed and
            			// paging ends.
            			if (contactData.length == 1) {
            				ContactData tmp = contactData[0];
            				contactData = null;
            				
            				addMatchingContacts(tmp, list);
            				break;
            			}
            			
            			// In a longer result, every element except the last is processed, and the
            			// last becomes the next cursor; for example, 4 elements add elements 0 to
            			// 2 and element 3 starts the next query.
            			for (int j=0; j<contactData.length-1; j++) {
            				ContactData tmp = contactData[j];
            				
            				addMatchingContacts(tmp, list);
            			}
            			
            			data = contactData[contactData.length - 1];
            			contactData = null;            			
            		} catch (Throwable t) {
            		}
            	}
            	
            	contactData = null;
            }
            contactData = null;
            
            searchCriteria[0] = null;
            searchCriteria[1] = null;
            searchCriteria = null;
    	} catch (IOException e) {
			e.printStackTrace();
    	} catch (ServiceException se) {
            se.printStackTrace();
        } catch (Exception e) {
        	e.printStackTrace();
        }
		
        Runtime.getRuntime().gc();
    	
    	return list;
    }
    
    private void addMatchingContacts(ContactData contactData, Vector list) {
		String contactName = contactData.getDisplayName();
    	String id = contactData.getContactId();

    	KindNumberDecoder[] numberData = contactData.getNumbers();
    	contactData = null;

    	if (numberData == null) return;
		
    	for (int i=0; i<numberData.length; i++) {
    		String number = numberData[i].getNumber();
    		
			// normalizeNumber decides whether the number is kept, and takeCountryPrefix then reads
			// from the same PhoneNumbers state, so these two calls must stay in this order.
			if (PhoneNumbers.normalizeNumber(number)) {
				// Numbers that occur anywhere inside the configured MSISDN string are skipped;
				// this is a substring test, not an equality test.
				if (AppConfig.getInstance().getMsisdn().indexOf(number) == -1) {
					String phoneCountry = PhoneNumbers.takeCountryPrefix();
					// One entry is added per accepted number, so a contact with two accepted
					// numbers appears twice with the same id and name.
					list.addElement(new ContactUpdate(id, phoneCountry, contactName));
					phoneCountry = null;
				}				
			}
			number = null;
	    }

	    numberData = null;
		contactName = null;
		id = null;
	}

	/**
	 * The includingWithoutPhoneNumber flag is not read.
	 */
	public static Vector findContacts(boolean includingWithoutPhoneNumber) {
		ContactFinder me= new ContactFinder();
		
		Vector list = me.collectContacts();
		me= null;
		
	    Runtime.getRuntime().gc();

		return list;
	}

	public static void addContact(String firstName, String lastName, String mobileNumber) {
		ContactList contactList= null;
		String first_name= "";
		if (firstName != null) {
			first_name= firstName;
		}
		String last_name= "";
		if (lastName != null) {
			last_name= lastName;
		}
		try{
			contactList= (ContactList)PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_WRITE);
		}
		catch(PIMException pe) {
			pe.printStackTrace();
			return;
		}
		
		Contact contact= contactList.createContact();
		// The name array is sized by the list; slots 1 and 0 (the JSR 75 given and family name
		// positions) are filled only where the list supports them.
		String[] names= new String[contactList.stringArraySize(Contact.NAME)];
		
		if (contactList.isSupportedArrayElement(Contact.NAME, 1)) {
			names[1]= first_name;
		}
		
		if (contactList.isSupportedArrayElement(Contact.NAME, 0)) {
			names[0]= last_name;
		}

		contact.addStringArray(Contact.NAME, Contact.ATTR_NONE, names);
		if (contactList.isSupportedField(Contact.TEL)) {
			contact.addString(Contact.TEL, 8, mobileNumber);
		}
		try {
			// A commit failure is discarded, and the method returns normally either way.
			contact.commit();
		} catch (Exception ex) {
		}
	}
}
