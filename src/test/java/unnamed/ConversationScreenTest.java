/*
 * Checks that ConversationScreen builds one item per DataSource entry and drops an item when told
 * of a change through onMessage. The anonymous source reads a shared Vector, so the test edits the
 * Vector first and then delivers the message itself.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

/** A list form that mirrors its DataSource as the source reports changes. */
public class ConversationScreenTest {

    @Test
    public void removedEntryLeavesTheForm() {
        final Vector rows = new Vector();
        rows.addElement("a");
        rows.addElement("b");
        rows.addElement("c");
        // The stub ignores setListener, so nothing tells the screen of a change except the test's
        // own onMessage call.
        DataSource source = new DataSource() {
            public int getCount() {
                return rows.size();
            }

            public Displayable2 createItem(int index) {
                return new TextItem(null, (String) rows.elementAt(index));
            }

            public void setListener(MessageListener listener) {
            }

            public int getMode() {
                return 0;
            }

            public Displayable2 getPlaceholder() {
                return null;
            }
        };
        ConversationScreen list = new ConversationScreen(source, null);
        assertEquals(3, list.getItemCount());

        // The Vector is changed before the message because the screen re-reads it: only "a" and
        // "c" remain, so "c" becomes item 1.
        rows.removeElementAt(1);
        list.onMessage(new Message2(2, 1, null));
        assertEquals(2, list.getItemCount());
        assertEquals("c", ((TextItem) list.getItem(1)).getText());
    }
}
