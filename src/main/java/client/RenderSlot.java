/*
 * Timing, key and size fields for a slot that points at a CachedModelNode, plus two static helpers
 * that add to shared caches.
 */
package client;

import java.util.Collection;

public class RenderSlot {
    public int sequence;

    public CachedModelNode target;

    public int startTick;

    public long hashKey;

    public int width;

    public int height;

    RenderSlot() {
        // intentionally empty
    }

    public static void addPlaceholder(Collection values, short unused) {
        values.add(AlphaBlitter2.modelCache);
    }

    public static void uploadPixels(SpriteFrame frame, int keyA, int keyB, int keyC, int unused) {
        // The cost is four per pixel int, so 1024 pixels cost 4096.
        SceneRenderer.tileCache.put(frame, ClientConfig.packKey(keyA, keyB, keyC, (byte) 15), frame.pixels.length * 4);
    }
}
