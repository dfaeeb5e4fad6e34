/*
 * Packs names in base 37 and checks how NameCodec.decodeName turns keys back into names. A name
 * comes back with each word capitalised, and a key that no name produces gives null.
 */
package client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NameCodecTest {

  /** Base 37 as the client packs names: a-z are 1-26, 0-9 are 27-36, anything else 0. */
  private static long pack(String name) {
    long key = 0L;
    for (char c : name.toCharArray()) {
      // The first character ends up most significant: "ab" packs to 1 * 37 + 2 = 39. A space adds
      // 0, so it only shifts the key.
      key *= 37L;
      if (c >= 'a' && c <= 'z') {
        key += 1 + c - 'a';
      } else if (c >= '0' && c <= '9') {
        key += 27 + c - '0';
      }
    }
    return key;
  }

  @Test
  public void decodesAPackedNameWithCapitalWords() {
    // The space packs as 0 yet comes back as the gap between the two words.
    assertEquals("Blue Fox9", NameCodec.decodeName(pack("blue fox9")));
  }

  @Test
  public void keepsLeadingDigitsAndSingleLetters() {
    assertEquals("7 A", NameCodec.decodeName(pack("7 a")));
    assertEquals("Z", NameCodec.decodeName(pack("z")));
  }

  @Test
  public void rejectsKeysThatNoNameGives() {
    assertNull(NameCodec.decodeName(0L));
    assertNull(NameCodec.decodeName(-5L));
    // A trailing zero digit (a name ending in a space) is not a valid key.
    assertNull(NameCodec.decodeName(pack("ab") * 37L));
  }
}
