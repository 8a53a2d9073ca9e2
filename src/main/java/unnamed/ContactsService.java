/*
 * Talks to the local "nokia.contacts" messaging service using Conv-BEB encoded messages. Each
 * request starts with beginTransaction, which opens an "event" struct holding a name and a fresh
 * transaction id. The caller adds its fields, closes the event and sends it with request.
 * checkStatus must succeed before the reply payload is read. queryFirst and queryNext page through
 * contact entries. When the first listener is added, a subscription is sent, and onData then
 * passes every "Notify" event to all registered listeners.
 */
package unnamed;

import com.nokia.mid.s40.codec.DataDecoder;
import com.nokia.mid.s40.codec.DataEncoder;

import java.io.IOException;
import java.util.Vector;

public class ContactsService extends ServiceConnection {
   /**
    * The position of a name is its status code: checkStatus treats index 0, "OK", as success and
    * every other index as an error code.
    */
   protected static final String[] ERROR_NAMES = new String[]{"OK", "MemoryError", "InvalidParameter", "RequestCancelled", "InsufficientPermissions", "TimeoutError", "SystemError", "Not allowed", "No SIM", "SIM not ready", "SIM PIN required", "SIM PIN2 required", "SIM PUK required", "SIM PUK2 required", "Security code required", "Contact ID invalid", "Text too long", "Entry not found", "Attribute limit exceeded"};
   protected static final String[] EVENT_NAMES = new String[]{"Notify"};
   /**
    * Shared by all instances. It is null until the first addListener call, and close sets it back
    * to null so that the next addListener subscribes again.
    */
   private static Vector listeners;

   public static ContactsService create() throws IOException {
      ContactsService service = new ContactsService();
      service.open();
      return service;
   }

   public synchronized void addListener(ByteHandler listener) throws IOException, ServiceException {
      if(listener == null) {
         throw new NullPointerException();
      } else {
         // Creating the list for the first listener also sends the "NotifySubscribe" request
         // through releasePending.
         if(listeners == null) {
            listeners = new Vector();
            this.releasePending();
         }

         // A listener that is already registered is not added again, so it is notified once per
         // event.
         if(listeners.contains(listener)) {
            return;
         }

         listeners.addElement(listener);
      }
   }

   protected ContactsService() {
      super("localmsg://nokia.contacts", "1.0,2.[0-1],3.[0-10]", EVENT_NAMES);
   }

   protected void open() throws IOException {
      super.open();
   }

   /**
    * Clears the static listener list, which other instances share as well.
    */
   public void close() {
      super.close();
      if(listeners != null) {
         listeners.removeAllElements();
         listeners = null;
      }

   }

   /**
    * Sends "getFirst" with every source, the entry limit and an optional filter (an empty struct
    * when it is null). It returns the parsed contacts in reply order; a null sources array throws
    * NullPointerException.
    */
   public synchronized ContactData[] queryFirst(SourceSetting[] sources, int max, IntArrayHolder filter) throws IOException, ServiceException {
      DataEncoder enc = new DataEncoder("Conv-BEB");
      long tid = this.beginTransaction(enc, "getFirst");
      enc.putStart(16, "sources");

      int i;
      for(i = 0; i < sources.length; ++i) {
         sources[i].encode(enc);
      }

      enc.putEnd(16, "sources");
      enc.put(7, "numEntries", max);
      enc.putStart(15, "filter");
      if(filter != null) {
         filter.encodeFields(enc);
      }

      enc.putEnd(15, "filter");
      enc.putEnd(14, "event");
      DataDecoder dec = this.request(enc.getData(), tid);
      checkStatus(dec);
      dec.getStart(16);
      Vector contacts = new Vector();

      int type = dec.getType();
      // Parses one contact struct per pass until the decoder reports type 16, the type that also
      // closes the list.
      while(type != 16) {
         try {
            ContactData res = new ContactData();
            dec.getStart(15);
            res.parse(dec);
            dec.getEnd(15);
            contacts.addElement(res);
            type = dec.getType();
         } catch (IOException e) {
            break;
         }
      }

      dec.getEnd(16);
      ContactData[] result = new ContactData[contacts.size()];
      contacts.copyInto(result);
      dec.getEnd(14);
      return result;
   }

