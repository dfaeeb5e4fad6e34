/*
 * Sorts BaseNode values so that nodes on Client.currentWorld come first when ascending and last
 * otherwise; pairs on the same side go to compareNodes. A static helper drains pending loader
 * responses into their archives.
 */
package client;

public class SortComparator2 extends ComparatorChain {
   public static int[] tileHue;
   public boolean ascending;

   public SortComparator2(boolean ascending) {
      this.ascending = ascending;
   }

   public int compareByWorld(BaseNode first, BaseNode second, int dummy) {
      return first.world * 209482561 == Client.currentWorld * -1062374873?(second.world * 209482561 != Client.currentWorld * -1062374873?(this.ascending?-1:1):this.compareNodes(first, second, 2094148625)):(second.world * 209482561 == Client.currentWorld * -1062374873?(this.ascending?1:-1):this.compareNodes(first, second, 2094148625));
   }

   @Override
   public int compare(Object first, Object second) {
      return this.compareByWorld((BaseNode)first, (BaseNode)second, -332630624);
   }

   public static void drainPendingPages(int dummy) {
      AsyncRequest request;
      // Polls until the queue is empty, handing each response to its source archive as a
      // non-urgent page delivery, so a page that passes its checks is marked valid but not
      // decoded.
      while((request = AsyncLoader.instance.pollResponse((byte)-3)) != null) {
         BitInput archive = request.source;
         archive.onPageData(request.stream, (int)request.key, request.bytes, false, (byte)45);
      }

   }
}
