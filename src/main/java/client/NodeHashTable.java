/*
 * A chained hash table of linked nodes keyed by long values, where each bucket is a circular list
 * headed by a sentinel node. Nodes carry their own key and links, so inserting a node first moves
 * it out of any list it was in. Lookup and iteration keep their cursors in fields, so one table
 * supports one scan and one walk at a time.
 */
package client;

import java.util.Iterator;

public class NodeHashTable implements Iterable {

    public int bucketCount;
    public LinkNode[] buckets;
    public int bucketIndex;
    public LinkNode iterNode;
    public LinkNode scanNode;

    public NodeHashTable(int size) {
        this.bucketIndex = 0;
        this.bucketCount = size;
        this.buckets = new LinkNode[size];

        for(int i = 0; i < size; ++i) {
            LinkNode sentinel = this.buckets[i] = new LinkNode();
            sentinel.next = sentinel;
            sentinel.prev = sentinel;
        }
    }

    public void insertNode(LinkNode node, long key) {
        if (node.prev != null) {
            node.unlink();
        }
        // The mask spreads keys over every bucket only when bucketCount is a power of two; with 8
        // buckets, key 13 lands in bucket 5. Nodes go at the bucket's tail, so equal keys are
        // found in insertion order.
        LinkNode sentinel = this.buckets[(int)(this.bucketCount - 1 & key)];
        node.prev = sentinel.prev;
        node.next = sentinel;
        node.prev.next = node;
        node.next.prev = node;
        node.key = key;
    }

    public LinkNode nextNode() {
        this.bucketIndex = 0;
        return this.advance();
    }

    public LinkNode findNode(long key) {
        LinkNode found = null;
        LinkNode sentinel = this.buckets[(int)(key & (long)(this.bucketCount - 1))];
        this.scanNode = sentinel.next;

        while(sentinel != this.scanNode) {
            if (this.scanNode.key == key) {
                found = this.scanNode;
                // scanNode is left on the node after the match, or set to null when nothing
                // matches.
                this.scanNode = this.scanNode.next;
                return found;
            }

            this.scanNode = this.scanNode.next;
        }

        this.scanNode = null;
        return found;
    }

    public LinkNode advance() {
        LinkNode node;
        // iterNode is the next node to return, and reaching a bucket's sentinel means that bucket
        // is done, so the loop below moves on. Because iterNode is set before returning, the
        // caller may unlink the node it just received.
        if (this.bucketIndex > 0 && this.buckets[this.bucketIndex - 1] != this.iterNode) {
            node = this.iterNode;
            this.iterNode = this.iterNode.next;
            return node;
        } else {
            // Skip empty buckets until a node is found
            do {
                if (this.bucketIndex >= this.bucketCount) {
                    return null;
                }

                node = this.buckets[this.bucketIndex++].next;
            } while (node == this.buckets[this.bucketIndex - 1]);

            this.iterNode = node.next;
            return node;
        }
    }

    public void clear() {
        for(int i = 0; i < this.bucketCount; ++i) {
            LinkNode sentinel = this.buckets[i];

            while(true) {
                LinkNode node = sentinel.next;
                if (node == sentinel) {
                    break;
                }

                node.unlink();
            }
        }

        this.scanNode = null;
        this.iterNode = null;
        this.bucketIndex = 0;
    }

    public LinkNode find(long key) {
        return this.findNode(key);
    }

    public LinkNode get(long key) {
        return this.findNode(key);
    }

    @Override
    public Iterator iterator() {
        return new RingIterator(this);
    }
}
