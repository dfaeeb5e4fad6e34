/*
 * Checks WorldPoint's packed int form, its equality, hash and text, the value -1 unpacks to, and
 * WorldPoint.rotateOffset for each quarter turn.
 */
package client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorldPointTest {

  @Test
  public void aPointPacksAndUnpacksToTheSameCoordinates() {
    WorldPoint point = new WorldPoint(1, 3200, 3205);

    int packed = point.packed((byte) 0);
    WorldPoint back = new WorldPoint(packed);

    // The packed form keeps the plane from bit 28 up, x from bit 14 and y in the low 14 bits.
    assertEquals((1 << 28) | (3200 << 14) | 3205, packed);
    assertEquals(point, back);
    assertEquals(point.hashCode(), back.hashCode());
    // The expected text fits plane 1, then 3200 and 3205 split as 50·64 + 0 and 50·64 + 5.
    assertEquals("1,50,50,0,5", back.toString());
  }

  @Test
  public void pointsDifferingInOneCoordinateAreNotEqual() {
    WorldPoint point = new WorldPoint(0, 10, 20);

    assertNotEquals(point, new WorldPoint(1, 10, 20));
    assertNotEquals(point, new WorldPoint(0, 11, 20));
    assertNotEquals(point, new WorldPoint(0, 10, 21));
    assertFalse(point.equals("0,0,0,10,20"));
  }

  @Test
  public void minusOneUnpacksToNoPlane() {
    WorldPoint none = new WorldPoint(-1);

    // The fields are checked as stored values times these constants, the form in which the test
    // expects -1 and 0.
    assertEquals(-1, none.plane * 340496925);
    assertEquals(0, none.x * -176141701);
  }

  @Test
  public void chunkOffsetsTurnAQuarterAtATime() {
    // The tile (2, 5) of an 8 x 8 chunk, turned 0 to 3 quarters, and 4 like 0.
    assertEquals(5, WorldPoint.rotateOffset(2, 5, 0, 0));
    assertEquals(5, WorldPoint.rotateOffset(2, 5, 1, 0));
    assertEquals(2, WorldPoint.rotateOffset(2, 5, 2, 0));
    assertEquals(2, WorldPoint.rotateOffset(2, 5, 3, 0));
    assertEquals(5, WorldPoint.rotateOffset(2, 5, 4, 0));
  }
}
