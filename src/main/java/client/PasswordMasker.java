/*
 * Wraps an int sort value used by compareTo, and holds static helpers that set shared archive
 * fields and build a masked string.
 */
package client;

public class PasswordMasker implements Comparable {
   public static int nextId;
   public static Archive2 sharedRoot;
   public int sortValue;

   PasswordMasker(int value, String name) {
      this.sortValue = 1434719969 * value;
   }

   /**
    * The sign of the difference between the two decoded values gives the order.
    */
   public int compareKey(PasswordMasker other, int dummy) {
      return this.sortValue * 233024801 - 233024801 * other.sortValue;
   }

   @Override
   public int compareTo(Object other) {
      return this.compareKey((PasswordMasker)other, 1953136722);
   }

   /** The config archive, kept as sharedRoot once the loading stage has it complete. */
   public static void setSharedRoots(Archive2 configArchive, byte dummy) {
      sharedRoot = configArchive;
   }

   public static void setSharedRoots(Archive2 widgetArchive, Archive2 registryArchive, int dummy) {
      WidgetUtils.archive = widgetArchive;
      ArchiveRegistry.archive = registryArchive;
   }

   /**
    * Returns a run of '*' as long as text, so "abc" becomes "***".
    */
   public static String asteriskString(CharSequence text, int dummy) {
      return ToggleState.repeatChar('*', text.length(), -1797891301);
   }
}
