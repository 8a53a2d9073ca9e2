/*
 * Single-method callback that is passed a Displayable2 component.
 */
package unnamed;

public interface ResponseListener {
	public void onResponse(Displayable2 component);
}
