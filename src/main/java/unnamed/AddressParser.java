package unnamed;

/**
 * A postal address of a contact. Nothing reads its items, so parse skips them.
 */
public class AddressParser extends DecodableElement {
}
