/*
 * Looks up a per-type bucket in ResourceCache.map and returns its count.
 */
package client;

/**
 * Chat message counts for the script ops (op 5017).
 */
public class SpellTable {

	SpellTable() {
	}

	/**
	 * The number of chat messages made under the given message type (the bucket
	 * TileRouting.registerServerEntry fills), 0 for a type that has none.
	 */
	public static int getSpellById(int type, int dummy) {
		CacheSlotBucket bucket = (CacheSlotBucket) ResourceCache.map.get(type);
		// A type that was never recorded has no bucket and counts 0.
		return bucket == null ? 0 : bucket.getValue((byte) 1);
	}
}
