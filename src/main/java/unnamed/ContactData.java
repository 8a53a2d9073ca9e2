/*
 * Decodes one contact record from a DataDecoder stream of named values into private fields.
 * Getters exist only for the id, the display name and the numbers. parse reads names until the
 * decoder reports no more items, so the caller must already be positioned inside the record. Plain
 * strings are read with getString(11) and the source with getInteger(7). Lists are framed by
 * getStart(16)/getEnd(16). Each nested object, inside a list or on its own, is framed by
 * getStart(15)/getEnd(15) around a nested parser: KindNumberDecoder for numbers, AddressParser and
 * OtherAddressParser for addresses, and DateDecoder for the birthday and the anniversary.
 */
package unnamed;

import com.nokia.mid.s40.codec.DataDecoder;

import java.io.IOException;
import java.util.Vector;

public class ContactData extends DecodableElement {
    private String contactId;
    private String firstName;
    private String lastName;
    private String nickName;
    private String displayName;
    private String title;
    private String company;
    private String notes;
    private String[] groupNames;
    /**
     * Filled from the "numbers" list only; the "defaultNumber" entry is decoded into its own field
     * and is never added here.
     */
    private KindNumberDecoder[] numbers;
    /**
     * Not checked against the numbers array, so it may or may not equal one of its elements.
     */
    private KindNumberDecoder defaultNumber;
    private String[] emails;
    private String defaultEmail;
    private String[] imAddresses;
    private String defaultIMAddress;
    /**
     * Each element is its own AddressParser, built and parsed while the list is read.
     */
    private AddressParser[] postalAddresses;
    private OtherAddressParser[] otherAddresses;
    private String pictureUrl;
    private String webUrl;
    private String ringToneUrl;
    private String animatedToneUrl;
    /**
     * Built fresh for each Birthday or Anniversary entry, so a repeated entry replaces the earlier
     * date object.
     */
    private DateDecoder birthday;
    private DateDecoder anniversary;
    /**
     * Holds -1 until a "source" entry is decoded; the int read from the stream is widened to long.
     */
    private long source;

    public ContactData() {
        this.setSource(-1);
    }

