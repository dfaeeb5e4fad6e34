/*
 * Keeps the map base x and the widget drag fields as statics. loadRegion moves the loaded area: it
 * records the new centre chunk, switches the client to state 25, rewrites both base coordinates
 * and shifts every player and NPC by the change, so that their world positions stay the same.
 */
package client;

/**
 * Session state of the loaded map: the west edge of the loaded area in tiles (its south edge is
 * CollisionMasks.baseY), the click mode of widget drags and the drag timer.
 */
public class Settings {

    /** The x of the loaded area's west edge, in tiles; stored times 1350367659 inverse. */
    public static int baseX = 0;

    /** Widget drag mode, read times 2016619775: 0 drops a drag on release. */
    public static int clickMode = 0;

    /** Ticks the pointer has been held on a dragged widget, counted from 0 at each drag start. */
    public static int dragDelay = 0;

    Settings() {
    }

    /**
     * True while a widget is being dragged: menu clicks then wait for the drag to end.
     */
    public static boolean isLocked(int dummy) {
        return Client.draggingWidget != null;
    }

    /**
     * The key of the scene entity at this place of the list under the pointer.
     */
    public static long getKey(int index, int dummy) {
        return ConfigTable.entries[index];
    }

    /**
     * Centres the loaded map area on chunk (chunkX, chunkY): its south-west corner becomes
     * ((chunkX - 6) * 8, (chunkY - 6) * 8), the players and NPCs are shifted so that they keep
     * their place in the world, and the client goes to state 25 to load the new map. Nothing
     * happens when the centre is unchanged and force is false.
     */
    public static void loadRegion(int chunkX, int chunkY, boolean force, byte dummy) {
        // The centre chunk is remembered in InputQueue.eventCounter and SceneChanges.cursorY.
        // Equal values mean this area is already loaded.
        if (!force && InputQueue.eventCounter == chunkX && SceneChanges.cursorY == chunkY) {
            return;
        }
        InputQueue.eventCounter = chunkX;
        SceneChanges.cursorY = chunkY;
        RasterHelper.setState(25, 0);
        // The old base is read before it is overwritten, because the shift needs both the old and
        // the new base.
        int oldX = baseX * 1350367659;
        int oldY = CollisionMasks.baseY * -650885325;
        // For example, chunk (400, 420) gives a base of (3152, 3312).
        int newX = (chunkX - 6) * 8;
        int newY = (chunkY - 6) * 8;
        baseX = newX * -1831454461;
        CollisionMasks.baseY = newY * 1049955323;
        // For example, moving the base from 3152 to 3160 gives dx = -8, so a local x of 20 becomes
        // 12 and stays on world tile 3172.
        int dx = oldX - newX;
        int dy = oldY - newY;
        if (Client.players != null) {
            for (ScreenSize player : Client.players) {
                shift(player, dx, dy);
            }
        }
        if (Client.npcs != null) {
            for (Actor2 npc : Client.npcs) {
                shift(npc, dx, dy);
            }
        }
    }

    private static void shift(Actor actor, int dx, int dy) {
        if (actor == null) {
            return;
        }
        // Every path slot is shifted, including slots past the steps currently in use. pathY is
        // indexed with pathX's length.
        for (int i = 0; i < actor.pathX.length; i++) {
            actor.pathX[i] += dx;
            actor.pathY[i] += dy;
        }
        // The fine position uses 128 units per tile, so the same move is dx * 128 there.
        actor.exactMoveX = (actor.exactMoveX * -1124178931 + dx * 128) * -301561147;
        actor.exactMoveStartCycle = (actor.exactMoveStartCycle * 1393210365 + dy * 128) * -680836779;
    }
}
