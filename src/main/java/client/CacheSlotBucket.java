/*
 * Counts the entries made under one key and keeps them in a list, newest first, for lookup by
 * position.
 */
package client;

/**
 * The list entries made under one key: each new entry takes the next slot index.
 */
public class CacheSlotBucket {

	/**
	 * The number of entries ever made, which is also the number the next entry gets.
	 */
	public int count;

	/** The entries made under this key, newest first (op 5003 reads them by index). */
	public java.util.LinkedList entries = new java.util.LinkedList();

	CacheSlotBucket() {
	}

	/** The entry at index, 0 the newest; null past the end. */
	public ServerEntry getEntry(int index, int dummy) {
		// Indexes from the newest. While nothing else changes entries, the entry created with
		// number n sits at index count - 1 - n. Negative indices also give null.
		return index >= 0 && index < this.entries.size() ? (ServerEntry) this.entries.get(index) : null;
	}

	/** Makes the next entry of this key, stamped now. */
	public ServerEntry createSlot(int key, String displayName, String tag, String description, byte dummy) {
		// The entry gets the count before the increment, so the first entry is numbered 0.
		ServerEntry entry = new ServerEntry(this.count, displayName, tag, description);
		++this.count;
		this.entries.addFirst(entry);
		return entry;
	}

	/** The number of entries made under this key. */
	public int getValue(byte dummy) {
		return this.count;
	}
}
