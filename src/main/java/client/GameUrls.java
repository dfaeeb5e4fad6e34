package client;

public class GameUrls {
   public static long lastUpdateTime;
   public static long lastSeenTime;
   public static ScaledBlitter accountStore;
   public static BitInput cacheStore;

   public static String getWebsiteUrl(String var0, boolean var1, int var2) {
      String var3 = var1?"https://www.gameworld.example/":"https://www.gameworld.example/";
      return var3;
   }

   /**
    * Always throws, so instances are never created and only the static members are used.
    */
   GameUrls() throws Throwable {
      Error var1 = new Error();
      throw var1;
   }
}