   /**
    * Like queryFirst, but the page continues from startEntry, sent only by its contact id;
    * includeStartEntry tells the service whether to return that entry too.
    */
   public synchronized ContactData[] queryNext(SourceSetting[] sources, ContactData startEntry, IntArrayHolder filter, boolean includeStartEntry, int max) throws IOException, ServiceException {
      DataEncoder enc = new DataEncoder("Conv-BEB");
      long tid = this.beginTransaction(enc, "getNext");
      enc.putStart(16, "sources");

      int i;
      for(i = 0; i < sources.length; ++i) {
         sources[i].encode(enc);
      }

      enc.putEnd(16, "sources");
      enc.putStart(15, "startEntry");
      enc.put(11, "contactID", startEntry.getContactId());
      enc.putEnd(15, "startEntry");
      enc.putStart(15, "filter");
      if(filter != null) {
         filter.encodeFields(enc);
      }

      enc.putEnd(15, "filter");
      enc.put(0, "includeStartEntry", includeStartEntry);
      enc.put(7, "numEntries", max);
      enc.putEnd(14, "event");
      DataDecoder dec = this.request(enc.getData(), tid);
      checkStatus(dec);
      dec.getStart(16);
      Vector contacts = new Vector();

      int type = dec.getType();
      while(type != 16) {
         try {
            ContactData res = new ContactData();
            dec.getStart(15);
            res.parse(dec);
            dec.getEnd(15);
            contacts.addElement(res);
            type = dec.getType();
         } catch (IOException e) {
            break;
         }
      }

      dec.getEnd(16);
      ContactData[] result = new ContactData[contacts.size()];
      contacts.copyInto(result);
      dec.getEnd(14);
      return result;
   }

   /**
    * Sends a bodyless "NotifySubscribe" event and checks its status.
    */
   public synchronized void releasePending() throws IOException, ServiceException {
      DataEncoder enc = new DataEncoder("Conv-BEB");
      long tid = this.beginTransaction(enc, "NotifySubscribe");
      enc.putEnd(14, "event");
      DataDecoder dec = this.request(enc.getData(), tid);
      checkStatus(dec);
      dec.getEnd(14);
   }

   /**
    * Notifications that arrive with no listeners registered are ignored, and decode errors are
    * swallowed, so a malformed message is dropped silently.
    */
   public synchronized void onData(byte[] data) {
      if(listeners != null && listeners.size() != 0) {
         try {
            DataDecoder dec = new DataDecoder("Conv-BEB", data, 0, data.length);
            dec.getStart(14);
            if(dec.getString(13).equalsIgnoreCase("Notify")) {
               this.notifyListeners(dec);
            }

            dec.getEnd(14);
         } catch (IOException e) {
         }
      }
   }

   private synchronized void notifyListeners(DataDecoder dec) throws IOException {
      // Reads the transaction id only to advance past it.
      dec.getInteger(7);
      byte type = (byte)((int)dec.getInteger(2));
      ContactData contact = new ContactData();
      dec.getStart(15);
      contact.parse(dec);
      dec.getEnd(15);

      // All listeners receive the same ContactData object, in the order they were registered.
      for(int i = 0; i < listeners.size(); ++i) {
         ((ByteHandler)listeners.elementAt(i)).handle(type, contact);
      }

   }

   /**
    * Leaves the "event" struct open; every caller must close it with putEnd(14, "event") before
    * sending.
    */
   private long beginTransaction(DataEncoder enc, String name) throws IOException {
      this.checkOpen();
      enc.putStart(14, "event");
      enc.put(13, "name", name);
      long nTid = this.nextId();
      enc.put(7, "trans_id", nTid);
      return nTid;
   }

   /**
    * Matches the status string without regard to case. For example, "timeouterror" gives index 5
    * and throws ServiceException("TimeoutError", 5). An unknown string gives -1, and the raw
    * string becomes the message. The method returns only when the status is "OK".
    */
   private static int checkStatus(DataDecoder dec) throws IOException, ServiceException {
      String status = dec.getString(10);
      int index = -1;

      for(int i = 0; i < ERROR_NAMES.length; ++i) {
         if(ERROR_NAMES[i].equalsIgnoreCase(status)) {
            index = i;
            break;
         }
      }

      if(index != 0) {
         throw new ServiceException(index < 0 ? status : ERROR_NAMES[index], index);
      } else {
         return index;
      }
   }
}
