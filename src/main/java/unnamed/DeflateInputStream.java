/*
 * Inflates a deflate stream, raw or gzip-wrapped, on demand. Each read refills outBuf through
 * decodeBlocks, which moves through a small state machine from block header to block data to
 * trailer to end. Bits are taken lowest first from bitBuf and topped up from the source by
 * fillBits. Every decoded byte is also written to a 32 KB circular window, so later
 * back-references can copy from it. For gzip, the header is skipped at construction, and the
 * trailer's length and, optionally, CRC are checked when the final block ends.
 */
package unnamed;

    /**
 * This class is an InputStream subclass which uncompresses compressed
 * (deflated) data.
 * <p>
 * It can be used stand-alone to decompress data or to decompress GZIP-streams.
 */
public class DeflateInputStream extends java.io.InputStream {

    private java.io.InputStream source;
    /**
     * Set by fillBits once the source returns -1; after that no more bytes are fetched.
     */
    private boolean eof;    
    private byte state; // 0=init 1=blocks 2=trailer 3=end
    private boolean checkCrc, crcOk;
    private int crc;
    private int[] crcTable = new int[256];
    private int mode; // 0=deflate 1=gzip
    private boolean finalBlock;
    private int blockType;
    /**
     * Holds the last 32768 output bytes, the farthest a match may reach back. windowPos is the
     * next write slot and wraps by masking with 0x7FFF.
     */
    private byte[] window=new byte[32768];
    private int windowPos=0;
    /**
     * Count of bytes produced so far, kept modulo 2^32 to match the length field of the gzip
     * trailer.
     */
    private long totalOut=0;
    byte[] outBuf;
    private int windowSize;
    /**
     * outRead is the next byte to hand to callers and outEnd the end of decoded data. outStart is
     * where the current decodeBlocks call began writing, so only new bytes enter the CRC and the
     * length total.
     */
    int outEnd=0, outStart=0, outRead=0;
    /**
     * Bytes of the current stored block still to be copied straight from the source.
     */
    private int storedRemaining;
    /**
     * Element 0 holds the unread bits, lowest first; element 1 counts them.
     */
    long[] bitBuf=new long[2];
    short[] litCodes;
    short[] distCodes;
    /**
     * Staging area for fillBits; no more than eight bytes fit the 64-bit bit buffer.
     */
    byte[] inBuf=new byte[8];

    /**
	 * Creates a deflate InputStream.
	 * 
	 * @param is
	 *            The source InputStream to read raw data from.
	 * @param mode
	 *            The mode (0=deflate, 1=gzip)
	 * @param checkCRC
	 *            Whether to calculate CRC
	 */
    public DeflateInputStream(java.io.InputStream is, int mode, boolean checkCRC) throws java.io.IOException {
        // Uses a 1024-byte output buffer.
        this(is, 1024, mode, checkCRC);
    }

    /**
	 * Creates a deflate InputStream.
	 * 
	 * @param is
	 *            The source InputStream to read raw data from.
	 * @param mode
	 *            The mode (0=deflate, 1=gzip)
	 * @param checkCRC
	 *            Whether to calculate CRC
	 */
    public DeflateInputStream(java.io.InputStream is, int buf, int mode, boolean checkCRC) throws java.io.IOException {
        source=is;
        eof=false;
        state=0;
        this.checkCrc=checkCRC;
        this.mode=mode;
        bitBuf=new long[2];
        litCodes=new short[288*4];
        distCodes=new short[32*4];
        windowSize=buf;
        // The extra 300 bytes leave room for one full match of up to 258 bytes after the
        // free-space check in decodeBlocks passes.
        outBuf=new byte[windowSize+300];
        // The gzip header is consumed here, so the first read starts at deflate data.
        if (this.mode==1)
            InflateUtil.skipGzipHeader(is);
        crc=0;
    }

    public void close() throws java.io.IOException {
        source.close();
        bitBuf=null;
        litCodes=null;
        distCodes=null;
    }

