package client;

/**
 * Map data looked up either by tile x, y or by index.
 */
public interface MapDataSource {
    int[][] getHeights(int plane);

    int getRegionId(int index);

    Texture getTexture(int x, int y);

    boolean isBlocked(int x, int y);

    int[] getTileData(int x, int y);

    int getOverlayId(int index);

    boolean hasOverlay(int x, int y);
}
