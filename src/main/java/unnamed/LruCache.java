/*
 * Weighted least-recently-used cache keyed by long values: a LongHashMap finds entries by key
 * while a LinkList keeps them in use order, oldest at the head. totalWeight holds the room left,
 * starting at capacity; storing an entry subtracts its weight and each removal adds it back, and
 * put evicts from the head while the room is negative. A hit moves its entry to the tail and
 * resets its accessCount, and trim ages the other entries on each call, swapping long-idle ones
 * for WeakValue entries. An entry found with a null value is dropped as soon as a lookup or trim
 * meets it.
 */
package unnamed;

public final class LruCache {
   /**
    * Use order: the head is the least recently used entry and the tail the most recent.
    */
   LinkList order = new LinkList();
   /**
    * Largest total weight the cache holds, and also the largest weight a single put accepts.
    */
   int capacity;
   /**
    * Room left rather than weight in use: with capacity 100 and entries of weight 30 and 50 it is
    * 20.
    */
   int totalWeight;
   /**
    * Key lookup; its bucket count is fixed in the constructor.
    */
   LongHashMap index;

   public LruCache(int capacity, int maxBuckets) {
      this.capacity = capacity;
      this.totalWeight = capacity;
      int size = 1;

      // Bucket count: largest power of two below capacity, limited by maxBuckets.
      int buckets;
      // size doubles along with buckets and the loop stops once doubling size would reach
      // capacity. Example: capacity 100 with maxBuckets 1024 runs for size 1, 2, 4, 8, 16 and 32
      // (32+32=64<100) and gives 64 buckets; maxBuckets 16 stops it at 16; a capacity of 2 or less
      // leaves 1.
      for(buckets = 1; size + size < capacity && buckets < maxBuckets; size += size) {
         buckets <<= 1;
      }

      this.index = new LongHashMap(buckets);
   }

   /**
    * A miss returns null. A hit whose getValue() is null is treated as cleared: it is detached
    * from index and order, its weight is added back, and null is returned. For an entry whose
    * isSoft() is true, a new ObjectValue with the same value and weight goes under the same key at
    * the tail. The old entry is then unlinked without adding its weight back, because the
    * replacement takes over its share of totalWeight. Any other entry just moves to the tail.
    * accessCount restarts at 0 in both cases, so trim counts idle passes from this hit.
    */
   public Object get(long key) {
      CacheEntry entry = (CacheEntry)this.index.getEntry(key);
      Object value;
      if (entry == null) {
         value = null;
      } else {
         value = entry.getValue();
         if (value == null) {
            entry.unlink();
            entry.unlinkFromList();
            this.totalWeight += entry.weight;
            value = null;
         } else if (entry.isSoft()) {
            CacheEntry replacement = new ObjectValue(value, entry.weight);
            this.index.putEntry(replacement, entry.key);
            this.order.pushBack(replacement);
            replacement.accessCount = 0L;
            entry.unlink();
            entry.unlinkFromList();
         } else {
            this.order.pushBack(entry);
            entry.accessCount = 0L;
         }
      }

      return value;
   }

   /**
    * Same steps as get, as are fetch, retrieve and touch.
    */
   public Object lookup(long key) {
      CacheEntry entry = (CacheEntry)this.index.getEntry(key);
      Object value;
      if (entry == null) {
         value = null;
      } else {
         value = entry.getValue();
         if (value == null) {
            entry.unlink();
            entry.unlinkFromList();
            this.totalWeight += entry.weight;
            value = null;
         } else if (entry.isSoft()) {
            CacheEntry replacement = new ObjectValue(value, entry.weight);
            this.index.putEntry(replacement, entry.key);
            this.order.pushBack(replacement);
            replacement.accessCount = 0L;
            entry.unlink();
            entry.unlinkFromList();
         } else {
            this.order.pushBack(entry);
            entry.accessCount = 0L;
         }
      }

      return value;
   }

