/*
 * Abstract cache entry that sits in a LinkList, carries a fixed weight, and leaves value access
 * and soft status to subclasses.
 */
package unnamed;

public abstract class CacheEntry extends ListLink {
   final int weight;

   CacheEntry(int weight) {
      this.weight = weight;
   }

   abstract boolean isSoft();

   abstract Object getKey();

   abstract Object getValue();

   abstract Object getReferent();

   abstract Object getOwner();

   abstract boolean isClosed();

   abstract boolean isLocked();
}
