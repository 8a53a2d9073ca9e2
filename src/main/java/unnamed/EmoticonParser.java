/*
 * Matches registered keys in a text using a trie whose children form linked sibling lists; a node
 * with a word set ends a key. register adds one node per new character. find tries start positions
 * from left to right, follows the trie as far as the text allows and keeps the last word it met,
 * so the longest key wins.
 */
package unnamed;

/**
 * Finds registered keys, such as emoticon codes, in a text. The keys are held in a tree of
 * TernaryNode, one node per character.
 */
class EmoticonParser {

	/**
	 * The root holds no character; its children are the first characters of the keys.
	 */
	private final TernaryNode root = new TernaryNode('\0');

	public void register(String key) {
		TernaryNode node = this.root;
		for (int i = 0; i < key.length(); i++) {
			char c = key.charAt(i);
			TernaryNode child = node.child;
			while (child != null && child.character != c) {
				child = child.sibling;
			}
			if (child == null) {
				child = new TernaryNode(c);
				// New children go at the head of the sibling list.
				child.sibling = node.child;
				node.child = child;
			}
			node = child;
		}
		// Registering the same key twice only sets word again.
		node.word = key;
	}

	/**
	 * Looks for the first key that starts at fromIndex or later; of the keys starting there the
	 * longest is taken. On success the key and its start go into result.
	 */
	public boolean find(String text, int fromIndex, EmoticonMatch result) {
		int length = text.length();
		for (int start = fromIndex; start < length; start++) {
			String found = null;
			TernaryNode node = this.root;
			// e.g. with keys ":)" and ":))" in "a:)))", start 0 fails and start 1 yields ":))".
			for (int i = start; i < length && node != null; i++) {
				char c = text.charAt(i);
				node = node.child;
				while (node != null && node.character != c) {
					node = node.sibling;
				}
				if (node != null && node.word != null) {
					found = node.word;
				}
			}
			if (found != null) {
				result.key = found;
				result.start = start;
				return true;
			}
		}
		return false;
	}
}
