/*
 * Pairs a list position with either an image reference or a text label; the constructor that is
 * not used leaves the other field null.
 */
package unnamed;

class ListEntry {
	LazyImageRef entry;
	String label;
	int index;
	
	public ListEntry(LazyImageRef entry, int index) {
		this.entry = entry;
		this.index = index;
	}
	
	public ListEntry(String label, int index) {
		this.label = label;
		this.index = index;
	}
}
