package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public class NamedImage implements Persistable, Marker
{
    private String name;
    
    private Image image;
    
    /**
     * Create a new Image which has the name specified.
     * 
     * @param aName the name to be associated with the Image.
     * @param theImage the Image to be held.
     */
    public NamedImage(String aName, Image theImage)
    {
        this.name = aName;
        this.image = theImage;
    }
    
    /**
     * Get the image name for this image.
     * 
     * @return the name of the NamedImage.
     */
    public String getName()
    {
        return this.name;
    }
    
    /**
     * Get the image represented by this Named Image.
     * 
     * @return the Image represented by this named image.
     */
    public Image getImage()
    {
        return this.image;
    }

    public void writeTo(DataOutputStream os) throws IOException {
        // Layout for version 2: version, then name, then the image object.
        os.writeInt(PERSIST_VERSION);
        ObjectSerializer.writeString(this.name, os);
        ObjectSerializer.writeObject(this.image, os);
    }

    public void readFrom(DataInputStream is) throws IOException {
        int version = is.readInt();
        // Newer versions are rejected; version 2 and older are read.
        if (version > PERSIST_VERSION) {
            throw new IOException("invalid persistence version "+version);
        }
        this.name = ObjectSerializer.readString(is);
        if (version >= 2) {
            this.image = (Image)ObjectSerializer.readObject(is);
        } else {
            // Older data holds the image bytes as a string. They are decoded with the platform
            // default encoding and resized to 40x40. Any failure leaves the image null.
            String bytes = ObjectSerializer.readString(is);
            Image img = null;
            try {
                byte[] b = bytes.getBytes();
                img = ProfileScreen.resizeImage(Image.createImage(b,0,b.length),40,40);
            } catch (Exception x) {}
            
            this.image = img;
        }
    }
    
    public static final int PERSIST_VERSION = 2;
}
