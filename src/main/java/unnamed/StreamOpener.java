/*
 * Abstract base for named openers that turn a URL into a StreamConnection; subclasses supply open.
 */
package unnamed;

import javax.microedition.io.StreamConnection;

public abstract class StreamOpener
{
    /**
     * One 4096-byte buffer shared by every instance and subclass because it is static.
     */
    protected static byte buffer[] = new byte[4096];
    protected String name;

    protected StreamOpener (String name)
    {
        this.name = name;
    }

    public abstract StreamConnection open (String url);

    public String getName ()
    {
        return name;
    }
}
