/*
 * Collects static helpers: a sign function, a script operation that stores one property of a
 * widget into a shared integer array, and a clock that does not run backwards, plus tables and
 * sprites that other code fills. The constructor throws, so the class is used only through its
 * static members. The clock keeps its state in two fields of GameUrls and reads and updates them
 * while holding a lock on this class.
 */
package client;

public class BlockTables {

    public static int[] pixels;
    public static SpriteFrame[] entries;
    public static Archive2 archiveLoader;
    /** The bzip2 block being decoded: per position the byte and the next position. */
    public static int[] decodeTable;
    /** A login screen sprite, released with the others when the title screen goes. */
    public static Sprite sprite;


   /**
    * Throws on every call, so no instance can ever be created.
    */
   BlockTables() throws Throwable {
      Error error = new Error();
      throw error;
   }

    public static int signum(int value, int dummy) {
      return value > 0 ? 1 : (value < 0 ? -1 : 0);
   }

    /**
     * Handles opcodes 1500 to 1505. Each reads one property of a widget and stores it in
     * sceneFlags at the slot given by the updated sceneCount. useShared picks the widget: the
     * shared resource or the renderer's widget provider. The result is 1 when the opcode was
     * handled. Any other opcode returns 2 and leaves sceneFlags and sceneCount unchanged. The
     * incoming value of result is always overwritten.
     */
    public static int runVarOp(int opcode, ScriptContext script, boolean useShared, byte result){
        result = 1;
        Widget widget;
        if (useShared) {
            widget = WidgetVisibility.sharedResource;
        } else {
            widget = WorldRenderer.widgetProvider;
        }

        if (opcode == 1500) {
            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = widget.offsetX * 1050455231;
        } else if (opcode == 1501) {
            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = widget.offsetY * 1321421451;
        } else if (opcode == 1502) {
            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = widget.offsetZ * 2097201213;
        } else if (opcode == 1503) {
            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = widget.height * -387732429;
        } else if (opcode == 1504) {
            // The boolean is stored as 1 or 0 so it fits the integer array.
            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = widget.interactable ? 1 : 0;
        } else if (opcode == 1505) {
            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = widget.posOffset * -287755505;
        } else {
            result = 2;
        }

        return result;
    }

    /**
     * This method and monotonicTime both forward to getMonotonicTime, so all three read the same
     * clock.
     */
    public static long getTimeMillis(byte dummy) {
        return getMonotonicTime(dummy);
    }

    public static long monotonicTime(byte dummy) {
        return getMonotonicTime(dummy);
    }

    public static long getMonotonicTime(byte dummy) {
        synchronized (BlockTables.class) {
            long now = System.currentTimeMillis();
            // if the clock went backwards, add the difference so the returned time never decreases
            if (now < 473308391401612569L * GameUrls.lastSeenTime) {
                GameUrls.lastUpdateTime += (GameUrls.lastSeenTime * 473308391401612569L - now) * 8309229698541865573L;
            }

            // The latest raw reading is kept for the next call's comparison, and the accumulated
            // offset is added to it to form the value returned.
            GameUrls.lastSeenTime = now * 5346492753741948713L;
            return now + GameUrls.lastUpdateTime * -5947274228979083411L;
        }
    }

}
