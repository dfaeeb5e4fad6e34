/*
 * Checks BlendBlitter.blit: full alpha copies pixels, zero source pixels are skipped, alpha weighs
 * each pixel against the tint, and row steps place a small source inside a larger target.
 */
package client;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlendBlitterTest {

  @Test
  public void fullAlphaCopiesPixelsAndLeavesZeroPixelsAlone() {
    int[] dest = {5, 5, 5};
    int[] src = {0x102030, 0, 0x405060};

    BlendBlitter.blit(dest, src, 0, 0, 0, 3, 1, 0, 0, 256, 0xffffff, 0);

    // The middle source pixel is 0, so the target keeps its 5.
    assertArrayEquals(new int[] {0x102030, 5, 0x405060}, dest);
  }

  @Test
  public void alphaWeighsThePixelAgainstTheTint() {
    int[] dest = new int[2];
    int[] src = {0x000000 | 0x010101, 0x808080};

    BlendBlitter.blit(dest, src, 0, 0, 0, 1, 1, 0, 0, 0, 0xff0000, 0);
    // Alpha 0 gives the pure tint, 0xff0000; alpha 128 on 0x80 per channel against tint 0 gives
    // 0x80 * 128 / 256 = 0x40.
    BlendBlitter.blit(dest, src, 0, 1, 1, 1, 1, 0, 0, 128, 0x000000, 0);

    assertArrayEquals(new int[] {0xff0000, 0x404040}, dest);
  }

  @Test
  public void stepsMoveBothCursorsToTheNextRow() {
    // A 2x2 source drawn at (1, 1) of a 3x3 target: one skipped pixel per target row.
    int[] dest = new int[9];
    int[] src = {1, 2, 3, 4};

    // Target index 4 is row 1 times width 3 plus column 1; after 2 pixels the target skips 1 more,
    // so the second row starts at 7.
    BlendBlitter.blit(dest, src, 0, 0, 4, 2, 2, 1, 0, 256, 0, 0);

    assertArrayEquals(new int[] {0, 0, 0, 0, 1, 2, 0, 3, 4}, dest);
  }
}
