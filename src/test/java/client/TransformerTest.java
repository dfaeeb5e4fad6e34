/*
 * Exercises Transformer, which moves byte samples from one rate to another, and
 * PcmBuffer.transformInPlace, which applies it to a buffer's data, rate and loop points. The tests
 * check the resulting length and the scaled rate and positions. They check that a tone below both
 * limits keeps its shape and that a tone above the new limit is filtered instead of folding back.
 * Equal rates must hand back the input array itself.
 */
package client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransformerTest {

  @Test
  public void doublingTheRateDoublesLengthRateAndPositions() {
    // The source rate comes first, then the target rate.
    Transformer transformer = new Transformer(22050, 44100);
    byte[] samples = new byte[1000];
    java.util.Arrays.fill(samples, (byte) 50);

    byte[] result = transformer.resample(samples, 0);

    assertEquals(2000, result.length);
    assertEquals(44100, transformer.scaleRate(22050, 0));
    // Positions scale by the rate ratio: 150 * 44100 / 22050 = 300.
    assertEquals(300, transformer.scalePosition(150, (byte) 0));
    // Away from the ends a constant signal keeps its level.
    for (int i = 100; i < 1900; ++i) {
      assertEquals(50, result[i]);
    }
  }

  @Test
  public void aToneBelowBothLimitsKeepsItsShapeWhenTheRateFalls() {
    Transformer transformer = new Transformer(22050, 11025);
    byte[] samples = new byte[2205];
    for (int i = 0; i < samples.length; ++i) {
      samples[i] = (byte) Math.round(100 * Math.sin(2 * Math.PI * 441 * i / 22050.0));
    }

    byte[] result = transformer.resample(samples, 0);

    // 2205 * 11025 / 22050 = 1102.5, truncated to 1102.
    assertEquals(1102, result.length);
    // 50 samples are skipped at each end, and a tolerance of 3 leaves room for rounding to bytes.
    for (int j = 50; j < 1050; ++j) {
      int expected = (int) Math.round(100 * Math.sin(2 * Math.PI * 441 * j / 11025.0));
      assertTrue("sample " + j, Math.abs(result[j] - expected) <= 3);
    }
  }

  @Test
  public void aToneAboveTheNewLimitIsFilteredOut() {
    // 8 kHz cannot be held at 11025 Hz (limit 5512 Hz): it must not fold back as a loud tone.
    Transformer transformer = new Transformer(22050, 11025);
    byte[] samples = new byte[2205];
    for (int i = 0; i < samples.length; ++i) {
      // Without filtering, 8000 Hz would reappear at 11025 - 8000 = 3025 Hz, well inside the new
      // range.
      samples[i] = (byte) Math.round(100 * Math.sin(2 * Math.PI * 8000 * i / 22050.0));
    }

    byte[] result = transformer.resample(samples, 0);

    for (int j = 50; j < 1050; ++j) {
      // A bound of 10 against an input amplitude of 100 leaves the tone at a tenth of its level or
      // less.
      assertTrue("sample " + j, Math.abs(result[j]) <= 10);
    }
  }

  @Test
  public void equalRatesLeaveTheSamplesAsTheyAre() {
    Transformer transformer = new Transformer(22050, 22050);
    byte[] samples = {1, 2, 3};

    // assertSame shows that equal rates return the very same array, not a copy.
    assertSame(samples, transformer.resample(samples, 0));
    assertEquals(7, transformer.scalePosition(7, (byte) 0));
  }

  @Test
  public void aShrunkLoopOfOneSampleStaysOneSampleWide() {
    // 40 bytes at 22050 Hz, with a loop from 10 to 11 that is one sample wide.
    PcmBuffer buffer = new PcmBuffer(22050, new byte[40], 10, 11);

    buffer.transformInPlace(new Transformer(22050, 11025));

    assertEquals(11025, buffer.index);
    assertEquals(20, buffer.data.length);
    // At half the rate the loop comes out as 4 to 5, still one sample apart, as it was at 10 to
    // 11.
    assertEquals(4, buffer.start);
    assertEquals(5, buffer.end);
  }
}
