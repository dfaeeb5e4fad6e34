/*
 * Doubly linked node; unlink detaches it only when next is set.
 */
package client;

public class LinkedNode {

	public LinkedNode prev;
	public LinkedNode next;

	protected LinkedNode() {
	}

	public void unlink() {
		if (next != null) {
			next.prev = prev;
			prev.next = next;
			prev = null;
			next = null;
		}
	}

}
