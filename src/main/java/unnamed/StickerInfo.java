package unnamed;

/**
 * Public-field holder for a sticker's id, name, image data, total count and animation flag. The
 * constructor takes the name before the image data. toString shows only the id, count and image
 * data.
 */
public class StickerInfo {
    
    public String stickerId;
    public String imageData;
    public String name;
    public int totalNum;
    public boolean animated; 

    public StickerInfo(String stickerId, String name, String imageData,
            int totalNum, boolean animated) {
        super();
        this.stickerId = stickerId;
        this.name = name;
        this.imageData = imageData;
        this.totalNum = totalNum;
        this.animated = animated;
    }
    public String toString(){
        return "StickerId : "+stickerId+" :: TotalNum :"+totalNum + " :: Image data : "+imageData;
    }
    
    
}
