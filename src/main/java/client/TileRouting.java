/*
 * Holds the shared pathfinding grids and turn-point queues that OverlayTypes.findPathSteps fills,
 * each search overwriting the last. Alongside sit unrelated static routines for ambient lighting
 * from noise, ResourceCache registration, resumable load checks, saturating pixel blending, a cell
 * layout over a 765 by 480 area, and widget redraw flags.
 */
package client;

public class TileRouting {
    /** The store of archive 13, made in the start-up's store stage. */
    public static BitInput mapRegions;

    /**
     * Direction flags for the 128x128 window around a search's start, cleared to 0 by
     * findPathSteps before each search.
     */
    public static int[][] pathCosts = new int[128][128];
    /**
     * Reset to 99999999 before each search; values below 100 mark tiles the search reached.
     */
    public static int[][] pathDistances = new int[128][128];
    public static int[] pathXQueue = new int[4096];
    public static int[] pathYQueue = new int[4096];
    public static ArchiveIndex archiveIndex;

    TileRouting() throws Throwable {
        throw new Error();
    }

    /**
     * Three noise samples at different scales, each centred on 128, are summed with the medium
     * halved and the small quartered, scaled by 0.3, raised by 35 and clamped to 10..60: all
     * samples at 128 give 35, all at 228 give 87, clamped to 60.
     */
    public static int computeAmbientLevel(int x, int y) {
        int largeScale = SceneUtils.interpolateHeight(45365 + x, 91923 + y, 4);
        int mediumScale = SceneUtils.interpolateHeight(x + 10294, 37821 + y, 2);
        int smallScale = SceneUtils.interpolateHeight(x, y, 1);
        int level = (int)(((mediumScale - 128 >> 1) + (largeScale - 128) + (smallScale - 128 >> 2)) * 0.3) + 35;
        if(level < 10) {
            level = 10;
        } else if(level > 60) {
            level = 60;
        }

        return level;
    }

    /**
     * Gets or creates the bucket for key, has it create the entry, indexes that in
     * ResourceCache.table by its creation time and appends it to ResourceCache.ring.
     */
    public static void registerServerEntry(int key, String first, String second, String third, byte dummy) {
        CacheSlotBucket bucket = (CacheSlotBucket)ResourceCache.map.get(key);
        if(bucket == null) {
            bucket = new CacheSlotBucket();
            ResourceCache.map.put(key, bucket);
        }

        ServerEntry page = bucket.createSlot(key, first, second, third, (byte)1);
        ResourceCache.table.insertNode(page, page.createdTime * 324922875);
        ResourceCache.ring.addLast(page);
        Client.eventCountA = Client.field1110 * -549529393;
    }

    /**
     * Client.loadIndex survives between calls, so each call resumes at the first entry whose
     * models were not ready and never rechecks earlier ones; a null list counts as loaded.
     */
    public static boolean isAllGameDataLoaded(byte dummy) {
        if(Client.loadingEntries == null) {
            return true;
        } else if(Client.loadIndex * -1268373115 >= Client.loadingEntries.size()) {
            return true;
        } else {
            while(Client.loadIndex * -1268373115 < Client.loadingEntries.size()) {
                DialogSprite entry = (DialogSprite)Client.loadingEntries.get(Client.loadIndex * -1268373115);
                if(!entry.areModelsReady(-13)) {
                    return false;
                }

                Client.loadIndex += 1016948557;
            }

            return true;
        }
    }

