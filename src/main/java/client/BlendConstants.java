/*
 * Two LRU caches of 64 entries each, created when the class loads; the class holds no other state.
 */
package client;

/**
 * The two caches of the item containers' decoded views, listed with the other caches so that all
 * of them can be cleared together.
 */
public class BlendConstants {

    public static LruCache primaryEntry = new LruCache(64, (String) null);
    public static LruCache secondaryEntry = new LruCache(64, (String) null);

    BlendConstants() {
    }
}
