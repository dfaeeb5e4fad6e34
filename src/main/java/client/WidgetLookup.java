/*
 * Static helpers for interface and scene code. The main path, addTileObjects, walks a map file's
 * location records and keeps those in one chunk and plane. It turns each kept record into scene
 * coordinates and hands it to DefaultStreamSource.renderTile along with the collision grid to
 * mark. The other helpers are stateless lookups; pendingWidget is only held here.
 */
package client;

import java.util.Collection;

/**
 * Finding a widget or one of its dynamic children by id, and the small helpers of interface text
 * and the minimap's wall pass.
 */
public class WidgetLookup {

    /** The widget whose pending action waits for the next input pass. */
    public static Widget pendingWidget;

    WidgetLookup() {
    }

    /**
     * The widget with this id, or its dynamic child at childIndex; -1 asks for the widget itself.
     * Null when the group is not loaded or the child does not exist.
     */
    public static Widget getWidget(int id, int childIndex, int dummy) {
        Widget widget = ScaledBlitter2.getDefinition(id, 0);
        // This test comes before the null test, so -1 returns whatever getDefinition gave, null
        // included.
        if (childIndex == -1) {
            return widget;
        }
        // A child index outside the children array, or a widget without dynamic children, gives
        // null rather than throwing.
        if (widget == null || widget.children == null || childIndex < 0 || childIndex >= widget.children.length) {
            return null;
        }
        return widget.children[childIndex];
    }

    /**
     * The text that stands for a value in an interface text.
     */
    public static String valueToString(int value, byte dummy) {
        return Integer.toString(value);
    }

    /**
     * Whether a location type is one of the four wall types (0 to 3), which the minimap draws as
     * wall edges.
     */
    public static boolean isOverlayType(int type, int dummy) {
        return type >= 0 && type <= 3;
    }

    /**
     * Adds the interface caches (sprites, models, fonts, frames) to a list of caches.
     */
    public static void addWidgetEntries(Collection caches, int dummy) {
        // The four caches are added in this fixed order; callers receive the same instances, not
        // copies.
        caches.add(Widget.spriteCache);
        caches.add(Widget.modelCache);
        caches.add(Widget.animationCache);
        caches.add(Widget.frameCache);
    }

    /**
     * Adds the locations of one 8 by 8 chunk of a map file to a scene built from copied chunks:
     * the locations of sourcePlane inside the chunk at (chunkX, chunkY) of the file go to plane,
     * at (x, y) of the scene, turned by rotation quarter turns (IntMath.rotatedOffsetX and
     * WorldButtonSprite.rotateIndex place each location with its size). The file is read like
     * Randoms.addRegionObjects reads it.
     */
    public static void addTileObjects(byte[] data, int plane, int x, int y, int sourcePlane, int chunkX, int chunkY, int rotation, Camera scene,
            CollisionMap[] grids, byte dummy) {
        Buffer buffer = new Buffer(data);
        // Ids are delta coded, and starting at -1 lets a first delta of 1 name id 0.
        int objectId = -1;
        while (true) {
            // A delta of 0 ends the whole file.
            int idDelta = buffer.readLargeSmart(26332729);
            if (idDelta == 0) {
                return;
            }
            objectId += idDelta;
            // Position restarts for each id. Its deltas are stored plus one, so that 0 can end the
            // location's list.
            int position = 0;
            while (true) {
                int positionDelta = buffer.readSmart((byte) 29);
                if (positionDelta == 0) {
                    break;
                }
                // Example: deltas 1 then 66 give positions 0 and 65; 65 is localX 1, localY 1 on
                // plane 0.
                position += positionDelta - 1;
                // Packed as plane << 12 | x << 6 | y, with each coordinate from 0 to 63.
                int localY = position & 63;
                int localX = position >> 6 & 63;
                int objectPlane = position >> 12;
                // The byte is read before the chunk test, because skipped records still take it
                // up.
                int attributes = buffer.readUnsignedByte(0);
                // The low two bits are the orientation; the rest are the type.
                int type = attributes >> 2;
                int orientation = attributes & 3;
                if (objectPlane != sourcePlane || localX < chunkX || localX >= chunkX + 8 || localY < chunkY || localY >= chunkY + 8) {
                    continue;
                }
                DialogSprite definition = UsernameHistory.loadActorType(objectId, (byte) 8);
                // & 7 gives the tile within the chunk. The definition's sizes are passed so the
                // turned offsets allow for the location's footprint.
                int turnedX = IntMath.rotatedOffsetX(localX & 7, localY & 7, rotation, definition.modelScaleX, definition.modelScaleY, orientation, 0);
                int turnedY = WorldButtonSprite.rotateIndex(localX & 7, localY & 7, rotation, definition.modelScaleX, definition.modelScaleY, orientation, (byte) 0);
                int sceneX = x + turnedX;
                int sceneY = y + turnedY;
                // Tiles on the scene's edge rows, 0 and 103 and beyond, are skipped.
                if (sceneX > 0 && sceneY > 0 && sceneX < 103 && sceneY < 103) {
                    int collisionPlane = plane;
                    // When bit 2 is set in the plane-1 settings, collision goes one plane lower.
                    // At plane 0 that gives -1 and no grid, but the location is still added.
                    if ((TileGrid.tileSettings[1][sceneX][sceneY] & 2) == 2) {
                        --collisionPlane;
                    }
                    CollisionMap grid = collisionPlane >= 0 ? grids[collisionPlane] : null;
                    // The orientation turns with the chunk and wraps into 0 to 3.
                    DefaultStreamSource.renderTile(plane, sceneX, sceneY, objectId, orientation + rotation & 3, type, scene, grid, 0);
                }
            }
        }
    }
}
