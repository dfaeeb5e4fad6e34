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

    SceneTileArrays() throws Throwable {
        Error error = new Error();
        throw error;
    }

    public static void initTileArrays(int ignored) {
        TileGrid.tilesMinPlane = 99;
        UnderlayGrid.underlayIds = new short[4][104][104];
        OverlayGrid.overlayIds = new short[4][104][104];
        TileGrid.tileShapes = new byte[4][104][104];
        TileAttributeGrid.tileAttributes = new byte[4][104][104];
        HeightGrid.tileHeights = new int[4][105][105];
        SpriteDecoder.tileShadowIntensity = new byte[4][105][105];
        LinkSprite.tileLightIntensity = new int[105][105];
        HueBlend.tileHue = new int[104];
        SaturationBlend.tileSaturation = new int[104];
        LightnessBlend.tileLightness = new int[104];
        RegionState.tileHueMultiplier = new int[104];
        PlayerRank.tileBlendDirectionTracker = new int[104];
    }

    public static void releaseCachedNode(int key, short ignored) {
        TileBlendEntry entry = (TileBlendEntry)TileBlendEntry.cache.get(key);
        if(entry != null) {
            entry.remove();
        }

    }
}
