/*
 * Builds a Vorbis setup header and three audio packets bit by bit, loads the setup once into
 * VorbisDecoder's static state, and compares the decoded output with a direct floating-point
 * computation of each block. The residue bits come from a seeded Random, and the signs they stand
 * for are kept in signs so that block can rebuild the expected spectrum. The tests go through
 * decodeAudioBlock for raw overlapped floats and through toPcm for the byte buffer, including a
 * sample budget that stops decoding part way.
 */
package client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Decodes a small stream made here: a setup with 256-sample blocks, a floor of type 1 with just
 * its two end points, one residue whose values are +1 or -1 (one bit each), and packets of known
 * content; the result is checked against the transform written out directly.
 */
@RunWith(RobolectricTestRunner.class)
public class VorbisDecoderTest {

  /**
   * Block size: each packet's spectrum has N / 2 = 128 lines, matching the residue range 0..128.
   */
  static final int N = 256;
  /**
   * Two floor end points per packet, each a 7-bit value that the floor multiplier of 2 doubles.
   */
  static final int[][] FLOORS = {{100, 40}, {60, 120}, {90, 90}};
  /**
   * Filled by makeStream: the sign that each packet gives each of its 128 residue values.
   */
  static int[][] signs = new int[3][N / 2];
  static byte[][] packets = new byte[3][];

  /** Writes bits lowest first, as the decoder reads them. */
  static class Bits {
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Bits gathered toward the next byte, and how many are held, from 0 to 7.
     */
    int current;
    int count;

    void put(long value, int bits) {
      for (int i = 0; i < bits; ++i) {
        // Bit i of value goes to the next free bit of the byte, so the lowest bit of each value is
        // written first.
        current |= (int) (value >> i & 1) << count;
        if (++count == 8) {
          out.write(current);
          current = 0;
          count = 0;
        }
      }
    }

    byte[] bytes() {
      // Pads a partial last byte with zeros; call it only after every bit has been put.
      if (count > 0) {
        out.write(current);
        current = 0;
        count = 0;
      }
      return out.toByteArray();
    }
  }

  /** A float as the setup stores it: 21-bit mantissa, exponent biased by 788, sign bit. */
  static long packedFloat(int mantissa, int exponent, boolean negative) {
    // Mantissa in bits 0..20, biased exponent in bits 21..30, sign in bit 31; toUnsignedLong stops
    // the top bit from sign-extending when put writes 32 bits.
    return Integer.toUnsignedLong((negative ? 0x80000000 : 0) | (exponent + 788) << 21 | mantissa);
  }

  /** Two entries of code length 1; with values, entry 0 is -1 and entry 1 is +1. */
  static void book(Bits bits, boolean values) {
    // The codebook sync pattern, then one dimension and two entries.
    bits.put(0x564342, 24);
    bits.put(1, 16);
    bits.put(2, 24);
    // Not ordered and not sparse, so two 5-bit lengths follow, each stored minus one: 0 means
    // length 1.
    bits.put(0, 1);
    bits.put(0, 1);
    bits.put(0, 5);
    bits.put(0, 5);
    if (!values) {
      // Lookup type 0: the book yields entry numbers only, with no values.
      bits.put(0, 4);
      return;
    }
    // Lookup type 1: the value of entry e is minimum + multiplicand(e) * delta.
    bits.put(1, 4);
    // Minimum -1 (mantissa 1, exponent 0, negative).
    bits.put(packedFloat(1, 0, true), 32);
    // Delta 2 (mantissa 1 times 2^1), so entry 0 gives -1 + 0 * 2 = -1 and entry 1 gives -1 + 1 *
    // 2 = +1.
    bits.put(packedFloat(1, 1, false), 32);
    // Value bits stored minus one (0 means 1 bit), not sequenced, then multiplicands 0 and 1.
    bits.put(0, 4);
    bits.put(0, 1);
    bits.put(0, 1);
    bits.put(1, 1);
  }

