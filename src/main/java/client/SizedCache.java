/*
 * Cache that bounds the total declared size of its values rather than their count, using a
 * NodeHashTable for key lookup and a NodeRing for age order. budget is capacity minus the sizes
 * held; put evicts from the oldest end until the new value fits, and get re-adds a hit as newest.
 * expire ages untouched entries and swaps them for SoftCacheNode wrappers past a threshold, and
 * both it and get drop entries whose value has become null, refunding their size.
 */
package client;

public class SizedCache {
  public int capacity;
  public int budget;
  public NodeHashTable table;
  public NodeRing order;

  public SizedCache(int capacity, int hashBits) {
    this.order = new NodeRing();
    this.capacity = capacity;
    this.budget = capacity;
    int size = 1;

    // hashBits caps the bucket count: capacity 1000 with hashBits 64 gives 64 buckets, with
    // hashBits 1000 gives 512.
    while (size + size < capacity && size < hashBits) {
      size += size;
    }

    this.table = new NodeHashTable(size);
  }

  public void removeKey(long key) {
    CacheEntry cacheEntry = (CacheEntry) this.table.findNode(key);
    this.discard(cacheEntry);
  }

  public void put(Object value, long key, int size) {
    // Oversized values are refused before anything changes; since size is at most capacity,
    // evicting every older entry restores a non-negative budget, so the eviction loop ends.
    if (size > this.capacity) {
      throw new IllegalStateException();
    } else {
      this.removeKey(key);

      this.budget -= size;

      while (this.budget < 0) {
        CacheEntry evicted = (CacheEntry) this.order.pollLast();
        this.discard(evicted);
      }

      SizedEntry cacheEntry = new SizedEntry(value, size);
      this.table.insertNode(cacheEntry, key);
      this.order.addLast(cacheEntry);
      cacheEntry.timestamp = 0L;
    }
  }

  public Object get(long key) {
    CacheEntry entry = (CacheEntry) this.table.findNode(key);
    if (entry == null) {
      return null;
    } else {
      Object value = entry.getValue();
      if (value == null) {
        entry.unlink();
        entry.unlink2();
        this.budget += entry.size;
        return null;
      } else {
        // A soft hit is replaced by a fresh SizedEntry with the same key and size, so budget is
        // unchanged.
        if (entry.isSoft()) {
          SizedEntry refreshed = new SizedEntry(value, entry.size);
          this.table.insertNode(refreshed, entry.key);
          this.order.addLast(refreshed);
          refreshed.timestamp = 0L;
          entry.unlink();
          entry.unlink2();
        } else {
          this.order.addLast(entry);
          entry.timestamp = 0L;
        }

        return value;
      }
    }
  }

  public void flush(int thresholdMillis) {
    this.expire(thresholdMillis);
  }

  public void expire(int thresholdMillis) {
    CacheEntry cacheEntry = (CacheEntry) this.order.pollFirst();
    while (cacheEntry != null) {
      if (cacheEntry.isSoft()) {
        if (cacheEntry.getValue() == null) {
          cacheEntry.unlink();
          cacheEntry.unlink2();
          this.budget += cacheEntry.size;
        }
      } else {
        // timestamp counts expire calls since the entry was last put or read, e.g. with threshold
        // 2 the third call converts it; the ring cursor has already moved on, so unlinking the
        // current entry keeps the walk intact.
        cacheEntry.timestamp += 1L;
        if (cacheEntry.timestamp > (long) thresholdMillis) {
          SoftCacheNode softNode = new SoftCacheNode(cacheEntry.getValue(), cacheEntry.size);
          this.table.insertNode(softNode, cacheEntry.key);
          NodeList.insertBefore(softNode, cacheEntry);
          cacheEntry.unlink();
          cacheEntry.unlink2();
        }
      }

      cacheEntry = (CacheEntry) this.order.next();
    }
  }

  public void discard(CacheEntry cacheEntry) {
    if (cacheEntry != null) {
      cacheEntry.unlink();
      cacheEntry.unlink2();
      this.budget += cacheEntry.size;
    }
  }

  public void clear() {
    this.order.clear();
    this.table.clear();
    this.budget = this.capacity;
  }
}
