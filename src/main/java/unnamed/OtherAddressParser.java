package unnamed;

/**
 * An address of a contact other than a postal one.
 */
public class OtherAddressParser extends AddressParser {
}