   public Object fetch(long key) {
      CacheEntry entry = (CacheEntry)this.index.getEntry(key);
      Object value;
      if (entry == null) {
         value = null;
      } else {
         value = entry.getValue();
         if (value == null) {
            entry.unlink();
            entry.unlinkFromList();
            this.totalWeight += entry.weight;
            value = null;
         } else if (entry.isSoft()) {
            CacheEntry replacement = new ObjectValue(value, entry.weight);
            this.index.putEntry(replacement, entry.key);
            this.order.pushBack(replacement);
            replacement.accessCount = 0L;
            entry.unlink();
            entry.unlinkFromList();
         } else {
            this.order.pushBack(entry);
            entry.accessCount = 0L;
         }
      }

      return value;
   }

   public Object retrieve(long key) {
      CacheEntry entry = (CacheEntry)this.index.getEntry(key);
      Object value;
      if (entry == null) {
         value = null;
      } else {
         value = entry.getValue();
         if (value == null) {
            entry.unlink();
            entry.unlinkFromList();
            this.totalWeight += entry.weight;
            value = null;
         } else if (entry.isSoft()) {
            CacheEntry replacement = new ObjectValue(value, entry.weight);
            this.index.putEntry(replacement, entry.key);
            this.order.pushBack(replacement);
            replacement.accessCount = 0L;
            entry.unlink();
            entry.unlinkFromList();
         } else {
            this.order.pushBack(entry);
            entry.accessCount = 0L;
         }
      }

      return value;
   }

   public Object touch(long key) {
      CacheEntry entry = (CacheEntry)this.index.getEntry(key);
      Object value;
      if (entry == null) {
         value = null;
      } else {
         value = entry.getValue();
         if (value == null) {
            entry.unlink();
            entry.unlinkFromList();
            this.totalWeight += entry.weight;
            value = null;
         } else if (entry.isSoft()) {
            CacheEntry replacement = new ObjectValue(value, entry.weight);
            this.index.putEntry(replacement, entry.key);
            this.order.pushBack(replacement);
            replacement.accessCount = 0L;
            entry.unlink();
            entry.unlinkFromList();
         } else {
            this.order.pushBack(entry);
            entry.accessCount = 0L;
         }
      }

      return value;
   }

   /**
    * Does nothing for an absent key, since unlinkEntry ignores null; evict and delete do the same.
    */
   void remove(long key) {
      this.unlinkEntry((CacheEntry)this.index.getEntry(key));
   }

   void evict(long key) {
      this.unlinkEntry((CacheEntry)this.index.getEntry(key));
   }

   void delete(long key) {
      this.unlinkEntry((CacheEntry)this.index.getEntry(key));
   }

   /**
    * Detaches the entry with unlink() and unlinkFromList() and adds its weight back to
    * totalWeight. A null entry is ignored, so lookup results and pollFirst results can be passed
    * straight in. evictEntry, unlinkEntry, dropEntry and discardEntry run the same steps.
    */
   void removeEntry(CacheEntry entry) {
      if (entry != null) {
         entry.unlink();
         entry.unlinkFromList();
         this.totalWeight += entry.weight;
      }
   }

   void evictEntry(CacheEntry entry) {
      if (entry != null) {
         entry.unlink();
         entry.unlinkFromList();
         this.totalWeight += entry.weight;
      }
   }

   void unlinkEntry(CacheEntry entry) {
      if (entry != null) {
         entry.unlink();
         entry.unlinkFromList();
         this.totalWeight += entry.weight;
      }
   }

   void dropEntry(CacheEntry entry) {
      if (entry != null) {
         entry.unlink();
         entry.unlinkFromList();
         this.totalWeight += entry.weight;
      }
   }

   void discardEntry(CacheEntry entry) {
      if (entry != null) {
         entry.unlink();
         entry.unlinkFromList();
         this.totalWeight += entry.weight;
      }
   }

