/*
 * Orders BaseNode values for sorting. When both nodes have a nonzero world, they are ordered by
 * compareNormalized on their sort keys, reversed when nearestFirst is false; any other pair goes
 * to the inherited compareNodes. A static loader fetches ScriptContext definitions through a cache
 * backed by an archive lookup.
 */
package client;

public class DistanceComparator extends ComparatorChain {
   public static Sprite[] entryArray;
   public boolean nearestFirst;

   public DistanceComparator(boolean nearestFirst) {
      this.nearestFirst = nearestFirst;
   }

   public int compareByDistance(BaseNode first, BaseNode second, int dummy) {
      return first.world * 209482561 != 0 && second.world * 209482561 != 0?(this.nearestFirst?first.getSortKey(1265840410).compareNormalized(second.getSortKey(-1855915694), (byte)2):second.getSortKey(-1491163242).compareNormalized(first.getSortKey(1986428306), (byte)2)):this.compareNodes(first, second, 1828577481);
   }

   @Override
   public int compare(Object first, Object second) {
      return this.compareByDistance((BaseNode)first, (BaseNode)second, 136611426);
   }

   /**
    * Looks in the cache under id << 16. On a miss it resolves the archive by the id's decimal
    * string and returns null when that gives -1; it decodes only data longer than one byte and
    * caches only a non-null result, so failures are retried on later calls.
    */
   public static ScriptContext loadDefinition(int id, int unused, byte dummy) {
      ScriptContext definition = (ScriptContext)ScriptContext.cache.find((long)(id << 16));
      if(definition != null) {
         return definition;
      } else {
         int archiveId = AsyncLoader.errorHandler.findArchiveId(String.valueOf(id), 1989558161);
         if(archiveId == -1) {
            return null;
         } else {
            byte[] data = AsyncLoader.errorHandler.readArchive(archiveId, -1986026911);
            if(data != null && data.length > 1) {
               definition = Widget.decodeContainer(data, -658501739);
               if(definition != null) {
                  ScriptContext.cache.insert(definition, (long)(id << 16));
               }
            }

            return definition;
         }
      }
   }
}
