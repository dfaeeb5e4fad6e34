/*
 * Builds a scene tag by hand and checks that the highlight test accepts it only while bit 16 is
 * clear.
 */
package client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CursorTest {

  @Test
  public void onlyTagsWithoutTheNonInteractiveBitAreHighlighted() {
    // Object 1234 at tile (5, 9), type 2; bit 16 marks an object without options.
    long tag = 1234L << 17 | 2L << 14 | 9L << 7 | 5L;

    assertTrue(Cursor.isHighlighted(tag));
    // Setting bit 16 alone is enough to turn the highlight off; the rest of the tag is unchanged.
    assertFalse(Cursor.isHighlighted(tag | 1L << 16));
  }
}
