/*
 * Decodes a delta-packed list of placed locations and passes those inside one 8x8 chunk of the
 * source region to DefaultStreamSource.renderTile, rotated and moved to a base scene position,
 * with a collision map chosen per tile from TileGrid.tileSettings. The remaining static methods
 * support widget scripting: a range check on OverlayTypes values, child widget lookup, and a
 * command handler that reads arguments from WorldRenderer.sceneFlags, flags its target for redraw
 * and copies an item's 2D model fields onto it.
 */
package client;

import java.util.Collection;

public class LocationTypeUtil {

    public static Widget widget;

    LocationTypeUtil() throws Throwable {
        throw new Error();
    }

    /**
     * Each group opens with a large-smart id delta added to locationId, which starts at -1 so a
     * first delta of 1 names id 0; a zero id delta ends the whole stream. Smart position deltas
     * follow, each adding its value minus 1, and a zero delta closes the group.
     */
    public static void loadLocations(byte[] data, int plane, int baseX, int baseY, int regionPlane, int regionX, int regionY, int rotation, Camera map, CollisionMap[] grids, byte dummy) {
        Buffer buffer = new Buffer(data);
        int locationId = -1;

        while(true) {
            int idDelta = buffer.readLargeSmart(26332729);
            if(idDelta == 0) {
                return;
            }

            locationId += idDelta;
            int position = 0;

            while(true) {
                int positionDelta = buffer.readSmart((byte)29);
                if(positionDelta == 0) {
                    break;
                }

                // The packed position keeps y in bits 0-5, x in bits 6-11 and the plane above
                // them, so 4161 gives plane 1, x 1, y 1.
                position += positionDelta - 1;
                int localY = position & 63;
                int localX = position >> 6 & 63;
                int locationPlane = position >> 12;
                // The low two bits give the orientation; the bits above them are passed to
                // renderTile after it.
                int attributes = buffer.readUnsignedByte(-1719010577);
                int orientation = attributes & 3;
                // Only locations on regionPlane inside the 8x8 square starting at regionX, regionY
                // are kept; the low three bits of x and y then give the place within that square,
                // so x 21 gives 5.
                if(locationPlane == regionPlane && localX >= regionX && localX < regionX + 8 && localY >= regionY && localY < regionY + 8) {
                    DialogSprite definition = UsernameHistory.loadActorType(locationId, (byte)8);
                    int chunkX = localX & 7;
                    int chunkY = localY & 7;
                    int sceneX = baseX + IntMath.rotatedOffsetX(chunkX, chunkY, rotation, definition.modelScaleX, definition.modelScaleY, orientation, 2056688271);
                    int sceneY = baseY + WorldButtonSprite.rotateIndex(chunkX, chunkY, rotation, definition.modelScaleX, definition.modelScaleY, orientation, (byte)-6);
                    // Only scene coordinates 1 to 102 are placed; the outer edge and anything
                    // beyond is dropped.
                    if(sceneX > 0 && sceneY > 0 && sceneX < 103 && sceneY < 103) {
                        int collisionPlane;
                        // With bit 2 of the plane-1 tile setting set, collision goes to the plane
                        // below; on plane 0 that is -1 and renderTile gets a null grid.
                        if((TileGrid.tileSettings[1][sceneX][sceneY] & 2) == 2) {
                            collisionPlane = plane - 1;
                        } else {
                            collisionPlane = plane;
                        }

                        CollisionMap grid = null;
                        if(collisionPlane >= 0) {
                            grid = grids[collisionPlane];
                        }

                        // Chunk rotation is added modulo 4, so orientation 3 with rotation 2 gives
                        // 1.
                        DefaultStreamSource.renderTile(plane, sceneX, sceneY, locationId, orientation + rotation & 3, attributes >> 2, map, grid, 2065005724);
                    }
                }
            }
        }
    }

    /**
     * True for values from PLAYER's through OBJECT_WALK's inclusive, each bound computed as
     * getValue computes it, or equal to OBJECT_USE's value.
     */
    public static boolean isPlayerOrObjectOverlay(int id, int dummy) {
        return id >= OverlayTypes.PLAYER.id * -1007671707 && id <= OverlayTypes.OBJECT_WALK.id * -1007671707 || id == OverlayTypes.OBJECT_USE.id * -1007671707;
    }

