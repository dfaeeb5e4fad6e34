/*
 * Looks up Font objects for ScrollSprite keys from two Archive2 stores, remembering each
 * successful lookup in a map kept for the life of the object. Sprites whose lookup returns null
 * are left out of the result and retried on the next call.
 */
package client;

import java.util.HashMap;

public class ResourceMap {
   public Archive2 primaryStore;
   public HashMap resolved;
   public Archive2 secondaryStore;

   public ResourceMap(Archive2 primaryStore, Archive2 secondaryStore) {
      this.primaryStore = primaryStore;
      this.secondaryStore = secondaryStore;
      HashMap map = new HashMap();
      this.resolved = map;
   }

   /**
    * Returns a new map from each given sprite to its Font, taking cached entries first and loading
    * the rest by the sprite's name.
    */
   public HashMap resolveAll(ScrollSprite[] sprites, int dummy) {
      HashMap result = new HashMap();

      for(int i = 0; i < sprites.length; ++i) {
         ScrollSprite sprite = sprites[i];
         if(this.resolved.containsKey(sprite)) {
            result.put(sprite, this.resolved.get(sprite));
         } else {
            Font font = ModelLoader.createModelFromNames(this.primaryStore, this.secondaryStore, sprite.name, "", -1879322275);
            if(font != null) {
               this.resolved.put(sprite, font);
               result.put(sprite, font);
            }
         }
      }

      return result;
   }

   /**
    * Builds a fresh three-element array on each call, in the order primary, secondary, tertiary.
    */
   public static ColorFormatter[] defaultPriorities(int dummy) {
      ColorFormatter[] priorities = new ColorFormatter[]{ColorFormatter.primary, ColorFormatter.secondary, ColorFormatter.tertiary};
      return priorities;
   }
}
