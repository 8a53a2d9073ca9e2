package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Deflate and gzip helpers: Huffman code and tree building, symbol decoding, header skipping and
 * CRC-32.
 */
public final class InflateUtil {
    /**
     * Pairs of (extra bits, base length) for deflate length codes 257 to 285, in code order.
     */
    public static final int[] lengthTable = new int[]{0, 3, 0, 4, 0, 5, 0, 6, 0, 7,
    0, 8, 0, 9, 0, 10, 1, 11, 1, 13, 1, 15, 1, 17, 2, 19, 2, 23, 2, 27, 2, 31,
    3, 35, 3, 43, 3, 51, 3, 59, 4, 67, 4, 83, 4, 99, 4, 115, 5, 131, 5, 163,
    5, 195, 5, 227, 0, 258};

    /**
     * Pairs of (extra bits, base distance) for deflate distance codes 0 to 29.
     */
    public static final int[] distanceTable = new int[]{0, 1, 0, 2, 0, 3, 0,
    4, 1, 5, 1, 7, 2, 9, 2, 13, 3, 17, 3, 25, 4, 33, 4, 49, 5, 65, 5, 97, 6,
    129, 6, 193, 7, 257, 7, 385, 8, 513, 8, 769, 9, 1025, 9, 1537, 10, 2049,
    10, 3073, 11, 4097, 11, 6145, 12, 8193, 12, 12289, 13, 16385, 13, 24577};

    /**
     * Returns the index of the last pair whose base is at most code, or -1 below the first base.
     * Example: length 20 in lengthTable gives 12, which is base 19 with 2 extra bits.
     */
    public static int findCodeIndex(final int[] table, final int code) {
        int i = 0;
        while (i < (table.length >> 1) && code >= table[i
        * 2 + 1]) i++;
        i--;
            
        return i;
    }

    // Assigns canonical Huffman codes from the code lengths
    public static void buildCodes(final int[] codes, final byte[] lengths) {
        // bit length
        int bl = 0;
        for (int i = 0; i < lengths.length; i++) bl = bl > lengths[i] ? bl
        : lengths[i];
        bl++;

        final short[] bl_count = new short[bl];
        // Lengths must be non-negative; bl is one past the longest, so every length fits.
        for (int i = 0; i < lengths.length; i++) bl_count[lengths[i]]++;

        int code = 0;
        final int[] next_code = new int[bl];
        // Unused symbols have length 0 and must not shift the codes.
        bl_count[0] = 0;
        // Because + binds tighter than <<, this is (code + count of one-bit-shorter codes) << 1.
        // Example: lengths {2,1,3,3} give next codes 0, 2, 6, so the codes are 10, 0, 110, 111.
        for (int bits = 1; bits < bl; bits++) next_code[bits] = code = code + bl_count[bits - 1] << 1;

        for (int n = 0; n < codes.length; n++) {
            final byte len = lengths[n];
            if (len != 0) {
                codes[n] = next_code[len];
                next_code[len]++;
            }
        }
    }

    /**
     * Reverses each code within its own length, because the decoder consumes the low bit first.
     * Example: 110 of length 3 becomes 011.
     */
    public static void reverseBits(final int[] codes, final byte[] lengths) {
        for (int i = 0; i < codes.length; i++) {
            int code = codes[i];
            int result = 0;
            // Shifts one place too far on purpose; the final >>> 1 undoes it.
            for (int k = 0; k < lengths[i]; k++) result = (result | code >>> k & 1) << 1;
            codes[i] = result >>> 1;
        }
    }