    /**
     * A childIndex of -1 returns the parent itself, which may be null; otherwise null comes back
     * when the parent is missing, has no children array, or the index is past its end.
     */
    public static Widget getChildWidget(int id, int childIndex, int dummy) {
        Widget parent = ScaledBlitter2.getDefinition(id, 149535330);
        return childIndex == -1?parent:(parent != null && parent.children != null && childIndex < parent.children.length?parent.children[childIndex]:null);
    }

    public static void addDefault(Collection collection, int dummy) {
        collection.add(HeaderSprite.cache);
    }

    /**
     * Opcodes of 2000 or more drop by 1000, so 2201 acts as 1201, and take their widget from an id
     * read off WorldRenderer.sceneFlags; lower ones use the widget picked by useShared. Returns 1
     * when handled and 2 for any opcode other than 1200, 1201, 1202, 1205 and 1212.
     */
    public static int runWidgetCommand(int opcode, ScriptContext state, boolean useShared, int dummy) {
        Widget target;
        if(opcode >= 2000) {
            opcode -= 1000;
            target = ScaledBlitter2.getDefinition(WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751], 924144522);
        } else if(useShared) {
            target = WidgetVisibility.sharedResource;
        } else {
            target = WorldRenderer.widgetProvider;
        }

        TileRouting.flagWidget(target, -1799761607);
        if(opcode != 1200 && opcode != 1205 && opcode != 1212) {
            byte result;
            if(opcode == 1201) {
                target.tintA = -1886221262;
                target.tintB = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)] * -1900800585;
                result = 1;
            } else if(opcode == 1202) {
                target.tintA = 1465635403;
                target.tintB = -1900800585 * Viewport.sharedWidget.animator.computeHash((byte)42);
                result = 1;
            } else {
                result = 2;
            }

            return result;
        } else {
            // Two consecutive sceneFlags entries are read here: the item id, then the anchor.
            WorldRenderer.sceneCount += 2126671026;
            int itemId = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
            int anchor = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1];
            target.hashKeyE = itemId * 1485531923;
            target.anchorX = -2046802693 * anchor;
            ItemDefinition item = ItemLoader.getItemDefinition(itemId, 2114527208);
            target.tintI = item.xan2d * 1288127365;
            target.tintJ = item.yan2d * -366093667;
            target.tintK = item.zan2d * -264225023;
            target.tintG = item.offsetX2d * -1788296781;
            target.tintH = item.offsetY2d * 1451005699;
            target.tintL = item.zoom2d * 1504313727;
            // 1205 clears quantityMode; 1212 or a stackable item picks one nonzero mode, anything
            // else the other.
            if(opcode == 1205) {
                target.quantityMode = 0;
            } else {
                boolean forceQuantity;
                if(opcode == 1212) {
                    forceQuantity = true;
                } else {
                    forceQuantity = false;
                }

                boolean isStackable;
                if(1 == item.stackable * -1703781735) {
                    isStackable = true;
                } else {
                    isStackable = false;
                }

                if(forceQuantity | isStackable) {
                    target.quantityMode = 1618974533;
                } else {
                    target.quantityMode = -1057018230;
                }
            }

            // tintL, just set from the item's zoom, is rescaled by tintM when positive, else by
            // sizeXTiles when positive, else kept.
            if(target.tintM * 2127108439 > 0) {
                target.tintL = target.tintL * -43329632 / (target.tintM * 2127108439) * 354079893;
            } else if(target.sizeXTiles * -101406153 > 0) {
                target.tintL = target.tintL * -43329632 / (target.sizeXTiles * -101406153) * 354079893;
            }

            return 1;
        }
    }

    /**
     * Values below 999999999, negatives included, print as digits; larger ones print as a star.
     */
    public static String formatValue(int value, byte dummy) {
        return value < 999999999?Integer.toString(value):"*";
    }
}
