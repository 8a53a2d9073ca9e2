package unnamed;

/**
 * A "null" object: equal only to null and to itself, and printed as "null".
 */
final class NullObject
{
	public boolean equals (Object other)
	{
		// A different NullObject instance is not equal; only null and this one are.
		return other == null || other == this;
	}

	public String toString()
	{
		return "null";
	}
}