    // Fixed Huffman tables for the literal/length and distance alphabets
    public static void fixedTables(final int[] literal_code, final byte[] literal_tree_length, final int[] distance_code, final byte[] distance_tree_length) {
            // Literal/length symbols 0-143 get 8 bits from 0x30, 144-255 get 9 bits from 0x190,
            // 256-279 get 7 bits from 0, and 280-285 get 8 bits from 0xC0. The literal arrays need
            // at least 286 entries.
            for (int i = 0x0; i <= 0x8f; i++) {
                literal_code[i] = 0x30 + i;
                literal_tree_length[i] = 8;
            }
            for (int i = 0x90; i <= 0xff; i++) {
                literal_code[i] = 0x190 + i - 0x90;
                literal_tree_length[i] = 9;
            }
            for (int i = 0x100; i <= 0x117; i++) {
                literal_code[i] = 0x000 + i - 0x100;
                literal_tree_length[i] = 7;
            }
            for (int i = 0x118; i < 0x11e; i++) {
                literal_code[i] = 0x0c0 + i - 0x118;
                literal_tree_length[i] = 8;
            }

            reverseBits(literal_code, literal_tree_length);

            // Every distance code is its own index, 5 bits long.
            for (int i = 0; i < distance_code.length; i++) {
                distance_code[i] = i;
                distance_tree_length[i] = 5;
            }

            reverseBits(distance_code, distance_tree_length);
    }

    
    // Computes Huffman code lengths from symbol frequencies, limited to max_length
    public static void buildLengths(final int[] freq, final byte[] lengths, final int max_length) {
        // Zero frequencies become MAX_VALUE so they never merge and keep length 0. depth[i] starts
        // as i and serves as a group id; merging two groups adds one bit to every member. lengths
        // must start zeroed, and freq needs at least two entries.
        final int[] heap = new int[freq.length];
        final int[] depth = new int[freq.length];
        for (short i = 0; i < freq.length; i++) {
            if (freq[i] != 0) heap[i] = freq[i];
            else heap[i] = Integer.MAX_VALUE;
            depth[i] = i;
        }
        
        int smallest = 0, second_smallest = 0;
        while (true) {
            // find top 2 smallest 
            if (heap[0] < heap[1]) {
                smallest = 0;
                second_smallest = 1;
            } else {
                smallest = 1;
                second_smallest = 0;
            }
            for (int i = 2; i < freq.length; i++) {
                if (heap[i] < heap[smallest]) {
                    second_smallest = smallest;
                    smallest = i;
                } else if (heap[i] < heap[second_smallest]) second_smallest = i;
            }
            // Stops once fewer than two live groups remain, so a lone used symbol keeps length 0.
            if (heap[second_smallest] == Integer.MAX_VALUE) break;
            
            heap[smallest] += heap[second_smallest];
            final int dep = depth[second_smallest];
            heap[second_smallest] = Integer.MAX_VALUE;
            for (int i = 0; i < freq.length; i++) {
                if (depth[i] == dep) {
                    depth[i] = depth[smallest];
                    lengths[i]++;
                } else if (depth[i] == depth[smallest]) lengths[i]++;
            }
        }
        int do_oversize_handling = 0;
        for (int i = 0; i < lengths.length; i++) {
            if (lengths[i] > max_length) do_oversize_handling++;
        }
        if (do_oversize_handling != 0) {
            final short[] oversized_queue = new short[do_oversize_handling];
            int idx = 0;
            for (short i = 0; i < lengths.length; i++) {
                if (lengths[i] > max_length) oversized_queue[idx++] = i;
            }
            short s = 0;
            for (int i = 0; i < lengths.length; i++) {
                if (lengths[i] != 0 && lengths[s] > lengths[i]) s = (short) i;
            }
            
            while (idx != 0) {
                int t = s;
                for (int i = 0; i < lengths.length; i++) {
                    if (lengths[i] < max_length && lengths[t] < lengths[i]) t = (short) i;
                }
                short biggest = 0;
                short smallest_bigger = 0;
                for (int i = 0; i < oversized_queue.length; i++) {
                    if (lengths[oversized_queue[i]] > lengths[biggest]) {
                        biggest = oversized_queue[i];
                    } else if (lengths[oversized_queue[i]] == lengths[biggest]) smallest_bigger = oversized_queue[i];
                }
                lengths[t]++;
                lengths[biggest] = lengths[t];
                lengths[smallest_bigger]--;
                idx--;

                if (lengths[smallest_bigger] == max_length) {
                    idx--;
                }
            }
        }
    }

