/*
 * Keeps LinkedNode elements in a ring around a sentinel. addLast links a node directly after the
 * sentinel. takeFirst returns the node before the sentinel without unlinking it and sets the
 * cursor. advance then keeps stepping through prev links until it reaches the sentinel.
 */
package client;

// Intrusive doubly linked list with a sentinel and an iteration cursor.
public class NodeDeque {

    public LinkedNode cursor;

    public LinkedNode sentinel;

    public NodeDeque() {
        this.sentinel = new LinkedNode();
        this.sentinel.prev = this.sentinel;
        this.sentinel.next = this.sentinel;
    }

    public LinkedNode takeFirst() {
        LinkedNode node = this.sentinel.prev;
        // An empty ring gives null and clears the cursor.
        if (node == this.sentinel) {
            this.cursor = null;
            node = null;
        } else {
            this.cursor = node.prev;
        }

        return node;
    }

    public void addLast(LinkedNode node) {
        // A node already linked elsewhere is unlinked first, so it is never in two rings at once.
        if (node.next != null) {
            node.unlink();
        }

        node.next = this.sentinel.next;
        node.prev = this.sentinel;
        node.next.prev = node;
        node.prev.next = node;
    }

    public LinkedNode advance() {
        LinkedNode node = this.cursor;
        if (node == this.sentinel) {
            this.cursor = null;
            node = null;
        } else {
            this.cursor = node.prev;
        }

        return node;
    }
}
