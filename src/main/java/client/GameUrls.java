package client;

public class GameUrls {
   public static long lastUpdateTime;
   public static long lastSeenTime;
   public static ScaledBlitter accountStore;
   public static BitInput cacheStore;

   /** The game website's address, ending in '/' (a setting: AndroidLauncher hands over res string website_url). */
   public static String websiteUrl;

   public static String getWebsiteUrl(String var0, boolean var1, int var2) {
      return websiteUrl;
   }

   /**
    * Always throws, so instances are never created and only the static members are used.
    */
   GameUrls() throws Throwable {
      Error var1 = new Error();
      throw var1;
   }
}
