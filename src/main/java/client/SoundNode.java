/*
 * Abstract linked-list node that adds an integer sortKey to LinkNode.
 */
package client;

public abstract class SoundNode extends LinkNode {

	public int sortKey;

	SoundNode() {
	}

}
