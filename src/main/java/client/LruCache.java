/*
 * Count-bounded cache that pairs a NodeTable for keyed lookup with a NodeList for recency order.
 * remaining counts free slots: insert consumes one or, when none are left, evicts the node
 * recency.pollFirst returns from both its table chain and the recency list. find repositions each
 * hit in recency through addFirst, and remove and clear give slots back.
 */
package client;

public class LruCache {
  public int capacity;
  public int remaining;
  public NodeTable table;
  public NodeList recency;
  public HashNode spare;

  public LruCache(int requestedSize, String ignored) {
    this.spare = new HashNode();
    this.recency = new NodeList();
    this.capacity = requestedSize;
    this.remaining = requestedSize;

    // The table gets the smallest power of two whose double is at least requestedSize, e.g. 100
    // gives 64 buckets, and 0 or 1 gives one.
    int tableSize = 1;

    while (tableSize + tableSize < requestedSize) {
      tableSize += tableSize;
    }

    this.table = new NodeTable(tableSize);
  }

  public HashNode get(long key) {
    return this.find(key);
  }

  public void put(HashNode value, long key) {
    this.insert(value, key);
  }

  public void remove(long key) {
    HashNode cacheEntry = (HashNode) this.table.find(key);

    if (cacheEntry != null) {
      cacheEntry.unlink();
      cacheEntry.unlink2();
      ++this.remaining;
    }
  }

  public void clear() {
    this.recency.clear();
    this.table.clear();
    this.spare = new HashNode();
    this.remaining = this.capacity;
  }

  public HashNode find(long key) {
    HashNode cacheEntry = (HashNode) this.table.find(key);

    if (cacheEntry != null) {
      this.recency.addFirst(cacheEntry);
    }

    return cacheEntry;
  }

  public void insert(HashNode value, long key) {
    if (this.remaining == 0) {
      HashNode victim = this.recency.pollFirst();
      victim.unlink();
      victim.unlink2();

      // The spare node is never the one evicted; take the next one instead.
      if (victim == this.spare) {
        victim = this.recency.pollFirst();
        victim.unlink();
        victim.unlink2();
      }
    } else {
      --this.remaining;
    }

    this.table.insert(value, key);
    this.recency.addFirst(value);
  }

  @Override
  public String toString() {
    return "";
  }
}
