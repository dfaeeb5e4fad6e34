/*
 * Walks a LinkedList2 from the sentinel's next link round to the sentinel, keeping its own
 * position, so it does not disturb the list's embedded cursor. remove unlinks the node that next
 * last returned and then clears it, so a second remove needs another next first.
 */
package client;

import java.util.Iterator;

// Iterator over a LinkedList2; remove() is only allowed right after next().
public class LinkedListIterator implements Iterator {

    public LinkedList2 owner;

    public LinkNode lastReturned = null;

    public LinkNode nextEntry;

    LinkedListIterator(LinkedList2 owner) {
        this.owner = owner;
        this.nextEntry = this.owner.sentinel.next;
        this.lastReturned = null;
    }

    @Override
    public boolean hasNext() {
        return this.owner.sentinel != this.nextEntry;
    }

    @Override
    public Object next() {
        LinkNode node = this.nextEntry;
        // At the end, next returns null rather than throwing NoSuchElementException.
        if (node == this.owner.sentinel) {
            this.nextEntry = null;
            node = null;
        } else {
            // The successor is taken before the node is returned, so the caller can remove the
            // returned node without losing its place in the walk.
            this.nextEntry = node.next;
        }

        this.lastReturned = node;
        return node;
    }

    @Override
    public void remove() {
        if (this.lastReturned == null) {
            throw new IllegalStateException();
        } else {
            this.lastReturned.unlink();
            this.lastReturned = null;
        }
    }
}