    /**
	 * copy len bytes from the window buffer at position start to dst, starting
	 * at dstPos and handling wrap-around of the circular buffer.
	 */
    private void copyFromWindow(int start, int len, byte[] dst, int dstPos) {
        final int startPos=0;
        // Example: start 32760 with len 16 is split into 8 bytes from the end of the window and 8
        // from its start.
        if (start+len<window.length) {
            System.arraycopy(window, start+startPos, dst, dstPos+startPos, len);
        }
        else {
            System.arraycopy(window, start+startPos, dst, dstPos+startPos, window.length-start);
            System.arraycopy(window, startPos, dst, dstPos+window.length-start+startPos, len-(window.length-start));
        }
    }

    /**
	 * copy len bytes from src array at position srcPos to the window buffer,
	 * starting win the window buffer at position "start".
	 */
    private void copyToWindow(int start, int len, byte[] src, int srcPos) {
        if (len+start<window.length){
            System.arraycopy(src, srcPos, window, start, len);
        }
        else{
            System.arraycopy(src, srcPos, window, start, window.length-start);
            System.arraycopy(src, srcPos+window.length-start, window, 0, len-(window.length-start));
        }
    }

    private void decodeBlocks() throws java.io.IOException {
        int i;
        byte[] window=this.window;
        final byte[] outBuf=this.outBuf;
        // Unread bytes are moved to the front of outBuf, so each call starts with the most free
        // space.
        System.arraycopy(this.outBuf, outRead, this.outBuf, 0, outEnd-outRead);
        outEnd-=outRead;
        outRead=0;
        outStart=outEnd;
        // Stored-block data is read from the source directly, so bits are topped up only when no
        // stored bytes are pending.
        if (storedRemaining==0&&bitBuf[1]<15) 
            fillBits();
        // Decoding stops once 300 or fewer bytes are free, when no buffered bits or stored bytes
        // remain, or when the stream has ended.
        while (outBuf.length-outEnd>300&&(bitBuf[1]>0||storedRemaining>0)&&state!=3) {
            if (state==0) 
                readBlockHeader();
            if (state==1) {
                if (blockType==0) {
                    if (storedRemaining>0) {
                        int len;
                        // Asks for as much of the stored block as fits. The source may return
                        // fewer bytes, and the rest is taken on later passes.
                        if (outBuf.length-outEnd>storedRemaining) len=storedRemaining; else len=outBuf.length-outEnd;
                        int r=source.read(outBuf, outEnd, len);
                        if (r<0)
                            throw new java.io.IOException("3");
                        copyToWindow(windowPos, r, outBuf, outEnd);
                        outEnd+=r;
                        windowPos=(windowPos+r)&0x7FFF;
                        storedRemaining-=r;
                    }
                    else {
                        // An exhausted stored block ends the stream if it was the final one;
                        // otherwise the next header is read.
                        if (finalBlock) state=2; else state=0;
                        if (bitBuf[1]<15) fillBits();
                    }
                }
                else {
                    if (bitBuf[1]<15) 
                        fillBits();
                    // Symbols below 256 are literal bytes, 256 ends the block, and 257 to 285
                    // start a length-distance match.
                    int val=InflateUtil.decodeSymbol(bitBuf, litCodes);
                    if (val<256) {
                        window[windowPos]=(byte)val;
                        windowPos=(windowPos+1)&0x7FFF;
                        outBuf[outEnd]=(byte)val;
                        outEnd++;
                    }
                    else if (val==256) {
                        if (finalBlock) 
                            state=2; 
                        else 
                            state=0;
                    }
                    else { // =257..285
                        if (val>285) 
                            throw new java.io.IOException("1");
                        // lengthTable stores a pair per length code: the count of extra bits, then
                        // the base. The length is the base plus that many bits read. distanceTable
                        // is used the same way below.
                        final int len=readBits(InflateUtil.lengthTable[(val-257)<<1])+InflateUtil.lengthTable[((val-257)<<1)+1];
                        if (bitBuf[1]<15) fillBits();
                        final int distCode=InflateUtil.decodeSymbol(bitBuf, distCodes);
                        if (distCode<0||distCode>29)
                            throw new java.io.IOException("1");
                        final int dist=readBits(InflateUtil.distanceTable[distCode<<1])+InflateUtil.distanceTable[(distCode<<1)+1];
                        // A distance that is not positive or reaches past the window cannot be
                        // copied, so the stream is rejected.
                        if (dist<=0||dist>window.length)
                            throw new java.io.IOException("1");
                        // The match source lies dist bytes behind the write slot, wrapped into the
                        // window.
                        int start=windowPos-dist;
                        start+=(start<0)?window.length:0;
                        // A match longer than its distance repeats a pattern of period dist, so
                        // whole periods are copied from the same start, then the remainder. Every
                        // period reads the same dist bytes, which already sit in the window.
                        // Example: dist 3 and len 7 give c 2 and r 1, copying 3, 3 and 1 bytes.
                        int c=len/dist;
                        int r=len-dist*c;
                        for (i=0; i<c; i++) {
                            copyFromWindow(start, dist, outBuf, outEnd);
                            copyToWindow(windowPos, dist, outBuf, outEnd);
                            outEnd+=dist;
                            windowPos=(windowPos+dist)&0x7FFF;
                        }
                        copyFromWindow(start, r, outBuf, outEnd);
                        copyToWindow(windowPos, r, outBuf, outEnd);
                        outEnd+=r;
                        windowPos=(windowPos+r)&0x7FFF;
                    }
                    if (bitBuf[1]<15)
                        fillBits();
                }
            }
            if (state==2) {
                state=3;
                // Totals and the CRC cover only the bytes produced in this call, from outStart on.
                totalOut=(totalOut+outEnd-outStart)&0xFFFFFFFFL;
                if (checkCrc) 
                    crc=InflateUtil.updateCrc(crcTable, crc, outBuf, outStart, outEnd-outStart);
                // Raw deflate streams have no trailer, and state 3 ends the loop.
                if (mode!=1) continue;
                // skip to byte boundary
                final long mask=bitBuf[1]&7;
                readBits(mask);
                // The trailer holds two little-endian 32-bit words, each built from four 8-bit
                // reads: first the checksum read into md5, then the length.
                final int md5=readBits(8)|readBits(8)<<8|readBits(8)<<16|readBits(8)<<24;
                final int total=readBits(8)|readBits(8)<<8|readBits(8)<<16|readBits(8)<<24;
                // The length always has to match. The checksum is compared only when CRC checking
                // was requested.
                crcOk=(total&0xFFFFFFFFL)==totalOut;
                if (checkCrc) {
                    crcOk&=crc==md5;
                }
                if (!crcOk)
                    throw new java.io.IOException("2");
            }
        }
        
        // If the stream ended in this call, the state-2 branch has already counted its output, so
        // it is added here only otherwise.
        if (state!=3) { // not ended
            totalOut=(totalOut+outEnd-outStart)&0xFFFFFFFFL;
            if (checkCrc)
                crc=InflateUtil.updateCrc(crcTable, crc, outBuf, outStart, outEnd-outStart);
        }
    }

