package client;

import java.util.Iterator;

// Intrusive doubly linked list with a sentinel plus an embedded iterator cursor.
public class LinkedList2 implements Iterable {

    public LinkNode sentinel = new LinkNode();

    public LinkNode cursor;

    /**
     * An empty list is the sentinel linked to itself, so inserts and unlinks never need null
     * checks at either end.
     */
    public LinkedList2() {
        this.sentinel.next = this.sentinel;
        this.sentinel.prev = this.sentinel;
    }

    public void addLast(LinkNode node) {
        // A non-null prev means the node is linked in some list; it is detached first, so a node
        // is in at most one list.
        if (node.prev != null) {
            node.unlink();
        }

        node.prev = this.sentinel.prev;
        node.next = this.sentinel;
        node.prev.next = node;
        node.next.prev = node;
    }

    public void clear() {
        while (this.sentinel.next != this.sentinel) {
            this.sentinel.next.unlink();
        }

    }

    /**
     * Returns the head without unlinking it and points the cursor at its successor. Returns null
     * when the list is empty.
     */
    public LinkNode removeFirst() {
        return this.getNext(null);
    }

    /**
     * Takes the head out of the list and returns it; null when the list is empty.
     */
    public LinkNode pollFirst() {
        LinkNode node = this.sentinel.next;
        if (node == this.sentinel) {
            return null;
        }
        node.unlink();
        return node;
    }

    public void addFirst(LinkNode node) {
        if (node.prev != null) {
            node.unlink();
        }

        node.prev = this.sentinel;
        node.next = this.sentinel.next;
        node.prev.next = node;
        node.next.prev = node;
    }

    public boolean isEmpty() {
        return this.sentinel.next == this.sentinel;
    }

    /**
     * Continues from the cursor set by getNext. At the sentinel it returns null and clears the
     * cursor.
     */
    public LinkNode nextNode() {
        LinkNode node = this.cursor;
        if (node == this.sentinel) {
            this.cursor = null;
            node = null;
        } else {
            this.cursor = node.next;
        }

        return node;
    }

    // Starts iteration at the given node, or at the head when it is null.
    public LinkNode getNext(LinkNode start) {
        LinkNode node = start;
        if (start == null) {
            node = this.sentinel.next;
        }

        if (node == this.sentinel) {
            this.cursor = null;
            node = null;
        } else {
            this.cursor = node.next;
        }

        return node;
    }

    /**
     * Starts a walk: the head, or null; getNext() then goes on.
     */
    public LinkNode getFirst() {
        return this.getNext(null);
    }

    public LinkNode getNext() {
        return this.nextNode();
    }

    public LinkNode peekFirst() {
        return this.getNext(null);
    }

    public void enqueue(LinkNode node) {
        this.addLast(node);
    }

    @Override
    public Iterator iterator() {
        return new LinkedListIterator(this);
    }

    /**
     * Links node directly after anchor, detaching it from any list first.
     */
    public static void insertBefore(LinkNode node, LinkNode anchor) {
        if (node.prev != null) {
            node.unlink();
        }

        node.prev = anchor;
        node.next = anchor.next;
        node.prev.next = node;
        node.next.prev = node;
    }
}
