/*
 * Groups static scene-loading helpers with a StreamSource that hands out a fresh SequenceLoader on
 * each call. renderTile turns one object placement into scene-graph entries, shadow intensities,
 * occlusion flags and collision flags, all indexed by level, x and y. checkSync runs two update
 * readers over one buffer and checks how many bytes they consumed. markOverlaps flags client
 * sprites that cross a rectangle. Every method except openSource rethrows a RuntimeException
 * through ExceptionWrapper.wrap with a short location string.
 */
package client;

import java.util.Collection;

/**
 * Each open call builds a new SequenceLoader; no handle is cached or shared between calls.
 */
public class DefaultStreamSource implements StreamSource {

    @Override
    public ClientConfig openSource() {
        return new SequenceLoader();
    }

    /**
     * Gives the same result as openSource, but a RuntimeException from building the loader is
     * rethrown through ExceptionWrapper with a location label.
     */
    @Override
    public ClientConfig openSourceFor(byte guard) {
        try {
            return new SequenceLoader();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "hg.al(" + ')');
        }
    }

    /**
     * Adds a reference to the shared RequestDefinition.cache object to the caller's collection, so
     * calling it twice adds the same object twice if the collection accepts duplicates.
     */
    public static void addDefault(Collection collection, int guard) {
        try {
            collection.add(RequestDefinition.cache);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "hg.am(" + ')');
        }
    }

    // Reads an update block and verifies that exactly the expected number of bytes was consumed.
    static final void checkSync(Buffer buffer, int expectedSize, byte guard) {
        try {
            // The position field is always read as position * 417305937, both here and in both
            // later checks, so the difference between readings is the number of bytes consumed.
            int start = buffer.position * 417305937;
            // Cleared before either reader runs, so a value left by an earlier block does not
            // carry into this one.
            CheckboxOnSprite.pendingSize = 0;
            // Both readers consume the same buffer one after the other, so the primary block must
            // come first and the entity updates must start where it ended.
            PrimaryBlockReader.read(buffer, (byte)-69);
            CameraZ.readEntityUpdates((PacketBuffer) buffer, -1946617241);
            // Example: start 200, end 240 and expectedSize 40 passes, while ending at 238 throws
            // with the message "38 40", which the catch below wraps like any other failure.
            if (buffer.position * 417305937 - start != expectedSize) {
                throw new RuntimeException(buffer.position * 417305937 - start + " " + expectedSize);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "hg.ah(" + ')');
        }
    }

    // Places an object of the given type on the tile and updates collision, shading and occlusion data.
    static final void renderTile(int level, int x, int y, int objectId, int rotation, int type, Camera sceneGraph, CollisionMap collisionMap, int guard) {
        try {
            // In low-detail mode, a tile whose plane-0 setting lacks bit value 2 while this
            // level's setting has bit value 16 gets nothing, and the return happens before any
            // shared state changes.
            if (Client.lowDetail && (TileGrid.tileSettings[0][x][y] & 2) == 0 && (TileGrid.tileSettings[level][x][y] & 16) != 0) {
                return;
            }
            // Tracks the lowest level that has received an object, and this line only ever lowers
            // it.
            if (level < TileGrid.tilesMinPlane) {
                TileGrid.tilesMinPlane = level;
            }
            // The definition is loaded once here, and its size, animation and flag fields steer
            // every placement decision below.
            DialogSprite scenery = UsernameHistory.loadActorType(objectId, (byte) 8);
            int sizeX;
            int sizeY;
            // Rotations 1 and 3 swap the footprint axes: an object 2 wide and 1 deep placed at
            // rotation 1 occupies 1 by 2 tiles.
            if (rotation != 1 && 3 != rotation) {
                sizeX = scenery.modelScaleX;
                sizeY = scenery.modelScaleY;
            } else {
                sizeX = scenery.modelScaleY;
                sizeY = scenery.modelScaleX;
            }
            int minX;
            int maxX;
            // Picks two neighbouring columns near the footprint middle for height sampling, so
            // x=10 and sizeX=3 give minX=11 and maxX=12. A footprint that runs past 104 samples x
            // and x+1 instead.
            if (sizeX + x <= 104) {
                minX = (sizeX >> 1) + x;
                maxX = (sizeX + 1 >> 1) + x;
            } else {
                maxX = x + 1;
                minX = x;
            }
            int minY;
            int maxY;
            if (y + sizeY <= 104) {
                minY = (sizeY >> 1) + y;
                maxY = (sizeY + 1 >> 1) + y;
            } else {
                maxY = y + 1;
                minY = y;
            }
            int[][] heights = TileGrid.tileHeights[level];
            // Averages the four sampled corner heights by shifting right by 2, so corners 100,
            // 104, 96 and 100 give 400 >> 2 = 100.
            int height = heights[minX][maxY] + (heights[minX][minY] + heights[maxX][minY]) + heights[maxX][maxY] >> 2;
            // Scene coordinates use 128 units per tile, so this is the footprint centre: x=10 with
            // sizeX=2 gives 1280 + 64*2 = 1408.
            int centerX = (sizeX << 6) + (x << 7);
            int centerY = (sizeY << 6) + (y << 7);
            // Computed once and passed to every scene insertion below, so all pieces of one
            // placement carry the same key.
            long key = FontLoader.calculateTag(x, y, 2, scenery.ambient * -274361591 == 0, objectId, -1948877256);
            // Rotation sits above the low 6 bits that hold the type, and 256 adds one further bit.
            // Rotation 3 with type 10 gives 192 + 10 = 202, or 458 when the contourShade test
            // holds.
            int baseConfig = (rotation << 6) + type;
            int config = scenery.contourShade * -1465256481 == 1 ? baseConfig + 256 : baseConfig;
            // Runs before the type dispatch, so it still happens when a type-22 object is later
            // dropped in low-detail mode.
            if (scenery.hasAnyOverride(904855347)) {
                ModelRenderer.spawnSprite(level, x, y, scenery, rotation, 1565894713);
            }
            CachedModelNode shapedelement = null;
            // Type 22 becomes a floor decoration. In low-detail mode it is dropped unless
            // scenery.ambient reads nonzero, modelHeight reads exactly 1, or keepInLowDetail is
            // set.
            if (type == 22) {
                if (Client.lowDetail && scenery.ambient * -274361591 == 0 && scenery.modelHeight * -1870464401 != 1 && !scenery.keepInLowDetail) {
                    return;
                }
                // A static model is built only when there is no animation and no transforms;
                // otherwise a SequenceRenderable is used. Every branch below follows this rule.
                if (-1 == scenery.idleAnim * -1847186703 && scenery.alternateModelIds == null) {
                    shapedelement = scenery.getSpriteOrModel(22, rotation, heights, centerX, height, centerY, -793699912);
                } else {
                    shapedelement = new SequenceRenderable(objectId, 22, rotation, level, x, y, scenery.idleAnim * -1847186703, true, null);
                }
                sceneGraph.addFloorDecoration(level, x, y, height, shapedelement, key, config);
                // Here only a modelHeight of exactly 1 blocks the tile, whereas the other types
                // add collision for any nonzero value.
                if (scenery.modelHeight * -1870464401 == 1 && collisionMap != null) {
                    collisionMap.setBlockedFlag(x, y, -592899293);
                }
            } else if (type != 10 && type != 11) {
                // Types from 12 up take a single 1 by 1 scene slot whatever their footprint, yet
                // their collision still covers the full sizeX by sizeY area.
                if (type >= 12) {
                    if (-1 == scenery.idleAnim * -1847186703 && scenery.alternateModelIds == null) {
                        shapedelement = scenery.getSpriteOrModel(type, rotation, heights, centerX, height, centerY, -738674963);
                    } else {
                        shapedelement = new SequenceRenderable(objectId, type, rotation, level, x, y, scenery.idleAnim * -1847186703, true, null);
                    }
                    sceneGraph.addObject(level, x, y, height, 1, 1, shapedelement, 0, key, config);
                    // Occlusion is marked only above level 0, and only for types 12 to 17 apart
                    // from 13.
                    if (type >= 12 && 17 >= type && type != 13 && 0 < level) {
                        OcclusionMap.flags[level][x][y] |= 2340;
                    }

                    if (0 != scenery.modelHeight * -1870464401 && null != collisionMap) {
                        collisionMap.addFlagsArea(x, y, sizeX, sizeY, scenery.shadowEnabled, 401004043);
                    }
                } else if (0 == type) {
                    if (scenery.idleAnim * -1847186703 == -1 && null == scenery.alternateModelIds) {
                        shapedelement = scenery.getSpriteOrModel(0, rotation, heights, centerX, height, centerY, 2116546702);
                    } else {
                        shapedelement = new SequenceRenderable(objectId, 0, rotation, level, x, y, scenery.idleAnim * -1847186703, true, null);
                    }
                    // Straight wall: its mask comes from bitMasks by rotation, and there is no
                    // second piece.
                    sceneGraph.addWall(level, x, y, height, shapedelement, null, TileGrid.bitMasks[rotation], 0, key, config);
                    // Each rotation writes intensity 50 to the two tiles along one side,
                    // overwriting the old value, and sets occlusion on one tile; rotation 0, for
                    // example, shades (x,y) and (x,y+1).
                    if (0 == rotation) {
                        if (scenery.castsShadow) {
                            SpriteDecoder.tileShadowIntensity[level][x][y] = 50;
                            SpriteDecoder.tileShadowIntensity[level][x][y + 1] = 50;
                        }

                        if (scenery.occludes) {
                            OcclusionMap.flags[level][x][y] |= 585;
                        }
                    } else if (1 == rotation) {
                        if (scenery.castsShadow) {
                            SpriteDecoder.tileShadowIntensity[level][x][y + 1] = 50;
                            SpriteDecoder.tileShadowIntensity[level][x + 1][y + 1] = 50;
                        }

                        if (scenery.occludes) {
                            OcclusionMap.flags[level][x][y + 1] |= 1170;
                        }
                    } else if (2 == rotation) {
                        if (scenery.castsShadow) {
                            SpriteDecoder.tileShadowIntensity[level][x + 1][y] = 50;
                            SpriteDecoder.tileShadowIntensity[level][x + 1][y + 1] = 50;
                        }

                        if (scenery.occludes) {
                            OcclusionMap.flags[level][x + 1][y] |= 585;
                        }
                    } else if (3 == rotation) {
                        if (scenery.castsShadow) {
                            SpriteDecoder.tileShadowIntensity[level][x][y] = 50;
                            SpriteDecoder.tileShadowIntensity[level][x + 1][y] = 50;
                        }

                        if (scenery.occludes) {
                            OcclusionMap.flags[level][x][y] |= 1170;
                        }
                    }

                    if (0 != scenery.modelHeight * -1870464401 && null != collisionMap) {
                        collisionMap.addWallFlags(x, y, type, rotation, scenery.shadowEnabled, -1977859297);
                    }

                    // A size of 16 leaves the tile's wall decoration offset alone, and any other
                    // size is written as the offset.
                    if (16 != scenery.size * 1417002809) {
                        sceneGraph.setWallDecorationOffset(level, x, y, scenery.size * 1417002809);
                    }
                } else if (1 == type) {
                    if (scenery.idleAnim * -1847186703 == -1 && null == scenery.alternateModelIds) {
                        shapedelement = scenery.getSpriteOrModel(1, rotation, heights, centerX, height, centerY, 1665669274);
                    } else {
                        shapedelement = new SequenceRenderable(objectId, 1, rotation, level, x, y, scenery.idleAnim * -1847186703, true, null);
                    }
                    // Uses bitMasksHigh rather than bitMasks and shades only the single corner
                    // tile chosen by rotation.
                    sceneGraph.addWall(level, x, y, height, shapedelement, null, TileGrid.bitMasksHigh[rotation], 0, key, config);
                    if (scenery.castsShadow) {
                        if (0 == rotation) {
                            SpriteDecoder.tileShadowIntensity[level][x][y + 1] = 50;
                        } else if (1 == rotation) {
                            SpriteDecoder.tileShadowIntensity[level][x + 1][y + 1] = 50;
                        } else if (rotation == 2) {
                            SpriteDecoder.tileShadowIntensity[level][x + 1][y] = 50;
                        } else if (rotation == 3) {
                            SpriteDecoder.tileShadowIntensity[level][x][y] = 50;
                        }
                    }

                    // Wall collision goes through addWallFlags with type and rotation rather than
                    // a sized area.
                    if (0 != scenery.modelHeight * -1870464401 && null != collisionMap) {
                        collisionMap.addWallFlags(x, y, type, rotation, scenery.shadowEnabled, -447494750);
                    }
                } else if (2 == type) {
                    // Corner wall built from two pieces: the primary uses rotation+4 and the
                    // second uses the next rotation, so rotation 3 pairs with (3+1)&3 = 0.
                    int rotation2 = rotation + 1 & 3;
                    CachedModelNode secondary;
                    if (scenery.idleAnim * -1847186703 == -1 && null == scenery.alternateModelIds) {
                        shapedelement = scenery.getSpriteOrModel(2, rotation + 4, heights, centerX, height, centerY, 1670157106);
                        secondary = scenery.getSpriteOrModel(2, rotation2, heights, centerX, height, centerY, 852656310);
                    } else {
                        shapedelement = new SequenceRenderable(objectId, 2, rotation + 4, level, x, y, scenery.idleAnim * -1847186703, true, null);
                        secondary = new SequenceRenderable(objectId, 2, rotation2, level, x, y, scenery.idleAnim * -1847186703, true, null);
                    }
                    // Passes one mask per piece, and each mask is looked up by that piece's own
                    // rotation.
                    sceneGraph.addWall(level, x, y, height, shapedelement, secondary, TileGrid.bitMasks[rotation], TileGrid.bitMasks[rotation2], key, config);
                    if (scenery.occludes) {
                        if (0 == rotation) {
                            OcclusionMap.flags[level][x][y] |= 585;
                            OcclusionMap.flags[level][x][y + 1] |= 1170;
                        } else if (1 == rotation) {
                            OcclusionMap.flags[level][x][y + 1] |= 1170;
                            OcclusionMap.flags[level][x + 1][y] |= 585;
                        } else if (2 == rotation) {
                            OcclusionMap.flags[level][x + 1][y] |= 585;
                            OcclusionMap.flags[level][x][y] |= 1170;
                        } else if (3 == rotation) {
                            OcclusionMap.flags[level][x][y] |= 1170;
                            OcclusionMap.flags[level][x][y] |= 585;
                        }
                    }

                    if (0 != scenery.modelHeight * -1870464401 && null != collisionMap) {
                        collisionMap.addWallFlags(x, y, type, rotation, scenery.shadowEnabled, 305721432);
                    }

                    if (16 != scenery.size * 1417002809) {
                        sceneGraph.setWallDecorationOffset(level, x, y, scenery.size * 1417002809);
                    }
                } else if (3 == type) {
                    if (scenery.idleAnim * -1847186703 == -1 && null == scenery.alternateModelIds) {
                        shapedelement = scenery.getSpriteOrModel(3, rotation, heights, centerX, height, centerY, -314405090);
                    } else {
                        shapedelement = new SequenceRenderable(objectId, 3, rotation, level, x, y, scenery.idleAnim * -1847186703, true, null);
                    }
                    sceneGraph.addWall(level, x, y, height, shapedelement, null, TileGrid.bitMasksHigh[rotation], 0, key, config);
                    if (scenery.castsShadow) {
                        if (0 == rotation) {
                            SpriteDecoder.tileShadowIntensity[level][x][y + 1] = 50;
                        } else if (rotation == 1) {
                            SpriteDecoder.tileShadowIntensity[level][x + 1][y + 1] = 50;
                        } else if (2 == rotation) {
                            SpriteDecoder.tileShadowIntensity[level][x + 1][y] = 50;
                        } else if (3 == rotation) {
                            SpriteDecoder.tileShadowIntensity[level][x][y] = 50;
                        }
                    }

                    if (0 != scenery.modelHeight * -1870464401 && null != collisionMap) {
                        collisionMap.addWallFlags(x, y, type, rotation, scenery.shadowEnabled, -1080599812);
                    }
                } else if (9 == type) {
                    if (-1 == scenery.idleAnim * -1847186703 && null == scenery.alternateModelIds) {
                        shapedelement = scenery.getSpriteOrModel(type, rotation, heights, centerX, height, centerY, -69655156);
                    } else {
                        shapedelement = new SequenceRenderable(objectId, type, rotation, level, x, y, scenery.idleAnim * -1847186703, true, null);
                    }
                    sceneGraph.addObject(level, x, y, height, 1, 1, shapedelement, 0, key, config);
                    if (0 != scenery.modelHeight * -1870464401 && null != collisionMap) {
                        collisionMap.addFlagsArea(x, y, sizeX, sizeY, scenery.shadowEnabled, 655294714);
                    }

                    if (16 != scenery.size * 1417002809) {
                        sceneGraph.setWallDecorationOffset(level, x, y, scenery.size * 1417002809);
                    }
                } else if (4 == type) {
                    if (scenery.idleAnim * -1847186703 == -1 && null == scenery.alternateModelIds) {
                        shapedelement = scenery.getSpriteOrModel(4, rotation, heights, centerX, height, centerY, -589531393);
                    } else {
                        shapedelement = new SequenceRenderable(objectId, 4, rotation, level, x, y, scenery.idleAnim * -1847186703, true, null);
                    }
                    sceneGraph.addWallDecoration(level, x, y, height, shapedelement, null, TileGrid.bitMasks[rotation], 0, 0, 0, key, config);
                } else if (5 == type) {
                    int wallOffset;
                    // The offset comes from the object already holding this tile's wall slot,
                    // loaded by the id unpacked from its tag, or is 16 without a tag. It is then
                    // multiplied by dirX and dirY for the rotation.
                    long wallTag = sceneGraph.getWallTag(level, x, y);
                    if (wallTag != 0L) {
                        wallOffset = UsernameHistory.loadActorType(Base64Encoder.unpackHigh(wallTag), (byte) 8).size * 1417002809;
                    } else {
                        wallOffset = 16;
                    }
                    if (scenery.idleAnim * -1847186703 == -1 && null == scenery.alternateModelIds) {
                        shapedelement = scenery.getSpriteOrModel(4, rotation, heights, centerX, height, centerY, 910103828);
                    } else {
                        shapedelement = new SequenceRenderable(objectId, 4, rotation, level, x, y, scenery.idleAnim * -1847186703, true, null);
                    }
                    sceneGraph.addWallDecoration(level, x, y, height, shapedelement, null, TileGrid.bitMasks[rotation], 0, TileGrid.dirX[rotation] * wallOffset, TileGrid.dirY[rotation] * wallOffset, key, config);
                } else if (6 == type) {
                    int wallOffset;
                    // Uses half the existing wall's size, by integer division (16 gives 8 and 15
                    // gives 7), or 8 when there is no wall. The offset is scaled by diagX and
                    // diagY, with mask 256 and the rotation passed separately.
                    long wallTag = sceneGraph.getWallTag(level, x, y);
                    if (wallTag != 0L) {
                        wallOffset = UsernameHistory.loadActorType(Base64Encoder.unpackHigh(wallTag), (byte) 8).size * 1417002809 / 2;
                    } else {
                        wallOffset = 8;
                    }
                    if (scenery.idleAnim * -1847186703 == -1 && null == scenery.alternateModelIds) {
                        shapedelement = scenery.getSpriteOrModel(4, rotation + 4, heights, centerX, height, centerY, 28382685);
                    } else {
                        shapedelement = new SequenceRenderable(objectId, 4, rotation + 4, level, x, y, scenery.idleAnim * -1847186703, true, null);
                    }
                    sceneGraph.addWallDecoration(level, x, y, height, shapedelement, null, 256, rotation, wallOffset * TileGrid.diagX[rotation], TileGrid.diagY[rotation] * wallOffset, key, config);
                } else if (7 == type) {
                    // Faces the opposite way, so rotation 1 becomes (2+1)&3 = 3, and no
                    // displacement is applied.
                    int oppositeRotation = 2 + rotation & 3;
                    if (-1 == scenery.idleAnim * -1847186703 && null == scenery.alternateModelIds) {
                        shapedelement = scenery.getSpriteOrModel(4, oppositeRotation + 4, heights, centerX, height, centerY, 1746730655);
                    } else {
                        shapedelement = new SequenceRenderable(objectId, 4, oppositeRotation + 4, level, x, y, scenery.idleAnim * -1847186703, true, null);
                    }
                    sceneGraph.addWallDecoration(level, x, y, height, shapedelement, null, 256, oppositeRotation, 0, 0, key, config);
                } else if (8 == type) {
                    // Two pieces, at rotation+4 and at the opposite rotation+4, share one diagonal
                    // offset worked out as in type 6.
                    int wallOffset;
                    long wallTag = sceneGraph.getWallTag(level, x, y);
                    if (0L != wallTag) {
                        wallOffset = UsernameHistory.loadActorType(Base64Encoder.unpackHigh(wallTag), (byte) 8).size * 1417002809 / 2;
                    } else {
                        wallOffset = 8;
                    }
                    int oppositeRotation = rotation + 2 & 3;
                    CachedModelNode secondary;
                    if (scenery.idleAnim * -1847186703 == -1 && null == scenery.alternateModelIds) {
                        shapedelement = scenery.getSpriteOrModel(4, rotation + 4, heights, centerX, height, centerY, 1264573504);
                        secondary = scenery.getSpriteOrModel(4, oppositeRotation + 4, heights, centerX, height, centerY, 1334006679);
                    } else {
                        shapedelement = new SequenceRenderable(objectId, 4, rotation + 4, level, x, y, scenery.idleAnim * -1847186703, true, null);
                        secondary = new SequenceRenderable(objectId, 4, oppositeRotation + 4, level, x, y, scenery.idleAnim * -1847186703, true, null);
                    }
                    sceneGraph.addWallDecoration(level, x, y, height, shapedelement, secondary, 256, rotation, TileGrid.diagX[rotation] * wallOffset, TileGrid.diagY[rotation] * wallOffset, key, config);
                }
            } else {
                // Types 10 and 11 take the full footprint and both use model variant 10; at
                // addObject only the 256 argument sets type 11 apart, besides its config value.
                if (scenery.idleAnim * -1847186703 == -1 && null == scenery.alternateModelIds) {
                    shapedelement = scenery.getSpriteOrModel(10, rotation, heights, centerX, height, centerY, 1631392303);
                } else {
                    shapedelement = new SequenceRenderable(objectId, 10, rotation, level, x, y, scenery.idleAnim * -1847186703, true, null);
                }
                // A null model skips scene insertion and shadows, but the collision step below
                // still runs.
                if (null != shapedelement) {
                    // Shadows are written only when addObject reports success. Shade defaults to
                    // 15, and for a Model it is height/4 capped at 30, so height 80 gives 20 and
                    // height 200 gives 30.
                    if (sceneGraph.addObject(level, x, y, height, sizeX, sizeY, shapedelement, 11 == type ? 256 : 0, key, config) && scenery.castsShadow) {
                        int shade = 15;
                        if (shapedelement instanceof Model) {
                            shade = ((Model) shapedelement).getHeight() / 4;
                            if (shade > 30) {
                                shade = 30;
                            }
                        }

                        // The loops are inclusive and cover (sizeX+1) by (sizeY+1) entries, for
                        // example 9 for a 2 by 2 object. Each entry is only raised, never lowered.
                        for (int offsetX = 0; offsetX <= sizeX; ++offsetX) {
                            for (int offsetY = 0; offsetY <= sizeY; ++offsetY) {
                                if (shade > SpriteDecoder.tileShadowIntensity[level][x + offsetX][y + offsetY]) {
                                    SpriteDecoder.tileShadowIntensity[level][x + offsetX][y + offsetY] = (byte) shade;
                                }
                            }
                        }
                    }
                }
                if (0 != scenery.modelHeight * -1870464401 && null != collisionMap) {
                    collisionMap.addFlagsArea(x, y, sizeX, sizeY, scenery.shadowEnabled, 1762296594);
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "hg.at(" + ')');
        }
    }

    /**
     * Sets spriteFlag for each client sprite whose rectangle overlaps the given one with positive
     * area, and merely touching edges do not count. A sprite at x 0 with width 10 is not marked
     * for x=10, and flags are only ever set here, never cleared.
     */
    public static final void markOverlaps(int x, int y, int width, int height, byte guard) {
        try {
            for(int i = 0; i < 597723565 * Client.spriteCount; ++i) {
                if (Client.spriteWidth[i] + Client.spriteX[i] > x && Client.spriteX[i] < x + width && Client.spriteY[i] + Client.spriteHeight[i] > y && Client.spriteY[i] < y + height) {
                    Client.spriteFlag[i] = true;
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "hg.fj(" + ')');
        }
    }

    public static ModelEntry[] models;

    public static final int MAX_SIZE = 24;
    static int[] tileFlags;
    static int counter;
    static LruCache cache;

}
