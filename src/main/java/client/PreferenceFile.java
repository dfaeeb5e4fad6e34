/*
 * Wraps RandomAccessFile with a byte limit and its own count of the write position, and the limit
 * is checked against that count.
 */
package client;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.SyncFailedException;

/**
 * A random-access file that may not grow past maxLength bytes: a write that would pass it throws
 * EOFException and writes nothing.
 */
public class PreferenceFile {
    public RandomAccessFile file;
    public long maxLength;
    public long position;

    public PreferenceFile(File file, String mode, long maxLength) throws IOException {
        // A maxLength of -1 means no limit.
        if (maxLength == -1L) {
            maxLength = Long.MAX_VALUE;
        }

        // A file already longer than the limit is emptied first.
        if (file.length() > maxLength) {
            file.delete();
        }

        this.file = new RandomAccessFile(file, mode);
        this.maxLength = maxLength;
        this.position = 0L;
        this.file.seek(0L);
    }

    /**
     * seek checks nothing against the limit; only a write does.
     */
    public void seek(long position) throws IOException {
        this.file.seek(position);
        this.position = position;
    }

    public void write(byte[] data, int offset, int length, byte dummy) throws IOException {
        // With maxLength 100 and position 96, an 8-byte write throws, while a 4-byte write fills
        // the file to exactly 100.
        if (this.position + (long) length > this.maxLength) {
            throw new EOFException();
        }

        this.file.write(data, offset, length);
        this.position += (long) length;
    }

    /**
     * Bytes read, or -1 at the end of the file.
     */
    public int read(byte[] data, int offset, int length, byte dummy) throws IOException {
        int read = this.file.read(data, offset, length);
        // The end of the file (-1) and a zero-byte read leave the position as it was.
        if (read > 0) {
            this.position += (long) read;
        }

        return read;
    }

    public long length(int dummy) throws IOException {
        // This is the file's real length, which can differ from the tracked position.
        return this.file.length();
    }

    public void close(int dummy) throws IOException {
        this.close(false, dummy);
    }

    /**
     * With sync set, the contents reach the storage device before the file is closed.
     */
    public void close(boolean sync, int dummy) throws IOException {
        // The file is set to null after closing, so a second close does nothing.
        if (this.file != null) {
            if (sync) {
                try {
                    // If the sync fails, the exception is swallowed and the file is closed anyway.
                    this.file.getFD().sync();
                } catch (SyncFailedException e) {
                }
            }

            this.file.close();
            this.file = null;
        }
    }
}
