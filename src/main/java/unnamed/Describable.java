/*
 * Contract for objects that can return a text description.
 */
package unnamed;

public interface Describable {
	public String describe();
}