  static byte[] setup() {
    Bits bits = new Bits();
    // Block sizes as powers of two, 2^8 = 256 and 2^11 = 2048, then the codebook count minus one:
    // two books.
    bits.put(8, 4);
    bits.put(11, 4);
    bits.put(1, 8);
    book(bits, false);
    book(bits, true);
    bits.put(0, 6);
    bits.put(0, 16);
    // One floor: type 1, no partitions, multiplier 2, 7 range bits (x runs to 128).
    bits.put(0, 6);
    bits.put(1, 16);
    bits.put(0, 5);
    bits.put(1, 2);
    bits.put(7, 4);
    // One residue: type 1 over 0..128 in parts of 32, one class, class book 0, book 1 in pass 0.
    bits.put(0, 6);
    bits.put(1, 16);
    bits.put(0, 24);
    bits.put(128, 24);
    bits.put(31, 24);
    bits.put(0, 6);
    bits.put(0, 8);
    bits.put(1, 3);
    bits.put(0, 1);
    bits.put(1, 8);
    // One mapping: one submap using floor 0 and residue 0.
    bits.put(0, 6);
    bits.put(0, 16);
    bits.put(0, 1);
    bits.put(0, 1);
    bits.put(0, 2);
    bits.put(0, 8);
    bits.put(0, 8);
    bits.put(0, 8);
    // One mode: short blocks, mapping 0.
    bits.put(0, 6);
    bits.put(0, 1);
    bits.put(0, 16);
    bits.put(0, 16);
    bits.put(0, 8);
    return bits.bytes();
  }

  @BeforeClass
  public static void makeStream() {
    // The setup goes into static state, so it is loaded once and every decoder below shares it.
    VorbisDecoder.initDecoder(setup());
    // Seeded, so the packets come out the same on every run.
    Random random = new Random(1);
    for (int p = 0; p < 3; ++p) {
      Bits bits = new Bits();
      // Packet type bit 0 marks an audio packet; with only one mode, no bits select it.
      bits.put(0, 1);
      // Floor flag 1: the channel has a floor.
      bits.put(1, 1);
      // End points in 7 bits, matching the 7 range bits of the floor.
      bits.put(FLOORS[p][0], 7);
      bits.put(FLOORS[p][1], 7);
      for (int part = 0; part < 4; ++part) {
        // One class codeword per 32-value partition, since book 0 has one dimension; codeword 0
        // picks class 0.
        bits.put(0, 1);
        for (int k = 0; k < 32; ++k) {
          int bit = random.nextInt(2);
          bits.put(bit, 1);
          // Codeword 1 reads entry 1 (+1) and codeword 0 reads entry 0 (-1).
          signs[p][part * 32 + k] = bit == 1 ? 1 : -1;
        }
      }
      packets[p] = bits.bytes();
    }
  }

  /** The packet file: rate, size, loop start and end, packet count, then length-prefixed packets. */
  static VorbisDecoder decoder(int outputSize, byte[]... content) {
    Buffer header = new Buffer(4096);
    header.writeInt(22050, 0);
    header.writeInt(outputSize, 0);
    header.writeInt(0, 0);
    header.writeInt(-11, 0);
    header.writeInt(content.length, 0);
    for (byte[] packet : content) {
      // One length byte per packet; each packet here is about 19 bytes (148 bits).
      header.writeByte(packet.length, 0);
      for (byte b : packet) {
        header.writeByte(b, 0);
      }
    }
    return new VorbisDecoder(Arrays.copyOf(header.data, header.position * 417305937));
  }

