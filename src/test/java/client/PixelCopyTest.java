/*
 * Checks copyPixelsSkipZero: zero source pixels leave the destination as it is, and the skip
 * arguments move both indices on to the next row.
 */
package client;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PixelCopyTest {

  @Test
  public void zeroSourcePixelsLeaveTheDestinationAsItIs() {
    int[] dest = {7, 7, 7, 7};
    int[] src = {1, 0, 0, 4};

    PixelCopy.copyPixelsSkipZero(dest, src, 0, 0, 0, 2, 2, 0, 0, 0);

    assertArrayEquals(new int[] {1, 7, 7, 4}, dest);
  }

  @Test
  public void rowSkipsMoveBothIndicesAfterEachRow() {
    // A 2x2 block from a 3-wide source into a 4-wide destination at (1, 0).
    int[] src = {1, 2, 9, 3, 4, 9};
    int[] dest = new int[8];

    // A row of 2 leaves 1 source pixel and 2 destination pixels to skip, so the second row lands
    // at 1 + 2 + 2 = 5.
    PixelCopy.copyPixelsSkipZero(dest, src, 0, 0, 1, 2, 2, 2, 1, 0);

    assertArrayEquals(new int[] {0, 1, 2, 0, 0, 3, 4, 0}, dest);
  }
}
