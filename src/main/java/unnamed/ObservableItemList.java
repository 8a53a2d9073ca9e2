/*
 * Persistent paged list that tells registered ChatListeners about each change. Every mutating
 * method first updates the list through the superclass, then builds an IndexedModel for each
 * listener, skipping null entries. Inserts use super.set and report onItemUpdated, adds report
 * onItemAdded and removals report onItemRemoved. fireItemEvent forwards an item to each listener's
 * onError.
 */
package unnamed;

import java.util.Vector;

public abstract class ObservableItemList extends PersistentList
{
    protected Vector listeners = new Vector();

    public ObservableItemList(String id, int pageSize)
    {
        // Default storage is a RecordStoreStorage with policy 2.
        this(id, pageSize, new RecordStoreStorage(), 2);
    }
    public ObservableItemList(String id,int pageSize, ByteStore store, int policy)
    {
        super(id,pageSize, store,policy);
    }

   
    public void insertChild(Marker item, int index)
    {
        this.insertChildNotifying(item, index, true);
    }

    public void insertChildNotifying(Marker item, int index, boolean fireEvent)
    {
        super.set(index, (Toggleable) item);
        if (fireEvent)
        {
            IndexedModel event = new IndexedModel(index, item);
            for (int i = 0; i < listeners.size(); i++)
            {
                ChatListener l = (ChatListener) listeners.elementAt(i);
                if (l != null)
                    l.onItemUpdated(event);
            }
        }
    }

    public void removeChildAt(int index)
    {
        super.remove(index);
        
        for (int i = 0; i < listeners.size(); i++)
        {
            ChatListener l = (ChatListener) listeners.elementAt(i);
            if (l != null)
                l.onItemRemoved(new IndexedModel(index, null));
        }
    }

    public void addChild(Marker child)
    {
        super.add((Toggleable) child);

        for (int i = 0; i < listeners.size(); i++)
        {
            ChatListener l = (ChatListener) listeners.elementAt(i);
            if (l != null)
                l.onItemAdded(new IndexedModel(size() - 1, child));
        }
    }

    public boolean removeChild(Marker child)
    {
        int index = this.indexOf((Toggleable) child);
        if (index != -1)
            super.remove(index);
        for (int i = 0; i < listeners.size(); i++)
        {
            ChatListener l = (ChatListener) listeners.elementAt(i);
            if (l != null)
                l.onItemRemoved(new IndexedModel(index, child));
        }
        return index != -1;
    }

    public void addListener(ChatListener listener)
    {
        // Removing first keeps a listener from being registered twice, so it is notified at most
        // once per event.
        this.removeListener(listener);
        listeners.addElement(listener);
    }

    public void removeListener(ChatListener listener)
    {
        listeners.removeElement(listener);
    }

    public void clearListeners()
    {
        listeners.removeAllElements();
    }

    public void fireItemEvent(Marker item)
    {
        for (int i = 0; i < listeners.size(); i++)
        {
            ChatListener l = (ChatListener) listeners.elementAt(i);
            if (l != null)
                l.onError(item);
        }
    }
}
