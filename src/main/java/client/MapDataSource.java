package client;

/**
 * The textures of the scene, by texture id: their pixels, average colour and how they are laid out.
 */
public interface MapDataSource {
    int[][] getAllPixels(int dummy);

    int getAverageColor(int id);

    Texture getTexture(int id, int dummy);

    boolean isTiled(int id, int dummy);

    int[] getTexturePixels(int id, int dummy);

    int getTextureCount(int dummy);

    boolean isLowDetail(int id, int dummy);
}
