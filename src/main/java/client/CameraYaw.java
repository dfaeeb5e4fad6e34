/*
 * Static holder for the camera height and the per-archive index files, with a helper that adds the
 * sequence caches to a caller's collection.
 */
package client;

import java.util.Collection;

/**
 * Camera statics: the camera height (named yaw by its callers), stored encoded; and the index
 * files of the cache archives, one per archive id.
 */
public class CameraYaw {

	/** The camera height in world units; reads multiply by -2067192837. */
	public static int yaw;
	/** The open index file of each archive, by archive id. */
	public static BufferedFile[] archives;

	/**
	 * Always throws, so the class is used only through its statics.
	 */
	CameraYaw() throws Throwable {
		throw new Error();
	}

	/**
	 * Adds the sequence definition caches, that the camera and scene animations read, to the list
	 * of caches.
	 */
	public static void addYawEntries(Collection entries, int dummy) {
		// The definitions cache is added before its frames cache; whether duplicates are kept is
		// left to the collection.
		entries.add(Blitter.SequenceDefinition_cached);
		entries.add(Blitter.SequenceDefinition_cachedFrames);
	}
}
