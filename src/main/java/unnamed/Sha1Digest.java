/*
 * Computes a SHA-1 hash. processBlock packs four bytes into one big-endian word, and every 16
 * words completeDigest expands them to 80 and runs 80 rounds into the state words h0 to h4.
 * processLength stores the 64-bit bit length in words 14 and 15. finish writes the 20-byte result
 * and resets, so one instance can hash several messages in turn.
 */
package unnamed;

public class Sha1Digest extends DigestBase
{
    private int h0;
    private int h1;
    private int h2;
    private int h3;
    private int h4;
    /**
     * Message schedule: processBlock fills slots 0 to 15, and completeDigest derives slots 16 to
     * 79 from them.
     */
    private int words[];
    /**
     * Number of words filled in the current block; it reaches 16 only for the moment
     * completeDigest is triggered.
     */
    private int offset;

    public Sha1Digest ()
    {
        words = new int[80];
        reset ();
    }

    public int getDigestLength ()
    {
        return 20;
    }

    protected void processBlock (byte in[], int inoff)
    {
        // Bytes 0x61, 0x62, 0x63, 0x80 become 0x61626380; the top byte needs no mask because
        // shifting by 24 discards its sign bits.
        words[offset] = in[inoff] << 24 | (in[++inoff] & 0xff) << 16 | (in[++inoff] & 0xff) << 8 | in[++inoff] & 0xff;

        if (++offset == 16) completeDigest ();
    }

    protected void processLength (long bitLength)
    {
        // The length needs words 14 and 15, so with 15 words already filled the block is
        // compressed first and the length goes into a fresh, zeroed block.
        if (offset > 14) completeDigest ();

        words[14] = (int) (bitLength >>> 32);
        words[15] = (int) (bitLength & -1L);
    }

    public int finish (byte out[], int outoff)
    {
        finish ();
        // Runs the inherited finish step, then writes the five state words big-endian at offsets
        // 0, 4, 8, 12 and 16.
        ByteUtils.writeIntBigEndian (h0, out, outoff);
        ByteUtils.writeIntBigEndian (h1, out, outoff + 4);
        ByteUtils.writeIntBigEndian (h2, out, outoff + 8);
        ByteUtils.writeIntBigEndian (h3, out, outoff + 12);
        ByteUtils.writeIntBigEndian (h4, out, outoff + 16);
        reset ();
        return 20;
    }

    public void reset ()
    {
        super.reset ();
        // SHA-1 initial state values.
        h0 = 1732584193;
        h1 = -271733879;
        h2 = -1732584194;
        h3 = 271733878;
        h4 = -1009589776;
        offset = 0;

        for (int i = 0; i != words.length; i++) words[i] = 0;

    }

    private int ch (int x, int y, int z)
    {
        return x & y | ~x & z;
    }

    private int parity (int x, int y, int z)
    {
        return x ^ y ^ z;
    }

    private int maj (int x, int y, int z)
    {
        return x & y | x & z | y & z;
    }

    protected void completeDigest ()
    {
        for (int i = 16; i < 80; i++)
        {
            int t = words[i - 3] ^ words[i - 8] ^ words[i - 14] ^ words[i - 16];
            // Each expanded word is the XOR of four earlier words rotated left by 1.
            words[i] = t << 1 | t >>> 31;
        }

        int a = h0;
        int b = h1;
        int c = h2;
        int d = h3;
        int e = h4;

        // Counts through all 80 schedule words: 4 groups of 4 iterations with 5 steps each.
        int idx = 0;

        for (int j = 0; j < 4; j++)
        {
            // Instead of shuffling the five variables after every round, each step rotates which
            // variable takes the sum and which is rotated by 30.
            e += (a << 5 | a >>> 27) + ch (b, c, d) + words[idx++] + 1518500249;
            b = b << 30 | b >>> 2;
            d += (e << 5 | e >>> 27) + ch (a, b, c) + words[idx++] + 1518500249;
            a = a << 30 | a >>> 2;
            c += (d << 5 | d >>> 27) + ch (e, a, b) + words[idx++] + 1518500249;
            e = e << 30 | e >>> 2;
            b += (c << 5 | c >>> 27) + ch (d, e, a) + words[idx++] + 1518500249;
            d = d << 30 | d >>> 2;
            a += (b << 5 | b >>> 27) + ch (c, d, e) + words[idx++] + 1518500249;
            c = c << 30 | c >>> 2;
        }

        for (int j = 0; j < 4; j++)
        {
            e += (a << 5 | a >>> 27) + parity (b, c, d) + words[idx++] + 1859775393;
            b = b << 30 | b >>> 2;
            d += (e << 5 | e >>> 27) + parity (a, b, c) + words[idx++] + 1859775393;
            a = a << 30 | a >>> 2;
            c += (d << 5 | d >>> 27) + parity (e, a, b) + words[idx++] + 1859775393;
            e = e << 30 | e >>> 2;
            b += (c << 5 | c >>> 27) + parity (d, e, a) + words[idx++] + 1859775393;
            d = d << 30 | d >>> 2;
            a += (b << 5 | b >>> 27) + parity (c, d, e) + words[idx++] + 1859775393;
            c = c << 30 | c >>> 2;
        }

        for (int j = 0; j < 4; j++)
        {
            e += (a << 5 | a >>> 27) + maj (b, c, d) + words[idx++] - 1894007588;
            b = b << 30 | b >>> 2;
            d += (e << 5 | e >>> 27) + maj (a, b, c) + words[idx++] - 1894007588;
            a = a << 30 | a >>> 2;
            c += (d << 5 | d >>> 27) + maj (e, a, b) + words[idx++] - 1894007588;
            e = e << 30 | e >>> 2;
            b += (c << 5 | c >>> 27) + maj (d, e, a) + words[idx++] - 1894007588;
            d = d << 30 | d >>> 2;
            a += (b << 5 | b >>> 27) + maj (c, d, e) + words[idx++] - 1894007588;
            c = c << 30 | c >>> 2;
        }

        for (int j = 0; j <= 3; j++)
        {
            e += (a << 5 | a >>> 27) + parity (b, c, d) + words[idx++] - 899497514;
            b = b << 30 | b >>> 2;
            d += (e << 5 | e >>> 27) + parity (a, b, c) + words[idx++] - 899497514;
            a = a << 30 | a >>> 2;
            c += (d << 5 | d >>> 27) + parity (e, a, b) + words[idx++] - 899497514;
            e = e << 30 | e >>> 2;
            b += (c << 5 | c >>> 27) + parity (d, e, a) + words[idx++] - 899497514;
            d = d << 30 | d >>> 2;
            a += (b << 5 | b >>> 27) + parity (c, d, e) + words[idx++] - 899497514;
            c = c << 30 | c >>> 2;
        }

        h0 += a;
        h1 += b;
        h2 += c;
        h3 += d;
        h4 += e;
        offset = 0;

        // Clears the first 16 words so a later block, or the length block, starts from zeros.
        for (int i1 = 0; i1 < 16; i1++) words[i1] = 0;
    }
}
