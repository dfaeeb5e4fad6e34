/*
 * Holds a list of ItemEntry records decoded from a Buffer, sortable with any of four shared
 * comparators. A static, polled loader downloads a table from Account.baseUrl into
 * PacketBuffer2.children, keeping the request in progress in PacketBuffer2.cacheEntry. The first
 * call starts the request, and later calls return false until it completes. The call that finds it
 * complete parses, sorts and clears the request, then returns true.
 */
package client;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LoginScreenState {
   public static Comparator defaultComparator = new DefaultComparator();
   public static Comparator priorityComparator;
   public static Comparator nameComparator;
   public static Comparator rankComparator;
   public List entries;

   static {
      new ClientInit();
      priorityComparator = new PriorityComparator();
      nameComparator = new NameComparator();
      rankComparator = new RankComparator();
   }

   /**
    * Reads a count-encoded version, a flag byte (only 1 counts as set) and an entry count, then
    * decodes that many entries, each given the flag and version; the read order must match the
    * sender.
    */
   public LoginScreenState(Buffer buffer, boolean dummy) {
      int version = buffer.readCount((byte) 19);
      int flagValue = buffer.readByteValue(-1650204440);
      byte flag;
      if (flagValue == 1) {
         flag = 1;
      } else {
         flag = 0;
      }

      int count = buffer.readCount((byte) 19);
      this.entries = new ArrayList(count);

      for (int i = 0; i < count; ++i) {
         List list = this.entries;
         ItemEntry entry = new ItemEntry(buffer, flag, version);
         list.add(entry);
      }

   }

   /**
    * Descending order wraps the comparator with Collections.reverseOrder; both paths use the
    * stable list sort, so equal entries keep their relative order.
    */
   public void sort(Comparator comparator, boolean ascending, byte dummy) {
      if (ascending) {
         Collections.sort(this.entries, comparator);
      } else {
         Collections.sort(this.entries, Collections.reverseOrder(comparator));
      }

   }

   public static boolean loadTable(byte dummy) {
      try {
         if (PacketBuffer2.cacheEntry == null) {
            FileLoader loader = ParamDefinition.sharedEvent;
            URL url = new URL(Account.baseUrl);
            PacketBuffer2.cacheEntry = loader.requestUrl(url, (short) -15115);
            return false;
         }

         // Not finished yet; the caller polls again later.
         if (!PacketBuffer2.cacheEntry.isComplete(1020702487)) {
            return false;
         }

         byte[] data = PacketBuffer2.cacheEntry.getBytes(-1076564079);
         Buffer buffer = new Buffer(data);
         // The leading int is read and discarded.
         buffer.readInt(184067535);
         int count = buffer.readCount((byte) 19);
         PacketBuffer2.idCounter = count * -95793585;
         PacketBuffer2.children = new PacketBuffer2[PacketBuffer2.idCounter * -1063384913];

         for (int i = 0; i < PacketBuffer2.idCounter * -1063384913; ++i) {
            PacketBuffer2.children[i] = new PacketBuffer2();
            PacketBuffer2.children[i].offsetX = buffer.readCount((byte) 19) * 1516014467;
            PacketBuffer2.children[i].flags = buffer.readInt(66206693) * -1228853773;
            PacketBuffer2.children[i].label = buffer.readString(-820755116);
            PacketBuffer2.children[i].name = buffer.readString(-820755116);
            PacketBuffer2.children[i].ownerId = buffer.readByteValue(-1934358889) * -450321549;
            PacketBuffer2.children[i].parentId = buffer.readShort(2138570558) * 392660721;
            PacketBuffer2.children[i].offsetY = -635866661 * i;
            // The list's worlds are reached the way the config page's world is (its port mode).
            PacketBuffer2.children[i].worldFlags = Client.worldMode * 1878759211 * -1108394377;
         }

         UsernameSprite.sortItems(PacketBuffer2.children, 0, PacketBuffer2.children.length - 1, PacketBuffer2.weightsB, PacketBuffer2.weightsA, -2029391327);
         // Clearing the finished request lets a later call start a fresh download.
         PacketBuffer2.cacheEntry = null;
         return true;
      } catch (Exception e) {
         e.printStackTrace();
         // On any request or parse failure the request is dropped and false is returned, so the
         // next call starts over.
         PacketBuffer2.cacheEntry = null;
         return false;
      }
   }
}