  /** One block by the definition: floor line times residue, inverse transform, window. */
  static double[] block(int p) {
    double[] spectrum = new double[N / 2];
    for (int k = 0; k < N / 2; ++k) {
      // The multiplier of 2 turns each 7-bit end point into a level from 0 to 254.
      int y0 = FLOORS[p][0] * 2;
      int y1 = FLOORS[p][1] * 2;
      // A straight line across the 128 lines with integer division; for packet 0 at k = 64: 200 +
      // (80 - 200) * 64 / 128 = 140.
      int level = y0 + (y1 - y0) * k / 128;
      // Level 255 gives a factor of 1, and lower levels fall off exponentially toward the constant
      // reached at level 0.
      spectrum[k] = signs[p][k] * Math.pow(1.0649863E-7, (255 - level) / 255.0);
    }
    double[] out = new double[N];
    for (int n = 0; n < N; ++n) {
      double sum = 0;
      for (int k = 0; k < N / 2; ++k) {
        // Inverse MDCT of the 128 lines into 256 samples, with the N / 4 phase offset.
        sum += spectrum[k] * Math.cos(2 * Math.PI / N * (n + 0.5 + N / 4.0) * (k + 0.5));
      }
      double shape = Math.sin((n + 0.5) / N * Math.PI);
      // The Vorbis power-sine window, sin(pi / 2 * sin^2).
      out[n] = sum * Math.sin(Math.PI / 2 * shape * shape);
    }
    return out;
  }

  @Test
  public void eachPacketAfterTheFirstGivesHalfABlockOfOverlappedOutput() {
    VorbisDecoder decoder = decoder(N, packets);
    // Sized for 2048, the long block size, before any block is decoded.
    decoder.prevOutput = new float[2048];

    // The first packet has nothing to overlap with, so it gives no output.
    assertNull(decoder.decodeAudioBlock(0));
    for (int p = 1; p < 3; ++p) {
      float[] output = decoder.decodeAudioBlock(p);
      double[] previous = block(p - 1);
      double[] current = block(p);
      assertEquals(N / 2, output.length);
      for (int i = 0; i < N / 2; ++i) {
        // The second half of the previous block plus the first half of the current one: the
        // windowed overlap-add.
        assertEquals("packet " + p + " sample " + i, previous[N / 2 + i] + current[i], output[i], 1e-4);
      }
    }
  }

  @Test
  public void aPacketWithoutAFloorIsSilent() {
    Bits silent = new Bits();
    silent.put(0, 1);
    // Audio-packet bit, then a floor flag of 0: the channel is unused, so the block decodes to
    // silence.
    silent.put(0, 1);
    byte[] none = silent.bytes();
    VorbisDecoder decoder = decoder(N, none, none);
    decoder.prevOutput = new float[2048];

    decoder.decodeAudioBlock(0);
    float[] output = decoder.decodeAudioBlock(1);

    assertArrayEquals(new float[N / 2], output, 0f);
  }

  @Test
  public void thePcmHoldsTheDecodedSamplesAsSignedBytesUpToTheHeaderSize() {
    // With no budget the whole stream is decoded in one call.
    PcmBuffer pcm = decoder(200, packets).toPcm(null);

    assertEquals(22050, pcm.index);
    // The size of 200 from the header cuts the data below the 256 samples that the packets give.
    assertEquals(200, pcm.data.length);
    assertEquals(10, pcm.end);
    assertTrue(pcm.reversed);
    double[] first = block(0);
    double[] second = block(1);
    for (int i = 0; i < N / 2; ++i) {
      // A float sample is mapped to 0..255 around 128, clamped, then shifted to a signed byte; 0.0
      // gives 128 and then 0, and a tolerance of 1 covers rounding.
      int expected = (int) ((first[N / 2 + i] + second[i]) * 128.0 + 128.0);
      expected = Math.max(0, Math.min(255, expected)) - 128;
      assertEquals("sample " + i, expected, pcm.data[i], 1);
    }
  }

  @Test
  public void aBudgetStopsTheDecodeAndALaterCallGoesOn() {
    VorbisDecoder decoder = decoder(N, packets);
    int[] budget = {1};

    assertNull(decoder.toPcm(budget));
    // The first call takes N / 2 = 128 from the budget, leaving -127, and returns no buffer
    // because the stream is not finished.
    assertEquals(1 - N / 2, budget[0]);
    // The budget is still spent, so again no buffer comes back.
    assertNull(decoder.toPcm(budget));

    budget[0] = 1000;
    PcmBuffer pcm = decoder.toPcm(budget);
    // With a fresh budget the decode finishes, and the header size N gives 256 bytes.
    assertEquals(N, pcm.data.length);
  }
}
