/*
 * Singleton list of NamedImage records stored through RecordStoreUtil. Name lookups and removals
 * scan the list in order and act on the first record with that name. Each addItem saves the whole
 * list.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.lcdui.Image;

public class EntryStore extends BaseList {
   private static final EntryStore instance = new EntryStore();

   private EntryStore() {
   }

   public static EntryStore getInstance() {
      return instance;
   }

   /**
    * Returns the first record whose name equals the argument, or null if there is none.
    */
   public static NamedImage findByName(String name) {
      Enumeration iterator = instance.elements();

      while(iterator.hasMoreElements()) {
         NamedImage record = (NamedImage)iterator.nextElement();
         if(record.getName().equals(name)) {
            return record;
         }
      }

      return null;
   }

   public static void removeByName(String name) {
      Enumeration iterator = instance.elements();

      while(iterator.hasMoreElements()) {
         NamedImage record = (NamedImage)iterator.nextElement();
         if(record.getName().equals(name)) {
            instance.removeItem(record);
            // The loop stops right after removal, so the enumeration is never advanced after the
            // list has changed; unlike addItem, this does not save the list.
            break;
         }
      }

   }

   /**
    * Adds and saves the list.
    */
   public void addItem(Marker item) {
      super.addItem(item);
      RecordStoreUtil.saveRecord(this);
   }

   public void writeTo(DataOutputStream aStream) throws IOException {
      // readFrom uses the same first argument, 1, so what is written here can be read back.
      super.writeItems(1, aStream);
   }

   public void readFrom(DataInputStream aStream) throws IOException {
      super.readItems(1, aStream);
   }

   protected Persistable createItem() {
      // New records start with a null name and a null image.
      return new NamedImage((String)null, (Image)null);
   }
}
