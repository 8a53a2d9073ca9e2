package unnamed;

/**
 * A Toggleable is an object which can be checked or unchecked.
 */
public interface Toggleable extends Persistable {
	/**
	 * True while the object is in its checked state.
	 */
	boolean isChecked();
}
