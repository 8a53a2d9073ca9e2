package unnamed;

import java.util.Vector;

/**
 * Prevents the insertion of duplicate elements
 */
class UniqueVector extends Vector{

	private final UserDetails owner;

	UniqueVector(UserDetails owner) {
		this.owner = owner;
	}

	/**
	 * Duplicates are found with contains, which compares by equals. The test and the add run under
	 * the vector's lock.
	 */
	public synchronized void addElement(Object o) {
		// Do not add duplicates
		if (!contains(o)) {
			super.addElement(o);
		}
	}
}
