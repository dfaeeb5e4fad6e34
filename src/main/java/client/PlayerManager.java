/*
 * Holds a placed scene object's renderable chain and tag. Each frame it registers players with the
 * scene: it turns their fine coordinates into tiles, skips duplicates on one tile and tags each
 * player with its index.
 */
package client;

/**
 * A game object placed in the scene (its renderable chain and tag), and the placing of players in
 * the scene each frame.
 */
public class PlayerManager {

    /** The scroll-bar sprites (the two arrows). */
    public static Sprite[] players;

    public CachedModelNode chain;
    public long hash;

    public PlayerManager() {
    }

    /**
     * Whether a widget's flags allow its item to be used on something (bit 30).
     */
    public static boolean isEnabled(int flags, int dummy) {
        // For example, flags 0x40000000 give true and flags 0x3FFFFFFF give false.
        return (flags >> 30 & 1) != 0;
    }

    /**
     * Adds a visible player standing inside the loaded 104 by 104 tiles to the scene for this
     * frame. For other players (others true) a one-tile player centred on a tile is added once per
     * tile and frame, so players standing on one another are drawn once.
     */
    public static void addToScene(ScreenSize player, boolean others, int dummy) {
        if (player == null || !player.isVisible((byte) 0)) {
            return;
        }
        int x = player.exactMoveX * -1124178931;
        int y = player.exactMoveStartCycle * 1393210365;
        // Positions use 128 units per tile, so x 6464 is tile 50, and x & 127 equal to 64 puts it
        // at the tile's centre.
        int tileX = x >> 7;
        int tileY = y >> 7;
        if (tileX < 0 || tileX >= 104 || tileY < 0 || tileY >= 104) {
            return;
        }
        int size = player.getSize(0);
        if (others && size == 1 && (x & 127) == 64 && (y & 127) == 64) {
            // tileMarks keeps the cycle in which a tile was last taken, so a new cycle frees every
            // tile without clearing the array.
            if (Client.tileMarks[tileX][tileY] == Client.animationCycle * 834906961) {
                return;
            }
            Client.tileMarks[tileX][tileY] = Client.animationCycle * 834906961;
        }
        // The local player's index is the default; any other player takes the index of its entry
        // in the in-view list.
        int index = Client.localPlayerIndex * -1534273927;
        if (player != Viewport.sharedWidget) {
            int count = CheckboxOnSprite.count * -923415063;
            for (int i = 0; i < count; i++) {
                if (Client.players[CheckboxOnSprite.indices[i]] == player) {
                    index = CheckboxOnSprite.indices[i];
                    break;
                }
            }
        }
        int plane = ParamDefinition.sharedIndexA * 344092479;
        long tag = VarLoader.calculateTag(0, 0, 0, false, index, -693509043);
        // Records the cycle in which this player was last placed.
        player.exactMoveY = Client.cycle * 2001864367;
        // The extent passed is size * 128 - 4 + 60, so a one-tile player gives 184.
        int half = size * 64;
        PathFinder.dataSource.addEntity(plane, x, y, SceneHelper.getInterpolatedHeight(x, y, plane, (short) 128), half * 2 - 4 + 60, player,
                player.exactMoveDeltaX * 1448844903, tag, player.isWalking);
    }
}
