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
}
