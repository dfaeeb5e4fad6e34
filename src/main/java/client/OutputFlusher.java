/*
 * Delegates flushing to AsyncLoader.instance.waitIdle; the constructor throws Error, so no
 * instance is ever created.
 */
package client;

public class OutputFlusher {
   protected static long lastTimestamp;

   OutputFlusher() throws Throwable {
      throw new Error();
   }

   public static void flushOutput(int garbage) {
      AsyncLoader.instance.waitIdle(1754420178);
   }
}
