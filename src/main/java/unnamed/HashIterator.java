/*
 * Walks every node of a LongHashMap, bucket by bucket. Each bucket entry is a sentinel Node whose
 * list loops back to itself, so reaching the sentinel means the bucket is exhausted. The has-more
 * methods move forward to the next non-empty bucket without consuming a node. The next and advance
 * methods return the pending node and step to its successor. The remove-style methods unlink the
 * node most recently returned. All of these share the bucket, current and lastReturned state.
 */
package unnamed;

import java.util.Iterator;

public class HashIterator implements Iterator {

    LongHashMap table;
    /**
     * One past the index of the bucket whose list current belongs to, so buckets[bucket - 1] is
     * the sentinel that marks the end of the current walk.
     */
    int bucket;
    /**
     * The next node to hand out, or that bucket's sentinel when its list is used up.
     */
    Node current;
    /**
     * Node that a remove-style call may unlink. It is cleared after each unlink so that a second
     * removal is rejected.
     */
    Node lastReturned = null;

    /**
     * Positions the iterator on bucket 0 immediately, so the table must have at least one bucket
     * when the iterator is constructed.
     */
    HashIterator(final LongHashMap table) {
        this.table = table;
        this.resetIteratorCopy();
    }

    /**
     * Reset the iterator.
     */
    void resetIterator() {
        // Starts at the first entry of bucket 0. If that bucket is empty, this is the sentinel
        // itself, and the next call scans forward.
        this.current = this.table.buckets[0].next;
        this.bucket = 1;
        this.lastReturned = null;
    }

    void resetIteratorAlt() {
        this.current = this.table.buckets[0].next;
        this.bucket = 1;
        this.lastReturned = null;
    }

    void resetIteratorCopy() {
        this.current = this.table.buckets[0].next;
        this.bucket = 1;
        this.lastReturned = null;
    }

    void resetIteratorLast() {
        this.current = this.table.buckets[0].next;
        this.bucket = 1;
        this.lastReturned = null;
    }

    /**
     * Return the next object in the iteration.
     *
     * @return The next object, or null if there is none.
     */
    public Object advance() {
        Node node;
        // The current bucket still has nodes. Its successor is saved before returning, so
        // unlinking the returned node later does not lose the walk position.
        if(this.current != this.table.buckets[this.bucket - 1]) {
            node = this.current;
            this.current = node.next;
            this.lastReturned = node;
            return node;
        } else {
            // Scans the following buckets, up to bucketCount, for the first one whose list is
            // non-empty. For example, with buckets 1 and 2 empty and bucket 3 filled, the loop
            // ends with bucket == 4 and returns bucket 3's first node.
            while(this.bucket < this.table.bucketCount) {
                node = this.table.buckets[this.bucket++].next;
                if(node != this.table.buckets[this.bucket - 1]) {
                    this.current = node.next;
                    this.lastReturned = node;
                    return node;
                }
            }

            // No node is left. This returns null rather than throwing.
            return null;
        }
    }

    public Object advanceAlt() {
        Node node;
        if (this.current != this.table.buckets[this.bucket - 1]) {
            node = this.current;
            this.current = node.next;
            this.lastReturned = node;
            return node;
        } else {
            while(this.bucket < this.table.bucketCount) {
                node = this.table.buckets[this.bucket++].next;
                if (node != this.table.buckets[this.bucket - 1]) {
                    this.current = node.next;
                    this.lastReturned = node;
                    return node;
                }
            }

            return null;
        }
    }

    @Override
    public Object next() {
        Node node;
        if (this.current != this.table.buckets[this.bucket - 1]) {
            node = this.current;
            this.current = node.next;
            this.lastReturned = node;
            return node;
        } else {
            while(this.bucket < this.table.bucketCount) {
                node = this.table.buckets[this.bucket++].next;
                if (node != this.table.buckets[this.bucket - 1]) {
                    this.current = node.next;
                    this.lastReturned = node;
                    return node;
                }
            }

            return null;
        }
    }

    public boolean peekNext() {
        // Reports whether a node is pending without consuming it.
        if (this.current != this.table.buckets[this.bucket - 1]) {
            return true;
        } else {
            while (this.bucket < this.table.bucketCount) {
                if (this.table.buckets[this.bucket++].next != this.table.buckets[this.bucket - 1]) {
                    this.current = this.table.buckets[this.bucket - 1].next;
                    return true;
                }

                // An empty bucket sets current to that bucket's sentinel. This keeps current equal
                // to buckets[bucket - 1], so a repeated call resumes the scan from the right place
                // instead of reading an old position.
                this.current = this.table.buckets[this.bucket - 1];
            }

            return false;
        }
    }

    /**
     * @return true if there are more objects in the iterator.
     */
    public boolean hasMoreBuckets() {
        if (this.current != this.table.buckets[this.bucket - 1]) {
            return true;
        } else {
            while(this.bucket < this.table.bucketCount) {
                if (this.table.buckets[this.bucket++].next != this.table.buckets[this.bucket - 1]) {
                    this.current = this.table.buckets[this.bucket - 1].next;
                    return true;
                }

                this.current = this.table.buckets[this.bucket - 1];
            }

            return false;
        }
    }

    /**
     * @return true if there are more objects in the iterator.
     */
    public boolean hasRemaining() {
        if (this.current != this.table.buckets[this.bucket - 1]) {
            return true;
        } else {
            while(this.bucket < this.table.bucketCount) {
                if (this.table.buckets[this.bucket++].next != this.table.buckets[this.bucket - 1]) {
                    this.current = this.table.buckets[this.bucket - 1].next;
                    return true;
                }

                this.current = this.table.buckets[this.bucket - 1];
            }

            return false;
        }
    }

    @Override
    public boolean hasNext() {
        if (this.current != this.table.buckets[this.bucket - 1]) {
            return true;
        } else {
            while(this.bucket < this.table.bucketCount) {
                if (this.table.buckets[this.bucket++].next != this.table.buckets[this.bucket - 1]) {
                    this.current = this.table.buckets[this.bucket - 1].next;
                    return true;
                }

                this.current = this.table.buckets[this.bucket - 1];
            }

            return false;
        }
    }

    /**
     * Unlink the last returned node from its list.
     */
    public void removeCurrent() {
        // Throws if nothing has been returned yet, or if the last returned node was already
        // removed.
        if (this.lastReturned == null) {
            throw new IllegalStateException();
        } else {
            this.lastReturned.unlink();
            this.lastReturned = null;
        }
    }

    public void deleteCurrent() {
        if (this.lastReturned == null) {
            throw new IllegalStateException();
        } else {
            this.lastReturned.unlink();
            this.lastReturned = null;
        }
    }

    public void unlinkCurrent() {
        if (this.lastReturned == null) {
            throw new IllegalStateException();
        } else {
            this.lastReturned.unlink();
            this.lastReturned = null;
        }
    }

    public void discardCurrent() {
        if (this.lastReturned == null) {
            throw new IllegalStateException();
        } else {
            this.lastReturned.unlink();
            this.lastReturned = null;
        }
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
