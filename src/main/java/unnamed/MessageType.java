package unnamed;

/**
 * Fixed set of three message types, each wrapping a short code. fromString returns these shared
 * instances, so types can be compared with ==.
 */
public class MessageType {

	/** SMS message */
	public final static MessageType SMS = new MessageType("sm");
	public final static MessageType HIKE = new MessageType("hm");
	/** System message */
	public final static MessageType SYSTEM = new MessageType("system");

	private final String typeName;

	/**
	 * Matching is exact and case-sensitive; null or any other code throws
	 * IllegalArgumentException.
	 */
	public static MessageType fromString(String aType) {
		if ("sm".equals(aType)) {
			return SMS;
		} else if ("hm".equals(aType)) {
			return HIKE;
		} else if ("system".equals(aType)) {
			return SYSTEM;
		}
		throw new IllegalArgumentException("for type " + aType);
	}

	private MessageType(String aType) {
		typeName = aType;
	}

	public String toString() {
		return typeName;
	}

}
