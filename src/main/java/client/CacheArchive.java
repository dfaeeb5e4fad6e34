/*
 * Holds, as static fields, the open cache files and the folder they belong to, shared by the code
 * that reads and writes the cache.
 */
package client;

import java.io.File;

/**
 * The files of the local cache: the shared data file the per-archive stores (RequestHandler) put
 * their sectors in, the index file of the reference tables (archive 255), random.dat and the
 * folder they live in. The per-archive index files are in CameraYaw.
 */
public class CacheArchive {
    /**
     * The folder of the cache files below.
     */
    public static File homeDir;
    /** The data file shared by every store. */
    public static BufferedFile sharedStore;
    /** The index file of archive 255. */
    public static BufferedFile secondary;
    /** random.dat: 24 bytes that identify this installation. */
    public static BufferedFile sharedFile;
    /** How many per-archive index files are open; stored times 423020541 (read * -999109291). */
    public static int count;

    /**
     * Always throws, so no instance is ever made and the class only holds statics.
     */
    CacheArchive() throws Throwable {
        throw new Error();
    }
}
