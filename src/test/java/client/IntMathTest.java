/*
 * Checks where IntMath.rotatedOffsetX puts an object's x offset in a chunk whose last x is 7,
 * after zero to three quarter turns, for a single tile and for a 3 by 2 footprint whose width and
 * length trade places when its own orientation is odd.
 */
package client;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntMathTest {

  @Test
  public void quarterTurnsMoveATileAroundTheChunk() {
    // A 1x1 object at (2, 5): one turn clockwise puts it at x 5, two at x 5, three at x 2.
    assertEquals(2, IntMath.rotatedOffsetX(2, 5, 0, 1, 1, 0, 0));
    assertEquals(5, IntMath.rotatedOffsetX(2, 5, 1, 1, 1, 0, 0));
    assertEquals(5, IntMath.rotatedOffsetX(2, 5, 2, 1, 1, 0, 0));
    // Worked for the 1x1 tile: a quarter turn gives y, which is 5, a half turn gives 7 - 2 = 5,
    // and three turns give 7 - 5 = 2.
    assertEquals(2, IntMath.rotatedOffsetX(2, 5, 3, 1, 1, 0, 0));
    // Only the low two bits of the rotation count.
    assertEquals(5, IntMath.rotatedOffsetX(2, 5, 5, 1, 1, 0, 0));
  }

  @Test
  public void aLargeObjectKeepsItsWholeFootprintInsideTheChunk() {
    // A 3-wide, 2-long object at (0, 0) turned twice ends at x 5 (covering 5..7).
    assertEquals(5, IntMath.rotatedOffsetX(0, 0, 2, 3, 2, 0, 0));
    // An odd orientation swaps width and length: now 2 wide, so it ends at x 6.
    assertEquals(6, IntMath.rotatedOffsetX(0, 0, 2, 3, 2, 1, 0));
    // Three turns use the length: 3 long after the swap, so x is 7 - 0 - 2 = 5.
    assertEquals(5, IntMath.rotatedOffsetX(0, 0, 3, 3, 2, 1, 0));
  }
}
