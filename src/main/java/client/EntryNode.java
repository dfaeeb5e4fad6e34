/*
 * A node type with no fields or behaviour of its own.
 */
package client;

/**
 * A node of the lists InputUtils records link (its first, second and third node).
 */
public class EntryNode {

	EntryNode() {
	}
}
