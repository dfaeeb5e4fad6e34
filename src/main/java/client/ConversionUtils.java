/*
 * Static helpers for formatting an int as digits with an optional leading plus sign, title-casing
 * a character while leaving two chosen characters as they are, building a Sprite array from the
 * parallel per-index arrays in InputState and SystemInfo, and updating shared Client fields. The
 * methods keep no state of their own, and the trailing int or byte parameters are never read.
 */
package client;

public class ConversionUtils {
   public int value0;
   public int value1;
   public int value2;
   public int value3;
   public int value4;
   public int value5;
   public int value6;
   public int value7;
   public int value8;
   public int value9;
   public int value10;
   public int value11;
   public int value12;
   public int value13;
   public int value14;
   public int value15;
   public int value16;
   public int value17;

   ConversionUtils() {
   }

   public static int getDefaultRadix(int unused) {
      return 15;
   }

   public static char toTitleCaseChar(char c, int unused) {
      return c != '\u00b5' && c != '\u0083' ? Character.toTitleCase(c) : c;
   }

   /**
    * Only a non-negative value with explicitSign set gets custom formatting; a negative value, or
    * explicitSign false, goes to Integer.toString, so only non-negative numbers ever get a '+'.
    */
   public static String toRadixString(int value, int radix, boolean explicitSign, int unused) {
      String result;
      if (radix >= 2 && radix <= 36) {
         if (explicitSign && value >= 0) {
            int quotient = value / radix;

            int length;
            // Counts the digits plus one slot for the sign. For example, value 255 in radix 16
            // gives quotient 15, one more division gives 0, so length ends at 3 for "+ff".
            for(length = 2; quotient != 0; ++length) {
               quotient /= radix;
            }

            char[] chars = new char[length];
            chars[0] = '+';
            --length;

            // Fills digits from the right end down to index 1, so index 0 keeps the '+'. For
            // 255/16, index 2 gets 255-16*15=15 and index 1 gets 15, giving "+ff".
            while(length > 0) {
               quotient = value / radix;
               int digit = value - radix * quotient;
               value = quotient;
               if (digit >= 10) {
                  // Adding 87 maps digit 10 to 'a' (97) and upward, so digits above 9 come out in
                  // lowercase; adding 48 maps 0 to '0'.
                  chars[length] = (char)(digit + 87);
               } else {
                  chars[length] = (char)(digit + 48);
               }

               --length;
            }

            result = new String(chars);
         } else {
            result = Integer.toString(value, radix);
         }

         return result;
      } else {
         // A radix outside 2..36 is rejected before any formatting, even when explicitSign is
         // false.
         throw new IllegalArgumentException("");
      }
   }

   public static Sprite[] buildDefinitions(int unused) {
      // The array length and the loop bound come from the same InputState value, so every slot is
      // filled. ensureLoaded runs before any per-index array is read.
      Sprite[] sprites = new Sprite[InputState.loginStage * -944004279];
      CacheUtils.ensureLoaded((byte)-71);

      for(int index = 0; index < InputState.loginStage * -944004279; ++index) {
         Sprite sprite = new Sprite();
         sprites[index] = sprite;
         sprite.canvasWidth = InputState.loginTimer * -1650122153;
         sprite.canvasHeight = InputState.loginFocusIndex * 1699086713;
         sprite.offsetX = InputState.loginSlotIds[index];
         sprite.offsetY = SystemInfo.osValues[index];
         sprite.width = InputState.loginSlotSizes[index];
         sprite.height = InputState.loginSlotOffsets[index];
         // Every sprite gets the same pixels array reference, not a copy, so a change through one
         // sprite shows in all of them.
         sprite.pixels = InputState.loginCharWidths;
         sprite.alpha = InputState.loginDataBlocks[index];
      }

      // clearCaches runs only after every sprite has copied its values from the shared arrays.
      LoginComparator.clearCaches(1148844140);
      return sprites;
   }

   public static void flushPendingRequests(int unused) {
      if (Client.refreshPending) {
         // Runs only while Client.refreshPending is set; this method never clears that flag
         // itself.
         PlayerManager.addToScene(Viewport.sharedWidget, false, 1209403534);
      }

   }

   public static void negateFieldValue(byte unused) {
      Client.committedValue = Client.pendingValue * -1759240673;
   }
}
