/*
 * Wraps an OutputStream with a closed flag and a size bound, and flushes after every write.
 */
package client;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The writing side of a SocketConnection: each write goes out at once. A write longer than
 * maxBuffer is refused.
 */
public class SocketWriter {
    public OutputStream stream;
    public int maxBuffer;
    public boolean closed;

    SocketWriter(OutputStream stream, int maxBuffer) {
        this.stream = stream;
        this.maxBuffer = maxBuffer;
    }

    public void write(byte[] buffer, int offset, int length) throws IOException {
        // After close, every write throws before the stream is touched.
        if (this.closed) {
            throw new IOException("closed");
        }
        // A zero-length write passes. A negative or too-long one throws IOException with the
        // length as its message.
        if (length < 0 || length > this.maxBuffer) {
            throw new IOException("" + length);
        }

        this.stream.write(buffer, offset, length);
        this.stream.flush();
    }

    public void close() {
        // The flag is set before the stream is closed, so a close that fails still leaves the
        // writer marked closed.
        this.closed = true;
        try {
            this.stream.close();
        } catch (IOException e) {
        }
    }
}
