/*
 * When run, ticks each filled output slot in turn. The static helpers are called directly by
 * script and login code and share no state with the audio slots. The comparison ignores its
 * language and dummy arguments. The message walk and the login switch only read or write static
 * fields of other classes.
 */
package client;

/**
 * Runs the audio outputs: ConfigTable.createBuffer schedules the one instance every 10 ms and
 * puts each output (at most two) in a slot of clients; an output clears its slot when it shuts
 * down. The class also holds the client's key/value settings store, which script opcodes 42 to
 * 50 read and write, the text comparison of script opcode 4107, the chat-message walk of
 * opcode 5019 and the switch to the login screen's account message (setLoginResult).
 */
public class ThreadManager implements Runnable {

	/** Created while the client loads (LoadingSound), once the sound-effect archive is ready. */
	public static PersistentStore persistentStore;

	/** The outputs served, by slot; an empty slot is null. */
	public volatile ClientConfig[] clients = new ClientConfig[2];

	public ThreadManager() {
	}

	/** One tick of every output in a slot; an output that fails shuts itself down (runSafely). */
	@Override
	public void run() {
		// The volatile array is read again on each pass, so a slot filled or cleared during the
		// pass is seen as it stands.
		for (int i = 0; i < this.clients.length; ++i) {
			// The slot is copied to a local first, so an output that clears its slot between the
			// null test and the call cannot cause a NullPointerException.
			ClientConfig output = this.clients[i];
			if (output != null) {
				output.runSafely((byte) 0);
			}
		}
	}

	/**
	 * Compares two texts character by character as Java strings do: negative when first sorts
	 * before second, 0 when equal. The language id is accepted for the callers' sake; the order
	 * does not depend on it.
	 */
	public static int joinKeys(String first, String second, int language, int dummy) {
		return first.compareTo(second);
	}

	/**
	 * The unique id of the message before the one with id uid in ResourceCache.ring (the next
	 * newer one), or -1 when uid is unknown or its message is the newest (op 5019; FileStore
	 * .resolveId walks the other way).
	 */
	public static int lookupValue(int uid, int dummy) {
		// Messages are found by uid in ResourceCache.table, and prev2 links to the neighbouring
		// message named in the method comment.
		ServerEntry entry = (ServerEntry) ResourceCache.table.findNode((long) uid);
		// A missing entry and a prev2 that is not a message both end the walk with -1.
		if (entry == null || !(entry.prev2 instanceof ServerEntry)) {
			return -1;
		}

		// The neighbour's stored field is read back through its multiplier and returned as its id.
		return ((ServerEntry) entry.prev2).createdTime * 324922875;
	}

	/**
	 * Shows login screen 14, the account message screen, with the given kind: 0 for a disabled
	 * account (login response 4), 1 for one locked as stolen (response 18). The screen's draw pass
	 * picks its dialog by that kind.
	 */
	public static void setLoginResult(int kind, int dummy) {
		// Screen and kind are both stored encoded and are written together, so the draw pass finds
		// the kind it needs to pick the dialog.
		LoginState.screen = 14 * 1368817167;
		LoginState.errorCode = kind * -1216575425;
	}
}
