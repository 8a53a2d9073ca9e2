/*
 * Round-trips a file message through ObjectSerializer and checks it comes back both as an equal
 * whole and field by field.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A chat message written and read back through ObjectSerializer, as its conversation store keeps it. */
public class ChatMessageTest {

    @Test
    public void fileMessageIsReadBackWithItsPayload() throws Exception {
        FileInfo file = new FileInfo("key1", "photo.jpg", "image/jpeg", null, "", "");
        ChatMessage sent = new ChatMessage(7L, "file:///e:/photo.jpg", file, true, 2, 1700000000000L, 77L, 0L,
                "g1", "+919800000003", MessageType.HIKE, (byte) 1);
        // The receiver starts from nulls and -1s that match none of the sent values, so every
        // field that passes must have been read from the bytes.
        ChatMessage read = new ChatMessage(-1L, null, null, false, -1, -1L, -1L, -1L, null, null, null, (byte) 0);
        ObjectSerializer.deserialize(ObjectSerializer.serialize(sent, true), read);
        assertEquals(sent, read);
        // The getters check each field by name, whatever equals happens to compare.
        assertEquals(7L, read.getConversationId());
        assertEquals("+919800000003", read.getSender());
        assertEquals("g1", read.getConversationKey());
        assertEquals(1, read.getContentType());
        assertTrue(read.isLocalFile());
        assertEquals("photo.jpg", read.getFileInfo().getFileName());
        assertEquals("image/jpeg", read.getFileInfo().getMimeType());
    }
}
