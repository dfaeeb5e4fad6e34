/*
 * Decodes small frames against a three-transform skeleton. Checks which transforms a frame keeps,
 * the values read for them, the defaults filled in, the alpha mark, and that leftover bytes are
 * rejected.
 */
package client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameIndexReaderTest {

  /** Three transforms of types 0 (pivot), 3 (scale) and 5 (alpha), one label each. */
  private static FrameSetDefinition skeleton() {
    return new FrameSetDefinition(7, new byte[] {3, 0, 3, 5, 1, 1, 1, 0, 1, 2});
  }

  @Test
  public void flaggedScaleGetsItsPivotAndDefaultsTo128() {
    // skeleton id, count 3, flags: slot 1 has A and C; A = 10 (74 - 64), C = -5 (59 - 64)
    FrameIndexReader frame = new FrameIndexReader(new byte[] {0, 7, 3, 0, 5, 0, 74, 59}, skeleton());

    // Flagging the scale in slot 1 pulls in the pivot from slot 0 ahead of it, so two transforms
    // come out and the pivot's deltas stay 0.
    assertEquals(2, frame.transformCount);
    assertArrayEquals(new int[] {0, 1}, frame.transformGroups);
    assertArrayEquals(new int[] {0, 10}, frame.deltaX);
    // The scale's unflagged middle component defaults to 128.
    assertArrayEquals(new int[] {0, 128}, frame.deltaY);
    assertArrayEquals(new int[] {0, -5}, frame.deltaZ);
    assertFalse(frame.hasAlpha);
  }

  @Test
  public void alphaTransformMarksTheFrame() {
    // Only slot 2 is flagged, with A alone, and byte 80 decodes to 16 (80 - 64).
    FrameIndexReader frame = new FrameIndexReader(new byte[] {0, 7, 3, 0, 0, 1, 80}, skeleton());

    assertTrue(frame.hasAlpha);
    assertArrayEquals(new int[] {0, 2}, frame.transformGroups);
    assertArrayEquals(new int[] {0, 16}, frame.deltaX);
  }

  @Test(expected = RuntimeException.class)
  public void bytesLeftOverAreRejected() {
    // The first test's frame with one extra byte.
    new FrameIndexReader(new byte[] {0, 7, 3, 0, 5, 0, 74, 59, 0}, skeleton());
  }
}
