package unnamed;

import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class RecordStoreUtil {
    /**
     * Returns an open connection that the caller must close, or null when opening fails, the file
     * can't be created, or it isn't writable.
     */
    public static FileConnection openFileConnection(String filename, boolean absoluteURL) {
        String privatePath = System.getProperty("fileconn.dir.private");
        FileConnection fileConnection = null;
        try {
            String baseURL = "";
            // With absoluteURL false the filename is appended to the URL in the
            // fileconn.dir.private property; otherwise it is used as given.
            if (!absoluteURL) {
                baseURL = privatePath;
            }

            fileConnection = (FileConnection) Connector.open(baseURL + filename,
                                                             Connector.READ_WRITE);
            if (!fileConnection.exists()) {
                fileConnection.create();
            }

            if (!fileConnection.canWrite()) {
                return null;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return fileConnection;
    }

    public static boolean saveRecord(BaseList data) {
        String name = null;

        boolean success = false;
        // The store name follows the runtime type, and the first matching instanceof wins if one
        // of these classes extends another.
        if (data instanceof ItemRegistry) {
            name = "/hike_01.db";
        } else if (data instanceof ItemRegistry2) {
            name = "/hike_03.db";
        } else if (data instanceof EntryStore) {
            name = "/hike_02.db";
        } else if (data instanceof NamedItemRegistry) {
            name = "/hike_05.db";
        } else if (data instanceof PhotoStore) {
            name = "/hike_06.db";
        }
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(name, true, RecordStore.AUTHMODE_PRIVATE, true);
            byte[] bytes = ObjectSerializer.serialize(data, true);
            // A freshly created store has no records, so the first save adds record 1 and later
            // saves overwrite it.
            if (rs.getNumRecords() != 1) {
                rs.addRecord(bytes, 0, bytes.length);
            } else {
                rs.setRecord(1, bytes, 0, bytes.length);
            }
            success = true;
        } catch (Exception e) {

        } finally {
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (Exception e) {

                }
            }
        }
        Runtime.getRuntime().gc();
        return success;
    }

    public static void saveContactChunks(ItemRegistry data) {
        // Example: 620 contacts give n = 2 with remainder 120, so n becomes 3 and the chunks hold
        // items 0-249, 250-499 and 500-619 in stores "/hike_01.db.0" to ".2"; 500 contacts give
        // exactly 2 chunks and 0 contacts give none.
        int chunkSize = 250;
        int itemsCount = data.size();
        int roundOff = itemsCount % chunkSize;
        int n = itemsCount / chunkSize;
        if (roundOff == 0) {
            //exact multiple, save divided n parts
        } else {
            //roundoff handled separately
            n++;
        }

        // Every earlier chunk store is deleted first, so a shorter list leaves no stale chunk
        // behind for loadContactChunks to read.
        String[] stores = RecordStore.listRecordStores();
        if (stores != null) {
            for (int i = 0; i < stores.length; i++) {
                String storeName = stores[i];
                if (storeName.startsWith("/hike_01.db.")) {
                    try {
                        RecordStore.deleteRecordStore(storeName);
                    } catch (RecordStoreException e) {
                        e.printStackTrace();
                    }
                }

            }
        }

        for (int i = 0; i < n; ++i) {
            RecordStore rs = null;
            String recordStoreName = "/hike_01.db.";
            recordStoreName += i;
            try {
                rs = RecordStore.openRecordStore(recordStoreName, true, RecordStore.AUTHMODE_PRIVATE, true);
                // Each chunk is serialized as its own ItemRegistry holding only its slice of the
                // list.
                ItemRegistry contactData = new ItemRegistry();
                int startOffset = i * chunkSize;
                int endOffset = startOffset + chunkSize;
                endOffset = Math.min(endOffset, data.size());
                for (int j = startOffset; j < endOffset; j++) {
                    contactData.addElement(data.elementAt(j));
                }

                byte[] bytes = ObjectSerializer.serialize(contactData, true);
                if (rs.getNumRecords() != 1) {
                    rs.addRecord(bytes, 0, bytes.length);
                } else {
                    rs.setRecord(1, bytes, 0, bytes.length);
                }
            } catch (Exception e) {

            } finally {
                if (rs != null) {
                    try {
                        rs.closeRecordStore();
                    } catch (Exception e) {

                    }
                }
            }


        }
    }

    public static void savePendingChanges(ItemRegistry data) {
        int itemsCount = data.size();
        // Dirty contacts are collected and their flags cleared before the write; every element
        // must be a Contact2, or the cast throws and nothing is written.
        ItemRegistry dirtyData = new ItemRegistry();
        RecordStore rs = null;
        String recordStoreName = "/hike_07.db";
        try {
            for (int i = 0; i < itemsCount; ++i) {
                Contact2 item = (Contact2) data.elementAt(i);
                if (item.isDirty()) {
                    item.setDirty(false);
                    dirtyData.addElement(item);
                }

            }

            // The store holds only the latest batch; contacts from an earlier call that are no
            // longer dirty drop out of it.
            rs = RecordStore.openRecordStore(recordStoreName, true, RecordStore.AUTHMODE_PRIVATE, true);
            byte[] bytes = ObjectSerializer.serialize(dirtyData, true);
            if (rs.getNumRecords() != 1) {
                rs.addRecord(bytes, 0, bytes.length);
            } else {
                rs.setRecord(1, bytes, 0, bytes.length);
            }

        } catch (Exception e) {

        } finally {
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (Exception e) {

                }
            }
        }
    }

    public static void readInto(Persistable data, String recordStoreName) {
        RecordStore rs = null;
        try {
            // Opened without creating, so a missing store throws, the error is swallowed and data
            // stays untouched; an empty store also leaves it untouched.
            rs = RecordStore.openRecordStore(recordStoreName, false);
            if (rs.getNumRecords() >= 1) {
                ObjectSerializer.deserialize(rs.getRecord(1), data);
            }
        } catch (Exception e) {

        } finally {
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (Exception e) {

                }
            }
        }
    }

    public static void writeFrom(Persistable data, String recordStoreName) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(recordStoreName, true);
            byte[] bytes = ObjectSerializer.serialize(data, true);
            // Checks for zero records rather than exactly one, so any existing record 1 is
            // overwritten.
            if (rs.getNumRecords() == 0) {
                rs.addRecord(bytes, 0, bytes.length);
            } else {
                rs.setRecord(1, bytes, 0, bytes.length);
            }
        } catch (Exception e) {

        } finally {
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (Exception e) {
                }
            }
        }
    }

    public static BaseList loadRecord(String recordStoreName) {
        BaseList data = null;
        RecordStore rs = null;
        boolean failedLoad = false;
        try {
            // Created if missing, so a first run yields an empty store and the method returns
            // null.
            rs = RecordStore.openRecordStore(recordStoreName, true, RecordStore.AUTHMODE_PRIVATE, true);

            if (rs.getNumRecords() == 1) {
                boolean createdDataObj = false;
                // Each known name maps to its singleton, which is filled in place and returned.
                if (recordStoreName.equals("/hike_01.db")) {
                    data = ItemRegistry.getInstance();
                    createdDataObj = true;
                } else if (recordStoreName.equals("/hike_03.db")) {
                    data = ItemRegistry2.getInstance();
                } else if (recordStoreName.equals("/hike_02.db")) {
                    data = EntryStore.getInstance();
                } else if (recordStoreName.equals("/hike_05.db")) {
                    data = NamedItemRegistry.getInstance();
                } else if (recordStoreName.equals("/hike_06.db")) {
                    data = PhotoStore.getInstance();
                } else if (recordStoreName.equals("/hike_04.db")) {
                    // this store is read once and deleted afterwards
                    try {
                        int recordId = 1;
                        byte[] bytes = rs.getRecord(recordId);

                        String str = new String(bytes, "UTF-8");
                        data = CacheLoader.load(new JsonObject(str));
                    } catch (Exception e) {

                    }
                    // Whatever CacheLoader.load returned is discarded: this name always returns
                    // null, and the finally block deletes the store because failedLoad is set.
                    failedLoad = true;
                    return null;
                } else {
                    // The exception is caught below, so an unknown name just yields null.
                    throw new IOException("Unsupported file " + recordStoreName);
                }

                int recordId = 1;
                byte[] bytes = rs.getRecord(recordId);
                try {
                    ObjectSerializer.deserialize(bytes, data);
                } catch (IOException e) {
                    // Bytes that don't deserialize are retried as UTF-8 JSON, and
                    // CacheLoader.load's result replaces the singleton as the return value.
                    String str = new String(bytes, "UTF-8");
                    data = CacheLoader.load(new JsonObject(str));

                }
            }

        } catch (Exception e) {

        } finally {
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (Exception e) {

                }
                // Deletion follows the close because MIDP refuses to delete a record store that is
                // still open.
                if (failedLoad) {
                    try {
                        RecordStore.deleteRecordStore(recordStoreName);
                    } catch (Exception e) {

                    }
                }
            }
        }
        Runtime.getRuntime().gc();
        return data;
    }

    public static void loadContactChunks() {
        // The registry is emptied and change notifications stay off until every chunk is read, the
        // observer registered and unhidden items refreshed.
        ItemRegistry.getInstance().removeAllElements();
        ItemRegistry.getInstance().setNotifyOnChange(false);
        // Reads chunk stores ".0" to ".9" in order; missing ones are created empty and skipped
        // because they hold no record.
        for (int i = 0; i < 10; i++) {
            String recordStoreName = "/hike_01.db.";
            recordStoreName += i;

            RecordStore rs = null;
            try {
                rs = RecordStore.openRecordStore(recordStoreName, true, RecordStore.AUTHMODE_PRIVATE, true);

                if (rs.getNumRecords() == 1) {
                    int recordId = 1;
                    byte[] bytes = rs.getRecord(recordId);
                    try {
                        // Every chunk deserializes into the same shared registry; a chunk not in
                        // serialized form is parsed as UTF-8 JSON for CacheLoader.loadAddressBook
                        // instead.
                        ObjectSerializer.deserialize(bytes, ItemRegistry.getInstance());
                    } catch (IOException e) {
                        String str = new String(bytes, "UTF-8");
                        CacheLoader.loadAddressBook(new JsonObject(str));

                    }
                }

            } catch (Exception e) {

            } finally {
                if (rs != null) {
                    try {
                        rs.closeRecordStore();
                    } catch (Exception e) {

                    }

                }
            }
        }
        ItemRegistry.getInstance().registerObserver();
        ItemRegistry.getInstance().refreshUnhiddenItems();
        ItemRegistry.getInstance().setNotifyOnChange(true);
    }

    public static void loadPendingChanges() {

        String recordStoreName = "/hike_07.db";

        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(recordStoreName, true, RecordStore.AUTHMODE_PRIVATE, true);

            if (rs.getNumRecords() == 1) {
                byte[] bytes = rs.getRecord(1);
                try {
                    // Saved contacts go into a throwaway registry and only their online state is
                    // copied onto matching contacts by id, so this must run after the contacts are
                    // loaded; ids with no match are ignored.
                    ItemRegistry registry = new ItemRegistry();
                    ObjectSerializer.deserialize(bytes, registry);
                    for (Enumeration e = registry.elements(); e.hasMoreElements();) {
                        Contact2 dirtyContact = (Contact2) e.nextElement();
                        Contact2 contact = ItemRegistry.getInstance().findById(dirtyContact.getId());
                        if (contact != null) {
                            contact.setOnline(dirtyContact.isOnline());
                        }
                    }
                } catch (IOException e) {
                    // Bytes not in serialized form are treated as UTF-8 JSON and passed to
                    // CacheLoader.markRead.
                    String str = new String(bytes, "UTF-8");
                    CacheLoader.markRead(new JsonObject(str));

                }
            }

        } catch (Exception e) {
        } finally {
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * The store of a conversation's messages (ConversationModel opens it); clearAllStores
     * finds these by their "/hike_04.db" prefix.
     */
    static String cacheStoreName(long convId) {
        return "/hike_04.db_" + convId;
    }

    public static void deleteCacheStore(long convId) {
        String rsName = cacheStoreName(convId);
        // Failures, such as the store not existing, are ignored.
        try {
            RecordStore.deleteRecordStore(rsName);
        } catch (Exception e) {
        }
    }

    public static void clearAllStores() {
        String[] stores = RecordStore.listRecordStores();
        if (stores != null) {
            for (int i = 0, len = stores.length; i < len; ++i) {
                String rs = stores[i];
                // The prefix takes every per-conversation store from cacheStoreName as well as
                // "/hike_04.db" itself; any name containing "hike_cm__" is deleted too.
                if (rs.startsWith("/hike_04.db") || rs.indexOf("hike_cm__") != -1) {
                    try {
                        RecordStore.deleteRecordStore(rs);
                    } catch (Exception e) {
                    }
                }
            }
        }
        try {
            // The photo store is cleared both on disk and in memory, together with the queued
            // tasks in TaskQueue2.
            RecordStore.deleteRecordStore("/hike_06.db");
        } catch (Exception e1) {
        }
        try {
            PhotoStore.getInstance().removeAllElements();
            TaskQueue2.getInstance().clear();
        } catch (Exception e1) {
        }
    }

    public static boolean saveSnapshot(MessageStore data) {
        String name = "/hike_10.db";
        boolean success = false;
        // Only the first store whose name starts with "/hike_10.db" is deleted before the loop
        // stops; a failed delete moves on to the next match.
        String[] stores = RecordStore.listRecordStores();
        if (stores != null) {
            for (int i = 0; i < stores.length; i++) {
                String storeName = stores[i];
                if (storeName.startsWith(name)) {
                    try {
                        RecordStore.deleteRecordStore(storeName);
                        break;
                    } catch (RecordStoreException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        RecordStore rs = null;
        try {
            // The store was just deleted, so opening recreates it empty and the first add yields
            // record 1.
            rs = RecordStore.openRecordStore(name, true, RecordStore.AUTHMODE_PRIVATE, true);
            byte[] bytes = ObjectSerializer.serialize(data, true);
            if (rs.getNumRecords() != 1) {
                rs.addRecord(bytes, 0, bytes.length);
            } else {
                rs.setRecord(1, bytes, 0, bytes.length);
            }
            success = true;
        } catch (Exception e) {

        } finally {
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (Exception e) {
                }
            }
        }
        return success;
    }

    public static MessageStore loadSnapshot(String name) {
        MessageStore data = null;
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(name, true, RecordStore.AUTHMODE_PRIVATE, true);
            int numRecords = rs.getNumRecords();
            // Returns null unless exactly one record exists; otherwise returns the shared
            // MessageStore, even when deserialization raised IOException.
            if (numRecords == 1) {
                data = MessageStore.getInstance();
                byte[] bytes = rs.getRecord(1);
                try {
                    ObjectSerializer.deserialize(bytes, data);
                } catch (IOException e) {
                }
            }
        } catch (Exception e) {

        } finally {
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (Exception e) {

                }
            }
        }
        return data;
    }
}
