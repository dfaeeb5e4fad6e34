/*
 * Declares a contract of queries addressed by an int slot, a few also taking a second int value,
 * that return ints, booleans, int arrays or textures; it holds no state and sets no call order, so
 * any such rule belongs to the implementing class.
 */
package client;

/**
 * Queries over numbered slots. getSlotGrid, getSlotTotal and getSlotCursor take no slot argument.
 * The three sprite getters return a Texture.
 */
public interface PixelSource {
   int getSlotCount(int slot);

   boolean isSlotActive(int slot);

   int getSlotWidth(int slot);

   int getSlotHeight(int slot);

   int[][] getSlotGrid();

   boolean isSlotLocked(int slot);

   int[][] getSlotTiles(int slot);

   int getSlotOffset(int slot, int value);

   boolean isSlotVisible(int slot);

   Texture getSlotSprite(int slot);

   /**
    * Takes a second int besides the slot, so one slot may yield different textures.
    */
   Texture getSlotSpriteAt(int slot, int value);

   boolean isSlotReady(int slot, int value);

   int[] getSlotValues(int slot, int value);

   Texture getSlotAnimator(int slot);

   int getSlotTotal();

   boolean isSlotEnabled(int slot);

   int getSlotIndex(int slot);

   boolean isSlotSelected(int slot);

   int getSlotFlags(int slot);

   int getSlotLength(int slot);

   int getSlotCursor();

   boolean isSlotChanged(int slot);

   boolean isSlotInRange(int slot, int value);

   boolean isSlotDirty(int slot);
}