   public void put(Object value, long key, int weight) {
      // Rejects a weight above capacity with IllegalStateException, since no amount of eviction
      // could make room for it.
      if (weight > this.capacity) {
         throw new IllegalStateException();
      } else {
         // Any old entry for this key is removed first and its weight returned, so replacing a
         // value does not evict other entries to pay for the old copy.
         this.evict(key);
         this.totalWeight -= weight;

         // Evict least recently used entries until the new one fits.
         while(this.totalWeight < 0) {
            // If totalWeight equals capacity minus the weights held, the loop stops before order
            // runs dry, because an empty cache leaves capacity - weight, which is at least 0.
            // Example: capacity 100, room 20, weight 50: room drops to -30, and evicting a head of
            // weight 30 brings it back to 0.
            CacheEntry evicted = (CacheEntry)this.order.pollFirst();
            this.unlinkEntry(evicted);
         }

         CacheEntry entry = new ObjectValue(value, weight);
         this.index.putEntry(entry, key);
         this.order.pushBack(entry);
         // New entries start at accessCount 0, just like promoted ones.
         entry.accessCount = 0L;
      }
   }

   /**
    * Same steps as put, as are those of insert.
    */
   public void store(Object value, long key, int weight) {
      if (weight > this.capacity) {
         throw new IllegalStateException();
      } else {
         this.evict(key);
         this.totalWeight -= weight;

         while(this.totalWeight < 0) {
            CacheEntry evicted = (CacheEntry)this.order.pollFirst();
            this.unlinkEntry(evicted);
         }

         CacheEntry entry = new ObjectValue(value, weight);
         this.index.putEntry(entry, key);
         this.order.pushBack(entry);
         entry.accessCount = 0L;
      }
   }

   public void insert(Object value, long key, int weight) {
      if (weight > this.capacity) {
         throw new IllegalStateException();
      } else {
         this.evict(key);
         this.totalWeight -= weight;

         while(this.totalWeight < 0) {
            CacheEntry evicted = (CacheEntry)this.order.pollFirst();
            this.unlinkEntry(evicted);
         }

         CacheEntry entry = new ObjectValue(value, weight);
         this.index.putEntry(entry, key);
         this.order.pushBack(entry);
         entry.accessCount = 0L;
      }
   }

   // Drops cleared soft entries and demotes entries idle for more than maxAge passes to weak ones.
   public void trim(int maxAge) {
      // Walks order from head to tail using the list's cursor; removeHead only returns the head
      // and sets up that cursor, it unlinks nothing.
      ListLink link = this.order.removeHead();

      while(link != null) {
         CacheEntry entry = (CacheEntry)link;
         // Entries whose isSoft() is true are not aged; they are only checked for a cleared value,
         // which drops them and returns their weight.
         if (entry.isSoft()) {
            if (entry.getValue() == null) {
               entry.unlink();
               entry.unlinkFromList();
               this.totalWeight += entry.weight;
            }
         } else if ((entry.accessCount += 1L) > maxAge) {
            WeakValue weakEntry = new WeakValue(entry.getValue(), entry.weight);
            this.index.putEntry(weakEntry, entry.key);
            EntryLinks.replace(weakEntry, entry);
            entry.unlink();
            entry.unlinkFromList();
         }

         // The cursor already points past the current entry, so unlinking that entry above does
         // not break the walk.
         link = this.order.advanceCursor();
      }

   }

   /**
    * Same steps as trim.
    */
   public void sweep(int maxAge) {
      ListLink link = this.order.removeHead();

      while(link != null) {
         CacheEntry entry = (CacheEntry)link;
         if (entry.isSoft()) {
            if (entry.getValue() == null) {
               entry.unlink();
               entry.unlinkFromList();
               this.totalWeight += entry.weight;
            }
         } else if ((entry.accessCount += 1L) > maxAge) {
            WeakValue weakEntry = new WeakValue(entry.getValue(), entry.weight);
            this.index.putEntry(weakEntry, entry.key);
            EntryLinks.replace(weakEntry, entry);
            entry.unlink();
            entry.unlinkFromList();
         }

         link = this.order.advanceCursor();
      }

   }

   /**
    * Empties order, then index. Entries are dropped without the per-entry weight bookkeeping, so
    * totalWeight is reset to capacity directly. reset does the same.
    */
   public void clear() {
      this.order.drain();
      this.index.clearAll();
      this.totalWeight = this.capacity;
   }

   public void reset() {
      this.order.drain();
      this.index.clearAll();
      this.totalWeight = this.capacity;
   }
}
