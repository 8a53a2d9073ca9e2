/*
 * Checks MessageCodec by encoding a model, reparsing the encoded text into a fresh JsonObject and
 * decoding that, so only what survives the string form counts. A chat message must keep its
 * fields, a read report's id strings must come back as a long array, and a group join's member
 * table must come back as a Hashtable inside the decoded JsonObject.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import org.junit.Test;

/** MqttObjectModel to the server's JSON envelope and back. */
public class MessageCodecTest {

    /**
     * Going through toString and a new JsonObject means decode never sees the objects encode
     * built, so nothing shared by reference can make a test pass.
     */
    private static MqttObjectModel roundTrip(MqttObjectModel model) throws Exception {
        return MessageCodec.decode(new JsonObject(MessageCodec.encode(model).toString()));
    }

    @Test
    public void chatMessageKeepsTypeAddressesAndText() throws Exception {
        // The only true argument is the one isPoke must return after the trip; the long
        // 1700000000L is later compared with getTime() of the decoded Date, so the codec must
        // carry it through unchanged.
        ChatMessage2 sent = new ChatMessage2(MessageType.SMS, "31", "hello", 1700000000L, null, true, (byte) 0);
        MqttObjectModel back = roundTrip(new MqttObjectModel(ActionKind.MARK, sent, "+919800000004", "+919800000005"));
        assertEquals(ActionKind.MARK, back.type);
        assertEquals("+919800000004", back.toAddress);
        assertEquals("+919800000005", back.fromAddress);
        ChatMessage2 got = (ChatMessage2) back.data;
        assertEquals("31", got.getMessageId());
        assertEquals("hello", got.getMessage());
        assertEquals(MessageType.SMS, got.getType());
        assertEquals(1700000000L, got.getTimeStamp().getTime());
        assertTrue(got.isPoke());
    }

    @Test
    public void readReportGivesTheIdsAndGroupJoinItsMembers() throws Exception {
        JsonArray ids = new JsonArray();
        ids.add("5");
        ids.add("6");
        MqttObjectModel read = roundTrip(new MqttObjectModel(ActionKind.MARK_READ, ids, "+919800000004", null));
        // The ids go out as the strings "5" and "6" and must decode as the long array {5, 6}, so
        // decoding parses each entry into a number.
        assertArrayEquals(new long[] { 5, 6 }, (long[]) read.data);

        Hashtable members = new Hashtable();
        members.put("+919800000006", new GroupMember("+919800000006", null, true, true, "", (byte) 1));
        MqttObjectModel join = roundTrip(new MqttObjectModel(ActionKind.GCJ, members, "g2", "g2"));
        // The decoded data is not the Hashtable that was sent but a JsonObject, whose "gcjlist"
        // entry holds the members keyed by their number.
        Hashtable got = (Hashtable) ((JsonObject) join.data).get("gcjlist");
        assertTrue(((GroupMember) got.get("+919800000006")).isOnHike());
    }
}
