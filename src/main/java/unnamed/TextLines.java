/*
 * Holds two parallel lists, texts and widths. add, remove and clear keep them the same length, so
 * index i in one always matches index i in the other. The widths are what the wrapper measured, so
 * the two-argument replace keeps the old measurement, as TextPainter needs when it adds colour
 * marks that are not drawn.
 */
package unnamed;

/**
 * The lines of a wrapped text, each with its width in pixels.
 */
public class TextLines {

	private final ObjectArrayList lines = new ObjectArrayList();
	private final IntArrayList widths = new IntArrayList();

	public void add(String line, int width) {
		this.lines.add(line);
		this.widths.add(width);
	}

	public int size() {
		return this.lines.getSize();
	}

	/** The text of line i. */
	public String getLabel(int i) {
		return (String) this.lines.get(i);
	}

	/** The width of line i. */
	public int getIndex(int i) {
		return this.widths.get(i);
	}

	/** The width of the widest line, 0 when there is none. */
	public int getMaxIndex() {
		int max = 0;
		// For example, widths 40, 72 and 15 give 72.
		for (int i = this.widths.getSize() - 1; i >= 0; i--) {
			max = Math.max(max, this.widths.get(i));
		}
		return max;
	}

	/** Replaces the text of line i and keeps its width. */
	public void replace(int i, String line) {
		this.lines.set(i, line);
	}

	public void replace(int i, String line, int width) {
		this.lines.set(i, line);
		this.widths.set(i, width);
	}

	public void remove(int i) {
		this.lines.removeAt(i);
		this.widths.removeAt(i);
	}

	public void clear() {
		this.lines.clear();
		this.widths.clear();
	}
}
