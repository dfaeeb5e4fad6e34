/*
 * Plays a one-note song end to end under Robolectric. A mixer holds one patch whose samples are a
 * generated sine tone, is started on the song, and is attached to a ClientConfig output. The test
 * captures what the shadow AudioTrack receives, then stops the output and the engine that the
 * launcher activity started. It needs at least 8192 bytes of 16-bit audio peaking above 1000.
 */
package client;

import static org.junit.Assert.assertTrue;

import com.allabex.oldscape.android.AndroidLauncher;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
public class MusicOutputTest {

  @Test
  public void aSongPlaysThroughTheMixerAndThePlatformsOutputIntoTheAudioTrack() throws Exception {
    Robolectric.buildActivity(AndroidLauncher.class).setup(); // the platform the output comes from
    Rasterizer.setSampleRate(22050, false, 2, 0);
    // Compact MIDI: note on key 60, note off 96 ticks later, end; division 96.
    MidiSequence song = new MidiSequence(new Buffer(new byte[] {0, 1, 7, 0, 96, 0, 60, 0, 100, 64, 1, 0, 96}));
    // 2205 samples of a sine with an 84-sample period and amplitude 100, about a tenth of a second
    // at 22050.
    byte[] tone = new byte[2205];
    for (int i = 0; i < tone.length; ++i) {
      tone[i] = (byte) (100 * Math.sin(i * 2 * Math.PI / 84));
    }
    // Every decoded-sample request gets the tone, whatever id the patch asks for.
    BackgroundRenderer samples = new BackgroundRenderer(null, null) {
      @Override
      public PcmBuffer getDecodedSprite(int id, int[] budget, int garbage) {
        return new PcmBuffer(22050, tone, 0, tone.length);
      }
    };
    AudioMixer mixer = new AudioMixer();
    mixer.patchCache.insert(new Patch(PatchTest.patchFile()), 0); // bank 0, program 0
    assertTrue(mixer.loadPatches(song, null, samples, 22050, 0));
    mixer.startSequence(song, false, (byte) 0);
    ByteArrayOutputStream written = new ByteArrayOutputStream();
    ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
      // The listener may run on a thread other than the test's, so both the writes and the final
      // copy lock written.
      synchronized (written) {
        written.write(data, 0, data.length);
      }
    };
    ShadowAudioTrack.addAudioDataListener(listener);

    ClientConfig output = ConfigTable.createBuffer(new OpaqueBlitter(), 1, 2048, 0);
    output.setPendingNode(mixer, 0);
    output.setActive(AnimationFrameSet.frameCache.isEnabled((byte) 0), (byte) 0);
    long deadline = System.currentTimeMillis() + 5000L;
    // Waits up to five seconds for 8192 bytes, or 4096 samples, instead of sleeping a fixed time.
    while (written.size() < 8192 && System.currentTimeMillis() < deadline) {
      Thread.sleep(10L);
    }
    output.shutdown((byte) 0);
    ShadowAudioTrack.removeAudioDataListener(listener);
    // The engine the activity started ends, so it plays no part in later tests: its loop stops at
    // the passed deadline, and its thread, once its countdown without a config is over, starts
    // no other.
    GameEngine.shutdownDeadline = -5206780272383754853L;
    OpaqueBlitter engineThreads = Rasterizer.protectedCache;
    engineThreads.detach((byte) 0);
    for (Thread thread : new ArrayList<>(engineThreads.threads)) {
      thread.join(10000L);
    }

    byte[] pcm;
    synchronized (written) {
      pcm = written.toByteArray();
    }
    int peak = 0;
    // Each pair of bytes is a little-endian signed 16-bit sample; peak keeps the largest absolute
    // value.
    for (int i = 0; i + 1 < pcm.length; i += 2) {
      peak = Math.max(peak, Math.abs((short) (pcm[i] & 255 | pcm[i + 1] << 8)));
    }
    assertTrue("16-bit samples written: " + pcm.length / 2 + ", peak " + peak, pcm.length >= 8192 && peak > 1000);
  }
}
