package client;

/**
 * The list entries made under one key: each new entry takes the next slot index.
 */
public class CacheSlotBucket {

	public int count;

	CacheSlotBucket() {
	}

	/** Makes the next entry of this key, stamped now. */
	public ServerEntry createSlot(int key, String displayName, String tag, String description, byte dummy) {
		ServerEntry entry = new ServerEntry(this.count, displayName, tag, description);
		++this.count;
		return entry;
	}

	/** The number of entries made under this key. */
	public int getValue(byte dummy) {
		return this.count;
	}
}
