/*
 * Orders ConversationModel objects by the timestamp of their last message. A null model or a
 * missing last message on either side makes the pair compare as equal.
 */
package unnamed;

class TimestampComparator implements ObjectComparator {
    private final ItemRegistry2 registry;

    TimestampComparator(ItemRegistry2 registry) {
        this.registry = registry;
    }

    public int compare(Object first, Object second) {
        ConversationModel left = (ConversationModel)first;
        ConversationModel right = (ConversationModel)second;
        // newest last message first
        if(left != null && right != null && left.getLastMessage() != null && right.getLastMessage() != null) {
            // Compares with < and > instead of subtracting, since the difference of two long
            // timestamps need not fit the int result.
            return left.getLastMessage().getTimestamp() > right.getLastMessage().getTimestamp()?-1:(left.getLastMessage().getTimestamp() < right.getLastMessage().getTimestamp()?1:0);
        } else {
            return 0;
        }
    }
}
