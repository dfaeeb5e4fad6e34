/*
 * Static lookups and helpers with no shared object: a cached kit read, an item search result, a
 * menu opcode table, a colour ramp stored in Raster.lookupTable, a login screen switch, a cache
 * group progress test and one step of an actor's exact move. None of them depends on another being
 * called first. The colour ramp is built only on the first call to init.
 */
package client;

/**
 * Lookups kept together by the session: body-kit definitions by id, the result list of an item
 * search, the menu opcodes that leave a click label, and the download progress of a cache group.
 */
public class SearchState {

    /** Item ids found by the last item search, or null before any search. */
    public static short[] searchChars;

    /**
     * The menu opcodes that act on something in the world (objects, NPCs, players, ground items
     * and the use/spell variants): choosing one leaves a fading label at the click point.
     */
    public static int[] values = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 44, 45, 46, 47, 48, 49, 50, 51, 1001};

    SearchState() {
    }

    /**
     * The body-kit definition with this id from group 3 of the definitions archive, decoded once
     * and then kept in the kit cache; a missing file gives a default definition.
     */
    public static ErrorSprite getSprite(int id, int dummy) {
        // The cache is checked first, and a hit returns the same object every time, so changes
        // made to it are seen by all callers.
        ErrorSprite kit = (ErrorSprite) ErrorSprite.modelCache.get((long) id);
        if (kit != null) {
            return kit;
        }
        byte[] data = ErrorSprite.animArchive.getFile(3, id, 0);
        kit = new ErrorSprite();
        // A missing file still gives a kit with default fields. That default is cached as well, so
        // this method does not ask the archive for the file again.
        if (data != null) {
            kit.decode(new Buffer(data), dummy);
        }
        // put takes the value first and the key second.
        ErrorSprite.modelCache.put(kit, (long) id);
        return kit;
    }

    /**
     * Builds the heat-map colour ramp once: 256 opaque colours from blue at the low end through
     * green and yellow to red at the high end.
     */
    public static void init(byte dummy) {
        // The ramp is built only once. Later calls return here at once.
        if (Raster.lookupTable != null) {
            return;
        }
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            // Hue runs from 240 degrees (blue) down to 0 (red) in 256 steps.
            int hue = 240 - i * 240 / 255;
            // The sector (0 to 4) picks which channel rises or falls. For example, i = 0 gives hue
            // 240, sector 4, pure blue; i = 128 gives hue 120, sector 2, pure green; i = 255 gives
            // hue 0, sector 0, pure red.
            int sector = hue / 60;
            // rise runs from 0 to 250 across a 60-degree sector. For example, hue 90 gives 30 *
            // 255 / 60 = 127.
            int rise = (hue % 60) * 255 / 60;
            int red;
            int green;
            int blue;
            switch (sector) {
                case 0:
                    red = 255; green = rise; blue = 0;
                    break;
                case 1:
                    red = 255 - rise; green = 255; blue = 0;
                    break;
                case 2:
                    red = 0; green = 255; blue = rise;
                    break;
                case 3:
                    red = 0; green = 255 - rise; blue = 255;
                    break;
                // Since hue never exceeds 240, this case is reached only at hue 240.
                default:
                    red = 0; green = 0; blue = 255;
                    break;
            }
            // The 0xff alpha byte makes every entry opaque.
            table[i] = 0xff000000 | red << 16 | green << 8 | blue;
        }
        Raster.lookupTable = table;
    }

    /**
     * The "forgotten password" link of the login screens: moves to screen 5, where the account's
     * e-mail address is entered.
     */
    public static void openSearchPage(byte dummy) {
        LoginState.screen = 5 * 1368817167;
    }

    /**
     * How far the download of a cache group has come, in percent: 1 once the update server has
     * started sending it, 0 while it waits in a queue or is not requested.
     */
    public static int lookupProgress(int archive, int group, byte dummy) {
        // The key puts the archive above bit 16 and the group below it. For example, archive 2 and
        // group 10 give 131072 + 10 = 131082.
        long key = ((long) archive << 16) + group;
        ScaledBlitter current = GameUrls.accountStore;
        // Only the request currently being received counts. Any other group gives 0, whatever its
        // state.
        if (current != null && current.key == key) {
            return 1;
        }
        return 0;
    }

    /**
     * The second stage of an exact move: between the first and the second arrival cycle the actor
     * slides in a straight line from the start tile to the end tile, facing the given direction.
     */
    public static void advanceExactMove(Actor actor, byte dummy) {
        int cycle = Client.cycle * 1582754953;
        int start = actor.exactMoveArrive1Cycle;
        int span = actor.exactMoveArrive2Cycle - start;
        int elapsed = cycle - start;
        // A span of zero or less would divide by zero, so the actor is placed straight at the end
        // position (elapsed equals span).
        if (span <= 0) {
            span = 1;
            elapsed = 1;
        }
        // The same offset is added to all four coordinates, so start and end move alike.
        int half = actor.idleSequenceDelay * -1079474880;
        // Multiplying tile coordinates by 128 gives the fine units that exactMoveX holds.
        int startX = actor.exactMoveDirection * 1669136215 * 128 + half;
        int startY = actor.targetX * 842851905 * 128 + half;
        int endX = actor.exactMoveSpeed * 90275179 * 128 + half;
        int endY = actor.exactMoveEndCycle * 1383752463 * 128 + half;
        // Linear interpolation. For example, span 10, elapsed 3, startX 640 and endX 1920 give
        // (640 * 7 + 1920 * 3) / 10 = 1024.
        int x = (startX * (span - elapsed) + endX * elapsed) / span;
        int y = (startY * (span - elapsed) + endY * elapsed) / span;
        actor.exactMoveX = x * -301561147;
        actor.exactMoveStartCycle = y * -680836779;
        actor.exactMoveDeltaX = (actor.faceDirection * -1338492827) * 814259543;
    }
}
