/*
 * Wraps an InputStream together with a size bound. Every read goes straight to the stream, with no
 * buffering of its own.
 */
package client;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * The reading side of a SocketConnection. hasData tells whether a read of that many bytes would
 * not block; maxBuffer is the most a caller may ask that for.
 */
public class SocketReader {
    public InputStream stream;
    public int maxBuffer;

    SocketReader(InputStream stream, int maxBuffer) {
        this.stream = stream;
        this.maxBuffer = maxBuffer;
    }

    public boolean hasData(int length) throws IOException {
        // A length of zero or less, or above maxBuffer, throws IllegalArgumentException with the
        // length as its message.
        if (length <= 0 || length > this.maxBuffer) {
            throw new IllegalArgumentException("" + length);
        }

        // available() is the stream's own estimate. True means that many bytes can be read now
        // without waiting.
        return this.stream.available() >= length;
    }

    /**
     * Bytes read, at least one unless length is 0; -1 at the end of the stream.
     */
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return this.stream.read(buffer, offset, length);
    }

    public int readUnsignedByte() throws IOException {
        int value = this.stream.read();
        // A -1 from read() marks the end of the stream and is thrown as EOFException instead of
        // being returned.
        if (value < 0) {
            throw new EOFException();
        }

        return value;
    }

    public int readUnsignedShort() throws IOException {
        int high = this.readUnsignedByte();
        // Big-endian, high byte first. For example, bytes 0x01 0x02 give 258.
        return (high << 8) + this.readUnsignedByte();
    }

    public void close() {
        try {
            // Errors on close are dropped.
            this.stream.close();
        } catch (IOException e) {
        }
    }
}
