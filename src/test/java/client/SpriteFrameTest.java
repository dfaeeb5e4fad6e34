/*
 * Checks three SpriteFrame edits on tiny frames: pad grows the trimmed image only as far as its
 * full canvas allows, outline colours the empty pixels next to the image, and flipHorizontal
 * mirrors both the pixels and the offset within fullWidth.
 */
package client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpriteFrameTest {

  /** A 1x1 pixel at (1, 0) of a 4x3 canvas. */
  private static SpriteFrame dot() {
    SpriteFrame frame = new SpriteFrame(new int[] {7}, 1, 1);
    frame.fullWidth = 4;
    frame.fullHeight = 3;
    frame.offsetX = 1;
    frame.offsetY = 0;
    return frame;
  }

  @Test
  public void padStopsAtTheCanvasEdges() {
    SpriteFrame frame = dot();

    // Asks for 2 pixels of padding on every side.
    frame.pad(2);

    // One column fits on the left, two on the right, none above, two below.
    assertEquals(0, frame.offsetX);
    assertEquals(0, frame.offsetY);
    assertEquals(4, frame.width);
    assertEquals(3, frame.height);
    // The pixel sits at column 1 of the 4-wide frame, its x on the canvas.
    assertEquals(7, frame.pixels[1]);
  }

  @Test
  public void outlineColoursOnlyEmptyPixelsBesideTheImage() {
    SpriteFrame frame = new SpriteFrame(new int[] {0, 0, 0, 0, 5, 0, 0, 0, 0}, 3, 3);

    frame.outline(9);

    // Only the four neighbours sharing an edge with the centre get 9; the corners touch it only
    // diagonally and stay 0.
    assertArrayEquals(new int[] {0, 9, 0, 9, 5, 9, 0, 9, 0}, frame.pixels);
  }

  @Test
  public void flipHorizontalMirrorsPixelsAndOffset() {
    SpriteFrame frame = new SpriteFrame(new int[] {1, 2}, 2, 1);
    frame.fullWidth = 5;
    frame.offsetX = 1;

    frame.flipHorizontal();

    assertArrayEquals(new int[] {2, 1}, frame.pixels);
    // The new offset is fullWidth - offsetX - width: 5 - 1 - 2 = 2.
    assertEquals(2, frame.offsetX);
  }
}