    public String getContactId() {
        return this.contactId;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public KindNumberDecoder[] getNumbers() {
        return this.numbers;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * Field names match case-insensitively. A repeated name overwrites the earlier value, and an
     * unknown one is skipped. For list fields, an empty list yields a zero-length array, not null.
     */
    public void parse(DataDecoder decoder) throws IOException {
        // Each branch ends in continue, so one value is consumed per name before the next name is
        // tested. Since no two field names are equal when case is ignored, the order of the tests
        // never changes which branch handles a name.
        while(decoder.listHasMoreItems()) {
            if(decoder.getName().equalsIgnoreCase("contactID")) {
                this.contactId = decoder.getString(11);
                continue;
            }

            if(decoder.getName().equalsIgnoreCase("firstName")) {
                this.firstName = decoder.getString(11);
                continue;
            }

            if(decoder.getName().equalsIgnoreCase("lastName")) {
                this.lastName = decoder.getString(11);
                continue;
            }

            if(decoder.getName().equalsIgnoreCase("nickName")) {
                this.nickName = decoder.getString(11);
                continue;
            }

            if(decoder.getName().equalsIgnoreCase("displayName")) {
                this.displayName = decoder.getString(11);
                continue;
            }

            if(decoder.getName().equalsIgnoreCase("title")) {
                this.title = decoder.getString(11);
                continue;
            }

            if(decoder.getName().equalsIgnoreCase("company")) {
                this.company = decoder.getString(11);
                continue;
            }

            if(decoder.getName().equalsIgnoreCase("notes")) {
                this.notes = decoder.getString(11);
                continue;
            }

            if(decoder.getName().equalsIgnoreCase("groupNames")) {
                Vector values = new Vector();
                // List pattern shared by every list branch: open with type 16, then read elements
                // while getType reports anything other than 16, then close with getEnd(16). An
                // IOException on an element stops the loop and keeps what was already read, so two
                // group names read before a failure give an array of length 2.
                decoder.getStart(16);

                int type = decoder.getType();

                while(type != 16) {
                    try {
                        values.addElement(decoder.getString(11));
                        type = decoder.getType();
                    } catch (IOException e) {
                        break;
                    }
                }

                // The array is sized to the collected count and filled by copyInto, so the field
                // does not share storage with the Vector.
                this.groupNames = new String[values.size()];
                values.copyInto(this.groupNames);
                decoder.getEnd(16);
                if(!values.isEmpty()) {
                    values.removeAllElements();
                }
                continue;
            }

            if(decoder.getName().equalsIgnoreCase("numbers")) {
                Vector values = new Vector();
                decoder.getStart(16);

                int type = decoder.getType();

                while(type != 16) {
                    try {
                        // A fresh decoder is built per element. Each element is framed by
                        // getStart(15)/getEnd(15) around its own parse, and it is added to the
                        // list only after that frame closes.
                        KindNumberDecoder number = new KindNumberDecoder();
                        decoder.getStart(15);
                        number.parse(decoder);
                        decoder.getEnd(15);
                        values.addElement(number);
                        type = decoder.getType();
                        Object element = null;
                    } catch (IOException e) {
                        break;
                    }
                }

                decoder.getEnd(16);
                this.numbers = new KindNumberDecoder[values.size()];
                values.copyInto(this.numbers);
                if(!values.isEmpty()) {
                    values.removeAllElements();
                }
                continue;
            }

            if(decoder.getName().equalsIgnoreCase("defaultNumber")) {
                // A single framed object, not a list. It is decoded like one element of numbers
                // but kept out of the numbers array.
                this.defaultNumber = new KindNumberDecoder();
                decoder.getStart(15);
                this.defaultNumber.parse(decoder);
                decoder.getEnd(15);
                continue;
            }

            // Same string-list pattern as groupNames. The separate "defaultEmail" string is not
            // matched against this list.
            if(decoder.getName().equalsIgnoreCase("emails")) {
                Vector values = new Vector();
                decoder.getStart(16);

                int type = decoder.getType();

                while(type != 16) {
                    try {
                        values.addElement(decoder.getString(11));
                        type = decoder.getType();
                    } catch (IOException e) {
                        break;
                    }
                }

                this.emails = new String[values.size()];
                values.copyInto(this.emails);
                decoder.getEnd(16);
                if(!values.isEmpty()) {
                    values.removeAllElements();
                }
                continue;
            }

            if(decoder.getName().equalsIgnoreCase("defaultEmail")) {
                this.defaultEmail = decoder.getString(11);
                continue;
            }

            // Same string-list pattern as emails, with "defaultIMAddress" arriving as its own
            // string.
            if(decoder.getName().equalsIgnoreCase("imAddresses")) {
                Vector values = new Vector();
                decoder.getStart(16);

                int type = decoder.getType();

                while(type != 16) {
                    try {
                        values.addElement(decoder.getString(11));
                        type = decoder.getType();
                    } catch (IOException e) {
                        break;
                    }
                }

                this.imAddresses = new String[values.size()];
                values.copyInto(this.imAddresses);
                decoder.getEnd(16);
                if(!values.isEmpty()) {
                    values.removeAllElements();
                }
                continue;
            }

            if(decoder.getName().equalsIgnoreCase("defaultIMAddress")) {
                this.defaultIMAddress = decoder.getString(11);
                continue;
            }

            if(decoder.getName().equalsIgnoreCase("postalAddresses")) {
                Vector values = new Vector();
                decoder.getStart(16);

                int type = decoder.getType();

                while(type != 16) {
                    try {
                        // Same framed-object list as numbers, with one AddressParser per element.
                        AddressParser address = new AddressParser();
                        decoder.getStart(15);
                        address.parse(decoder);
                        decoder.getEnd(15);
                        values.addElement(address);
                        type = decoder.getType();
                    } catch (IOException e) {
                        break;
                    }
                }

                decoder.getEnd(16);
                this.postalAddresses = new AddressParser[values.size()];
                values.copyInto(this.postalAddresses);
                if(!values.isEmpty()) {
                    values.removeAllElements();
                }
                continue;
            }

            if(decoder.getName().equalsIgnoreCase("otherAddresses")) {
                Vector values = new Vector();
                decoder.getStart(16);

                int type = decoder.getType();

                while(type != 16) {
                    try {
                        // Same framed-object list as postalAddresses, with OtherAddressParser
                        // elements.
                        OtherAddressParser address = new OtherAddressParser();
                        decoder.getStart(15);
                        address.parse(decoder);
                        decoder.getEnd(15);
                        values.addElement(address);
                        type = decoder.getType();
                    } catch (IOException e) {
                        break;
                    }
                }

                decoder.getEnd(16);
                this.otherAddresses = new OtherAddressParser[values.size()];
                values.copyInto(this.otherAddresses);
                continue;
            }

            if(decoder.getName().equalsIgnoreCase("pictureURL")) {
                this.pictureUrl = decoder.getString(11);
                continue;
            }

            if(decoder.getName().equalsIgnoreCase("webURL")) {
                this.webUrl = decoder.getString(11);
                continue;
            }

            if(decoder.getName().equalsIgnoreCase("ringToneURL")) {
                this.ringToneUrl = decoder.getString(11);
                continue;
            }

            if(decoder.getName().equalsIgnoreCase("animatedToneURL")) {
                this.animatedToneUrl = decoder.getString(11);
                continue;
            }

            // Matched case-insensitively like every other name, so "birthday" also lands here.
            // Unlike the other nested objects, the date is filled through parseDateFields inside
            // the type-15 frame.
            if(decoder.getName().equalsIgnoreCase("Birthday")) {
                decoder.getStart(15);
                this.birthday = new DateDecoder();
                this.birthday.parseDateFields(decoder);
                decoder.getEnd(15);
                continue;
            }

            if(decoder.getName().equalsIgnoreCase("Anniversary")) {
                decoder.getStart(15);
                this.anniversary = new DateDecoder();
                this.anniversary.parseDateFields(decoder);
                decoder.getEnd(15);
                continue;
            }

            if(decoder.getName().equalsIgnoreCase("source")) {
                // Replaces the -1 set by the constructor.
                this.source = decoder.getInteger(7);
                continue;
            }

            skip(decoder);
        }
    }
}