    // Adds the source pixels, scaled by alpha, onto the destination with per-channel saturation.
    public static void blendPixels(int unused0, int unused1, int unused2, int[] dest, int[] source, int sourceIndex, int unused6, int destIndex, int unused8, int width, int height, int destStep, int sourceStep, int alpha, int unused14) {
        for(int row = -height; row < 0; row++) {
            int column = -width;
            int destPos = destIndex;
            while(column < 0) {
                int sourceColor = source[sourceIndex];
                if(sourceColor != 0) {
                    // destIndex serves as scratch here; the row start was already copied to
                    // destPos and is rebuilt after the row. Red and blue are scaled together,
                    // green apart, then shifted down by 8, so alpha 256 passes the colour
                    // unchanged.
                    destIndex = alpha * (0xff00ff & sourceColor);
                    destIndex = (~0xff00ff & destIndex) + (alpha * sourceColor - destIndex & 0xff0000) >>> 8;
                    int destColor = dest[destPos];
                    int sum = destColor + destIndex;
                    destIndex = (0xff00ff & destIndex) + (0xff00ff & destColor);
                    // Carry bits out of each channel become 0xff masks that are ORed in, so an
                    // overflowing channel saturates: red 200 plus 100 gives 255.
                    destIndex = (sum - destIndex & 0x10000) + (0x1000100 & destIndex);
                    dest[destPos] = destIndex - (destIndex >>> 8) | sum - destIndex;
                    destPos++;
                } else {
                    destPos++;
                }

                column++;
                sourceIndex++;
            }

            // destStep and sourceStep are the gaps from one row's end to the next row's start.
            destIndex = destStep + destPos;
            sourceIndex += sourceStep;
        }
    }

    public static SceneUtils2 createNoiseState(int dummy) {
        SceneUtils2 state = new SceneUtils2();
        state.cellWidth = -806816600;
        state.cellHeight = -990239707;
        state.columns = 1199100217;
        state.rows = -1061403240;

        int previousRows;
        int previousColumns;
        // Shrink the grid until it no longer has a spare row or column for the entry count.
        do {
            previousRows = state.rows;
            previousColumns = state.columns;
            // Each pass adjusts columns when rows × (columns − 1) still reaches
            // PacketBuffer2.idCounter and rows when (rows − 1) × columns does, repeating until a
            // pass changes neither.
            if((state.rows * -1281674383 * (state.columns * 1112513343 - 1)) >= -1063384913 * PacketBuffer2.idCounter) {
                state.columns -= 171300031;
            }

            if((state.rows * -1281674383 - 1) * (state.columns * 1112513343) >= PacketBuffer2.idCounter * -1063384913) {
                state.rows += 1654837871;
            }

            if((state.rows * -1281674383 - 1) * (state.columns * 1112513343) >= PacketBuffer2.idCounter * -1063384913) {
                state.rows += 1654837871;
            }
        } while(previousRows * -1281674383 != state.rows * -1281674383 || 1112513343 * state.columns != 1112513343 * previousColumns);

        // Spacing splits the width left over from 765 into columns + 1 gaps and is replaced by a
        // fixed value when above 5; height works the same way over 480.
        state.spacingX = (765 - 1002249247 * state.columns * 1112513343 * state.cellWidth) / (1 + state.columns * 1112513343) * -432002475;
        if(state.spacingX * 767263485 > 5) {
            state.spacingX = 2134954921;
        }

        state.spacingY = (480 - -565083689 * state.rows * -1281674383 * state.cellHeight) / (1 + -1281674383 * state.rows) * 1545470917;
        if(state.spacingY * 689734413 > 5) {
            state.spacingY = -862580007;
        }

        // Margins centre the cells and inner gaps: 3 columns of width 200 with spacing 5 give (765
        // - 600 - 10) / 2 = 77, and rightEdge = 3 × 205 + 77 - 5 = 687.
        state.marginX = -1279068857 * ((765 - 1112513343 * state.columns * 1002249247 * state.cellWidth - 767263485 * state.spacingX * (state.columns * 1112513343 - 1)) / 2);
        state.rightEdge = -511472739 * ((767263485 * state.spacingX + 1002249247 * state.cellWidth) * 1112513343 * state.columns + state.marginX * -2079447945 - 767263485 * state.spacingX);
        state.marginY = 317639781 * ((480 - -1281674383 * state.rows * state.cellHeight * -565083689 - 689734413 * state.spacingY * (-1281674383 * state.rows - 1)) / 2);
        return state;
    }

    /**
     * Marks the widget's rectangle for redraw when it was drawn in the last frame (its draw key
     * is that frame's cycle, Client.field1116). Exceptions are
     * printed and not rethrown.
     */
    public static void flagWidget(Widget widget, int dummy) {
        try {
            if (widget.drawKey * -1801536285 == Client.field1116 * -1696742707) {
                Client.field1127[widget.visibilityIndex * -1419565981] = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
