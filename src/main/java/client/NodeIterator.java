/*
 * Walks the nodes of a NodeRing by following prev2 links from the sentinel's prev2 until it
 * reaches the sentinel again, and can unlink the node it last returned.
 */
package client;

import java.util.Iterator;

public class NodeIterator implements Iterator {
    public HashNode lastReturned = null;
    public NodeRing list;
    public HashNode nextNode;

    NodeIterator(NodeRing list) {
        this.list = list;
        this.nextNode = this.list.sentinel.prev2;
        this.lastReturned = null;
    }

    @Override
    public boolean hasNext() {
        return this.list.sentinel != this.nextNode;
    }

    @Override
    public Object next() {
        HashNode node = this.nextNode;
        if (node == this.list.sentinel) {
            node = this.nextNode = null;
        } else {
            this.nextNode = node.prev2;
        }

        // Only remove() reads this, and it clears it again, so a second remove() without a new
        // next() throws IllegalStateException.
        this.lastReturned = node;
        return node;
    }

    @Override
    public void remove() {
        if (this.lastReturned == null) {
            throw new IllegalStateException();
        } else {
            this.lastReturned.unlink2();
            this.lastReturned = null;
        }
    }
}