    /** Read the block header. */
    private void readBlockHeader() throws java.io.IOException {
        int i, c;
        int[] distCodes=new int[30];
        byte[] distlen=new byte[30];
        int[] distrv=new int[30];
        int[] litCodes=new int[286];
        byte[] litlen=new byte[286];
        int[] litrv=new int[286];
        // The first header bit marks the last block, and the next two give its type: 0 stored, 1
        // fixed codes, 2 dynamic codes. Type 3 is rejected.
        finalBlock=readBits(1)==1;
        blockType=readBits(2);
        if (blockType==3) throw new java.io.IOException("3");
        if (blockType==1) {
            InflateUtil.fixedTables(litCodes, litlen, distCodes, distlen);
            for (i=0; i<286; i++) litrv[i]=i;
            for (i=0; i<30; i++) distrv[i]=i;
            InflateUtil.buildTree(litCodes, litlen, litrv, this.litCodes);
            InflateUtil.buildTree(distCodes, distlen, distrv, this.distCodes);
        }
        else if (blockType==2) {
            // The three counts arrive as 5, 5 and 4 bits plus offsets. hlit can reach 288 and
            // hdist 32; values above the 286 and 30 array sizes are rejected.
            final int hlit=readBits(5)+257;
            final int hdist=readBits(5)+1;
            final int hclen=readBits(4)+4;
            if (hlit>litlen.length||hdist>distlen.length)
                throw new java.io.IOException("3");
            // Code-length code lengths arrive in this fixed order, and any not sent stay zero.
            final int[] order={16, 17, 18, 0, 8, 7, 9, 6, 10, 5, 11, 4, 12, 3, 13, 2, 14, 1, 15};
            final int[] orderrv={0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18};
            byte[] levellen=new byte[19];
            int[] levelCodes=new int[19];
            for (i=0; i<hclen; i++)
                levellen[order[i]]=(byte)readBits(3);
            InflateUtil.buildCodes(levelCodes, levellen);
            InflateUtil.reverseBits(levelCodes, levellen);
            final short[] levelCodes2=new short[19*4];
            InflateUtil.buildTree(levelCodes, levellen, orderrv, levelCodes2);
            for (i=0; i<litlen.length; i++) litlen[i]=0;
            for (i=0; i<distlen.length; i++) distlen[i]=0;
            int lastLen=0;
            // Literal and distance lengths are read as one sequence, so a repeat run may cross
            // from the last literal length into the first distance lengths.
            for (i=0; i<hlit+hdist;) {
                if (bitBuf[1]<15) fillBits();
                int clen=InflateUtil.decodeSymbol(bitBuf, levelCodes2);
                int repeat=clen;
                // Symbols 0 to 15 are plain lengths. 16 repeats the previous length 3 to 6 times,
                // 17 writes 3 to 10 zeros and 18 writes 11 to 138 zeros. For example, 18 with
                // extra bits 127 gives 138 zeros.
                if (clen<16) {
                    lastLen=clen;
                    repeat=1;
                }
                else if (clen==16) {
                    repeat=readBits(2)+3; // 2 bits repeat
                }
                else if (clen==17) {
                    lastLen=0;
                    repeat=readBits(3)+3; //3 bits repeat
                }
                else if (clen==18) {
                    lastLen=0;
                    repeat=readBits(7)+11; //7 bits repeat
                }
                // A run that would pass hlit+hdist rejects the header.
                if (repeat<0||i+repeat>hlit+hdist)
                    throw new java.io.IOException("3");
                for (c=0; c<repeat; c++, i++) {
                   if (i<hlit)
                     litlen[i]=(byte)lastLen;
                   else
                     distlen[i-hlit]=(byte)lastLen;
                }
            }
            InflateUtil.buildCodes(litCodes, litlen);
            for (i=0; i<litrv.length; i++)
                litrv[i]=i;
            InflateUtil.reverseBits(litCodes, litlen);
            InflateUtil.buildTree(litCodes, litlen, litrv, this.litCodes);
            for (i=0; i<distCodes.length; i++)
                distrv[i]=i;
            InflateUtil.buildCodes(distCodes, distlen);
            InflateUtil.reverseBits(distCodes, distlen);
            InflateUtil.buildTree(distCodes, distlen, distrv, this.distCodes);
        }
        else { // with no compression
            // Stored data starts on a byte boundary, so the leftover bits of the partly used byte,
            // bitBuf[1] modulo 8, are discarded.
            final long mask=bitBuf[1]&7L;
            readBits(mask); // skip to byte boundary
            storedRemaining=readBits(8)|readBits(8)<<8;
            if (bitBuf[1]<15) fillBits();
            int len2=readBits(8)|(readBits(8)<<8);
            len2+=storedRemaining;
            // LEN plus its complement must total 0xFFFF; for example, LEN 5 pairs with 65530.
            if (len2!=0xFFFF) throw new java.io.IOException("3");
            // Bytes already pulled into the bit buffer are drained here; decodeBlocks copies the
            // rest of the block from the source.
            while (bitBuf[1]!=0&&storedRemaining>0) {
                int k=readBits(8);
                window[windowPos]=(byte)k;
                windowPos=(windowPos+1)&0x7FFF;
                outBuf[outEnd]=(byte)k;
                outEnd++;
                storedRemaining--;
            }
        }
        state=1; // read blocks
        litCodes=litrv=distCodes=distrv=null;
        litlen=distlen=null;
    }

