/*
 * Builds a font from a 259-byte metrics array and checks string width, tag handling and line
 * wrapping.
 */
package client;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FontTest {

  /** Advances: 'a' 5, 'b' 7, ' ' 3, '<' 4, '>' 6; ascent 9, descent 2, padding 1. */
  private static Font font() {
    // Indices 0 to 255 hold advances; 256, 257 and 258 hold ascent, descent and padding, which add
    // up to the line height 12.
    byte[] metrics = new byte[259];
    metrics['a'] = 5;
    metrics['b'] = 7;
    metrics[' '] = 3;
    metrics['<'] = 4;
    metrics['>'] = 6;
    metrics[256] = 9;
    metrics[257] = 2;
    metrics[258] = 1;
    return new Font(metrics);
  }

  @Test
  public void widthIsTheSumOfTheAdvances() {
    Font font = font();
    // The trailing 'a' adds its 5 after the space's 3.
    assertEquals(5 + 7 + 3 + 5, font.stringWidth("ab a"));
    assertEquals(0, font.stringWidth(""));
    assertEquals(0, font.stringWidth(null));
    // The widest advance, from 'b'.
    assertEquals(7, font.maxWidth);
    assertEquals(12, font.lineHeight);
  }

  @Test
  public void tagsTakeNoWidthExceptTheCharactersTheyStandFor() {
    Font font = font();
    // Only "ab" counts, 5 + 7 = 12; the col tags add nothing.
    assertEquals(12, font.stringWidth("<col=ff0000>ab</col>"));
    // The lt and gt tags take the widths of '<' (4) and '>' (6).
    assertEquals(4 + 5 + 6, font.stringWidth("<lt>a<gt>"));
  }

  @Test
  public void wrappingBreaksAtTheLastSpaceThatFits() {
    Font font = font();
    // "ab ab ab" is 12 + 3 + 12 + 3 + 12 = 42 wide; 30 fits "ab ab" (27) on the first line.
    assertEquals(2, font.countLines("ab ab ab", 30));
    // The widest line is the first at 27; the second, "ab", is 12.
    assertEquals(27, font.computeWidth("ab ab ab", 30));
    assertEquals(2 * 12, font.computeHeight("ab ab ab", 30));
    // A br tag forces a break even when the width would fit everything.
    assertEquals(2, font.countLines("ab<br>ab", 1000));
  }
}
