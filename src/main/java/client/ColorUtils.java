/*
 * Defines nine fixed instances, each pairing a shape id with the index that getRank returns.
 * isFlagged marks only CORNER and SMALL_CORNER, and isLarge marks FLOOR, FLOOR_DECOR, ROOF and
 * WALL_DECOR. Static helpers check membership in SearchState.values, extract a bit field, add four
 * DialogSprite caches to a collection and flush pending updates.
 */
package client;

import java.util.Collection;

public class ColorUtils implements Ranked {

    public static final ColorUtils STRAIGHT_WALL
            = new ColorUtils(1, 0);
    public static final ColorUtils DIAGONAL_WALL
            = new ColorUtils(0, 1);
    public static final ColorUtils CORNER = new ColorUtils(4, 2);
    public static final ColorUtils SMALL_CORNER
            = new ColorUtils(3, 3);
    public static final ColorUtils INNER_CORNER
            = new ColorUtils(5, 4);
    public static final ColorUtils FLOOR = new ColorUtils(2, 5);
    public static final ColorUtils FLOOR_DECOR
            = new ColorUtils(7, 6);
    public static final ColorUtils ROOF = new ColorUtils(8, 7);
    public static final ColorUtils WALL_DECOR
            = new ColorUtils(6, 8);
    public int shapeId;
    public int index;

    ColorUtils(int shapeId, int index) {
        this.shapeId = shapeId * 1009182665;
        this.index = index * -1491454997;
    }

    public boolean isFlagged(int check) {
        return this == CORNER || this == SMALL_CORNER;
    }

    @Override
    public int getRank(int id) {
        return 1722178755 * index;
    }

    public boolean isLarge(int id) {
        return this == FLOOR || this == FLOOR_DECOR || this == ROOF || this == WALL_DECOR;
    }

    /**
     * Linear scan; returns true on the first entry equal to i.
     */
    public static boolean containsValue(int i, int j) {
        int[] values = SearchState.values;
        int length = values.length;
        for (int index = 0; index < length; index++) {
            int f = values[index];
            if (i == f) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns bits 11 to 16 of i; for example, i = 0x1F800 gives 63.
     */
    public static int extractBits(int i, short j) {
        return i >> 11 & 0x3f;
    }

    public static void addDefaults(Collection collection, int n) {
        collection.add(DialogSprite.modelCache);
        collection.add(DialogSprite.modelDataCache);
        collection.add(DialogSprite.spriteCache);
        collection.add(DialogSprite.renderCache);
    }

    /**
     * Runs CubicInterpolator.updateAll first, then hides everything in the scene if a scene is
     * loaded.
     */
    public static void flushPending(int n) {
        CubicInterpolator.updateAll(-1406282108);
        if (MapTileData.scene != null) {
            MapTileData.scene.hideAll(-1531437552);
        }

    }

}
