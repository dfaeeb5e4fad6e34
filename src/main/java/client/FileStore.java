/*
 * Two static helpers: one steps through the chat message ring by id, the other allocates a plain
 * byte array.
 */
package client;

/**
 * Walks the chat messages in the order of ResourceCache.ring (op 5018).
 */
public class FileStore {

	FileStore() {
	}

	/**
	 * The unique id of the message that follows the one with id uid in ResourceCache.ring (the
	 * next older one: registerServerEntry puts each new message at the front), or -1 when uid is
	 * unknown or its message is the oldest.
	 */
	public static int resolveId(int uid, int dummy) {
		ServerEntry entry = (ServerEntry) ResourceCache.table.findNode((long) uid);
		if (entry == null || !(entry.next2 instanceof ServerEntry)) {
			return -1;
		}

		// The id returned is read from the next entry's createdTime field.
		return ((ServerEntry) entry.next2).createdTime * 324922875;
	}

	/**
	 * A byte array of size bytes for the caller to fill. pooled asks for a recycled array; this
	 * client keeps no array pool, so every call gives a fresh one.
	 */
	public static byte[] readBytes(int size, boolean pooled, int dummy) {
		// pooled is ignored and size is used as given; a negative size throws
		// NegativeArraySizeException.
		return new byte[size];
	}
}
