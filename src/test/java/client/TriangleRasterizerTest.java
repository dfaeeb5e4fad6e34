/*
 * Draws flat triangles into a 32 by 32 pixel array through TriangleRasterizer and reads pixels
 * back to see which were filled. One triangle lies wholly inside the buffer and must fill only its
 * inside. The other is far larger than the buffer and must be cut at all four edges without spans
 * running into the next row. checkBounds is called before each draw.
 */
package client;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TriangleRasterizerTest {

  private static final int SIZE = 32;
  private static final int COLOR = 0xff00ff;

  private static int at(int[] pixels, int x, int y) {
    // Pixels are stored row by row, SIZE to a row.
    return pixels[y * SIZE + x];
  }

  @Test
  public void filledTriangleCoversItsInsideAndNothingElse() {
    int[] pixels = new int[SIZE * SIZE];
    TriangleRasterizer rasterizer = new TriangleRasterizer(pixels, SIZE, SIZE);
    // In drawShadedTriangle the first three arguments are the corners' y values and the next three
    // their x values, in the same corner order, then the color.
    rasterizer.checkBounds(4, 24, 4, 0);
    // Right angle at (4, 4), legs along x to (24, 4) and along y to (4, 24).
    rasterizer.drawShadedTriangle(4, 4, 24, 4, 24, 4, COLOR, 0);

    assertEquals(COLOR, at(pixels, 6, 6));
    assertEquals(COLOR, at(pixels, 8, 12));
    assertEquals(COLOR, at(pixels, 12, 8));
    assertEquals(0, at(pixels, 2, 2));
    // The long edge from (24, 4) to (4, 24) is the line x + y = 28: (12, 8) sums to 20 and is
    // inside, while (20, 20) sums to 40 and is outside.
    assertEquals(0, at(pixels, 20, 20));
    // (28, 5) lies past the x leg's end at 24, and (5, 28) past the y leg's end.
    assertEquals(0, at(pixels, 28, 5));
    assertEquals(0, at(pixels, 5, 28));
  }

  @Test
  public void triangleLargerThanTheBufferIsClippedAtEveryEdge() {
    int[] pixels = new int[SIZE * SIZE];
    TriangleRasterizer rasterizer = new TriangleRasterizer(pixels, SIZE, SIZE);
    // Corners (-20, -10), (60, -10), (-20, 60): the long edge crosses row 0 at x 48, row 31 at x 13.
    rasterizer.checkBounds(-20, 60, -20, 0);
    rasterizer.drawShadedTriangle(-10, -10, 60, -20, 60, -20, COLOR, 0);

    assertEquals(COLOR, at(pixels, 0, 0));
    assertEquals(COLOR, at(pixels, SIZE - 1, 0));
    assertEquals(COLOR, at(pixels, 0, SIZE - 1));
    assertEquals(COLOR, at(pixels, 10, 10));
    // Beyond the long edge nothing is drawn, and no span runs over into the next row.
    assertEquals(0, at(pixels, SIZE - 1, SIZE - 1));
    // The long edge reaches x 20 at row 25 and about x 14 at row 30, so both points lie beyond it.
    assertEquals(0, at(pixels, 30, 25));
    assertEquals(0, at(pixels, 25, 30));
  }
}