    /**
     * Nodes are stored as pairs: node n's children sit at 2n and 2n+1, and node 0 is the root. A
     * leaf holds -1 at 2n and its value at 2n+1. Codes must already be bit-reversed, since bit j
     * is read from the low end.
     */
    public static void buildTree(final int[] code, final byte[] length, final int[] values, final short[] tree) {
        short parent = -1, val = -1;
        for (int i = 0; i < tree.length; i++) tree[i] = 0;
        short capacity = 1;

        for (short i = 0; i < code.length; i++) {
            if (length[i] == 0) continue;
            parent = 0;

            for (short j = 0; j < length[i]; j++) {
                if (tree[parent * 2] == 0) {
                    tree[parent * 2] = capacity++;
                    tree[parent * 2 + 1] = capacity++;
                }
                parent = tree[parent * 2 + (code[i] >>> j & 1)];
            }

            val = (short) values[i];
            tree[parent * 2] = -1;
            tree[parent * 2 + 1] = val;
        }
    }

    /**
     * bitbuffer[0] holds pending bits, low bit next, and bitbuffer[1] holds their count. Callers
     * must buffer enough bits, because the count is not checked. Reaching child 0 means no code
     * matches, and this throws.
     */
    public static int decodeSymbol(final long[] bitbuffer, final short[] tree) throws IOException {
        short p = 0;
            
        while (tree[p * 2] != -1) {
            p = tree[p * 2 + (int) (bitbuffer[0] & 1)];
            bitbuffer[0] >>>= 1;
            bitbuffer[1]--;
            if (p == 0) throw new IOException("5");
        }
        return tree[p * 2 + 1];
    }

    // Checks the gzip magic bytes and skips the optional header fields
    public static void skipGzipHeader(final InputStream iis) throws IOException {
        if (iis.read() != 0x1F) throw new IOException("0");
        if (iis.read() != 0x8B) throw new IOException("0");
        if (iis.read() != 8) throw new IOException("0");

        final int flags = iis.read();
        // Skips the 4-byte mtime plus the extra-flags and OS bytes.
        iis.skip(6);

        // FEXTRA: a two-byte little-endian length, then that many bytes. The optional fields are
        // checked in the order they appear in the stream.
        if ((flags & 4) == 4) iis.skip(iis.read() | iis.read() << 8);
        // FNAME and FCOMMENT are zero-terminated.
        if ((flags & 8) == 8) while (iis.read() != 0);
        if ((flags & 16) == 16) while (iis.read() != 0);
        // FHCRC: a two-byte header CRC.
        if ((flags & 2) == 2) iis.skip(2);
    }

    /**
     * Reflected CRC-32 table for polynomial 0xEDB88320.
     */
    private static void makeCrcTable(final int[] crc_table) {
        for (int i = 0; i < 256; i++) {
            int c = i;
            for (int k = 0; k < 8; k++) {
                if ((c & 1) == 1) c = 0xEDB88320 ^ c >>> 1;
                else c >>>= 1;
            }
            crc_table[i] = c;
        }
    }

    public static int updateCrc(final int[] crc_table, final int crc_initial, final byte[] buffer, final int offset, final int len) {
        // Entry 2 of a built table is nonzero, so a zero there means the table is not built yet.
        if (crc_table[2] == 0) makeCrcTable(crc_table);
        // The inversions let a previous result be passed back in to continue; start from 0. For
        // ASCII "123456789" the result is 0xCBF43926.
        int c = ~crc_initial;
        for (int n = 0; n < len; n++) {
            c = crc_table[(c ^ buffer[n + offset]) & 0xFF] ^ c >>> 8;
        }

        return 0xFFFFFFFF ^ c;
    }

}
