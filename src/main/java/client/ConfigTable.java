/*
 * Shared pointer-picking state for the 3D view, plus two procedures. One opens an audio output on
 * one of two slots, all served by a single audio thread on a schedule. The other copies a loaded
 * map's heights into the scene, gives each floored tile a flat paint, and marks blocked tiles in
 * the collision maps. The map procedure reads the global tile grids, so those must be filled
 * before it runs.
 */
package client;

/**
 * What lies under the pointer in the 3D view: the pointer position set before each scene draw,
 * whether it is inside the view, and the keys of the scene entities the draw found under it (one
 * long each: slot in the low 7 bits, then type, then id), which build the menu.
 */
public class ConfigTable {

    /** The pointer position in view pixels; stored times 1069683979 and -1514419769. */
    public static int targetX = 0;
    public static int targetY = 0;

    /** True while the pointer is inside the 3D view. */
    public static boolean staticFlag = false;

    /** When set, a model is picked by its exact faces rather than by its bounds. */
    public static boolean reachCheckEnabled = false;

    /** How many entries hold keys; stored times -1245106737, read times 640334127. */
    public static int pendingLongCount = 0;
    /**
     * Allocated once with 1000 slots and reused.
     */
    public static long[] entries = new long[1000];

    /** The widget of the last "use" selection, reopened once the selection is cleared. */
    public static Widget activeWidget;

    ConfigTable() {
    }

    /**
     * Opens an audio output on one of the two output slots with room for bufferSize samples
     * (rounded up to a whole 1024, at least 256), and starts the shared audio thread when it is
     * not running yet.
     */
    public static ClientConfig createBuffer(OpaqueBlitter scheduler, int slot, int bufferSize, int dummy) {
        // threadManager.clients has only slots 0 and 1.
        if (slot < 0 || slot >= 2) {
            throw new IllegalArgumentException();
        }
        // A request under 256 samples is raised to 256 before rounding.
        if (bufferSize < 256) {
            bufferSize = 256;
        }
        ClientConfig output = AnimationFrameSet.frameCache.createOutput(0);
        // The mixing buffer holds 256 frames, two ints each when stereo.
        output.outputBuffer = new int[(ClientConfig.stereo ? 2 : 1) * 256];
        // Rounds up to a whole multiple of 1024, e.g. 256 gives 1024 and 1025 gives 2048.
        int capacity = (bufferSize + 1023) & -1024;
        output.maxSamples = capacity * -1530253071;
        // A failure while preparing shuts the output down rather than propagating, and the output
        // is still placed in its slot and returned.
        try {
            output.onPrepare(capacity, 0);
        } catch (Exception e) {
            output.onShutdown((byte) 0);
        }
        // The manager and its single-thread executor are created only by the first call, and the
        // manager then runs every 10 ms for all slots.
        if (ClientConfig.threadManager == null) {
            ClientConfig.threadManager = new ThreadManager();
            ClientConfig.executor = java.util.concurrent.Executors.newScheduledThreadPool(1);
            ClientConfig.executor.scheduleAtFixedRate(ClientConfig.threadManager, 0L, 10L, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        // An occupied slot is rejected, so each slot holds at most one output.
        if (ClientConfig.threadManager.clients[slot] != null) {
            throw new IllegalArgumentException();
        }
        ClientConfig.threadManager.clients[slot] = output;
        return output;
    }

    /**
     * Applies the loaded map's tile settings: a tile with setting bit 1 blocks walking on its
     * plane, or on the plane below where plane 1 of that tile has bit 2 (a bridge). The outer
     * tiles of the 104 by 104 area are left alone. Then builds the ground: the scene takes the
     * region's heights, and every tile with an overlay or an underlay (ids stored plus one, 0
     * none) gets a flat paint in the colour of that floor definition (HslColor), the overlay's
     * where there is one.
     */
    public static void applyScene(Camera scene, CollisionMap[] maps) {
        // The scene shares the region's height array rather than a copy.
        scene.heights = TileGrid.tileHeights;
        for (int plane = 0; plane < 4; ++plane) {
            for (int x = 0; x < 104; ++x) {
                for (int y = 0; y < 104; ++y) {
                    // An overlay takes the place of the underlay on the same tile.
                    int id = ToggleState.overlayIds[plane][x][y] != 0 ? ToggleState.overlayIds[plane][x][y] : Randoms.underlayIds[plane][x][y];
                    if (id != 0) {
                        // The low 16 bits hold the id stored plus one, so subtracting 1 gives the
                        // floor definition, e.g. 5 reads definition 4.
                        HslColor floor = ViewPort.getColor((id & 0xffff) - 1);
                        int colour = Tile.packHsl(floor.hue, floor.saturation, floor.lightness, 0);
                        Tile tile = new Tile();
                        // All four corners get the same colour, which makes the paint flat;
                        // colours B to D are stored scaled by their own factors.
                        tile.colorA = colour;
                        tile.colorB = colour * -1847730887;
                        tile.colorC = colour * 933243999;
                        tile.colorD = colour * -1391016803;
                        tile.textureId = -1834875071;
                        scene.setTile(plane, x, y, tile, null);
                    }
                }
            }
        }
        for (int plane = 0; plane < 4; ++plane) {
            // The loops run from 1 to 102, so the one-tile border is never blocked here.
            for (int x = 1; x < 103; ++x) {
                for (int y = 1; y < 103; ++y) {
                    if ((TileGrid.tileSettings[plane][x][y] & 1) == 1) {
                        int collisionPlane = plane;
                        // The bridge test always reads plane 1 of the tile, whatever the current
                        // plane, and moves the block down one plane; e.g. a blocked tile on plane
                        // 2 over a bridge blocks plane 1.
                        if ((TileGrid.tileSettings[1][x][y] & 2) == 2) {
                            --collisionPlane;
                        }
                        // A block on plane 0 under a bridge would land on plane -1 and is dropped,
                        // as is a block on any plane with no collision map.
                        if (collisionPlane >= 0 && maps[collisionPlane] != null) {
                            maps[collisionPlane].setBlockedFlag(x, y, 0);
                        }
                    }
                }
            }
        }
    }
}
