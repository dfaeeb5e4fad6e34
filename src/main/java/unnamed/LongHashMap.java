/*
 * Keeps caller-supplied Node objects in a fixed number of buckets keyed by a long, each bucket a
 * circular doubly linked list, and offers keyed lookup plus a resumable scan over every stored
 * node. The bucket index is the key masked with bucketCount - 1, which spreads keys across all
 * buckets only when bucketCount is a power of two. Lookups leave cursor on the node after the
 * match. The scan keeps its place in bucket and iterNode, so a first-entry method must run before
 * stepping, and clear resets that state.
 */
package unnamed;

import java.util.Iterator;

public final class LongHashMap implements Iterable {
    /**
     * Next node the scan will return within bucket bucket - 1; when it equals that bucket's
     * sentinel, the bucket is used up.
     */
    Node iterNode;
    Node cursor;
    /**
     * Count of buckets the scan has entered, so the bucket in progress is bucket - 1.
     */
    int bucket;
    int bucketCount;
    Node[] buckets;

    public LongHashMap(int size) {
        this.bucket = 0;
        this.bucketCount = size;
        this.buckets = new Node[size];

        // each bucket is a circular list headed by a sentinel that links to itself
        for (int index = 0; index < size; ++index) {
            Node[] table = this.buckets;
            Node sentinel = new Node();
            table[index] = sentinel;
            sentinel.next = sentinel;
            sentinel.prev = sentinel;
        }

    }

    public Node getEntry(long key) {
        // Masking a long keeps the index between 0 and bucketCount - 1, negative keys included.
        Node sentinel = this.buckets[(int) ((long) (this.bucketCount - 1) & key)];
        this.cursor = sentinel.next;

        // Walks from the head, so with duplicate keys the earliest-added node is found.
        while (this.cursor != sentinel) {
            if (this.cursor.key == key) {
                Node found = this.cursor;
                this.cursor = this.cursor.next;
                return found;
            }

            this.cursor = this.cursor.next;
        }

        // A miss leaves cursor null instead of on the sentinel.
        this.cursor = null;
        return null;
    }

    public Node findEntry(long key) {
        Node sentinel = this.buckets[(int) ((long) (this.bucketCount - 1) & key)];
        this.cursor = sentinel.next;

        while (this.cursor != sentinel) {
            if (this.cursor.key == key) {
                Node found = this.cursor;
                this.cursor = this.cursor.next;
                return found;
            }

            this.cursor = this.cursor.next;
        }

        this.cursor = null;
        return null;
    }

    public Node peekEntry(long key) {
        Node sentinel = this.buckets[(int) ((long) (this.bucketCount - 1) & key)];
        this.cursor = sentinel.next;

        while (this.cursor != sentinel) {
            if (this.cursor.key == key) {
                Node found = this.cursor;
                this.cursor = this.cursor.next;
                return found;
            }

            this.cursor = this.cursor.next;
        }

        this.cursor = null;
        return null;
    }

    public void putEntry(Node node, long key) {
        // A non-null prev means the node is still in some bucket; it is unlinked first, so putting
        // a node under a new key moves it instead of leaving it in two lists.
        if (node.prev != null) {
            node.unlink();
        }

        // append before the sentinel, i.e. at the tail of the bucket
        Node sentinel = this.buckets[(int) ((long) (this.bucketCount - 1) & key)];
        node.prev = sentinel.prev;
        node.next = sentinel;
        node.prev.next = node;
        node.next.prev = node;
        // Keys are not checked for duplicates; a second node under the same key sits behind the
        // first.
        node.key = key;
    }

    public void insertEntry(Node node, long key) {
        if (node.prev != null) {
            node.unlink();
        }

        Node sentinel = this.buckets[(int) ((long) (this.bucketCount - 1) & key)];
        node.prev = sentinel.prev;
        node.next = sentinel;
        node.prev.next = node;
        node.next.prev = node;
        node.key = key;
    }

    public void addEntry(Node node, long key) {
        if (node.prev != null) {
            node.unlink();
        }

        Node sentinel = this.buckets[(int) ((long) (this.bucketCount - 1) & key)];
        node.prev = sentinel.prev;
        node.next = sentinel;
        node.prev.next = node;
        node.next.prev = node;
        node.key = key;
    }

    public void clear() {
        for (int index = 0; index < this.bucketCount; ++index) {
            Node sentinel = this.buckets[index];

            // The loop ends only because unlink detaches the head, letting sentinel.next move on
            // until it points back to the sentinel.
            while (sentinel.next != sentinel) {
                sentinel.next.unlink();
            }
        }

        this.cursor = null;
        this.iterNode = null;
        this.bucket = 0;
    }

    public void clearAll() {
        for (int index = 0; index < this.bucketCount; ++index) {
            Node sentinel = this.buckets[index];

            while (sentinel.next != sentinel) {
                sentinel.next.unlink();
            }
        }

        this.cursor = null;
        this.iterNode = null;
    }

    public Node firstEntry() {
        // Resets bucket so the scan starts from the first bucket; iterNode is only read once
        // bucket is above 0, so its old value does not matter.
        this.bucket = 0;
        return this.advanceEntry();
    }

    public Node headEntry() {
        this.bucket = 0;
        return this.advanceEntry();
    }

    public Node beginIteration() {
        this.bucket = 0;
        return this.advanceEntry();
    }

    public Node startScan() {
        this.bucket = 0;
        return this.advanceEntry();
    }

    public Node scanFirst() {
        this.bucket = 0;
        return this.advanceEntry();
    }

    public Node rewindScan() {
        this.bucket = 0;
        return this.advanceEntry();
    }

    public Node advanceEntry() {
        // continue in the current bucket, else move on to the next non-empty one
        if (this.bucket > 0 && this.iterNode != this.buckets[this.bucket - 1]) {
            Node current = this.iterNode;
            this.iterNode = current.next;
            return current;
        } else {
            // Example with four buckets where only bucket 1 holds A then B: the first call skips
            // bucket 0 and returns A with bucket at 2 and iterNode at B. The next call returns B
            // and leaves iterNode on bucket 1's sentinel. The third call scans buckets 2 and 3 and
            // returns null.
            while (this.bucket < this.bucketCount) {
                Node first = this.buckets[this.bucket++].next;
                if (first != this.buckets[this.bucket - 1]) {
                    this.iterNode = first.next;
                    return first;
                }
            }

            return null;
        }
    }

    public Node nextEntry() {
        if (this.bucket > 0 && this.iterNode != this.buckets[this.bucket - 1]) {
            Node current = this.iterNode;
            this.iterNode = current.next;
            return current;
        } else {
            while (this.bucket < this.bucketCount) {
                Node first = this.buckets[this.bucket++].next;
                if (first != this.buckets[this.bucket - 1]) {
                    this.iterNode = first.next;
                    return first;
                }
            }

            return null;
        }
    }

    public Node stepEntry() {
        if (this.bucket > 0 && this.iterNode != this.buckets[this.bucket - 1]) {
            Node current = this.iterNode;
            this.iterNode = current.next;
            return current;
        } else {
            while (this.bucket < this.bucketCount) {
                Node first = this.buckets[this.bucket++].next;
                if (first != this.buckets[this.bucket - 1]) {
                    this.iterNode = first.next;
                    return first;
                }
            }

            return null;
        }
    }

    public Iterator entryIterator() {
        // Each call builds a fresh HashIterator over this map.
        return new HashIterator(this);
    }

    @Override
    public Iterator iterator() {
        return new HashIterator(this);
    }
}
