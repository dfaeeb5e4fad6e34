/*
 * Holds per-entity state for animation, movement, health and hit marks, plus static helpers for a
 * breadth-first tile search, sprite decoding and a cache flush. findPath works only on the shared
 * TileRouting queues and grids and reports through PathFinder.currentX and currentY. So only one
 * search can run at a time, and its result must be read before the next search starts.
 * loadFromBytes runs Tile.decode before Toggle.buildSnapshot, and clearCaches flushes every
 * archive before dropping the references.
 */
package client;

public class SpriteFactory extends NamedEntity2 {

    public static Buffer sharedBuffer;
    public int index;
    public InputUtils inputUtils;
    public int animFrame;
    public int animDelay;
    public RenderSlot sequenceTarget;
    public Tile spotAnim;
    public ScaledBlitter2 emoteSequence;
    public SpriteFactory interactingTarget;
    public boolean isMoving;
    public int turnSpeed;
    public boolean hasPath;
    public int pathLength;
    public SoundSequence routeMap;
    public int hitpoints;
    public HealthBar healthBar;
    public boolean visible;
    /**
     * Both hit arrays get five slots when the entity is created.
     */
    public PlayerManager[] hitMarks = new PlayerManager[5];
    public int[] hitDamages = new int[5];
    public int hitCount = 0;
    public int spawnX;
    public int spawnY;
    public int spawnPlane;
    public int spawnLevel;

    SpriteFactory(int x, int plane, int level) {
        this.spawnX = x;
        this.spawnY = x;
        this.spawnPlane = plane;
        this.spawnLevel = level;
    }

