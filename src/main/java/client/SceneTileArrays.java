/*
 * Holds fixed-point sine and cosine tables, built once when the class loads, and allocates the
 * per-plane tile arrays that other classes share. Each table has 2048 entries scaled by 65536, so
 * users shift products right by 16. initTileArrays replaces each shared array with a new zeroed
 * one, and releaseCachedNode unlinks one TileBlendEntry by key.
 */
package client;

public class SceneTileArrays {
    public static final int[] sinTable;
    public static final int[] cosTable;

    static {
        sinTable = new int[2048];
        cosTable = new int[2048];

        for(int index = 0; index < 2048; ++index) {
            sinTable[index] = (int)(65536.0D * Math.sin((double)index * 0.0030679615757712823D));
            cosTable[index] = (int)(65536.0D * Math.cos((double)index * 0.0030679615757712823D));
        }

    }

    /**
     * Always throws; the class is used only through its static members.
     */
    SceneTileArrays() throws Throwable {
        Error error = new Error();
        throw error;
    }

    /**
     * Allocates four planes of 104 by 104; the height and shadow arrays have one extra row and
     * column.
     */
    public static void initTileArrays(int ignored) {
        TileGrid.tilesMinPlane = 99;
        Randoms.underlayIds = new short[4][104][104];
        ToggleState.overlayIds = new short[4][104][104];
        TileGrid.tileShapes = new byte[4][104][104];
        TileGeometry.tileOverlayTypes = new byte[4][104][104];
        TileGrid.tileHeights = new int[4][105][105];
        SpriteDecoder.tileShadowIntensity = new byte[4][105][105];
        LinkSprite.tileLightIntensity = new int[105][105];
        SortComparator2.tileHue = new int[104];
        InterfaceManager.tileSaturation = new int[104];
        TileUtils.tileLightness = new int[104];
        CollisionMasks.tileHueMultiplier = new int[104];
        PlayerRank.tileBlendDirectionTracker = new int[104];
    }

    public static void releaseCachedNode(int key, short ignored) {
        // A missing key leaves the table unchanged.
        TileBlendEntry entry = (TileBlendEntry)TileBlendEntry.table.get(key);
        if(entry != null) {
            entry.unlink();
        }

    }
}
