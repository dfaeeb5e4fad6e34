/*
 * Mixes constant sample buffers through SampleVoice at an output rate equal to their own. The
 * tests check the scale of the mixed samples, looping and a fade to silence. A voice must leave
 * its StreamQueue once it ends or fades out.
 */
package client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SampleVoiceTest {

  @Before
  public void monoAt22050() {
    // Sets a 22050 mono output before each test, matching the buffers' rate so that one source
    // sample fills one output sample.
    ClientConfig.delayTime = 22050 * -624801887;
    ClientConfig.stereo = false;
  }

  static PcmBuffer constant(int length, int value, int loopStart, int loopEnd) {
    byte[] data = new byte[length];
    Arrays.fill(data, (byte) value);
    return new PcmBuffer(22050, data, loopStart, loopEnd);
  }

  @Test
  public void aVoiceAtTheOutputRateCopiesItsSamplesTimesTheVolumeAndThenEnds() {
    SampleVoice voice = SampleVoice.createVoice(constant(10, 2, 0, 0), 100, 64);
    StreamQueue queue = new StreamQueue();
    queue.addSource(voice);
    int[] out = new int[16];

    queue.render(out, 0, 16);

    // Volume 64 is gain 4096, and the mixers scale a sample by four times the gain.
    for (int i = 0; i < 10; ++i) {
      // A sample of 2 becomes 2 * 4096 * 4 = 32768.
      assertEquals("sample " + i, 2 * 4096 * 4, out[i]);
    }
    for (int i = 10; i < 16; ++i) {
      assertEquals(0, out[i]);
    }
    // The buffer is used up, so the next render drops the voice from the queue.
    queue.render(new int[4], 0, 4);
    assertFalse(voice.isLinked());
  }

  @Test
  public void aLoopingVoiceKeepsPlayingPastTheEndOfItsBuffer() {
    SampleVoice voice = SampleVoice.createVoice(constant(8, 1, 2, 6), 100, 64);
    voice.setLoopCount(-1);
    int[] out = new int[100];

    // Looping between 2 and 6 forever keeps every output sample at one byte of 1, or 4096 * 4.
    voice.mix(out, 0, 100);

    for (int i = 0; i < 100; ++i) {
      assertEquals("sample " + i, 4096 * 4, out[i]);
    }
    assertTrue(voice.getRate() == 256);
  }

  @Test
  public void aFadeOutRampsDownAndUnlinks() {
    SampleVoice voice = SampleVoice.createVoice(constant(1000, 1, 0, 0), 100, 64);
    StreamQueue queue = new StreamQueue();
    queue.addSource(voice);
    int[] out = new int[300];

    voice.rampToSilence(100);
    assertTrue(voice.isRamping());
    queue.render(out, 0, 300);

    // 100 steps of -40 from 4096 leave 96, which then falls by 1 a sample.
    for (int i = 1; i < 196; ++i) {
      assertTrue("sample " + i, out[i] < out[i - 1]);
    }
    assertEquals(0, out[250]);
    assertFalse(voice.isLinked());
    assertEquals(0, voice.getTargetVolume());
  }

  @Test
  public void noVoiceIsMadeForAnEmptyBuffer() {
    // A zero-length buffer yields null, not a silent voice.
    assertNull(SampleVoice.createVoice(new PcmBuffer(22050, new byte[0], 0, 0), 100, 64));
  }
}
