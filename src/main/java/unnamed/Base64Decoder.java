package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Decodes Base64 encoded data.
 * 
 */
public class Base64Decoder implements Writer {

    /**
	 * Creates a decoder and initializes its lookup table.
	 */
	public Base64Decoder() {
		super();
		// Field initializers run after super() and before this line, so alphabet and decodeTable
		// already exist here.
		initDecodeTable();
	}

	/** Defines characters for Base64 encoding.  */
    protected final byte[] alphabet = {
        (byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D', (byte) 'E', (byte) 'F', (byte) 'G', (byte) 'H',
        (byte) 'I', (byte) 'J', (byte) 'K', (byte) 'L', (byte) 'M', (byte) 'N', (byte) 'O', (byte) 'P',
        (byte) 'Q', (byte) 'R', (byte) 'S', (byte) 'T', (byte) 'U', (byte) 'V', (byte) 'W', (byte) 'X',
        (byte) 'Y', (byte) 'Z', (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f',
        (byte) 'g', (byte) 'h', (byte) 'i', (byte) 'j', (byte) 'k', (byte) 'l', (byte) 'm', (byte) 'n',
        (byte) 'o', (byte) 'p', (byte) 'q', (byte) 'r', (byte) 's', (byte) 't', (byte) 'u', (byte) 'v',
        (byte) 'w', (byte) 'x', (byte) 'y', (byte) 'z', (byte) '0', (byte) '1', (byte) '2', (byte) '3',
        (byte) '4', (byte) '5', (byte) '6', (byte) '7', (byte) '8', (byte) '9', (byte) '+', (byte) '/'
    };
    
    /** Defines padding characters for Base64 encoding. */
    protected byte padding = (byte) '=';
        
    /** Lookup-table for base64 decoding. */
    protected final byte[] decodeTable = new byte[128];
    
    /** Initializes the table used when decoding. */
    protected void initDecodeTable()
    {
        for (int i = 0; i < alphabet.length; i++) {
            // Characters outside the alphabet stay 0, the same as 'A', so they decode silently as
            // zero bits. A char of 128 or above throws ArrayIndexOutOfBoundsException.
            decodeTable[alphabet[i]] = (byte) i;
        }
    }
    
    /**
     * Determines if a character is a white-space.
     * 
     * @param c the character to test.
     * @return true if c is a whitespace, otherwise false.
     */
    private boolean isWhitespace(char c)
    {
        // Only these four characters count as whitespace.
        return c == '\n' || c == '\r' || c == '\t' || c == ' ';
    }

    /**
     * Decodes the Base64 encoded String and writes the bytes to the
     * output-stream. Whitespace is ignored while decoding; the last four
     * characters are decoded with regard to padding (=).
     * 
     * @param encoded the Base64 String to decode.
     * @param out     the output-stream to use when writing the decoded data.
     * @return the number of decoded bytes written to the output-stream.
     */
    public int writeTo(String encoded, OutputStream out)
        throws IOException
    {
        int read = 0;
        int len = encoded.length();
        // Remove whitespace from the end of the string, to enable
        // padding-detection.
        while (len > 0 && isWhitespace(encoded.charAt(len - 1))) {
            len--;
        }
        int i = 0;
        // The last four non-whitespace characters are left to decodeLast. Fewer than four such
        // characters make charAt throw StringIndexOutOfBoundsException. With 8 characters the
        // loop decodes the first 4.
        char[] last = new char[4];
        int end = len;
        for (int k = 3; k >= 0; k--) {
            end--;
            while (isWhitespace(encoded.charAt(end))) {
                end--;
            }
            last[k] = encoded.charAt(end);
        }
        i = skipWhitespace(encoded, i, end);
        // Whitespace is skipped only before end, so each group needs four real characters before
        // the final quantum.
        while (i < end) {
            byte b0 = decodeTable[encoded.charAt(i++)];
            i = skipWhitespace(encoded, i, end);
            byte b1 = decodeTable[encoded.charAt(i++)];
            i = skipWhitespace(encoded, i, end);
            byte b2 = decodeTable[encoded.charAt(i++)];
            i = skipWhitespace(encoded, i, end);
            byte b3 = decodeTable[encoded.charAt(i++)];
            
            // Bits taken from the first character are complete.
            // Take first six bits of b0 and two first bits of b1.
            out.write((b0 << 2) | (b1>>4));
            
            // Take last four bits of b1 and four first bits of b2.
            out.write((b1 << 4) | (b2>>2));
            
            // Take last two bits of b2 and six bits of b3.
            out.write((b2 << 6) | b3);
            // Each full group of four characters yields three bytes.
            read += 3;
            i = skipWhitespace(encoded, i, end);
        }
        read += decodeLast(out, last[0], last[1], last[2], last[3]);
        return read;
    }

    /**
     * Decodes the last 4 characters at the end of the Base64 encoded data.
     * 
     * @param out the output-stream to use for writing the decoded data.
     * @param c1 the first character to decode.
     * @param c2 the second character to decode.
     * @param c3 the third character to decode.
     * @param c4 the fourth character to decode.
     * @return the number of bytes written.
     */
    private int decodeLast(OutputStream out, char c1, char c2, char c3, char c4)
        throws IOException
    {
        int decoded;
        // Check if next to last digit is padding, this means
        // we only have one more byte to decode.
        if (c3 == padding) {
            byte b0 = decodeTable[c1];
            byte b1 = decodeTable[c2];
            out.write((b0 << 2) | (b1>>4));
            decoded = 1;
        } else
        if (c4 == padding) {
            // 2 Bytes left.
            byte b0 = decodeTable[c1];
            byte b1 = decodeTable[c2];
            byte b2 = decodeTable[c3];
            out.write((b0 << 2) | (b1>>4));
            out.write((b1 << 4) | (b2>>2));
            decoded = 2;
        } else {
            byte b0 = decodeTable[c1];
            byte b1 = decodeTable[c2];
            byte b2 = decodeTable[c3];
            byte b3 = decodeTable[c4];
            out.write((b0 << 2) | (b1>>4));
            out.write((b1 << 4) | (b2>>2));
            out.write((b2 << 6) | b3);
            decoded = 3;
        }
        return decoded;
    }


    /**
     * Skips all whitespaces.
     * 
     * @param s the String to search.
     * @param index the current position in the string.
     * @param max maximum position (exclusive) in the string.
     * @return the position of the first non-whitespace character after
     *         index, or max if max is reached.
     */
    private int skipWhitespace(String s, int index, int max)
    {
        // Stops at max even if more whitespace follows.
        while (index < max && isWhitespace(s.charAt(index))) {
            index++;
        }
        return index;
    }

}
