package client;

import java.util.Map;

/**
 * Abstract session holder with fixed credentials; subclasses supply every I/O operation.
 */
public abstract class BannerAd {
   protected final String username;
   protected final String password;
   protected final String registerKey;
   protected boolean connected = false;
   public boolean loggedIn = false;
   public Toggle pendingTask;
   protected boolean paused = false;
   public static String baseUrl;
   public static int sessionId;
   /** The text of the login screen's help link (PlayerRank draws it; its bounds are TextHitArea.hitArea). */
   public static String linkText;

   protected BannerAd(String var1, String var2, String var3) {
      this.username = var1;
      this.password = var2;
      // "register" is always appended. A null var3 gives "nullregister" through Java string
      // concatenation.
      this.registerKey = var3 + "register";
   }

   public abstract void setStatus(String var1, byte var2);

   public Toggle getTask(int var1) {
      return this.pendingTask;
   }

   public abstract void setTimeout(long var1);

   public abstract void setMode(int var1);

   public abstract void setLevel(int var1);

   public abstract void setSlot(int var1);

   public abstract boolean isOpen(int var1);

   public abstract void clearSlot(int var1);

   public abstract boolean hasSlot(int var1);

   public abstract void showDialog(String var1, String var2, String var3, String var4, int var5);

   public abstract FontLoader getFont(int var1);

   public abstract void sendRequest(String var1, Map var2, int var3);

   public void setPaused(boolean var1, int var2) {
      this.paused = var1;
   }

   public abstract void resetState(int var1);

   /** Whether Google sign-in is offered (the second sign-in button of the login screen). */
   public boolean isBusy(int var1) {
      return false;
   }

   /** Whether Game Center sign-in is offered (the first sign-in button of the login screen). */
   public boolean isReady(int var1) {
      return false;
   }

   public abstract void openLink(TermsLink var1, boolean var2, byte var3);

   public abstract void setRate(int var1);

   public abstract void tick(int var1);

   public abstract void close(byte var1);

   /** Shows the ad panel once the platform has started (Platform.start). */
   public abstract void show(int dummy);

   /** Reports an event with its parameters to the ad network (Platform.sendEvent). */
   public abstract void track(String name, Map params, int dummy);

   public static ColorPalette getSharedStorage(int var0) {
      return ColorPalette.palette;
   }

   /**
    * Decodes var2 bytes starting at var1. The result can be shorter than var2 because zero bytes
    * are dropped; for example, {65, 0, 66} gives "AB". Bytes from 160 to 255 map to the same code
    * point.
    */
   public static String decodeWindows1252(byte[] var0, int var1, int var2, int var3) {
      char[] var4 = new char[var2];
      int var5 = 0;

      // Zero bytes are skipped; bytes 128-159 go through the CP-1252 table, unmapped ones become '?'
      for(int var6 = 0; var6 < var2; ++var6) {
         int var7 = var0[var6 + var1] & 255;
         if(var7 != 0) {
            if(var7 >= 128 && var7 < 160) {
               char var8 = CharacterTable.windows1252Chars[var7 - 128];
               if(var8 == 0) {
                  var8 = 63;
               }

               var7 = var8;
            }

            var4[var5++] = (char)var7;
         }
      }

      String var9 = new String(var4, 0, var5);
      return var9;
   }

   public static BitInput createStore(int var0, boolean var1, boolean var2, boolean var3, int var4) {
      RequestHandler var5 = null;
      // A handler is created only when sharedStore exists; otherwise BitInput receives null.
      if(CacheArchive.sharedStore != null) {
         var5 = new RequestHandler(var0, CacheArchive.sharedStore, CameraYaw.archives[var0], 1000000);
      }

      BitInput var6 = new BitInput(var5, InterfaceState.defaultTextStyle, var0, var1, var2, var3);
      return var6;
   }
}
