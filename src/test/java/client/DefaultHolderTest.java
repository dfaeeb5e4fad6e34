/*
 * Builds cache containers by hand and checks that decompress returns the body for each compression
 * type, and a one-byte array when a length is out of range. The bzip2 and gzip cases unpack the
 * same text, so only the unpacking path differs between them.
 */
package client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Containers: a compression byte, the packed length, the unpacked length (packed forms), data. */
@RunWith(RobolectricTestRunner.class)
public class DefaultHolderTest {

  private static final byte[] TEXT =
      "bzip2 container body, bzip2 container body".getBytes(StandardCharsets.ISO_8859_1);

  /** TEXT packed by bzip2 at 900k blocks, without the four-byte "BZh9" stream header. */
  private static final byte[] BZIP2_BODY = {
    49, 65, 89, 38, 83, 89, 120, -6, 74, -15, 0, 0, 6, 25, -128, 64, 4, 16, 0, 62, 33, -44, 48,
    32, 0, 32, -86, -109, 106, 50, 12, -54, 20, -64, 1, 52, -46, -16, -99, -91, -124, 113, 105,
    75, -59, 41, -53, 77, -95, 76, -87, -45, -15, 119, 36, 83, -123, 9, 7, -113, -92, -81, 16
  };

  /**
   * Allocates packed.length + 9, the largest header (one type byte and two ints), then copies out
   * only the bytes written. Type 0 therefore gets a five-byte header with no unpacked length.
   */
  private static byte[] container(int type, byte[] packed, int unpackedLength) {
    ByteBuffer out = ByteBuffer.allocate(packed.length + 9);
    out.put((byte) type).putInt(packed.length);
    if (type != 0) {
      out.putInt(unpackedLength);
    }
    out.put(packed);
    byte[] data = new byte[out.position()];
    System.arraycopy(out.array(), 0, data, 0, data.length);
    return data;
  }

  @Test
  public void uncompressedContainerGivesItsBytes() {
    byte[] body = {5, 4, 3, 2, 1};
    // The unpacked length passed here is ignored, since type 0 writes none.
    assertArrayEquals(body, DefaultHolder.decompress(container(0, body, 0), 0));
  }

  @Test
  public void bzip2ContainerUnpacksToItsStatedLength() {
    assertArrayEquals(TEXT, DefaultHolder.decompress(container(1, BZIP2_BODY, TEXT.length), 0));
  }

  @Test
  public void gzipContainerUnpacksToItsStatedLength() throws Exception {
    ByteArrayOutputStream packed = new ByteArrayOutputStream();
    try (GZIPOutputStream gzip = new GZIPOutputStream(packed)) {
      gzip.write(TEXT);
    }
    // Unlike the bzip2 body, the gzip body keeps its full gzip header and trailer as
    // GZIPOutputStream wrote them.
    assertArrayEquals(TEXT, DefaultHolder.decompress(container(2, packed.toByteArray(), TEXT.length), 0));
  }

  @Test
  public void lengthsOutsideTheLimitsGiveOneByte() {
    // Type 0 followed by a packed length of -1, all four bytes 0xFF.
    byte[] negative = {0, -1, -1, -1, -1};
    assertEquals(1, DefaultHolder.decompress(negative, 0).length);
    // A gzip container whose body is only the two gzip magic bytes, stating an unpacked length of
    // 64000001, above the limit the test expects decompress to keep.
    byte[] tooLarge = container(2, new byte[] {31, -117}, 64000001);
    assertEquals(1, DefaultHolder.decompress(tooLarge, 0).length);
  }
}
