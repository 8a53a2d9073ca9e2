/*
 * Compresses bytes written to it into deflate data, with an optional gzip header, and writes the
 * result to the wrapped stream. Input collects in inputBuf, and compressBlock looks for
 * back-references in a circular history window through four hash tables, one per quarter, emitting
 * literals or matches. With a nonzero window size those records are buffered in outBuf while
 * symbol counts grow, and flushBlock writes them as a dynamic-code block; with size 0, one
 * fixed-code block is written directly. close must come last: it encodes the remaining input, ends
 * the block, writes the CRC and length trailer and closes the wrapped stream.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class GzipDeflateStream extends OutputStream  {

    private OutputStream out;
    
    // mutable state for Gzip
    private byte[] outBuf,historyBuf;
    /**
     * After each step outPos is the next free byte of outBuf; historyPos is the next slot written
     * in the history window.
     */
    private int outPos,historyPos;
    /**
     * Slots 0 to 3 map a three-byte key to history positions in one quarter of the window. A
     * quarter's table is cleared just before that quarter is overwritten, so no stale position
     * survives.
     */
    IntShortListTable[] hashTables = new IntShortListTable[5];
    private byte[] inputBuf;
    private int inPos,blockStart;
    /**
     * Element [0] holds bits not yet written, lowest first; [1] counts them, 0 to 7 between calls.
     */
    private int bitState[];
    /**
     * Codes and lengths of the current block, rebuilt by writeBlockHeader for each block.
     */
    int[] litCodes;
    byte[] litLengths;
    int[] distCodes;
    byte[] distLengths;
    /**
     * Symbol counts for the records now in outBuf; they build the next dynamic block's codes and
     * are then reset.
     */
    private int litFreq[],distFreq[];
    private int totalIn,crc;
    private int crcTable[] =  new int[256];
            
    /**
     * Zero only until the first block header; after that, each new header first ends the previous
     * block with code 256.
     */
    private int headerBytes;
    private boolean finalBlock,useMatching;
    /**
     * Block type written in the header: 1 for fixed codes, 2 for dynamic codes.
     */
    private int mode;
    
    // inputSize: Size of the byte[] used to buffer input; 300 more
    //    bytes are added as lookahead for matching.
    // withHeader: 1 if a gzip header should be written before
    //    the deflate data.
    // plainWindowSize: Size of the history window searched for
    //    matches. Below 100 no matching is done.
    // windowSize: Size of the buffer holding a block before it is
    //    encoded with dynamic codes. Values between 1 and 1023 are
    //    raised to 1024; 0 writes a single block with fixed codes.

    public GzipDeflateStream(OutputStream out,
	    int inputSize,int withHeader,int plainWindowSize,
	    int windowSize)throws IOException{

	this.out = out;

	// The 300 extra bytes are lookahead, so a 258-byte match that starts before the last 300 bytes
	// stays inside the buffered input.
	inputBuf = new byte[inputSize+300];
	litFreq = new int[286];
	distFreq = new int[30];
	bitState = new int[2];

	// Capped at 32768, deflate's largest distance, which also keeps every history position within
	// a short.
	if (plainWindowSize >32*1024) throw new IllegalArgumentException( "plainWindowSize > 32768" );

	if (plainWindowSize >= 100){
	    // Rounded down to a multiple of 4 so the window splits into four equal quarters; for
	    // example, 1001 becomes 1000, with quarters of 250.
	    historyBuf = new byte[(plainWindowSize/4)*4];
	    useMatching = true;
	} else {
	    historyBuf = null;
	    useMatching = false;
	}

	if (windowSize > 32*1024) throw new IllegalArgumentException( "plainWindowSize > 32768" );
	else if (windowSize < 1024  && windowSize > 0) windowSize = 1024;	
	outBuf = new byte[windowSize];
		
	// Fixed mode writes its only block header now. Its three bits stay pending in bitState, so the
	// gzip header bytes written below still come first.
	if (windowSize == 0){
	    finalBlock = true;
	    mode = 1;
	    writeBlockHeader();
	    headerBytes = 4;
	} else {
	    mode = 2; 
	    headerBytes = 0;
	}

	for (int i=0;i<4;i++) hashTables[i] = new IntShortListTable(2048);

	// Magic bytes 31 and 139, method 8 (deflate), zero flags, time and extra flags, and OS byte
	// 255.
	if (withHeader ==1){
	    this.out.write( 31 );
	    this.out.write( 139 );
	    this.out.write( 8 );
	    this.out.write( new byte[6] );
	    this.out.write( 255 );
	}
    }
    public void close()throws IOException{
	flush();
	if (mode == 2){
	    // Allows about 8/3 buffered bytes per unencoded input byte, plus 8 spare, which covers a
	    // 7-byte record per 3-byte match. If the tail might not fit, the records already buffered
	    // go out first as a non-final block; for example, 300 pending bytes need up to 808 free
	    // bytes.
	    if (outPos+8
		+ (inPos-blockStart)*8/3 > outBuf.length) flushBlock();
	    compressBlock(true);
	    finalBlock = true;
	    flushBlock();
	} else {
	    compressBlock(true);
	}
	finish();
	// Make sure there is an exception if there is an attempt to use this stream:
	out = null;
	outBuf = null;
	inputBuf = null;
	litFreq = null;
    }
    public void flush()throws IOException{
	// compress buffered input, keeping the last 300 bytes back as lookahead
	compressBlock(false); 
    }
    public void write(int value)throws IOException{
	// Two passes can be needed. With a 1300-byte buffer, the first pass encodes up to the last 300
	// bytes, and the second moves those to the front, freeing the rest.
	if (inputBuf.length == inPos) compressBlock(false);
	// processed bytes are only moved out of the buffer on the next pass
	if (inputBuf.length == inPos) compressBlock(false);
	inputBuf[inPos++] = (byte)value;
	totalIn++;
	byte[] one = new byte[1];
	one[0] = (byte)value;	
	// The CRC and count are updated for each accepted byte, before it is encoded, so the trailer
	// covers all input.
	crc = InflateUtil.updateCrc( crcTable, crc, one, 0, 1 );
    }
    public void write(byte[] buf )throws IOException{
	write(buf,0,buf.length);
    }
    public void write(byte[] buf,int off,int len)throws IOException{
	int done = 0;
	// The CRC and total are updated once for the whole range, so the loop below only moves bytes.
	crc = InflateUtil.updateCrc( crcTable, crc, buf, off, len );
	totalIn+=len;
	while (done != len){
	    if (inputBuf.length-inPos >= len-done){
		System.arraycopy( buf, done+off, inputBuf, inPos, len - done );
		inPos+=(len-done);
		done = len;
	    } else {
		// A full buffer can't be compacted until the next compressBlock call, so the following
		// iteration copies nothing and its call frees the space.
		System.arraycopy( buf, done+off, inputBuf, inPos, (inputBuf.length-inPos) );
		done+=(inputBuf.length - inPos);
		inPos = inputBuf.length;
	    }
	    // Runs after every copy, so each write encodes what it can while keeping 300 bytes back.
	    compressBlock(false);
	}
    }
    /**
     * Stores the best distance in loc_length[0] and its length in loc_length[1], keeping the
     * longest across the quarter tables, and returns whether any candidate was found.
     */
    private boolean findMatch(int[] loc_length,int pos){
	Object[] arr = null;
	int thisMatch[] = new int[2]; // used for tracking multiple match attempts.
	loc_length[1] = 0;
	for (int i=0;i<4;i++){
	    arr = null;
	    // Each byte is shifted by 128 into 0..255 and the three are packed into 24 bits, so an
	    // equal key means the first three bytes are equal.
	    ShortArrayNode node = hashTables[i].getEntry(	
		(128+inputBuf[pos]) << 16 | 
		(128+inputBuf[pos+1]) << 8 | 
		(128+inputBuf[pos+2]));
	    if (node == null || node.size == 0) continue;
	    matchCandidate(node,thisMatch,pos);
	    if (thisMatch[1] > loc_length[1]){
		loc_length[0] = thisMatch[0];
		loc_length[1] = thisMatch[1];
	    }
	}
	return loc_length[1] != 0;
    }
    private void matchCandidate(ShortArrayNode node,int[] ret,int pos){
	int bestMatch = 0,bestLength = 0;
	for (int i=node.size-1;i>=0;i--){
	    // Starts at 3 because the key already guarantees three equal bytes; 258 is deflate's
	    // longest match.
	    int tempLength=3;
	    int endMatchVal = 100000;
	    while (tempLength < 258 && pos+tempLength<inputBuf.length ){
		int k;
		// Taking tempLength modulo the distance repeats the source bytes once a match passes
		// historyPos. At distance 1, every comparison uses the same byte, so a run of one byte can
		// match up to 258.
		if (node.values[i] < historyPos){
		    k = (node.values[i] + tempLength % 
			(historyPos - node.values[i])) % historyBuf.length;
		} else {
		    k = (node.values[i] + tempLength % 
			(historyPos+historyBuf.length-node.values[i])) % historyBuf.length;
		}
		if (inputBuf[pos+tempLength] != historyBuf[k]) break;
		tempLength++;
	    }
	    // Candidates are tried newest first, and a tie keeps the one tried earlier.
	    if (tempLength > bestLength){
		bestMatch = i;
		bestLength = tempLength;
		if (bestLength == 258) break; // max size gzip allows
	    }
	}
	// Distance back from historyPos, wrapped around the circular window.
	ret[0] = (historyPos - node.values[bestMatch] + historyBuf.length) % historyBuf.length;
	ret[1] = bestLength;
    }
    private void emitMatch(int match,int length)throws IOException{
	int distCode = InflateUtil.findCodeIndex( InflateUtil.lengthTable, length );
	int code = 257 + distCode;
	// Pairs in the code tables hold the extra-bit count, then the base value, and the extra value
	// is length minus that base.
	byte extraLenBits = (byte)( length - InflateUtil.lengthTable[distCode*2+1] );
	
	distCode = InflateUtil.findCodeIndex( InflateUtil.distanceTable, match );
	int extraDistBits = match - InflateUtil.distanceTable[distCode*2+1];
	if (outBuf.length!=0){
	    // buffered as a 255 marker, the length code - 255, the extra
	    // length bits, the distance code and three bytes of extra
	    // distance bits.
	    outBuf[outPos] = (byte)255;
	    outBuf[outPos+1] = (byte)(code - 255);
	    outBuf[outPos+2] = extraLenBits;
	    outBuf[outPos+3] = (byte)distCode;
	    outBuf[outPos+4] = (byte)( extraDistBits&0xff);
	    outBuf[outPos+5] = (byte)((extraDistBits>>8)&0xff);
	    outBuf[outPos+6] = (byte)((extraDistBits>>16)&0xff);
	    // Advances by 6, not 7, because compressBlock's shared ++outPos steps past the last byte.
	    outPos+=6;
	    litFreq[code]++;
	    distFreq[distCode]++;
	} else {
	    writeBits( litCodes[code], litLengths[code] );
	    writeBits( extraLenBits, (byte)InflateUtil.lengthTable[2*(code-257)]);
	    writeBits( distCodes[distCode], distLengths[distCode] );
	    writeBits( extraDistBits, (byte)InflateUtil.distanceTable[distCode*2] );
	}
    }
    private void emitLiteral(int pos)throws IOException{
	// Turns the signed byte into 0..255; for example, -1 becomes 255.
	int code = inputBuf[pos]+256&0xff;
	if (outBuf.length!=0){
	    litFreq[code]++;
	    outBuf[outPos] = (byte)code;
	    if (code == 255){ // 255 marks a match in the buffer, so a literal
		outPos++; // 255 is followed by a 0.
		outBuf[outPos] = (byte)0;
	    }
	} else writeBits( litCodes[code], litLengths[code] );
    }
    private void compressBlock(boolean end)throws IOException{
	int curPos=0,val;
	// Moves the bytes not yet encoded to the front and drops those before blockStart.
	if (blockStart!=0){
	    System.arraycopy( inputBuf, blockStart, inputBuf, 0, (this.inPos-blockStart));
	    this.inPos -= blockStart;
	    blockStart = 0;
	}
	// Without end, the last 300 bytes are held back as lookahead; with fewer than 300 buffered,
	// the limit is negative and nothing is encoded.
	if (end) curPos = this.inPos;
	else curPos = this.inPos - 300;
	val = 0;

	// now loop through data to find matches, and output.
	int thisMatch[] = new int[2]; // used for tracking multiple match attempts.
	int bestMatch[] = new int[2];
	int pos;
	for (pos = 0;pos<curPos;pos+=val){
	    int matchPos = 0;
	    val = 1; // by default write 1 byte at a time
	    // Matches are sought only when at least three bytes remain before the limit, so the
	    // end-of-data clamp below never cuts a match under 3.
	    if (useMatching && pos < curPos-2 && findMatch(thisMatch,pos)){
		if (thisMatch[1] > bestMatch[1]){
		    bestMatch[0] = thisMatch[0];
		    bestMatch[1] = thisMatch[1];
		} else {
		    matchPos = thisMatch[0];
		    val = thisMatch[1];
		}
	    }
	    if (end && curPos - pos < val) val = curPos - pos;
	    if (val > 2) emitMatch(matchPos,val);
	    else emitLiteral(pos);
	    // Flushes when fewer than 8 bytes remain, which is enough for the 7-byte match record.
	    if (outBuf.length != 0 && ++outPos + 8 > outBuf.length) flushBlock();
	    for (int i=0;useMatching && i<val;i++){
		historyBuf[historyPos] = inputBuf[pos+i];
		hashTables[historyPos/(historyBuf.length / 4)].addValue( 
		     (128+inputBuf[pos+i]) << 16 | 
		     (128+inputBuf[pos+i+1]) << 8 | 
		     (128+inputBuf[pos+i+2]), (short)historyPos);
		historyPos++;
		// At each quarter boundary, the window wraps at its end and the next quarter's table is
		// cleared. With a 1000-byte window, slot 250 clears table 1, and at 1000 the slot returns
		// to 0 and clears table 0.
		if (historyPos % (historyBuf.length/4) == 0){
		    if (historyPos == historyBuf.length) historyPos = 0;
		    hashTables[(historyPos/(historyBuf.length/4))%4].clear();
		}
	    }
	}
	// A match can run into the lookahead, so the next pass resumes where this one stopped,
	// possibly past the limit.
	blockStart = pos;
    }
    /**
     * Must run before a block's records are written, because dynamic codes come from the counts
     * gathered while they were buffered.
     */
    private void writeBlockHeader()throws IOException{
	// deal with header/previous block's end code.
	if (headerBytes == 0) headerBytes = 4;
	else writeBits( litCodes[256], litLengths[256]);
	
	// now write new block header
	if (finalBlock) writeBits( 1, (byte)1);
	else writeBits( 0, (byte)1);
	writeBits( mode, (byte)2 );
      
	litCodes = new int[286]; 
	litLengths = new byte[286]; 
	distCodes = new int[30];
	distLengths = new byte[30];

	if (mode == 1){
	    InflateUtil.fixedTables(litCodes, litLengths, distCodes, distLengths);
	} else if (mode == 2){
	    // At least two distance symbols get counts, so a distance tree is built even for a block
	    // without matches.
	    for (int i=0;i<2;i++) if (distFreq[i] == 0) distFreq[i] = 1;
	    litFreq[256] = 1;// must have 1 or more EOB code
	    // Lengths are capped at 15 bits, the deflate limit. Codes are bit-reversed because deflate
	    // sends Huffman codes top bit first, while writeBits sends the lowest bit first.
	    InflateUtil.buildLengths(litFreq, litLengths, 15);
	    InflateUtil.buildCodes(litCodes, litLengths);
	    InflateUtil.reverseBits(litCodes, litLengths);
	    InflateUtil.buildLengths(distFreq, distLengths, 15);
	    InflateUtil.buildCodes(distCodes, distLengths);
	    InflateUtil.reverseBits(distCodes, distLengths);
	    writeTrees( litLengths, distLengths );
	    for (int i=0;i<286;i++) litFreq[i] = 0;
	    for (int i=0;i<30;i++) distFreq[i] = 0;
	}
    }
    private void flushBlock()throws IOException{
	writeBlockHeader();

	int len = 0;
	for (int pos = 0;pos<outPos;pos++){
	    int val=outBuf[pos];
	    if (val < 0) val=256+val;
	    if (val != 255){
		writeBits( litCodes[val], litLengths[val] );
	    } else if (val == 255){
		// A length record stores its code minus 255, which is 2 to 30 for codes 257 to 285 and
		// never 0, so a following 0 always means a literal 255.
		if (outBuf[++pos] == 0){ // regular character that = 255.
		    writeBits( litCodes[255], litLengths[255] );
		} else if (outBuf[pos] < 0){
		    throw new IOException("illegal code decoded");
		} else {
		    val = 255+outBuf[pos]; // length code, stored as code - 255.
		    byte extraBits = outBuf[++pos];
		    int distCode = outBuf[++pos];
		    // Three bytes rebuild the extra distance bits, lowest first.
		    int extraDistBits = (outBuf[++pos]+256&0xff )	    
			    | ((outBuf[pos+1]+256&0xff)<<8)
			    | ((outBuf[pos+2]+256&0xff)<<16);
		    pos+=3;
		    writeBits( litCodes[val], litLengths[val] );
		    writeBits( extraBits, (byte)InflateUtil.lengthTable[2*(val-257)]);
		    writeBits( distCodes[distCode], distLengths[distCode] );
		    writeBits( extraDistBits, (byte)
			    InflateUtil.distanceTable[distCode*2] );
		    pos--;// one extra to compensate for normal increment in loop
		}
	    }
	}
	// The block's end code is written later, by the next header or by finish.
	outPos = 0;
    }
    private void finish()throws IOException{
	// Ends the last block and pads with zero bits to a byte boundary.
	writeBits( litCodes[256], litLengths[256]);
	if ((bitState[1]&7)!=0) writeBits( 0, (byte)(8-(bitState[1]&7)));
	// gzip trailer: CRC-32, then input size modulo 2^32, each little-endian.
	out.write( crc&0xff );
	out.write( (crc>>>8)&0xff );
	out.write( (crc>>>16)&0xff );
	out.write( (crc>>>24)&0xff );
	out.write( totalIn&0xff );
	out.write( (totalIn>>>8)&0xff );
	out.write( (totalIn>>>16)&0xff );
	out.write( (totalIn>>>24)&0xff );
	out.flush();
	out.close();
    }
    private void writeTrees(byte[] litLengths,byte[] distLengths)throws IOException{
	int numLitCodes = 286;
	int numDistCodes = 30;
	while (litLengths[numLitCodes-1]==0 && numLitCodes>30)numLitCodes--;
	while (distLengths[numDistCodes-1]==0 && numDistCodes>1)numDistCodes--;
	// Literal and distance lengths form one sequence, so a run can cross from one into the other.
	byte[] lengths = new byte[numLitCodes+numDistCodes];
	int pos = 0;
	for (int i =0;i<numLitCodes;i++){
	    lengths[pos] = litLengths[i];
	    pos++;
	}
	for (int i =0;i<numDistCodes;i++){
	    lengths[pos] = distLengths[i];
	    pos++;
	}
	// order in which the code length code lengths are written
	int[] codeLength = new int[]{16, 17, 18, 0, 8, 7, 
		9, 6, 10, 5, 11, 4, 12, 3, 13, 2, 14, 1, 15};
	int repetitions;
	byte[] encoded = new byte[numLitCodes+numDistCodes];
	int[] freq = new int[19];
	
	int numCodes = 0;

	for (int i = 0;i< lengths.length ;i++){
	    if (i + 3 < lengths.length && 
		    lengths[i] == lengths[i+1] && 
		    lengths[i] == lengths[i+2] &&
		    lengths[i] == lengths[i+3] ){
		// A run of zeros becomes a literal 0, then code 17 for 3 to 10 more or code 18 for 11 to
		// 138 more; for example, 6 zeros give 0, then 17 with extra 2.
		if (lengths[i] == 0) {
		    // a zero, then code 17 or 18 for the rest of the run
		    encoded[numCodes] = 0;
		    repetitions = 4;
		    while (i + repetitions < lengths.length &&
			    lengths[i] == lengths[i+repetitions] &&
			    repetitions < 139) repetitions++;
		    if (repetitions < 12){
			encoded[numCodes+1] = 17;
			encoded[numCodes+2] = (byte)(repetitions-3-1);
		    } else {
			encoded[numCodes+1] = 18;
			encoded[numCodes+2] = (byte)(repetitions-11-1);
		    }
		} else {
		    // the length itself, then code 16 for the rest of the run
		    encoded[numCodes] = lengths[i];
		    encoded[numCodes+1] = 16;
		    repetitions = 4;
		    while (i + repetitions < lengths.length &&
			    lengths[i] == lengths[i+repetitions] &&
			    repetitions < 7) repetitions++;
		    encoded[numCodes+2] = (byte)(repetitions-4);
		}
		// Skips the rest of the run; the stored extra value is not counted as a symbol.
		i += repetitions - 1;
		freq[encoded[numCodes]]++;
		freq[encoded[numCodes+1]]++;
		numCodes+=2;
	    } else {
		encoded[numCodes] = lengths[i];
		freq[encoded[numCodes]]++;
	    }
	    numCodes++;
	}
	byte[] codeLengths = new byte[19];
	int[] codes2 = new int[19];
	
	int bufferBits = 0;
	// Limited to 7 bits because each code-length code's length is sent in 3 bits.
	InflateUtil.buildLengths( freq, codeLengths, 7);
	InflateUtil.buildCodes( codes2,codeLengths );
	InflateUtil.reverseBits(codes2,codeLengths);

	writeBits( numLitCodes - 257, (byte) 5 );
	writeBits( numDistCodes -1, (byte)5 );
	int numLengthCodes = 18;
	while (codeLengths[codeLength[numLengthCodes]] == 0 && numLengthCodes > 0) numLengthCodes--;
	numLengthCodes++;
	writeBits( numLengthCodes-4, (byte)4 );
	for (int i=0;i<numLengthCodes;i++) writeBits( codeLengths[codeLength[i]], (byte)3 ); 

	for (int i=0;i<numCodes;i++){
	    writeBits( codes2[encoded[i]], codeLengths[encoded[i]] );
	    // write extra information
	    if (encoded[i]>15) switch(encoded[i]){
		case 16: 
		    writeBits( encoded[i+1], (byte)2 ); 
		    i++; 
		    break; // repetitions-4, between 0-2
		case 17: 
		writeBits( encoded[i+1], (byte)3 ); 
		i++; break; // repetitions-3-1, between 0-7
		default: 
		    writeBits( encoded[i+1], (byte)7 ); 
		    i++; break; // repetitions-11-1, between 0-126
	    }	    
	}
    }
    /**
     * Appends the low bits of data after the pending bits and writes each full byte. data is not
     * masked, so it must fit in length bits. For example, 3 pending plus 7 new make 10: one byte
     * goes out and 2 bits remain.
     */
    private void writeBits(int data,byte length)throws IOException{
	int tmp = bitState[0];	
	int pos = bitState[1];
	int mask = (1<<length)-1;
	tmp = (tmp&~(mask<<pos))|(data<<pos);
	length +=pos;
	while (length >= 8){
	    out.write(tmp&255);
	    tmp >>>=8;
	    length-=8;
	}
	bitState[0] = tmp;
        bitState[1] = length;
    }
}
