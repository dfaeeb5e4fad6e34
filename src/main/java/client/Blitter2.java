/*
 * Two static reads: a stored field turned into the local player's slot, and a chat message fetched
 * by its id.
 */
package client;

/**
 * Static lookups used by the menu builder and the chat script ops.
 */
public class Blitter2 {

	Blitter2() throws Throwable {
		throw new Error();
	}

	/** The local player's slot in Client.players. */
	public static int getLocalIndex(int dummy) {
		// The stored field yields the slot only once multiplied by this factor.
		return Client.localPlayerIndex * -1534273927;
	}

	/**
	 * The chat message with the given unique id (the key ResourceCache.table holds it under), or
	 * null when it has been dropped.
	 */
	public static ServerEntry findServerEntry(int uid, int dummy) {
		return (ServerEntry) ResourceCache.table.findNode((long) uid);
	}
}
