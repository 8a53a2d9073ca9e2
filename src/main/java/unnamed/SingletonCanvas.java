/*
 * Shared canvas, created when the class loads, whose level and size are set together through
 * setDimensions.
 */
package unnamed;

public class SingletonCanvas extends BaseCanvas {

	private static SingletonCanvas INSTANCE = new SingletonCanvas();
	private int level;

	public static SingletonCanvas getInstance() {
		return INSTANCE;
	}
	
	public void setDimensions(int level, int width, int height) {
		this.level = level;
		super.setSize(width, height);
	}

}