    private int readBits(long n) throws java.io.IOException {
        if (n==0) return 0;
        if (bitBuf[1]<n) fillBits(); 
        // Takes the low n bits and shifts them out. For example, n 3 masks with 7 and shifts the
        // buffer right by 3. If fewer than n bits are buffered, one refill is tried first.
        final int ret=(int)(bitBuf[0]&((1<<(int)n)-1));
        bitBuf[0]>>>=(int)n; 
        bitBuf[1]-=n; 
        return ret;
    }

    /**
	 * Get more bits from source, reading as many bytes as fit into the bit
	 * buffer. Marks end of file when the source returns -1.
	 */
    private void fillBits() throws java.io.IOException {
        if (!eof) {
            // Reads only as many whole bytes as fit below 64 bits. With 0 bits buffered that is 7
            // bytes; with 15 bits it is 8-1-1 = 6 bytes, ending at 63 bits.
            final int max=(int)(8-bitBuf[1]/8-1);
            int len=source.read(inBuf, 0, max);
            if (len==-1) eof=true;
            for (int i=0; i<len; i++) {
                // Clears the 8 target bits before OR-ing in the byte, which is first converted to
                // 0..255 so sign extension cannot set higher bits.
                bitBuf[0]&=~(255L<<(int)bitBuf[1]);
                if (inBuf[i]<0)
                    bitBuf[0]|=(long)(inBuf[i]+256)<<(int)bitBuf[1];
                else
                    bitBuf[0]|=(long)inBuf[i]<<(int)bitBuf[1];
                bitBuf[1]+=8;
            }
        }
    }


