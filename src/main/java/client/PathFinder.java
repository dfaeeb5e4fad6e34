/*
 * Holds a flag and a scaled integer per instance, and as static code runs a breadth-first route
 * search and sets the error-log directory. findPath reads collision flags from a CollisionMap,
 * expands tiles through the shared queue and grid arrays in TileRouting, and asks a PathStep
 * whether each dequeued tile ends the search. It leaves direction codes and step counts in the
 * TileRouting grids and writes its end tile to currentX and currentY.
 */
package client;

import java.io.File;

public class PathFinder {
  public int value;
  public boolean enabled;
  public static int[] scratch;
  public static Camera dataSource;
  /** The tile where the last route search ended; stored times 473922139 and 1911114075. */
  public static int currentX;
  public static int currentY;

  public PathFinder(boolean enabled, int value) {
    this.enabled = enabled;
    this.value = 588769545 * value;
  }

  public int getValue(int ignored) {
    return -674466503 * this.value;
  }

  public boolean isEnabled(byte ignored) {
    return this.enabled;
  }

  /**
   * Returns true once isDestination accepts a dequeued tile. Either way, the last tile dequeued is
   * stored in currentX/currentY.
   */
  public static boolean findPath(int worldX, int worldY, PathStep pathBlocker, CollisionMap map, int ignored) {
    // Breadth-first search over a 128x128 window centred on the start tile.
    TileRouting.pathCosts[64][64] = 99;
    // The start cell gets cost 99 so no neighbour re-enqueues it; any non-zero pathCosts cell
    // counts as visited, so the grid must be all zero elsewhere before the call.
    TileRouting.pathDistances[64][64] = 0;
    int queueStart = 0;
    int queueEnd = 1;
    int[][] flags = map.flags;
    // pathXQueue and pathYQueue form a 4096-slot ring; queueStart and queueEnd wrap with & 4095,
    // and the queue is empty when they meet.
    TileRouting.pathXQueue[0] = worldX;
    TileRouting.pathYQueue[0] = worldY;
    int currentX = worldX;
    int currentY = worldY;

    while (true) {
      if (queueStart == queueEnd) {
        PathFinder.currentX = 473922139 * currentX;
        PathFinder.currentY = 1911114075 * currentY;
        return false;
      }

      currentX = TileRouting.pathXQueue[queueStart];
      currentY = TileRouting.pathYQueue[queueStart];
      queueStart = queueStart + 1 & 4095;
      // Local coordinates index the 128x128 grids, e.g. start (3200,3200) puts tile (3199,3201) at
      // (63,65); flagX and flagY index map.flags relative to the map base.
      int localX = currentX - (worldX - 64);
      int localY = currentY - (worldY - 64);
      int flagX = currentX - 322703603 * map.baseX;
      int flagY = currentY - map.baseY * -1414152399;
      // The destination test runs on each tile as it is dequeued, start included, so a start that
      // already qualifies returns true at once with itself stored.
      if (pathBlocker.canStep(1, currentX, currentY, map, -1753533243)) {
        PathFinder.currentX = currentX * 473922139;
        PathFinder.currentY = currentY * 1911114075;
        return true;
      }

      // Diagonal moves also count one step, so pathDistances holds move counts rather than
      // geometric lengths.
      int nextDistance = TileRouting.pathDistances[localX][localY] + 1;
      // A neighbour is enqueued only if inside the window, unvisited, and its flags clear a mask
      // specific to that move; pathCosts records the direction code used to reach it.
      if (localX > 0 && TileRouting.pathCosts[localX - 1][localY] == 0 && (flags[flagX - 1][flagY] & 19136776) == 0) {
        TileRouting.pathXQueue[queueEnd] = currentX - 1;
        TileRouting.pathYQueue[queueEnd] = currentY;
        queueEnd = queueEnd + 1 & 4095;
        TileRouting.pathCosts[localX - 1][localY] = 2;
        TileRouting.pathDistances[localX - 1][localY] = nextDistance;
      }

      if (localX < 127 && TileRouting.pathCosts[localX + 1][localY] == 0 && (flags[flagX + 1][flagY] & 19136896) == 0) {
        TileRouting.pathXQueue[queueEnd] = currentX + 1;
        TileRouting.pathYQueue[queueEnd] = currentY;
        queueEnd = queueEnd + 1 & 4095;
        TileRouting.pathCosts[localX + 1][localY] = 8;
        TileRouting.pathDistances[localX + 1][localY] = nextDistance;
      }

      if (localY > 0 && TileRouting.pathCosts[localX][localY - 1] == 0 && (flags[flagX][flagY - 1] & 19136770) == 0) {
        TileRouting.pathXQueue[queueEnd] = currentX;
        TileRouting.pathYQueue[queueEnd] = currentY - 1;
        queueEnd = queueEnd + 1 & 4095;
        TileRouting.pathCosts[localX][localY - 1] = 1;
        TileRouting.pathDistances[localX][localY - 1] = nextDistance;
      }

      if (localY < 127 && TileRouting.pathCosts[localX][localY + 1] == 0 && (flags[flagX][flagY + 1] & 19136800) == 0) {
        TileRouting.pathXQueue[queueEnd] = currentX;
        TileRouting.pathYQueue[queueEnd] = currentY + 1;
        queueEnd = queueEnd + 1 & 4095;
        TileRouting.pathCosts[localX][localY + 1] = 4;
        TileRouting.pathDistances[localX][localY + 1] = nextDistance;
      }

      // A diagonal also needs both orthogonal tiles it passes to clear their own masks, and its
      // code is the OR of the two orthogonal codes, e.g. 3 = 2 | 1.
      if (localX > 0 && localY > 0 && TileRouting.pathCosts[localX - 1][localY - 1] == 0 && (flags[flagX - 1][flagY - 1] & 19136782) == 0 && (flags[flagX - 1][flagY] & 19136776) == 0 && (flags[flagX][flagY - 1] & 19136770) == 0) {
        TileRouting.pathXQueue[queueEnd] = currentX - 1;
        TileRouting.pathYQueue[queueEnd] = currentY - 1;
        queueEnd = queueEnd + 1 & 4095;
        TileRouting.pathCosts[localX - 1][localY - 1] = 3;
        TileRouting.pathDistances[localX - 1][localY - 1] = nextDistance;
      }

      if (localX < 127 && localY > 0 && TileRouting.pathCosts[localX + 1][localY - 1] == 0 && (flags[flagX + 1][flagY - 1] & 19136899) == 0 && (flags[flagX + 1][flagY] & 19136896) == 0 && (flags[flagX][flagY - 1] & 19136770) == 0) {
        TileRouting.pathXQueue[queueEnd] = currentX + 1;
        TileRouting.pathYQueue[queueEnd] = currentY - 1;
        queueEnd = queueEnd + 1 & 4095;
        TileRouting.pathCosts[localX + 1][localY - 1] = 9;
        TileRouting.pathDistances[localX + 1][localY - 1] = nextDistance;
      }

      if (localX > 0 && localY < 127 && TileRouting.pathCosts[localX - 1][localY + 1] == 0 && (flags[flagX - 1][flagY + 1] & 19136824) == 0 && (flags[flagX - 1][flagY] & 19136776) == 0 && (flags[flagX][flagY + 1] & 19136800) == 0) {
        TileRouting.pathXQueue[queueEnd] = currentX - 1;
        TileRouting.pathYQueue[queueEnd] = currentY + 1;
        queueEnd = queueEnd + 1 & 4095;
        TileRouting.pathCosts[localX - 1][localY + 1] = 6;
        TileRouting.pathDistances[localX - 1][localY + 1] = nextDistance;
      }

      if (localX < 127 && localY < 127 && TileRouting.pathCosts[localX + 1][localY + 1] == 0 && (flags[flagX + 1][flagY + 1] & 19136992) == 0 && (flags[flagX + 1][flagY] & 19136896) == 0 && (flags[flagX][flagY + 1] & 19136800) == 0) {
        TileRouting.pathXQueue[queueEnd] = currentX + 1;
        TileRouting.pathYQueue[queueEnd] = currentY + 1;
        queueEnd = queueEnd + 1 & 4095;
        TileRouting.pathCosts[localX + 1][localY + 1] = 12;
        TileRouting.pathDistances[localX + 1][localY + 1] = nextDistance;
      }
    }
  }

  /**
   * directory is assigned before the existence check, so it stays set even when the exception is
   * thrown; verbose is only ever set to true here.
   */
  public static void setCacheDirectory(File directory, byte ignored) {
    ErrorLogger.directory = directory;
    if (ErrorLogger.directory.exists()) {
      ErrorLogger.verbose = true;
    } else {
      RuntimeException exception = new RuntimeException("");
      throw exception;
    }
  }
}
