/*
 * Node of a character tree: each node holds a character, links to a child node and a sibling node,
 * and may carry a word. toTreeString prints the subtree depth-first, indenting children two spaces
 * deeper and keeping siblings at the same depth. equals and hashCode both walk all four fields
 * recursively, so two nodes match only when their whole reachable subtrees match.
 */
package unnamed;

class TernaryNode {

	public char character;

	public TernaryNode sibling;
	public TernaryNode child;

	public String word;

	public TernaryNode(final char c) {
		this.character = c;
	}

	public String toString() {
		// Characters 33 to 126 print as they are. Others print in hex, so a space (32) shows as
		// "0x20".
		return "Node={character:'" + (this.character >= 33 && this.character < 127 ? "" + this.character : "0x" + Integer.toHexString(this.character)) + "',word:'" + this.word + "'}";
	}

	public String toTreeString() {
		final StringBuffer buffer = new StringBuffer();
		this.appendTree(0, buffer);
		return buffer.toString();
	}

	/**
	 * Recursion follows both child and sibling links, so its depth grows with the length of
	 * sibling chains as well as with tree height.
	 */
	public void appendTree(final int depth, final StringBuffer buffer) {
		for (int i = 0; i < depth; i++)
			buffer.append(" ");
		buffer.append(this.toString());
		buffer.append("\n");
		if (this.child != null)
			this.child.appendTree(depth + 2, buffer);
		if (this.sibling != null)
			this.sibling.appendTree(depth, buffer);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Combines the same four fields that equals compares, so equal nodes give equal hashes.
		// The cost grows with the size of the subtree.
		result = prime * result + this.character;
		result = prime * result + (this.child == null ? 0 : this.child.hashCode());
		result = prime * result + (this.sibling == null ? 0 : this.sibling.hashCode());
		result = prime * result + (this.word == null ? 0 : this.word.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (this.getClass() != obj.getClass())
			return false;
		final TernaryNode other = (TernaryNode) obj;
		if (this.character != other.character)
			return false;
		if (this.child == null) {
			if (other.child != null)
				return false;
		}
		else if (!this.child.equals(other.child))
			return false;
		if (this.sibling == null) {
			if (other.sibling != null)
				return false;
		}
		else if (!this.sibling.equals(other.sibling))
			return false;
		if (this.word == null) {
			if (other.word != null)
				return false;
		}
		else if (!this.word.equals(other.word))
			return false;
		return true;
	}
}