    public int available() throws java.io.IOException {
        // Decodes more only when the buffered amount is below the usable capacity.
        if (outEnd-outRead<outBuf.length-300) decodeBlocks();
        return outEnd-outRead;
    }

    public long skip(long n) throws java.io.IOException {
        long r=0;
        // Skips by reading and discarding chunks of up to windowSize bytes until n is reached or
        // the stream ends.
        final byte[] b=new byte[windowSize];
        while (r<n&&state!=3) {
            int rb=read(b);
            if (rb<0) break;
            r+=rb;
        }
        return r;
    }

    public int read() throws java.io.IOException {
        if (outEnd-outRead==0) decodeBlocks();
        // End of stream is reported when nothing is buffered after decoding.
        if (outEnd-outRead==0) return -1;
        // Adding 256 and masking maps a signed byte to 0..255; for example, -1 becomes 255.
        return (outBuf[outRead++]+256)&0xFF;
    }

    public int read(byte[] b) throws java.io.IOException {
        return read(b, 0, b.length);
    }

    public int read(byte[] b, int off, int len) throws java.io.IOException {
        if (outEnd-outRead<outBuf.length-300) decodeBlocks();
        int available=available();
        // Copies no more than is buffered, and a copy of zero bytes is reported as -1.
        len=len>available?available:len;
        System.arraycopy(outBuf, outRead, b, off, len);
        outRead+=len;
        return len!=0?len:-1;
    }
}