    /**
     * Breadth-first search from the start tile for an entity covering size by size tiles. It stops
     * at the first dequeued tile for which blocker.isBlocked returns true, stores that tile in
     * PathFinder.currentX and PathFinder.currentY, and returns true. The search only ever writes
     * non-zero values into pathCosts and only visits cells still at zero, so the caller must clear
     * pathCosts before each call.
     */
    public static boolean findPath(int startX, int startY, int size, PathStep blocker, CollisionMap collisionMap, int dummy) {
        // The start cell, always at local (64, 64), is marked visited with a non-zero value so no
        // neighbour enqueues it again, and its distance is zero.
        TileRouting.pathCosts[64][64] = 99;
        TileRouting.pathDistances[64][64] = 0;
        // The x and y queues form one ring buffer of 4096 slots: readIndex is the head, writeIndex
        // the tail, and the start tile goes in first.
        int readIndex = 0;
        TileRouting.pathXQueue[readIndex] = startX;
        int[] yQueue = TileRouting.pathYQueue;
        int writeIndex = 1;
        yQueue[readIndex] = startY;
        int[][] flags = collisionMap.flags;
        int x = startX;
        int y = startY;

        // breadth-first search over a 128x128 window centred on the start tile
        boolean found;
        while (true) {
            // Equal head and tail mean the queue is empty.
            if (writeIndex != readIndex) {
                x = TileRouting.pathXQueue[readIndex];
                y = TileRouting.pathYQueue[readIndex];
                readIndex = readIndex + 1 & 4095;
                // Local window coordinates: the start maps to 64, so each axis runs from 0 to 127.
                int localX = x - (startX - 64);
                int localY = y - (startY - 64);
                // Indices into the collision map, relative to its base tile.
                int flagX = x - collisionMap.baseX * 322703603;
                int flagY = y - collisionMap.baseY * -1414152399;
                // The start tile is tested first, so a start that already passes canStep returns
                // at once with its own coordinates.
                if (blocker.canStep(size, x, y, collisionMap, -1895902211)) {
                    PathFinder.currentX = x * 473922139;
                    PathFinder.currentY = y * 1911114075;
                    found = true;
                    break;
                }

                // A cell gets its distance when first enqueued, which in a breadth-first search is
                // the fewest steps from the start.
                int cost = TileRouting.pathDistances[localX][localY] + 1;
                int step;
                boolean clear;
                // West: the step must stay in the window and the cell must be unvisited. The
                // column just left of the body must also be free at the bottom, at the top corner
                // and at every cell between. For size 1 the top and bottom are the same tile and
                // the loop does not run.
                if (localX > 0 && TileRouting.pathCosts[localX - 1][localY] == 0 && (flags[flagX - 1][flagY] & 19136782) == 0 && (flags[flagX - 1][flagY + size - 1] & 19136824) == 0) {
                    clear = true;

                    for (step = 1; step < size - 1; ++step) {
                        if ((flags[flagX - 1][flagY + step] & 19136830) != 0) {
                            clear = false;
                            break;
                        }
                    }

                    if (clear) {
                        TileRouting.pathXQueue[writeIndex] = x - 1;
                        TileRouting.pathYQueue[writeIndex] = y;
                        writeIndex = writeIndex + 1 & 4095;
                        // Each direction writes its own code into pathCosts: west 2, east 8, south
                        // 1, north 4. Each diagonal's code is the sum of its two axes, e.g.
                        // south-west 3 = 2 + 1.
                        TileRouting.pathCosts[localX - 1][localY] = 2;
                        TileRouting.pathDistances[localX - 1][localY] = cost;
                    }
                }

                // East: the body spans flagX to flagX + size - 1, so the column tested is flagX +
                // size, and localX < 128 - size keeps the whole body inside the window.
                if (localX < 128 - size && TileRouting.pathCosts[localX + 1][localY] == 0 && (flags[flagX + size][flagY] & 19136899) == 0 && (flags[flagX + size][flagY + size - 1] & 19136992) == 0) {
                    clear = true;

                    for (step = 1; step < size - 1; ++step) {
                        if ((flags[flagX + size][flagY + step] & 19136995) != 0) {
                            clear = false;
                            break;
                        }
                    }

                    if (clear) {
                        TileRouting.pathXQueue[writeIndex] = x + 1;
                        TileRouting.pathYQueue[writeIndex] = y;
                        writeIndex = writeIndex + 1 & 4095;
                        TileRouting.pathCosts[localX + 1][localY] = 8;
                        TileRouting.pathDistances[localX + 1][localY] = cost;
                    }
                }

                // South: the row below the body is tested at its left end, at its right end and at
                // each cell between.
                if (localY > 0 && TileRouting.pathCosts[localX][localY - 1] == 0 && (flags[flagX][flagY - 1] & 19136782) == 0 && (flags[flagX + size - 1][flagY - 1] & 19136899) == 0) {
                    clear = true;

                    for (step = 1; step < size - 1; ++step) {
                        if ((flags[flagX + step][flagY - 1] & 19136911) != 0) {
                            clear = false;
                            break;
                        }
                    }

                    if (clear) {
                        TileRouting.pathXQueue[writeIndex] = x;
                        TileRouting.pathYQueue[writeIndex] = y - 1;
                        writeIndex = writeIndex + 1 & 4095;
                        TileRouting.pathCosts[localX][localY - 1] = 1;
                        TileRouting.pathDistances[localX][localY - 1] = cost;
                    }
                }

                // North: the same as south, on row flagY + size just above the body.
                if (localY < 128 - size && TileRouting.pathCosts[localX][localY + 1] == 0 && (flags[flagX][flagY + size] & 19136824) == 0 && (flags[flagX + size - 1][flagY + size] & 19136992) == 0) {
                    clear = true;

                    for (step = 1; step < size - 1; ++step) {
                        if ((flags[flagX + step][flagY + size] & 19137016) != 0) {
                            clear = false;
                            break;
                        }
                    }

                    if (clear) {
                        TileRouting.pathXQueue[writeIndex] = x;
                        TileRouting.pathYQueue[writeIndex] = y + 1;
                        writeIndex = writeIndex + 1 & 4095;
                        TileRouting.pathCosts[localX][localY + 1] = 4;
                        TileRouting.pathDistances[localX][localY + 1] = cost;
                    }
                }

                // Diagonals test the corner tile, then walk size - 1 cells along both the
                // adjoining column and the adjoining row, so a body cannot cut across a blocked
                // corner. For example, size 2 checks the corner plus one cell on each side.
                if (localX > 0 && localY > 0 && TileRouting.pathCosts[localX - 1][localY - 1] == 0 && (flags[flagX - 1][flagY - 1] & 19136782) == 0) {
                    clear = true;

                    for (step = 1; step < size; ++step) {
                        if ((flags[flagX - 1][flagY + step - 1] & 19136830) != 0 || (flags[flagX + step - 1][flagY - 1] & 19136911) != 0) {
                            clear = false;
                            break;
                        }
                    }

                    if (clear) {
                        TileRouting.pathXQueue[writeIndex] = x - 1;
                        TileRouting.pathYQueue[writeIndex] = y - 1;
                        writeIndex = writeIndex + 1 & 4095;
                        TileRouting.pathCosts[localX - 1][localY - 1] = 3;
                        TileRouting.pathDistances[localX - 1][localY - 1] = cost;
                    }
                }

                // South-east: the corner is at flagX + size, with the column to the east and the
                // row below checked as for south-west.
                if (localX < 128 - size && localY > 0 && TileRouting.pathCosts[localX + 1][localY - 1] == 0 && (flags[flagX + size][flagY - 1] & 19136899) == 0) {
                    clear = true;

                    for (step = 1; step < size; ++step) {
                        if ((flags[flagX + size][flagY + step - 1] & 19136995) != 0 || (flags[flagX + step][flagY - 1] & 19136911) != 0) {
                            clear = false;
                            break;
                        }
                    }

                    if (clear) {
                        TileRouting.pathXQueue[writeIndex] = x + 1;
                        TileRouting.pathYQueue[writeIndex] = y - 1;
                        writeIndex = writeIndex + 1 & 4095;
                        TileRouting.pathCosts[localX + 1][localY - 1] = 9;
                        TileRouting.pathDistances[localX + 1][localY - 1] = cost;
                    }
                }

                if (localX > 0 && localY < 128 - size && TileRouting.pathCosts[localX - 1][localY + 1] == 0 && (flags[flagX - 1][flagY + size] & 19136824) == 0) {
                    clear = true;

                    for (step = 1; step < size; ++step) {
                        if ((flags[flagX - 1][flagY + step] & 19136830) != 0 || (flags[flagX + step - 1][flagY + size] & 19137016) != 0) {
                            clear = false;
                            break;
                        }
                    }

                    if (clear) {
                        TileRouting.pathXQueue[writeIndex] = x - 1;
                        TileRouting.pathYQueue[writeIndex] = y + 1;
                        writeIndex = writeIndex + 1 & 4095;
                        TileRouting.pathCosts[localX - 1][localY + 1] = 6;
                        TileRouting.pathDistances[localX - 1][localY + 1] = cost;
                    }
                }

                if (localX < 128 - size && localY < 128 - size && TileRouting.pathCosts[localX + 1][localY + 1] == 0 && (flags[flagX + size][flagY + size] & 19136992) == 0) {
                    clear = true;

                    for (step = 1; step < size; ++step) {
                        if ((flags[flagX + size][flagY + step] & 19136995) != 0 || (flags[flagX + step][flagY + size] & 19137016) != 0) {
                            clear = false;
                            break;
                        }
                    }

                    // Here the tail advances after the grids are written; the order makes no
                    // difference to the search.
                    if (clear) {
                        TileRouting.pathXQueue[writeIndex] = x + 1;
                        TileRouting.pathYQueue[writeIndex] = y + 1;
                        TileRouting.pathCosts[localX + 1][localY + 1] = 12;
                        TileRouting.pathDistances[localX + 1][localY + 1] = cost;
                        writeIndex = writeIndex + 1 & 4095;
                    }
                }
                // Goes back to take the next tile from the queue.
                continue;
            }

            // queue exhausted: report the last tile visited
            PathFinder.currentX = x * 473922139;
            PathFinder.currentY = y * 1911114075;
            // found is false so the caller knows the stored coordinates are only the last tile
            // reached, not a match.
            found = false;
            break;
        }

        return found;
    }

    /**
     * Decoding runs first because buildSnapshot takes no data argument and so depends on what the
     * decode step did.
     */
    public static Sprite loadFromBytes(byte[] data, int dummy) {
        Tile.decode(data, (byte) 74);
        Sprite sprite = Toggle.buildSnapshot(1338583419);
        return sprite;
    }

    /**
     * Flushes the shared store, every archive, the secondary archive and the shared file, then
     * sets all four references to null so later users must reopen them. Any exception is
     * swallowed, and if one is thrown before that point the references stay set.
     */
    public static void clearCaches(int dummy) {
        try {
            CacheArchive.sharedStore.flush(1765526405);

            for (int i = 0; i < CacheArchive.count * -999109291; ++i) {
                CameraYaw.archives[i].flush(1765526405);
            }

            CacheArchive.secondary.flush(1765526405);
            CacheArchive.sharedFile.flush(1765526405);
            CacheArchive.sharedStore = null;
            CameraYaw.archives = null;
            CacheArchive.secondary = null;
            CacheArchive.sharedFile = null;
        } catch (Exception e) {
            ;
        }

    }

}
