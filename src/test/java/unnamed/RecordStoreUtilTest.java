/*
 * Tests that contacts, conversations and their messages survive a restart in MicroEmulator's
 * record stores. Most tests fill a singleton registry, which writes through to the stores, then
 * empty it and read it back with RecordStoreUtil and compare fields. The stores are set up once
 * for the class and kept between tests, so each conversation uses its own id and number to stay
 * apart from the others.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** Contacts, conversations and their messages kept in MicroEmulator's record stores across a restart. */
public class RecordStoreUtilTest {

    @BeforeClass
    public static void device() throws Exception {
        HeadlessDevice.midlet(); // record stores in memory
    }

    @Test
    public void conversationAndItsMessagesAreLoadedAgain() {
        // Twenty-five messages, so the reload has to return every one of them in order, not just
        // the newest.
        ConversationModel conversation = new ConversationModel(42L, "+919800000001", 0L);
        for (int i = 0; i < 25; i++) {
            conversation.addMessage(new ChatMessage(42L, "text " + i, 4, 1000L * i, 500L + i, 9000L + i,
                    "+919800000001", "+919800000001", MessageType.HIKE, false));
        }
        ItemRegistry2.getInstance().addItem(conversation);

        // a restart: the registry is emptied and read back from /hike_03.db
        ItemRegistry2.getInstance().clearItems();
        // Only the store is read here, so everything found after this line had to be written by
        // addItem.
        RecordStoreUtil.loadRecord("/hike_03.db");
        ConversationModel loaded = ItemRegistry2.getInstance().findByName("+919800000001");
        assertNotNull(loaded);
        assertEquals("text 24", loaded.getLastMessage().getText());
        ResourceCache messages = loaded.getDatabase();
        assertEquals(25, messages.size());
        assertEquals("text 0", ((ChatMessage) messages.get(0)).getText());
        // Worked values: message i has id 9000 + i and timestamp 1000 * i, so index 19 gives 9019
        // and index 24 gives 24000.
        assertEquals(9019L, ((ChatMessage) messages.get(19)).getMessageId());
        assertEquals(24000L, ((ChatMessage) messages.get(24)).getTimestamp());
    }

    @Test
    public void aSharedContactAndAnUploadedFileAreLoadedAgain() {
        ConversationModel conversation = new ConversationModel(45L, "+919800000004", 0L);
        // The second phone number is null, so the reload must still return the first number as the
        // body.
        conversation.addMessage(new ChatMessage(45L, null, new ContactInfo("Dina", new String[] {"9811100404", null}, null),
                true, 0, 1L, 2L, 0L, "+919800000004", null, MessageType.HIKE, (byte) 2));
        // an upload's result: thumbnail (tn), size (fs) and the server's content type
        FileInfo upload = new FileInfo("fk7", "a.jpg", "image/jpeg", null, "dGh1bWI=", "2048");
        // setNotes replaces the content type given to the constructor, so the reload must keep
        // image/png and not image/jpeg.
        upload.setNotes("image/png");
        conversation.addMessage(new ChatMessage(45L, null, upload, true, 0, 3L, 4L, 0L, "+919800000004", null,
                MessageType.HIKE, (byte) 1));
        ItemRegistry2.getInstance().addItem(conversation);
        ItemRegistry2.getInstance().clearItems();
        RecordStoreUtil.loadRecord("/hike_03.db");
        ResourceCache messages = ItemRegistry2.getInstance().findByName("+919800000004").getDatabase();
        // getGenre and getYear hold the thumbnail and the size from the constructor's last two
        // arguments.
        assertEquals("9811100404", ((ChatMessage) messages.get(0)).getDetails().getBody());
        FileInfo file = ((ChatMessage) messages.get(1)).getFileInfo();
        assertEquals("dGh1bWI=", file.getGenre());
        assertEquals("2048", file.getYear());
        assertEquals("image/png", file.getMimeType());
    }

    @Test
    public void aMessageIsDeletedFromAConversationWithNoLastMessage() {
        ConversationModel conversation = new ConversationModel(44L, "+919800000003", 0L);
        // The conversation is empty and the message was never added, so the removal must leave the
        // last message null.
        conversation.removeMessage(new ChatMessage(44L, "hi", 0, 1L, 2L, 0L, "+919800000003", null,
                MessageType.HIKE, false));
        assertEquals(null, conversation.getLastMessage());
    }

    @Test
    public void contactsAreLoadedAgainAndFoundByNumber() {
        ItemRegistry contacts = ItemRegistry.getInstance();
        contacts.addItem(new Contact2("c1", "98000 00007", "Asha", "+919800000007", false));
        assertEquals(1, contacts.getUnhiddenItems().size());
        // The check after the reload repeats the count of one unhidden contact, so the contact's
        // flags must come back from the store as they went in.
        contacts.removeAllElements();
        RecordStoreUtil.loadContactChunks();
        assertEquals("Asha", contacts.findByName("+919800000007").getName());
        assertEquals(1, contacts.getUnhiddenItems().size());
    }

    @Test
    public void removingAConversationDeletesItsMessageStore() {
        ConversationModel conversation = new ConversationModel(43L, "+919800000002", 0L);
        conversation.addMessage(new ChatMessage(43L, "bye", 0, 1L, 2L, 0L, "+919800000002", null,
                MessageType.HIKE, false));
        ItemRegistry2.getInstance().addItem(conversation);
        // The message store is named after the conversation id, 43, so removing the conversation
        // must also delete that store.
        assertTrue(Arrays.asList(RecordStore.listRecordStores()).contains("/hike_04.db_43"));
        ItemRegistry2.getInstance().removeItem(conversation);
        assertFalse(Arrays.asList(RecordStore.listRecordStores()).contains("/hike_04.db_43"));
    }
}
