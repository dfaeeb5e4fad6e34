/*
 * Chained hash table of LinkNodes with one circular sentinel head per bucket; the key masked by
 * bucketCount - 1 picks the bucket, so bucketCount must be a power of two. insert appends to a
 * bucket's tail and records the key, find scans one chain, and firstNode with nextNode walks every
 * bucket in order. Lookups and iteration keep their position in scanNode and cursorNode, which
 * clear resets.
 */
package client;

public class NodeTable {
  public LinkNode[] buckets;
  public int bucketCount;
  public int bucketIndex;
  public LinkNode cursorNode;
  public LinkNode scanNode;

  public NodeTable(int bucketCount) {
    this.bucketIndex = 0;
    this.bucketCount = bucketCount;
    this.buckets = new LinkNode[bucketCount];

    for (int index = 0; index < bucketCount; ++index) {
      this.buckets[index] = new LinkNode();
      this.buckets[index].next = this.buckets[index];
      this.buckets[index].prev = this.buckets[index];
    }
  }

  public void insert(LinkNode node, long key) {
    if (node.prev != null) {
      node.unlink();
    }

    // Masking a long keeps the index in range even for negative keys, e.g. 64 buckets and key 130
    // give bucket 2.
    LinkNode bucket = this.buckets[(int)((long)(this.bucketCount - 1) & key)];
    node.prev = bucket.prev;
    node.next = bucket;
    node.prev.next = node;
    node.next.prev = node;
    node.key = key;
  }

  public void put(LinkNode node, long key) {
    this.insert(node, key);
  }

  public LinkNode firstNode() {
    this.bucketIndex = 0;
    return this.nextNode();
  }

  public LinkNode get(long key) {
    return this.find(key);
  }

  public LinkNode find(long key) {
    int bucketIndex = (int)((long)(this.bucketCount - 1) & key);
    LinkNode bucket = this.buckets[bucketIndex];
    this.scanNode = bucket.next;

    while (bucket != this.scanNode) {
      if (this.scanNode.key == key) {
        bucket = this.scanNode;
        this.scanNode = this.scanNode.next;
        return bucket;
      }

      this.scanNode = this.scanNode.next;
    }

    this.scanNode = null;
    return null;
  }

  public LinkNode nextNode() {
    LinkNode node;

    // Keeps walking the current bucket until cursorNode wraps back to that bucket's head, then
    // skips to the next non-empty bucket.
    if (this.bucketIndex > 0 && this.buckets[this.bucketIndex - 1] != this.cursorNode) {
      node = this.cursorNode;
      this.cursorNode = node.next;
      return node;
    }

    while (this.bucketIndex < this.bucketCount) {
      node = this.buckets[this.bucketIndex++].next;
      if (node != this.buckets[this.bucketIndex - 1]) {
        this.cursorNode = node.next;
        return node;
      }
    }

    return null;
  }

  public void clear() {
    for (int index = 0; index < this.bucketCount; ++index) {
      LinkNode bucket;
      LinkNode entry;
      // Unlinking the head's next until the head points to itself empties each chain.
      for (bucket = this.buckets[index]; bucket.next != bucket; entry.unlink()) {
        entry = bucket.next;
      }
    }

    this.scanNode = null;
    this.cursorNode = null;
  }
}
