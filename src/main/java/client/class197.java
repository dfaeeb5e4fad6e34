/*
 * Sets up every cache file under one folder, in a fixed order. The folder is created if needed,
 * then the random file is opened. Next come the shared data file and the reference index. Last,
 * the array of per-archive index files is filled. Each file is wrapped in a PreferenceFile with
 * its size limit and then in a BufferedFile, and the results are kept in static fields of
 * CacheArchive and CameraYaw for the rest of the client to read.
 */
package client;

import java.io.File;
import java.io.IOException;

/**
 * Opens the local cache at start-up (Client.loadGame): the folder of this game and release mode in
 * the platform's cache directory, random.dat, the data file shared by every archive, the index
 * file of the reference tables (archive 255) and one index file per archive.
 */
public class class197 {

	/** Size limit of the shared data file. */
	static final long DATA_FILE_LIMIT = 1048576000L;
	/** Size limit of each index file (6 bytes per entry). */
	static final long INDEX_FILE_LIMIT = 1048576L;

	/**
	 * Opens the cache of game in release mode mode (e.g. LIVE) with archiveCount archives; the
	 * fourth argument is not used. A file that cannot be opened throws, and loadGame reports it.
	 */
	public static void method5083(PlatformBase platform, String game, String mode, int unused, int archiveCount, int dummy) throws IOException {
		// Example: game "x" and mode "LIVE" give the folder x_live inside the platform's cache
		// directory.
		File directory = new File(platform.getCacheDir((byte) 0), game + "_" + mode.toLowerCase());
		// An existing folder skips mkdirs, and a failed mkdirs stops start-up before any file is
		// opened.
		if (!directory.exists() && !directory.mkdirs()) {
			throw new IOException("cannot create " + directory);
		}

		CacheArchive.homeDir = directory;
		ScreenSize.openCacheFile(platform.getRandomFile(0, 0), 0);
		CacheArchive.sharedStore = new BufferedFile(new PreferenceFile(new File(directory, "cache.dat"), "rw", DATA_FILE_LIMIT), 5200, 0);
		CacheArchive.secondary = new BufferedFile(new PreferenceFile(new File(directory, "cache.idx255"), "rw", INDEX_FILE_LIMIT), 6000, 0);
		CameraYaw.archives = new BufferedFile[archiveCount];

		for (int archive = 0; archive < archiveCount; ++archive) {
			// Archive i gets cache.idxi, so 3 archives open cache.idx0 to cache.idx2; with 0
			// archives the array stays empty and only cache.idx255 is opened.
			CameraYaw.archives[archive] = new BufferedFile(new PreferenceFile(new File(directory, "cache.idx" + archive), "rw", INDEX_FILE_LIMIT), 6000, 0);
		}

		CacheArchive.count = archiveCount * 423020541;
	}
}
