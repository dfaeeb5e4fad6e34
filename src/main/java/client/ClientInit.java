/*
 * Chooses the plane from which roofs are hidden, using the roof setting, the local player's tile
 * and that tile's settings.
 */
package client;

/**
 * The plane above which roofs are hidden while the camera follows the local player.
 */
public class ClientInit {

    ClientInit() {
    }

    /**
     * The local player's plane when roofs are hidden or the player stands under a roof (tile flag
     * 4), otherwise 3, which hides nothing.
     */
    public static int getDefaultPlane(short dummy) {
        int plane = ParamDefinition.sharedIndexA * 344092479;
        if (DefaultHolder.loader.roofsHidden) {
            return plane;
        }
        ScreenSize player = Viewport.sharedWidget;
        if (player == null) {
            return 3;
        }
        // Positions are in 128ths of a tile, so shifting right by 7 gives the tile, e.g. 1664
        // gives tile 13.
        int tileX = player.exactMoveX * -1124178931 >> 7;
        int tileY = player.exactMoveStartCycle * 1393210365 >> 7;
        // The bounds check keeps a player outside the 104 by 104 area from indexing past
        // tileSettings, and such a player gets 3.
        if (tileX >= 0 && tileX < 104 && tileY >= 0 && tileY < 104 && (TileGrid.tileSettings[plane][tileX][tileY] & 4) != 0) {
            return plane;
        }
        return 3;
    }
}
