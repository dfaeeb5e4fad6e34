/*
 * Serves bytes from a growable array with a read cursor: arrive grows the array, and the read
 * methods advance the cursor.
 */
package client;

import java.util.Arrays;

/**
 * The tests' connection, held in memory: bytes arrive as a test appends them, and are read as
 * SocketReader reads them (a count of 0 or less is refused); what is written goes nowhere.
 */
final class MemoryStream extends AbstractScriptSink {
  /**
   * in keeps every byte that has arrived, consumed or not; read is the index of the next unread
   * byte.
   */
  byte[] in;
  int read;

  MemoryStream() {
    this(new byte[0]);
  }

  MemoryStream(byte[] in) {
    this.in = in;
  }

  void arrive(byte[] more) {
    // The new array keeps the bytes already read in place, so read stays a valid index.
    byte[] all = Arrays.copyOf(in, in.length + more.length);
    System.arraycopy(more, 0, all, in.length, more.length);
    in = all;
  }

  @Override
  public boolean hasData(int length) {
    if (length <= 0) {
      throw new IllegalArgumentException("" + length);
    }
    return in.length - read >= length;
  }

  @Override
  public int read(byte[] buffer, int offset, int length) {
    // A length beyond what has arrived makes arraycopy throw rather than return a short count.
    System.arraycopy(in, read, buffer, offset, length);
    read += length;
    return length;
  }

  @Override
  public int readUnsignedByte() {
    return in[read++] & 255;
  }

  @Override
  public int readUnsignedShort() {
    // The first byte is the high one, so bytes 1 and 2 give 258.
    return readUnsignedByte() << 8 | readUnsignedByte();
  }

  @Override
  public void write(byte[] buffer, int offset, int length) {}

  @Override
  public void close() {}
}
