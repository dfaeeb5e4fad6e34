/*
 * Checks that XRotation.rotatedX and ZRotation.rotatedZ turn the point (100, 30) by 16.16 cosine
 * and sine values.
 */
package client;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XRotationTest {

  @Test
  public void quarterTurnTakesXzToZMinusX() {
    // cos 0, sin 1.0 in 16.16
    assertEquals(30, XRotation.rotatedX(100, 30, 0, 65536, 0));
    // With the same inputs the pair becomes (30, -100).
    assertEquals(-100, ZRotation.rotatedZ(100, 30, 0, 65536, 0));
  }

  @Test
  public void noTurnKeepsThePointAndHalfTurnMirrorsIt() {
    assertEquals(100, XRotation.rotatedX(100, 30, 65536, 0, 0));
    assertEquals(30, ZRotation.rotatedZ(100, 30, 65536, 0, 0));
    // A cosine of -1.0 negates both coordinates.
    assertEquals(-100, XRotation.rotatedX(100, 30, -65536, 0, 0));
    assertEquals(-30, ZRotation.rotatedZ(100, 30, -65536, 0, 0));
  }
}
