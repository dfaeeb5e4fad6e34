/*
 * An LRU cache of ListLink entries keyed by long. A LongNodeTable finds entries by key, and an
 * EntryLinks list orders them from least recently used at the head to most recent at the tail.
 * Reads move a hit to the tail. Inserts add at the tail and, once skips reaches zero, first remove
 * the head of lru. Removal calls unlink and detach on the entry and frees one slot. reset drains
 * lru, resets the table and restores every slot.
 */
package unnamed;

public final class LongKeyCache {
  ListLink sentinel = new ListLink();
  EntryLinks lru = new EntryLinks();
  int capacity;
  /**
   * Free slots left: starts at capacity, falls by one per insert while above zero, and rises by
   * one per removal of a found key.
   */
  int skips;
  LongNodeTable table;

  public LongKeyCache(int capacity, String name) {
    this.capacity = capacity;
    skips = capacity;
    // The loop picks the smallest power of two whose double reaches capacity as the table size;
    // capacity 10 gives 8, capacity 8 gives 4, and capacity 1 or less gives 1.
    int size;
    for (size = 1; size + size < capacity; size += size) {
      // Do nothing.
    }
    table = new LongNodeTable(size);
  }

  // ---- lookup (identical aliases) ----
  public ListLink get(long key) {
    ListLink entry = (ListLink) table.getEntry(key);
    // A hit is moved to the tail so it becomes the last candidate for eviction; a null result is
    // returned unchanged and leaves the order alone.
    if (entry != null) lru.pushBack(entry);
    return entry;
  }

  public ListLink find(long key) {
    ListLink entry = (ListLink) table.getEntry(key);
    if (entry != null) lru.pushBack(entry);
    return entry;
  }

  public ListLink lookup(long key) {
    ListLink entry = (ListLink) table.getEntry(key);
    if (entry != null) lru.pushBack(entry);
    return entry;
  }

  // ---- removal (identical aliases) ----
  public void remove(long key) {
    ListLink entry = (ListLink) table.getEntry(key);
    if (entry != null) {
      entry.unlink();
      entry.detach();
      // Only a found entry frees a slot, so removing an absent key leaves skips unchanged.
      skips++;
    }
  }

  public void delete(long key) {
    ListLink entry = (ListLink) table.getEntry(key);
    if (entry != null) {
      entry.unlink();
      entry.detach();
      skips++;
    }
  }

  public void evict(long key) {
    ListLink entry = (ListLink) table.getEntry(key);
    if (entry != null) {
      entry.unlink();
      entry.detach();
      skips++;
    }
  }

  public void discard(long key) {
    ListLink entry = (ListLink) table.getEntry(key);
    if (entry != null) {
      entry.unlink();
      entry.detach();
      skips++;
    }
  }

  public void dispose(long key) {
    ListLink entry = (ListLink) table.getEntry(key);
    if (entry != null) {
      entry.unlink();
      entry.detach();
      skips++;
    }
  }

  public void drop(long key) {
    ListLink entry = (ListLink) table.getEntry(key);
    if (entry != null) {
      entry.unlink();
      entry.detach();
      skips++;
    }
  }

  // ---- insertion, evicting the least recently used entry when full (identical aliases) ----
  public void put(ListLink entry, long key) {
    ListLink victim;
    // With no free slots, the head of lru (the least recently used entry) is removed before the
    // new entry is stored; otherwise one slot is used up.
    if (skips == 0) {
      victim = lru.removeFirst();
      victim.unlink();
      victim.detach();
      if (victim == sentinel) {
        victim = lru.removeFirst();
        victim.unlink();
        victim.detach();
      }
    } else {
      skips--;
    }
    // The new entry goes into the table and then to the tail of lru, making it the most recently
    // used.
    table.putEntry(entry, key);
    lru.pushBack(entry);
  }

  public void store(ListLink entry, long key) {
    ListLink victim;
    if (skips == 0) {
      victim = lru.removeFirst();
      victim.unlink();
      victim.detach();
      if (victim == sentinel) {
        victim = lru.removeFirst();
        victim.unlink();
        victim.detach();
      }
    } else {
      skips--;
    }
    table.putEntry(entry, key);
    lru.pushBack(entry);
  }

  public void insert(ListLink entry, long key) {
    ListLink victim;
    if (skips == 0) {
      victim = lru.removeFirst();
      victim.unlink();
      victim.detach();
      if (victim == sentinel) {
        victim = lru.removeFirst();
        victim.unlink();
        victim.detach();
      }
    } else {
      skips--;
    }
    table.putEntry(entry, key);
    lru.pushBack(entry);
  }

  public void putEntry(ListLink entry, long key) {
    ListLink victim;
    if (skips == 0) {
      victim = lru.removeFirst();
      victim.unlink();
      victim.detach();
      if (victim == sentinel) {
        victim = lru.removeFirst();
        victim.unlink();
        victim.detach();
      }
    } else {
      skips--;
    }
    table.putEntry(entry, key);
    lru.pushBack(entry);
  }

  public void add(ListLink entry, long key) {
    ListLink victim;
    if (skips == 0) {
      victim = lru.removeFirst();
      victim.unlink();
      victim.detach();
      if (victim == sentinel) {
        victim = lru.removeFirst();
        victim.unlink();
        victim.detach();
      }
    } else {
      skips--;
    }
    table.putEntry(entry, key);
    lru.pushBack(entry);
  }

  public void set(ListLink entry, long key) {
    ListLink victim;
    if (skips == 0) {
      victim = lru.removeFirst();
      victim.unlink();
      victim.detach();
      if (victim == sentinel) {
        victim = lru.removeFirst();
        victim.unlink();
        victim.detach();
      }
    } else {
      skips--;
    }
    table.putEntry(entry, key);
    lru.pushBack(entry);
  }

  public void reset() {
    // Both structures are emptied and skips returns to capacity, so the next capacity inserts
    // evict nothing.
    lru.drain();
    table.reset();
    sentinel = new ListLink();
    skips = capacity;
  }

  // ---- string getters ----
  public String getName() {
    return "";
  }

  public String getDescription() {
    return "";
  }

  @Override
  public String toString() {
    return "";
  }
}
