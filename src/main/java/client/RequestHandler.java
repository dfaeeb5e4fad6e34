/*
 * Reads and writes entries of one archive while holding the shared data file as a lock. read
 * follows an entry's sector chain from its index record and rejects it at the first inconsistency.
 * write first tries to reuse the entry's old chain and, if that fails, writes the entry again at
 * the end of the file. Both share one static scratch buffer for index records and sector headers.
 */
package client;

import java.io.EOFException;
import java.io.IOException;

/**
 * The local store of one archive: entries (a group, or for archive 255 a reference table) kept in
 * 520-byte sectors of the shared data file, found through 6-byte records of the archive's own
 * index file. A record holds the entry length and its first sector (3 bytes each); a sector
 * starts with the entry key (4 bytes), its part number (2), the next sector (3) and the archive
 * id (1), then 510 bytes of the entry. Sector 0 is never used, so 0 means none.
 */
public class RequestHandler {
    public static final int SECTOR_SIZE = 520;
    public static final int HEADER_SIZE = 10;
    /**
     * 510 data bytes per sector.
     */
    public static final int DATA_SIZE = SECTOR_SIZE - HEADER_SIZE;
    /**
     * Every use in this class is inside synchronized(dataFile), so stores sharing a data file
     * never use it at the same time.
     */
    public static byte[] scratch = new byte[SECTOR_SIZE];

    public int archiveId;
    public BufferedFile dataFile;
    public BufferedFile indexFile;
    /**
     * Upper bound on an entry's length, checked on both read and write.
     */
    public int maxEntrySize;

    public RequestHandler(int archiveId, BufferedFile dataFile, BufferedFile indexFile, int maxEntrySize) {
        this.archiveId = archiveId;
        this.dataFile = dataFile;
        this.indexFile = indexFile;
        this.maxEntrySize = maxEntrySize;
    }

    /**
     * The stored entry, or null when it is missing, longer than maxEntrySize or damaged.
     */
    public byte[] read(int key, byte dummy) {
        // The data file is shared by the stores of all archives; the lock keeps their seeks and
        // reads from interleaving.
        synchronized (this.dataFile) {
            try {
                // The index must hold this key's whole 6-byte record; for example, key 3 needs at
                // least 24 bytes.
                if (this.indexFile.getMaxPosition(0) < (long) (key * 6 + 6)) {
                    return null;
                }

                this.indexFile.seek((long) (key * 6));
                this.indexFile.readFully(scratch, 0, 6, 0);
                // Both fields are 3-byte big-endian numbers, so at most 16777215.
                int length = ((scratch[0] & 255) << 16) + ((scratch[1] & 255) << 8) + (scratch[2] & 255);
                int sector = ((scratch[3] & 255) << 16) + ((scratch[4] & 255) << 8) + (scratch[5] & 255);
                if (length < 0 || length > this.maxEntrySize) {
                    return null;
                }
                // Sector 0 means none, and a sector must not lie past the end of the data file
                // (its size divided by 520).
                if (sector <= 0 || (long) sector > this.dataFile.getMaxPosition(0) / SECTOR_SIZE) {
                    return null;
                }

                byte[] data = new byte[length];
                int read = 0;
                // Reads parts 0, 1, 2 and so on along the chain; for example, a 1200-byte entry
                // takes parts of 510, 510 and 180 bytes.
                for (int part = 0; read < length; ++part) {
                    // A chain that ends before length bytes are read means the entry is damaged.
                    if (sector == 0) {
                        return null;
                    }

                    this.dataFile.seek((long) sector * SECTOR_SIZE);
                    int chunk = Math.min(length - read, DATA_SIZE);
                    // The last sector is read only as far as the entry goes, so a short final
                    // sector at the end of the file still reads.
                    this.dataFile.readFully(scratch, 0, HEADER_SIZE + chunk, 0);
                    int sectorKey = ((scratch[0] & 255) << 24) + ((scratch[1] & 255) << 16) + ((scratch[2] & 255) << 8) + (scratch[3] & 255);
                    int sectorPart = ((scratch[4] & 255) << 8) + (scratch[5] & 255);
                    int next = ((scratch[6] & 255) << 16) + ((scratch[7] & 255) << 8) + (scratch[8] & 255);
                    int sectorArchive = scratch[9] & 255;
                    // Each sector must name this key, the expected part number and this archive;
                    // otherwise the chain has run into another entry.
                    if (sectorKey != key || sectorPart != part || sectorArchive != this.archiveId) {
                        return null;
                    }
                    if (next < 0 || (long) next > this.dataFile.getMaxPosition(0) / SECTOR_SIZE) {
                        return null;
                    }

                    System.arraycopy(scratch, HEADER_SIZE, data, read, chunk);
                    read += chunk;
                    sector = next;
                }

                return data;
            } catch (IOException e) {
                // Any I/O error is treated like a missing entry.
                return null;
            }
        }
    }

    public byte[] loadData(int key, byte dummy) {
        return this.read(key, dummy);
    }

