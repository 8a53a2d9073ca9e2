/*
 * Three QoS instances carry the levels 0, 1 and 2, with aliases bound to them, and fromValue maps
 * a number back to one of them, so each level has exactly one object.
 */
package unnamed;

/**
 * MQTT quality of service levels. Callers compare levels with == and !=, so every alias below is
 * the same instance as the level it names.
 */
public final class Constants
{
	public static final Constants AT_MOST_ONCE = new Constants(0);
	public static final Constants AT_LEAST_ONCE = new Constants(1);
	public static final Constants EXACTLY_ONCE = new Constants(2);

	/**
	 * An alias is the same object as its level, so DEFAULT_TYPE == AT_LEAST_ONCE is true and its
	 * value is 1.
	 */
	public static final Constants QOS_0 = AT_MOST_ONCE;
	public static final Constants QOS_AT_MOST_ONCE = AT_MOST_ONCE;
	public static final Constants TYPE_NONE = AT_MOST_ONCE;
	public static final Constants DELIVERY_TRANSIENT = AT_MOST_ONCE;

	public static final Constants DELIVERY_RELIABLE = AT_LEAST_ONCE;
	public static final Constants TYPE_PHOTO = AT_LEAST_ONCE;
	public static final Constants DEFAULT_TYPE = AT_LEAST_ONCE;

	/**
	 * The numeric level, always 0, 1 or 2, since the constructor is only called for those three.
	 */
	public final int value;

	private Constants(int value)
	{
		this.value = value;
	}

	/**
	 * Any value other than 1 or 2 gives AT_MOST_ONCE.
	 */
	public static Constants fromValue(int value)
	{
		// Example: fromValue(3) and fromValue(-1) both fall through to AT_MOST_ONCE, so an
		// out-of-range level is never rejected.
		if (value == 1) {
			return AT_LEAST_ONCE;
		}
		if (value == 2) {
			return EXACTLY_ONCE;
		}
		return AT_MOST_ONCE;
	}

	public String toString()
	{
		// Gives, for instance, "QoS 2" for EXACTLY_ONCE and its aliases alike.
		return "QoS " + value;
	}
}
