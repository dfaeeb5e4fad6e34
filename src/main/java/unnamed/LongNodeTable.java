/*
 * Stores caller-supplied Node objects in a fixed number of buckets indexed by a long key masked
 * with bucketCount - 1, each bucket a circular doubly linked list behind its own sentinel. Adding
 * appends a node at the tail of its key's bucket. Lookups scan one bucket from the head and park
 * cursor on the node after the hit. A scan over every node keeps its place in bucket and iterNode,
 * and must be started by a first-entry method, which zeroes bucket, before it is advanced.
 */
package unnamed;

public final class LongNodeTable {
    Node iterNode;
    Node cursor;
    int bucket;
    int bucketCount;
    /**
     * Each element is a sentinel created once in the constructor; this class never replaces the
     * array or its sentinels, only the nodes linked between them.
     */
    Node[] buckets;

    public LongNodeTable(int size) {
        this.bucket = 0;
        this.bucketCount = size;
        // Key masking matches bucketCount - 1 to the index range, so keys spread over every bucket
        // only when size is a power of two; with size 8, a key of 13 lands in bucket 5.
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
        // For key -1 the mask yields bucketCount - 1, the last bucket, since the masked long is
        // never negative.
        Node sentinel = this.buckets[(int) ((long) (this.bucketCount - 1) & key)];
        this.cursor = sentinel.next;

        while (this.cursor != sentinel) {
            if (this.cursor.key == key) {
                Node found = this.cursor;
                // cursor is left on the node after the match, or null after a miss.
                this.cursor = this.cursor.next;
                return found;
            }

            this.cursor = this.cursor.next;
        }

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

    public Node searchEntry(long key) {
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

    public void addEntry(Node node, long key) {
        // A node already in a bucket is unlinked before being relinked, so adding it again under
        // another key moves it and the old bucket loses it.
        if (node.prev != null) {
            node.unlink();
        }

        // append before the sentinel, i.e. at the tail of the bucket
        Node sentinel = this.buckets[(int) ((long) (this.bucketCount - 1) & key)];
        node.prev = sentinel.prev;
        node.next = sentinel;
        node.prev.next = node;
        node.next.prev = node;
        // The key is stored after linking; nothing stops a second node with the same key, and
        // lookups then find whichever was added first.
        node.key = key;
    }

    public void putEntry(Node node, long key) {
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

    void clear() {
        for (int index = 0; index < this.bucketCount; ++index) {
            Node sentinel = this.buckets[index];

            // Ends only because unlink detaches the head each time, so sentinel.next advances
            // until the bucket links back to itself.
            while (sentinel.next != sentinel) {
                sentinel.next.unlink();
            }
        }

        // bucket is left unchanged; a first-entry method resets it before the next scan.
        this.cursor = null;
        this.iterNode = null;
    }

    void clearAll() {
        for (int index = 0; index < this.bucketCount; ++index) {
            Node sentinel = this.buckets[index];

            while (sentinel.next != sentinel) {
                sentinel.next.unlink();
            }
        }

        this.cursor = null;
        this.iterNode = null;
    }

    void reset() {
        for (int index = 0; index < this.bucketCount; ++index) {
            Node sentinel = this.buckets[index];

            while (sentinel.next != sentinel) {
                sentinel.next.unlink();
            }
        }

        this.cursor = null;
        this.iterNode = null;
    }

    void flush() {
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
        // Zeroing bucket forces nextEntry into its bucket search, which also sets iterNode, so a
        // stale iterNode from an earlier scan is never returned.
        this.bucket = 0;
        return this.nextEntry();
    }

    public Node headEntry() {
        this.bucket = 0;
        return this.nextEntry();
    }

    public Node beginIteration() {
        this.bucket = 0;
        return this.nextEntry();
    }

    public Node startScan() {
        this.bucket = 0;
        return this.nextEntry();
    }

    public Node scanFirst() {
        this.bucket = 0;
        return this.nextEntry();
    }

    public Node advanceEntry() {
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

    public Node nextEntry() {
        // continue in the current bucket, else move on to the next non-empty one
        if (this.bucket > 0 && this.iterNode != this.buckets[this.bucket - 1]) {
            Node current = this.iterNode;
            this.iterNode = current.next;
            return current;
        } else {
            // Scans buckets in index order, and bucket is incremented before the empty check, so
            // it ends one past the bucket whose first node is returned. With size 4 and nodes only
            // in bucket 2, a fresh start skips buckets 0 and 1 and returns bucket 2's head with
            // bucket at 3.
            while (this.bucket < this.bucketCount) {
                Node first = this.buckets[this.bucket++].next;
                if (first != this.buckets[this.bucket - 1]) {
                    this.iterNode = first.next;
                    return first;
                }
            }

            // null means the buckets from the current one to the last were all empty, leaving
            // bucket equal to bucketCount.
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
}
