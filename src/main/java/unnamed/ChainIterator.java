/*
 * Walks a LinkList node by node, starting at the node after its sentinel, and lets the caller
 * unlink the node it was last handed. cursor holds the next node to return and lastNode holds the
 * one just returned. The next-style methods advance both, the hasMore-style methods test cursor
 * against the sentinel, and the removal methods act on lastNode. A removal needs a prior call that
 * returned a node, since each removal clears lastNode.
 */
package unnamed;

import java.util.Iterator;

public class ChainIterator implements Iterator {
    /**
     * Null until a node is returned, after the end is reached and after each removal; the removal
     * methods throw IllegalStateException while it is null.
     */
    ListLink lastNode = null;
    LinkList list;
    ListLink cursor;

    ChainIterator(LinkList list) {
        this.list = list;
        this.cursor = this.list.sentinel.next;
        this.lastNode = null;
    }

    public Object nextNode() {
        ListLink node = this.cursor;
        // Reaching the sentinel ends the walk: the call returns null instead of the sentinel and
        // nulls cursor.
        if (node == this.list.sentinel) {
            node = null;
            this.cursor = null;
        } else {
            // cursor moves past the node before any removal, so unlinking lastNode later does not
            // lose the place in the list.
            this.cursor = node.next;
        }

        this.lastNode = node;
        return node;
    }

    public Object nextElement() {
        ListLink node = this.cursor;
        if (node == this.list.sentinel) {
            node = null;
            this.cursor = null;
        } else {
            this.cursor = node.next;
        }

        this.lastNode = node;
        return node;
    }

    @Override
    public Object next() {
        ListLink node = this.cursor;
        if (node == this.list.sentinel) {
            node = null;
            this.cursor = null;
        } else {
            this.cursor = node.next;
        }

        this.lastNode = node;
        return node;
    }

    public boolean hasMoreNodes() {
        return this.cursor != this.list.sentinel;
    }

    public boolean hasMoreElements() {
        return this.cursor != this.list.sentinel;
    }

    public boolean hasMoreItems() {
        return this.cursor != this.list.sentinel;
    }

    @Override
    public boolean hasNext() {
        return this.cursor != this.list.sentinel;
    }

    public void removeCurrent() {
        if (this.lastNode == null) {
            throw new IllegalStateException();
        } else {
            // Clearing lastNode makes a second removal without a new next call throw, so one node
            // is not unlinked twice.
            this.lastNode.unlink();
            this.lastNode = null;
        }
    }

    public void unlinkCurrent() {
        if (this.lastNode == null) {
            throw new IllegalStateException();
        } else {
            this.lastNode.unlink();
            this.lastNode = null;
        }
    }

    public void deleteCurrent() {
        if (this.lastNode == null) {
            throw new IllegalStateException();
        } else {
            this.lastNode.unlink();
            this.lastNode = null;
        }
    }

    public void discard() {
        if (this.lastNode == null) {
            throw new IllegalStateException();
        } else {
            this.lastNode.unlink();
            this.lastNode = null;
        }
    }

    @Override
    public void remove() {
        if (this.lastNode == null) {
            throw new IllegalStateException();
        } else {
            this.lastNode.unlink();
            this.lastNode = null;
        }
    }
}
