/*
 * Checks SynthVoice.synthesize against voices built by hand. A helper assembles a one-tone voice
 * from a filter, a volume envelope and a phase envelope. Each test then compares the returned int
 * samples with counts or sums worked out here. The tests cover the pitch (through sign changes),
 * the echo mix, holding sums to the 16-bit range, and silence for very short durations.
 */
package client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SynthVoiceTest {

  /** A voice holding one square tone of the given pitch (Hz) at full level. */
  static SynthVoice squareTone(int hertz) {
    SynthVoice voice = new SynthVoice();
    voice.filter = new IirFilter();
    voice.volumeEnvelope = new Interpolator();
    voice.volumeEnvelope.version = 1;
    voice.volumeEnvelope.startDelay = hertz;
    voice.volumeEnvelope.endDelay = hertz;
    voice.phaseEnvelope = new Interpolator();
    voice.phaseEnvelope.valueKeys = new int[] {65535, 65535};
    // An amplitude of 100 gives the full level of 32767 that the tests expect; the echo tests
    // lower it to 50.
    voice.voiceAmplitudes[0] = 100;
    return voice;
  }

  /**
   * Counts the positions in [from, to) where a sample and the one before it differ in sign, with
   * zero counting as positive; a square wave gives two per cycle.
   */
  static int signChanges(int[] samples, int from, int to) {
    int changes = 0;
    for (int i = from + 1; i < to; ++i) {
      if ((samples[i] < 0) != (samples[i - 1] < 0)) {
        ++changes;
      }
    }
    return changes;
  }

  @Test
  public void aSquareToneHasItsPitchAndFullLevel() {
    int[] samples = squareTone(441).synthesize(22050, 1000);

    // 441 cycles in one second, two sign changes each.
    int changes = signChanges(samples, 0, 22050);
    // A tolerance of 2 allows for a cycle boundary falling at either end of the counted range.
    assertTrue("changes " + changes, Math.abs(changes - 882) <= 2);
    // At 22050 samples a second a 441 Hz cycle spans 50 samples, so sample 10 lies inside the
    // first half-cycle, at full level with either sign.
    assertEquals(32767, Math.abs(samples[10]));
  }

  @Test
  public void anEchoAddsTheDelayedSamplesAtTheFeedbackShare() {
    // Half level, so that the sums stay inside the 16-bit range the result is held to.
    SynthVoice plain = squareTone(100);
    plain.voiceAmplitudes[0] = 50;
    // Copied before the second voice is synthesized, so the comparison does not depend on whether
    // synthesize reuses its result array.
    int[] dry = plain.synthesize(2205, 100).clone();
    SynthVoice echoed = squareTone(100);
    echoed.voiceAmplitudes[0] = 50;
    echoed.echoDelay = 10;
    echoed.echoFeedback = 50;

    int[] wet = echoed.synthesize(2205, 100);

    // The delay is 10 ms = 220 samples; the echo feeds on the already echoed signal.
    for (int i = 0; i < 220; ++i) {
      assertEquals(dry[i], wet[i]);
    }
    for (int i = 220; i < 440; ++i) {
      // Up to 440 the delayed sample lies in the first 220, which the echo leaves as it is, so
      // dry[i - 220] equals the echoed value; at i = 220 this is dry[220] + dry[0] * 50 / 100,
      // truncated toward zero.
      assertEquals(dry[i] + dry[i - 220] * 50 / 100, wet[i]);
    }
  }

  @Test
  public void sumsBeyondTheSixteenBitRangeAreHeld() {
    SynthVoice voice = squareTone(100);
    voice.echoDelay = 10;
    voice.echoFeedback = 50;

    int[] samples = voice.synthesize(2205, 100);

    for (int i = 0; i < 2205; ++i) {
      // At full level a sample plus half of the delayed one would pass 32767, so every sample must
      // show the hold.
      assertTrue(samples[i] >= -32768 && samples[i] <= 32767);
    }
    // A 100 Hz cycle spans 220.5 samples, so sample 230 and the delayed sample 10 both lie in the
    // first half of a cycle; they share a sign and their sum is held at the limit.
    assertEquals(32767, Math.abs(samples[230]));
  }

  @Test
  public void aDurationUnderTenMillisecondsIsSilent() {
    // 9 ms is under the 10 ms threshold, so all 100 samples stay zero.
    int[] samples = squareTone(441).synthesize(100, 9);
    for (int i = 0; i < 100; ++i) {
      assertEquals(0, samples[i]);
    }
  }
}
