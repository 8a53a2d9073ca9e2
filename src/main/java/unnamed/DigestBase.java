/*
 * Collects input bytes into 4-byte blocks and hands each full block to the subclass through
 * processBlock, counting bytes as it goes. finish pads with 0x80 and then zero bytes up to a block
 * boundary, passes the bit length to processLength and then calls completeDigest.
 */
package unnamed;

public abstract class DigestBase {

  private byte[] buffer = new byte[4];
  private int bufferOffset = 0;
  private long byteCount;

  protected DigestBase() {
  }

  public void update(byte input) {
    buffer[bufferOffset++] = input;
    if (bufferOffset == buffer.length) {
      processBlock(buffer, 0);
      bufferOffset = 0;
    }
    byteCount++;
  }

  public void update(byte[] input, int inOffset, int length) {
    while ((bufferOffset != 0) && (length > 0)) {
      update(input[inOffset]);
      inOffset++;
      length--;
    }
    // Full blocks are read straight from the caller's array only while more than 4 bytes remain;
    // an exact final block goes through update(byte), which processes it there.
    while (length > buffer.length) {
      processBlock(input, inOffset);
      inOffset += buffer.length;
      length -= buffer.length;
      byteCount += buffer.length;
    }
    while (length > 0) {
      update(input[inOffset]);
      inOffset++;
      length--;
    }
  }

  protected abstract void processBlock(byte[] input, int inOffset);

  public void finish() {
    // Taken before padding, so the 0x80 and zero bytes are not counted; e.g. 5 input bytes give
    // 40.
    long bitCount = byteCount * 8;
    update((byte) 128);
    while (bufferOffset != 0)
      update((byte) 0);
    processLength(bitCount);
    completeDigest();
  }

  public void reset() {
    byteCount = 0;
    bufferOffset = 0;
    for (int i = 0; i < buffer.length; i++) {
      buffer[i] = 0;
    }
  }

  protected abstract void processLength(long bitCount);

  protected abstract void completeDigest();

}
