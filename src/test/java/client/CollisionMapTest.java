/*
 * Checks the collision grid's add and clear paths. A wall sets bits on its own tile and on the
 * tile beside it. An object area is clipped to the grid. A clear given a turned orientation swaps
 * width and height, so it removes what an unturned add set.
 */
package client;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollisionMapTest {

  /**
   * Value the tests expect on an inner tile that holds nothing, before anything is added and again
   * after a clear.
   */
  private static final int OPEN = 16777216;
  /**
   * Tiles near the grid's edge start at this value instead, for example (17, 19) on the 20 by 20
   * grid below.
   */
  private static final int BORDER = 16777215;

  @Test
  public void westWallBlocksItsTileAndTheNeighbourAndClearsBack() {
    CollisionMap map = new CollisionMap(20, 20);
    map.addWallFlags(6, 6, 0, 0, false, 0);

    assertEquals(OPEN | 128, map.flags[6][6]);
    // The west wall of (6, 6) also marks its west neighbour (5, 6), with bit 8 where its own tile
    // gets 128.
    assertEquals(OPEN | 8, map.flags[5][6]);

    // The same arguments given to the clear must take both bits off again.
    map.clearWallFlags(6, 6, 0, 0, false, (byte) 0);
    assertEquals(OPEN, map.flags[6][6]);
    assertEquals(OPEN, map.flags[5][6]);
  }

  @Test
  public void objectAreaSkipsTilesOffTheMap() {
    CollisionMap map = new CollisionMap(20, 20);
    // 3 by 2 from (18, 19): only (18, 19) and (19, 19) lie on the map
    map.addFlagsArea(18, 19, 3, 2, true, 0);

    assertEquals(BORDER | 131328, map.flags[18][19]);
    assertEquals(BORDER | 131328, map.flags[19][19]);
    assertEquals(BORDER, map.flags[17][19]);
  }

  @Test
  public void turnedObjectIsClearedWithItsSidesSwapped() {
    CollisionMap map = new CollisionMap(20, 20);
    map.addFlagsArea(5, 5, 1, 3, false, 0);
    // orientation 1: width 3, height 1 given, cleared as 1 by 3
    map.clearFlagsArea(5, 5, 3, 1, 1, false, 0);

    for (int y = 5; y < 8; ++y) {
      assertEquals(OPEN, map.flags[5][y]);
    }
  }
}
