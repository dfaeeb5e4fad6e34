/*
 * Static helpers that send focus to the platform's soft keyboard and build a keyboard controller
 * prefilled with the login username. The constructor throws, so the class cannot be instantiated.
 */
package client;

import com.allabex.jagex3.client.input.softkeyboard.KeyboardFormController;

public class WidgetUtils {
   public static Archive2 archive;

   WidgetUtils() throws Throwable {
      Error var1 = new Error();
      throw var1;
   }

   public static void selectOption(int var0, int var1) {
      if (Client.engine.getPlatform((byte) 1).hasKeyboard(1440031472)) {
         Client.engine.getPlatform((byte) 1).getSoftKeyboard((byte)-28).activateField(var0, (byte)-44);
      }

   }

   public static boolean isNegative(int var0, int var1) {
      // Tests the sign bit, so it is true exactly when var0 is negative.
      boolean var2 = (var0 >> 31 & 1) != 0;
      return var2;
   }

   public static KeyboardFormController createMenuEntry(int var0) {
      KeyboardFormController var1 = Client.engine.getPlatform((byte) 1).createKeyboard(3, -1264951433);
      var1.setText(LoginState.username, -1726869218);
      return var1;
   }
}
