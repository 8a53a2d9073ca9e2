/*
 * Singleton catalog of sticker categories, held as Playlist objects containing Sticker entries and
 * saved with ObjectSerializer through RecordStoreUtil under "/stickers.db". Construction loads two
 * placeholder images, decides file access from the memory-card check, creates the sticker folders
 * and loads the categories. Sticker images come either from bundled resources for the default
 * category or from .stk files on the memory card, and are put into ImageCache. Downloads and
 * deletions are queued on TaskQueue, and registered StickerListener objects are told about
 * changes.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Image;

public class StickerStore implements Persistable {
	public static int batchSize = 20;
	/**
	 * retryCount and timeoutSeconds are copied into each MessageInfo that queueDownload builds.
	 */
	public static int retryCount = 3;
	public static int timeoutSeconds = 6; 
	
	/**
	 * loadCategories rebuilds a non-empty stored list as "humanoid" followed by these names, in
	 * this order.
	 */
	private final String[] defaultStickerNames  = 
	{
		"doggy",
		"expressions",
		"indian",
		"love",
		"rageface"
	};
    public static String defaultCategory = "humanoid";
    private static StickerStore instance;
	
	private Vector categories = new Vector();
	private Image loadingImage = null;
	private Image errorImage = null;
    private Vector listeners = new Vector();
    /**
     * Set once in the constructor; createStickerDirectories does nothing while it is false.
     */
    private boolean fileAccessEnabled = false;
    
	private StickerStore()
	{
		// A missing resource leaves the image null instead of making construction fail.
		try	{loadingImage = Image.createImage(this.getClass().getResourceAsStream("/sticker_loading.png"));} catch (Exception e){}
		try {errorImage = Image.createImage(this.getClass().getResourceAsStream("/img_error1.png"));} catch (Exception e){}
        if (FileStorage.getInstance().hasMemoryCard()) fileAccessEnabled = true;
		else fileAccessEnabled = false;
    	loadCategories();		    
	}
	
    public static StickerStore getInstance() {
        // clear() resets this field, so the next call builds a fresh store that reloads from
        // storage.
        if (instance == null) {instance = new StickerStore();}
        return instance;
    }
    
    public Sticker getSticker(String categoryId, String stickerId) {
    	Playlist list = this.getCategory(categoryId);
		return list != null ? list.findByName(stickerId) : null;
	}

	public Playlist getCategory(String categoryId) {
		Playlist list = null;
		// This is a linear search by exact name: the first match wins, and entries with a null
		// name are skipped.
		for (int i=0; i < getCategoryCount(); i++) {
			Playlist tmp = this.getCategoryAt(i);
			if (tmp != null && tmp.getName() != null) {
				if (tmp.getName().equals(categoryId)) {
					list = tmp;
					break;
				}
			}
		}
		return list;
	}
	
	public void addCategory(Playlist list) {
		Playlist tmp = getCategory(list.getName());
		// A name that already exists is merged into the stored playlist, so the passed object
		// itself is not kept.
		if (tmp == null) this.categories.addElement(list);
		else tmp.mergeFrom(list);
	}
	
	public void removeCategory(String categoryId) {
		for (int i=0; i<getCategoryCount(); i++) {
			if (getCategoryAt(i).getName().equals(categoryId)) {
				categories.removeElementAt(i);
				// Stepping back after a removal makes the element that shifted into slot i get
				// checked too, so every entry with the name is removed.
				i--;
			}
		}
	}

	public Playlist getCategoryAt(int i) {
		return (Playlist)categories.elementAt(i);
	}

	public int getCategoryCount() {
		return categories != null ? categories.size() : 0; 
	}

	/**
	 * Builds "humanoid" with ten bundled stickers marked as downloaded, then adds one empty
	 * category for each default name.
	 */
	protected void addDefaultCategories() {
		Playlist humanoid = new Playlist();
		humanoid.setName("humanoid");
		humanoid.setActive(false);
		humanoid.setDirty(false);
		addCategory(humanoid);
		
		String[] stickers = new String[] {"001_love1.png", "002_love2.png", "003_teasing.png", "004_rofl.png", 
				"005_bored.png", "006_angry.png", "007_strangle.png", "008_shocked.png", "009_hurray.png", "010_yawning.png"};
		for (int i=0; i<stickers.length; i++) {
			Sticker s = new Sticker();
			s.setDownloaded(true);			
			s.setCategoryId(humanoid.getName());
			s.setStickerId(stickers[i]);
			humanoid.addEntry(s);
		}
		
		for (int i = 0; i < defaultStickerNames.length; i++) {
			Playlist category = new Playlist();
			category.setName(defaultStickerNames[i]);
			addCategory(category);
		}
	}

	public void loadCategories() {
		createStickerDirectories();
		
		load();
		
		// An empty stored list gets the defaults. Otherwise the list is rebuilt to hold exactly
		// "humanoid" plus the default names, reusing stored categories by name and dropping any
		// others. For example, stored [love, custom] becomes [humanoid, doggy, expressions,
		// indian, love, rageface], where only love is the stored object and custom is dropped.
		if (categories.size() == 0) {
			addDefaultCategories();
		}
		
		else if (defaultStickerNames.length > 0) {
			Vector newCategories = new Vector();
			Vector allStickers = new Vector();
			
			allStickers.addElement("humanoid");
			for (int i=0; i<defaultStickerNames.length; i++) {
				allStickers.addElement(defaultStickerNames[i]);
			}
			
			for (int i=0; i<allStickers.size(); i++) {
				String name = (String)allStickers.elementAt(i);
				boolean found = false;
				for (int j=0; j<categories.size(); j++) {
					Playlist category = (Playlist)categories.elementAt(j);
					if (category.getName().equals(name)) {
						newCategories.addElement(category);
						found = true;
						break;
					}
				}
				
				if (!found) {
					Playlist category = new Playlist();
					category.setName(name);
					newCategories.addElement(category);
				}
			}
			
			categories.removeAllElements();
			for (int i=0; i<newCategories.size(); i++) {
				categories.addElement((Playlist)newCategories.elementAt(i));
			}			
		}
	}

    public void loadCategoryImage(Playlist category) {
    	// The icon is loaded only once; a missing resource leaves it null, so a later call tries
    	// again.
    	if (category.getIcon() != null) return;
    	
    	String tag = "";
		try {
			category.setIcon(Image.createImage("/active_" + category.getName() + ".png"));
		} catch (Exception e) {}
    }

	public void loadSticker(Sticker sticker) {
		try {
			if (sticker.getCategoryId().equals(defaultCategory) && sticker.getThumbnail() == null) {
				try {
					// The resource name is "/" + categoryId + "_" + stickerId, with no .stk
					// suffix.
					Image image = Image.createImage("/" + sticker.getCategoryId() + "_" + sticker.getStickerId());
					ImageCache.getInstance().put(sticker, image, image);
				} catch (IOException e) {}
			}
			
			// isStickerCached is true for any downloaded sticker without touching the file system,
			// so a downloaded sticker with no thumbnail is read from its .stk path.
			if (sticker.getThumbnail() == null && isStickerCached(sticker)) 
			{
				FileConnection connection = null;
				InputStream stream = null;
	            
	    		try {
	                connection = RecordStoreUtil.openFileConnection(StickerStore.getStickerPath(sticker), true);
	    			    			    			
	    			stream = connection.openInputStream();
	    			Image image = Image.createImage(stream);
	    			ImageCache.getInstance().put(sticker, image, image);
	    		} catch (IOException e) {
	    			// The IOException is rethrown here and passed on unchanged by the outer catch.
	    			throw e;
	    		} finally {
	    			try {if (stream != null) stream.close();} catch (IOException e1) {}
	    			try {if (connection != null) connection.close();} catch (IOException e2) {}
	    		}
	    	}
		} catch (Throwable t) {
			throw rethrow(t);
		}
    }
    
	public static String buildStickerPath(String stickerId, String categoryId) {
		// The sticker id comes first in the arguments but second in the file name; for example,
		// stickerId "001_love1.png" with categoryId "humanoid" gives memoryCardDir +
		// "hike/images/stickers/humanoid_001_love1.png.stk".
		return FileStorage.memoryCardDir + "hike/images/stickers/" + categoryId + "_" + stickerId + ".stk";
    }
	
	public static String getStickerPath(Sticker sticker) {
		return buildStickerPath(sticker.getStickerId(), sticker.getCategoryId());
	}
	
	public static void saveSticker(String categoryId, String stickerId, String imgData) {
		try {
			// imgData is Base64 text decoded straight into the file; null or empty data writes
			// nothing and opens no file.
			if (imgData == null || imgData.length() == 0) return;
	    	
	    	FileConnection connection = RecordStoreUtil.openFileConnection(buildStickerPath(stickerId, categoryId), true);
			OutputStream out = connection.openOutputStream();
			
			Base64Codec.decode(imgData, out);
			out.flush();
			
			out.close();
			connection.close();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	public void save() {
		RecordStoreUtil.writeFrom(this, "/stickers.db");
	}

	public void load() {
		RecordStoreUtil.readInto(this, "/stickers.db");
	}

	public void readFrom(DataInputStream in) {
		// Replaces the whole vector with whatever object was deserialized.
		categories = (Vector)ObjectSerializer.readObject(in);
	}
	
	public void writeTo(DataOutputStream out) {
		ObjectSerializer.writeObject(categories, out);
	}		
	
	protected void createStickerDirectories() {
		if (!isFileAccessEnabled()) return;
		
		FileConnection fc = null;
    	String path = FileStorage.memoryCardDir;
    	// Each folder level is opened and created in turn, parents first, because mkdir creates
    	// one directory at a time.
    	String[] folders = StringUtils.split("hike/images/stickers/", "/");
    	for (int i=0; i<folders.length; i++) {
    		path += folders[i] + "/";
    		try {
        		fc = (FileConnection)Connector.open(path, Connector.READ_WRITE);
        		if (!fc.exists()) fc.mkdir();
        	} catch (Exception e) {} finally {
        		// fc stays null if the first open throws, and the resulting close error is
        		// swallowed here.
        		try {fc.close();} catch (Exception e) {}
        	}
    	}
	}

	public Playlist createCategory(String categoryId) {
		Playlist category= new Playlist(categoryId);
		addCategory(category);
		return category;
	}
	
	public void deleteCategory(String categoryId) {
		Playlist list = this.getCategory(categoryId);
		// The entries are cleared before the category is removed; listeners receive a new Playlist
		// carrying only the id, not the removed object.
		list.clearAllDisposing();
		removeCategory(categoryId);
		notifyCategoryChanged(new Playlist(categoryId));
    }

	public void updateSticker(String categoryId, String stickerId, boolean addMode) {
        Playlist category = getCategory(categoryId);
        // An unknown category is created on demand before the sticker is added to it.
        if (category == null) category = createCategory(categoryId);
        category.addNamed(stickerId, addMode);
    }

	public void setCategoryTitle(String categoryId, String newTag) {
		Playlist cat = this.getCategory(categoryId);
		// Removes the entry named newTag from the category when the category exists; no title is
		// stored anywhere.
		if (cat != null) cat.removeByName(newTag);
    }

    public void queueDownload(String categoryId, ResultCallback callback) {
    	MessageInfo info = new MessageInfo(categoryId, retryCount, timeoutSeconds, callback);
    	TaskQueue.getInstance().enqueue(info);
    }

    public void resetCategory(String categoryId, boolean flushOnly) {
    	// Pending tasks for the category are cancelled first; with flushOnly set, the entries are
    	// cleared as well, which requires the category to exist.
    	TaskQueue.getInstance().cancelTasks(categoryId);
    	if (flushOnly) getCategory(categoryId).clearEntries(false);
    }

    public boolean isStickerCached(Sticker sticker) {
    	// The downloaded flag decides first; otherwise the existence of the .stk file decides, and
    	// any error while opening counts as not cached.
    	if (sticker.isDownloaded()) return true;
    	FileConnection connection = null;
    	try {
    		connection = (FileConnection)Connector.open(getStickerPath(sticker), Connector.READ);
    		return connection.exists();
    	} catch (Exception cnf) {return false;
    	} finally {
    		try {if (connection != null) connection.close();} catch (IOException e) {}
    	}
    } 
    
    public Image getErrorImage() {return errorImage;}
    public Image getLoadingImage() {return loadingImage;}
    public boolean isFileAccessEnabled() {return fileAccessEnabled;}

	public void clear() {
		// After this call getCategoryCount reports 0 and getInstance creates a new store.
		categories = null;
		instance = null;
	}    
 
	public static String getDisplayName(String name) {
		// Maps category names to display labels; unmatched names, including null, come back
		// unchanged.
		String[][] keys = {
			{"doggy", "snuggles"},
			{"kitty", "miley"},
			{"indian", "Things Indians Say"},
			{"love", "I Love You"}
		};
		
		for (int i=0; i<keys.length; i++) {
			if (keys[i][0].equals(name)) return keys[i][1];
		}
		
		return name;
	}

    public void addListener(StickerListener listener) {
        // Removing first keeps each listener registered only once and moves it to the end of the
        // notification order.
        removeListener(listener);
        listeners.addElement(listener);
    }
    
    public void removeListener(StickerListener listener) {
        listeners.removeElement(listener);
    }

    public void notifyStickerLoaded(Sticker sticker) {    	
    	// Entries that are null are skipped here.
    	if (listeners == null) return;
    	for (int i=0; i<listeners.size(); i++) {
    		StickerListener listener = (StickerListener)listeners.elementAt(i);
    		if (listener != null) listener.onStickerLoaded(sticker);
    	}
    }

    public void notifyStickerChanged(Sticker sticker) {    	
        for (int i = 0; i < listeners.size(); i++) {
            ((StickerListener) listeners.elementAt(i)).onStickerChanged(sticker);
        }
    }

    public void notifyCategoryChanged(Playlist category) {
        for (int i = 0; i < listeners.size(); i++) {
            ((StickerListener) listeners.elementAt(i)).onCategoryChanged(category);
        }
    }

    public void notifyStickerDeleted(Sticker sticker) {
        for (int i = 0; i < listeners.size(); i++) {
            ((StickerListener) listeners.elementAt(i)).onStickerDeleted(sticker);
        }
    }

	public void deleteSticker(Sticker sticker) {
		queueDeletion(sticker.getCategoryId(), sticker.getStickerId());
	}	
	
	public void queueDeletion(String categoryId, String stickerId) {
		// The pair is built with the sticker id first; any queued request for the same sticker is
		// cancelled before the deletion task is queued.
		StringPair pair = new StringPair(stickerId, categoryId);
		TaskQueue.getInstance().cancelRequest(categoryId, stickerId);
		TaskQueue.getInstance().enqueue(pair);
	}

	// Lets checked exceptions pass through methods that do not declare them
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The return type is never produced; call sites write throw rethrow(t) so that control
		// flow visibly ends at the call.
		throw (T) thrown;
	}
}
