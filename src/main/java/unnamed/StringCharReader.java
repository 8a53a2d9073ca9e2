package unnamed;

import java.io.IOException;
import java.io.Reader;

/**
 * Basic String character reader.  This class is an alternative to
 * {@link java.io.StringReader}.
 */
public class StringCharReader extends Reader
{
    /** 
     * The source String used as the character input source.
     */
    private String source;
    
    /** 
     * The current read position within the source String.
     */
    private int position = 0;
    
    /** 
     * The literal length of the source String.
     */
    private int length;
    
    /** 
     * The saved read position within the source String, as a result of
     * marking it.
     */
    private int markPosition;
    
    /******************************************************************************
     * Constructor
     * 
     * @param source    The String to use as the character input source.
     */
    public StringCharReader(final String source) {
        this.position = 0;
        this.source = source;
        // source must be non-null. Its length is read once, since a String cannot change.
        this.length = source.length();
    }
    
    /******************************************************************************
     *  @see java.io.Reader#close()
     */
    public void close() {
        // After close, read, mark, reset and ready throw IOException; skip still works.
        synchronized (lock) {
            source = null;
        }
    }
    
    /******************************************************************************
     *  @see java.io.Reader#mark(int)
     */
    public void mark(final int readAheadLimit) throws IOException {
        synchronized (lock) {
            if (source == null) {
                throw new IOException("stream closed");
            }
            // readAheadLimit is ignored, because the whole string is held in memory.
            markPosition = position;
        }
    }
    
    /******************************************************************************
     *  @see java.io.Reader#markSupported()
     */
    public boolean markSupported() {
        return true;
    }
    
    /******************************************************************************
     *  @see java.io.Reader#read()
     * 
     * @return The character read, or -1 if the end of the stream has been reached
     * @throws IOException If an I/O error occurs
     */
    public int read() throws IOException {
        synchronized (lock) {
            if (source == null) {
                throw new IOException("stream closed");
            }
            if (position >= length) {
                return -1;
            }
            return (int) source.charAt(position++);
        }
    }
    
    /******************************************************************************
     *  @see java.io.Reader#read(char[], int, int)
     */
    public int read(char[] cbuf, int off, int len) throws IOException {
        synchronized (lock) {
            if (source == null) {
                throw new IOException("stream closed");
            }
            // Bad bounds throw even at end of stream.
            if (off < 0 || len < 0 || off + len > cbuf.length) {
                throw new ArrayIndexOutOfBoundsException();
            }
            if (position >= length) {
                return -1;
            }
            
            // Example: length 10, position 8, len 5 copies 2 chars and returns 2.
            int end = Math.min(length, (position + len));
            source.getChars(position, end, cbuf, off);
            int count = (end - position);
            position = end;
            return count;
        }
    }
    
    /******************************************************************************
     *  @see java.io.Reader#ready()
     */
    public boolean ready() throws IOException {
        if (source == null) {
            throw new IOException("stream closed");
        }
        // Reading never blocks, so an open reader is always ready.
        return true;
    }
    
    /******************************************************************************
     *  @see java.io.Reader#reset()
     */
    public void reset() throws IOException {
        synchronized (lock) {
            if (source == null) {
                throw new IOException("stream closed");
            }
            // Without an earlier mark this returns to the start, since markPosition begins at 0.
            position = markPosition;
        }
    }
    
    /******************************************************************************
     *  @see java.io.Reader#skip(long)
     */
    public long skip(long n) {
        synchronized (lock) {
            // Negative n skips nothing, and n is capped at the chars left; the return value is the
            // actual count.
            n = Math.min((length - position), (n < 0 ? 0 : n));
            position += n;
            return n;
        }
    }
}
