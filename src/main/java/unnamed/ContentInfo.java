package unnamed;

/**
 * Holds a name, a count and an enabled flag; the values are set only by the constructor and only
 * read afterwards.
 */
public class ContentInfo {
    private String name;
    private int count = 0;
    private boolean enabled;
    
    public ContentInfo(String settingKey, int count, boolean enabled ){
        this.name = settingKey;
        this.count = count;
        this.enabled = enabled;
    }
    public String getName() {
        return name;
    }
    public int getCount() {
        return count;
    }
    public boolean isEnabled() {
        return enabled;
    }
}