    /**
     * Stores an entry, over its old sectors where it had some; false when it could not be
     * written.
     */
    public boolean write(int key, byte[] data, int length, int dummy) {
        synchronized (this.dataFile) {
            // Unlike read, a bad length is a caller error and throws.
            if (length < 0 || length > this.maxEntrySize) {
                throw new IllegalArgumentException("" + this.archiveId + ',' + key + ',' + length);
            }

            // First tries to rewrite the entry over its old sectors; if that fails (no record, a
            // bad first sector or a sector of another entry), it writes the whole entry again,
            // appended at the end of the file.
            boolean written = this.write(key, data, length, true);
            if (!written) {
                written = this.write(key, data, length, false);
            }
            return written;
        }
    }

    /**
     * With overwrite it starts at the sector the old record gives; without it, at the end of the
     * data file. In both cases the index record is rewritten before the sectors.
     */
    boolean write(int key, byte[] data, int length, boolean overwrite) {
        try {
            int sector;
            if (overwrite) {
                if (this.indexFile.getMaxPosition(0) < (long) (key * 6 + 6)) {
                    return false;
                }

                this.indexFile.seek((long) (key * 6));
                this.indexFile.readFully(scratch, 0, 6, 0);
                // Only the old first sector is taken over; the old length is ignored.
                sector = ((scratch[3] & 255) << 16) + ((scratch[4] & 255) << 8) + (scratch[5] & 255);
                if (sector <= 0 || (long) sector > this.dataFile.getMaxPosition(0) / SECTOR_SIZE) {
                    return false;
                }
            } else {
                sector = this.nextFreeSector();
            }

            scratch[0] = (byte) (length >> 16);
            scratch[1] = (byte) (length >> 8);
            scratch[2] = (byte) length;
            scratch[3] = (byte) (sector >> 16);
            scratch[4] = (byte) (sector >> 8);
            scratch[5] = (byte) sector;
            this.indexFile.seek((long) (key * 6));
            this.indexFile.write(scratch, 0, 6, (byte) 0);

            int written = 0;
            for (int part = 0; written < length; ++part) {
                int next = 0;
                if (overwrite) {
                    // Follows the old chain while it is intact, then goes on with new sectors.
                    this.dataFile.seek((long) sector * SECTOR_SIZE);
                    try {
                        // Only the header is read. An EOFException means the old chain ran past
                        // the end of the file, which counts as having no next sector.
                        this.dataFile.readFully(scratch, 0, HEADER_SIZE, 0);
                        int sectorKey = ((scratch[0] & 255) << 24) + ((scratch[1] & 255) << 16) + ((scratch[2] & 255) << 8) + (scratch[3] & 255);
                        int sectorPart = ((scratch[4] & 255) << 8) + (scratch[5] & 255);
                        next = ((scratch[6] & 255) << 16) + ((scratch[7] & 255) << 8) + (scratch[8] & 255);
                        int sectorArchive = scratch[9] & 255;
                        // A sector of another entry aborts the overwrite, and the caller then
                        // retries by appending.
                        if (sectorKey != key || sectorPart != part || sectorArchive != this.archiveId) {
                            return false;
                        }
                        if (next < 0 || (long) next > this.dataFile.getMaxPosition(0) / SECTOR_SIZE) {
                            return false;
                        }
                    } catch (EOFException e) {
                        next = 0;
                    }
                }

                // The last part always ends the chain with 0, even where the old chain went on;
                // the old tail sectors are left untouched.
                if (length - written <= DATA_SIZE) {
                    next = 0;
                } else if (next == 0) {
                    // From here on, new sectors are appended and old headers are no longer read.
                    overwrite = false;
                    next = this.nextFreeSector();
                    // The current sector may be the unwritten one at the end of the file, which
                    // nextFreeSector also returns. For example, with a 5200-byte file and sector
                    // 10, next would be 10, so it becomes 11.
                    if (next == sector) {
                        ++next;
                    }
                }

                // The header: key (4 bytes), part (2), next sector (3) and archive (1),
                // big-endian.
                scratch[0] = (byte) (key >> 24);
                scratch[1] = (byte) (key >> 16);
                scratch[2] = (byte) (key >> 8);
                scratch[3] = (byte) key;
                scratch[4] = (byte) (part >> 8);
                scratch[5] = (byte) part;
                scratch[6] = (byte) (next >> 16);
                scratch[7] = (byte) (next >> 8);
                scratch[8] = (byte) next;
                scratch[9] = (byte) this.archiveId;
                this.dataFile.seek((long) sector * SECTOR_SIZE);
                this.dataFile.write(scratch, 0, HEADER_SIZE, (byte) 0);
                int chunk = Math.min(length - written, DATA_SIZE);
                // The data follows the header directly, from the position the header write left.
                this.dataFile.write(data, written, chunk, (byte) 0);
                written += chunk;
                sector = next;
            }

            return true;
        } catch (IOException e) {
            // Any I/O error reports failure.
            return false;
        }
    }

    /**
     * The first sector past the end of the data file (never 0).
     */
    int nextFreeSector() {
        // Rounds the file size up to whole sectors: 1040 bytes gives 2 and 1041 gives 3. An empty
        // file gives 0, which becomes 1 because sector 0 means none.
        int sector = (int) ((this.dataFile.getMaxPosition(0) + (long) (SECTOR_SIZE - 1)) / SECTOR_SIZE);
        return sector == 0 ? 1 : sector;
    }
}
