/*
 * Static tile tables plus getTile, which returns Client.groundObjects[x][y][z]; the constructor
 * always throws Error.
 */
package client;

public class TileUtils {

    public static Sprite[] sceneTiles;
    public static int[] tileLightness;

    TileUtils() throws Throwable {
        throw new Error();
    }

    public static LinkedDeque getTile( int x, int y, int z, int dummy ) {
        return Client.groundObjects[ x ][ y ][ z ];
    }

}
