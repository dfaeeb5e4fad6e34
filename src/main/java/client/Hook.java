/*
 * Pairs an interface group id with the state it was opened in, as a LinkNode entry of the
 * open-interface table.
 */
package client;

/**
 * An interface opened inside a parent widget (a sub-interface), kept in the client's
 * open-interface table under the parent widget's uid.
 */
public class Hook extends LinkNode {

	/** The interface group shown in the parent; read as id * -1461337445. */
	public int id;

	/** How it was opened; 0 and 3 are closed by TextureCache.clearPendingMessages. Read as state * 1261554991. */
	public int state;

	Hook() {
	}
}
