/*
 * Writes a small patch file by hand and checks that Patch reads each key's offset, amplitude, pan,
 * note slot and envelope into the fields the mixer reads. It also checks that load fetches samples
 * only for the keys that are struck. MusicOutputTest reuses patchFile.
 */
package client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PatchTest {

  /** A patch whose key 60 plays synthesised effect 7 and key 61 Vorbis sample 3, both on envelope 1. */
  static byte[] patchFile() {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The first byte is the master gain, read back as 90.
    out.write(90);
    for (int note = 0; note < 128; ++note) {
      // Each key has a two-byte reference: 0 means none. Otherwise it is one more than id << 1,
      // with the low bit set for a synthesised effect and clear for a Vorbis sample. Key 60
      // therefore writes 16 and key 61 writes 7.
      int reference = note == 60 ? (7 << 1 | 1) + 1 : note == 61 ? (3 << 1) + 1 : 0;
      out.write(reference >> 8);
      out.write(reference);
    }
    // key 60: looping, root key 60; amplitude 100, pan 64, slot 2, envelope 1
    out.write(0x80 | (60 << 8) >> 8);
    out.write(0);
    out.writeBytes(new byte[] {100, 64, 2, 1});
    // key 61: not looping, root 61 plus 16/256; amplitude 50, pan 20, no slot, no envelope
    out.write((61 << 8 | 16) >> 8);
    out.write(16);
    out.writeBytes(new byte[] {50, 20, -1, 0});
    // One envelope follows. Key 60 names envelope 1 and receives it; key 61 names 0 and gets an
    // empty one.
    out.write(1);
    // envelope: attack (0,64) (255,0), speed 5; release (0,64) (100,0), speed -3;
    // decay 4, decay speed 2, vibrato rate 9, depth 6, delay 8
    out.writeBytes(new byte[] {2, 0, 64, (byte) 255, 0, 5, 2, 0, 64, 100, 0, -3, 4, 2, 9, 6, 8});
    return out.toByteArray();
  }

  @Test
  public void keysReadBackAsTheMixerReadsThem() {
    Patch patch = new Patch(patchFile());

    assertEquals(90, patch.masterGain * 1686130749);
    assertEquals(60 << 8, patch.offsets[60] & 32767);
    assertEquals(true, patch.offsets[60] < 0);
    assertEquals((61 << 8) + 16, patch.offsets[61]);
    assertEquals(100, patch.amplitudes[60]);
    assertEquals(20, patch.speeds[61] & 255);
    assertEquals(2, patch.noteSlots[60]);
    assertEquals(-1, patch.noteSlots[61]);
    assertNull(patch.imageDatas[59]);
  }

  @Test
  public void theEnvelopeReadsBackAsTheMixerReadsIt() {
    ImageData envelope = new Patch(patchFile()).imageDatas[60];

    // The attack's two points give four alpha entries, with 64 at index 1.
    assertEquals(4, envelope.alpha.length);
    assertEquals(64, envelope.alpha[1]);
    assertEquals(5, envelope.height * -63088357);
    assertEquals(100, envelope.data[2] & 255);
    assertEquals(-3, envelope.offsetX * -104127851);
    assertEquals(4, envelope.offsetY * 1938025037);
    assertEquals(2, envelope.originalWidth * 876190531);
    assertEquals(9, envelope.paddedWidth * -1483473983);
    assertEquals(6, envelope.paddedHeight * -1309134841);
    assertEquals(8, envelope.width * 1238708883);
  }

  @Test
  public void aKeyWithoutAnEnvelopeGetsAnEmptyOne() {
    ImageData envelope = new Patch(patchFile()).imageDatas[61];

    assertNull(envelope.alpha);
    assertNull(envelope.data);
    assertEquals(0, envelope.paddedWidth);
  }

  @Test
  public void loadFetchesOnlyTheStruckKeysFromTheirArchives() {
    Patch patch = new Patch(patchFile());
    PcmBuffer effect = new PcmBuffer(22050, new byte[4], 0, 0);
    PcmBuffer sample = new PcmBuffer(22050, new byte[4], 0, 0);
    int[] asked = new int[2];
    BackgroundRenderer renderer = new BackgroundRenderer(null, null) {
      @Override
      public PcmBuffer getSprite(int id, int[] budget, int garbage) {
        asked[0] = id;
        return sample;
      }

      @Override
      public PcmBuffer getDecodedSprite(int id, int[] budget, int garbage) {
        asked[1] = id;
        return null;
      }
    };
    byte[] notes = new byte[128];
    notes[61] = 1;

    // Only key 61 is struck, so only sample 3 is fetched and load succeeds.
    assertEquals(true, patch.load(renderer, notes, null, 0));
    assertSame(sample, patch.sampleBuffers[61]);
    assertNull(patch.sampleBuffers[60]);
    assertEquals(3, asked[0]);

    notes[60] = 1;
    // Striking key 60 also asks for effect 7, and the null answer makes load return false.
    assertEquals(false, patch.load(renderer, notes, null, 0));
    assertEquals(7, asked[1]);
  }
}
